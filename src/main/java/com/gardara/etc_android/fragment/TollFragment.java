/*
 * Looks up the toll for a trip between two stations and shows it with the route's distance and
 * list of stations. onViewCreated reads the stations and car type from the arguments, and lazyLoad
 * makes one POST to HTTP_TOLL through post_plan. On success, car type "1" goes to initdata1, which
 * shows a single toll line, and any other type goes to initdata, which fills a grid of up to four
 * class prices. Both then call initdatalist when the hosting HighLineActivity has a saved route
 * plan; it reads the distance and the stops from that activity.
 */
package com.gardara.etc_android.fragment;

import com.gardara.etc_android.Constants;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.gardara.etc_android.R;
import com.gardara.etc_android.activity.HighGoOut.HighLineActivity;
import com.gardara.etc_android.bean.CateList;
import com.gardara.etc_android.bean.CateListBean;
import com.gardara.etc_android.bean.RoutePlanBean;
import com.gardara.etc_android.bean.StationBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ListViewForScrollView;
import com.gardara.etc_android.common.T;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TollFragment extends LazyFragment {
    private static final String TAG = "TollFragment";
    private GridView hlv_cate;
    private ListViewForScrollView lv_site;
    private TextView tv_km_toll, tv_h_cate;
    private CommonAdapter<CateListBean> catemadapter;
    private CommonAdapter<RoutePlanBean.ListBean> sitemadapter;

    private StationBean sstationbean, estationbean;
    /**
     * zs and weight are read from the arguments, and sent, only when cartype is "1"; for other
     * types they stay null.
     */
    private String cartype, zs, weight;

    private boolean isPrepared;

    private SVProgressHUD svprogresshud;

    private LinearLayout llayout_toll, llayout_h_cate;

    public static TollFragment newInstance() {
        TollFragment tollFragment = new TollFragment();
        return tollFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_toll, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are found before the arguments are read, so the lazyLoad call below can show
        // the HUD and fill the views.
        initview(view);
        Bundle data = getArguments();
        sstationbean = (StationBean) data.getSerializable("sstationbean");
        estationbean = (StationBean) data.getSerializable("estationbean");
        cartype = data.getString("cartype");
        if (cartype.equals("1")) {
            zs = data.getString("zs");
            weight = data.getString("weight");
        }

        isPrepared = true;
        lazyLoad();
    }

    private void initview(View view) {
        svprogresshud = new SVProgressHUD(getActivity());
        tv_km_toll = (TextView) view.findViewById(R.id.tv_km_toll);
        llayout_toll = (LinearLayout) view.findViewById(R.id.llayout_toll);
        hlv_cate = (GridView) view.findViewById(R.id.hlv_cate);
        lv_site = (ListViewForScrollView) view.findViewById(R.id.lv_site);
        lv_site.setDivider(null);
        lv_site.setFocusable(false);

        llayout_h_cate = (LinearLayout) view.findViewById(R.id.llayout_h_cate);
        tv_h_cate = (TextView) view.findViewById(R.id.tv_h_cate);
    }

    /*  获取收费查询*/
    private void post_plan(String url) {
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("instation", sstationbean.getStationCode());
        map.put("outstation", estationbean.getStationCode());
        map.put("type", cartype);
        if (cartype.equals("1")) {
            map.put("zs", zs);
            map.put("weight", weight);
        }
        Log.v(TAG, "post map参数: " + map.toString());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, CateList.class,
                new Response.Listener<CateList>() {
                    @Override
                    public void onResponse(CateList result) {
                        if (result.getRecode().equals("000000")) {
                            Log.v(TAG, "返回结果: " + result.toString());
                            if (cartype.equals("1")) {
                                initdata1(result.getData());
                            } else {
                                initdata(result.getData());
                            }
                            // The toll block becomes visible only after a successful response has
                            // filled it. A failed request leaves it as it was.
                            llayout_toll.setVisibility(View.VISIBLE);
                            svprogresshud.dismiss();

                        } else {
                            Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                            svprogresshud.dismiss();
                            T.showShort(getActivity(), result.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage(), error);
                svprogresshud.dismiss();
                T.showShort(getActivity(), "网络异常");
            }
        });

    }

    private void initdata1(List<CateListBean> cateListBeen) {
        llayout_h_cate.setVisibility(View.VISIBLE);
        hlv_cate.setVisibility(View.GONE);
        // An empty list leaves the toll text unchanged. Otherwise only the first entry's toll is
        // shown.
        if (cateListBeen.size() != 0) {
            tv_h_cate.setText("通行费:" + "  ￥ " + cateListBeen.get(0).getToll());
        }


        // The cast requires this fragment to be hosted in HighLineActivity. The distance and stop
        // list appear only when that activity has a saved route plan.
        if (((HighLineActivity) getActivity()).getRoutePlansave() != null) {
            initdatalist();
        }

    }

    private void initdata(List<CateListBean> cateListBeen) {
        // Removes entries from the end, changing the list in place, until at most four are left. A
        // response with six entries keeps indexes 0 to 3.
        while (cateListBeen.size() > 4) {
            cateListBeen.remove(cateListBeen.size() - 1);
        }
        catemadapter = new CommonAdapter<CateListBean>(getActivity(), cateListBeen, R.layout.item_hlist_cate) {
            @Override
            public void convert(ViewHolder holder, CateListBean cateListBean) {
                final LinearLayout item_llayout_cate = holder.getView(R.id.item_llayout_cate);
                TextView item_tv_cate = holder.getView(R.id.item_tv_cate);
                TextView item_tv_price = holder.getView(R.id.item_tv_price);
                // Odd positions get tab_bg_green and even positions get tab_bg_green1, so
                // neighbouring cells alternate. With four entries, positions 1 and 3 use
                // tab_bg_green.
                if (holder.mPosition % 2 == 1) {
                    item_llayout_cate.setBackgroundColor(getResources().getColor(R.color.tab_bg_green));
                } else {
                    item_llayout_cate.setBackgroundColor(getResources().getColor(R.color.tab_bg_green1));
                }
                item_tv_cate.setText(cateListBean.getCarType() + "型");
                item_tv_price.setText("￥" + cateListBean.getToll());

            }
        };

        hlv_cate.setAdapter(catemadapter);


        if (((HighLineActivity) getActivity()).getRoutePlansave() != null) {
            initdatalist();
        }
    }

    /**
     * 初始化全程里程和途经站点列表
     */
    private void initdatalist() {
        // The span covers characters 0 to 3, which is the label "全程" and the space after it. Only
        // that label takes the textmoren colour; the kilometre value keeps the default colour.
        SpannableString spanText = new SpannableString("全程 " + ((HighLineActivity) getActivity()).getKilometre());
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textmoren)), 0, 3, Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        tv_km_toll.setText(spanText);
        sitemadapter = new CommonAdapter<RoutePlanBean.ListBean>(getActivity(), ((HighLineActivity) getActivity
                ()).getRoutePlansave(), R.layout.item_list_site) {
            @Override
            public void convert(ViewHolder holder, RoutePlanBean.ListBean routePlanBean) {
                TextView item_tv_site = holder.getView(R.id.item_tv_site);
                ImageView item_iv_xian = holder.getView(R.id.item_iv_xian);
                item_tv_site.setText(routePlanBean.getStationName());
                // The first stop gets the bandian icon and every later stop gets quandian.
                if (holder.mPosition == 0) {
                    item_iv_xian.setBackgroundResource(R.mipmap.bandian);
                } else {
                    item_iv_xian.setBackgroundResource(R.mipmap.quandian);
                }
            }
        };
        lv_site.setAdapter(sitemadapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending requests that post_plan queued under TAG when the fragment is
        // destroyed.
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
    }

    @Override
    protected void lazyLoad() {
        // Waits until onViewCreated has set isPrepared and isVisible is true. Clearing isPrepared
        // afterwards means the toll is requested only once for each created view.
        if (!isPrepared || !isVisible) {
            return;
        }

        Log.d(TAG, "lazyLoad: ");
        post_plan(Constants.HTTP_TOLL);
        isPrepared = false;
    }
}
