/*
 * Loads a highway route plan from the server and shows it as a list of route segments, with a
 * header naming the start and end and a button that opens a map screen. The fragment arguments
 * choose one of two modes: tabtype "1" plans between two stations passed in as StationBean
 * objects, and any other value asks for a whole road by its roadId. lazyLoad sends the matching
 * POST once per created view. The success callback stores the result in fields and posts message 0
 * or 1 to the handler, which builds the adapter, fills the header and sets up the map button. The
 * adapter is given this fragment, so it can call the public popup methods.
 */
package com.gardara.etc_android.fragment;

import com.gardara.etc_android.Constants;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.gardara.etc_android.R;
import com.gardara.etc_android.activity.HighGoOut.HighLineActivity;
import com.gardara.etc_android.activity.HighGoOut.MapPlanActivity;
import com.gardara.etc_android.adapter.QuickListadapter;
import com.gardara.etc_android.bean.RoutePlan;
import com.gardara.etc_android.bean.RoutePlanBean;
import com.gardara.etc_android.bean.StationBean;
import com.gardara.etc_android.common.CimgtextPopwindow;
import com.gardara.etc_android.common.CustomPopwindow;
import com.gardara.etc_android.common.T;
import com.gardara.etc_android.common.TunnelPopwindow;
import com.gardara.etc_android.volley.VolleyManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighQuickFragment extends LazyFragment {

    private static final String TAG = "HighQuickFragment";

    private ListView lv_quick;
    private LinearLayout llayout_map,llayout_quick;
    private TextView tv_start_place,tv_end_place;

    private SVProgressHUD svprogresshud;

    /**
     * The whole response of the road request. It is filled only on a road-mode success and is read
     * by message 1 and by its map click.
     */
    private RoutePlan routePlan;

    /**
     * Segments from the station request. post_plan replaces it with a new empty list on each call,
     * the response then fills it, and message 0 and its map button read it.
     */
    private List<RoutePlanBean.ListBean> routeplanlist;//列表数据
    /**
     * Channel map from the station response. It is set only when the list is non-empty and is
     * forwarded to the map screen.
     */
    private RoutePlanBean.channelMap mchannelMap;
    private QuickListadapter listadapter;

    /**
     * Start and end stations from the arguments. They are set only when tabtype is "1", and both
     * post_plan and the message 0 branch read them, so that mode needs both.
     */
    private StationBean sstationbean,estationbean;

    /**
     * roadid is set only outside mode "1". tabtype must be in the arguments, because equals is
     * called on it without a null check.
     */
    private String roadid, tabtype;
    /**
     * Set true once the view is ready and back to false after one load, so lazyLoad sends at most
     * one request per created view.
     */
    private boolean isPrepared;//判断视图是否初始化完成

    /**
     * The network callbacks only post a what value, and this callback fills the views. Message 0
     * draws the station-mode result and message 1 the road-mode result. Any other what value does
     * nothing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    llayout_quick.setVisibility(View.VISIBLE);
                    listadapter = new QuickListadapter(getActivity(), HighQuickFragment.this, routeplanlist, R.layout.item_list_quick);
                    lv_quick.setAdapter(listadapter);
                    //地图规划
                    llayout_map.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Merges the variable message boards, cameras and rest areas of every
                            // segment into one list of each for the map, skipping segments whose
                            // list is null or empty. For example, segments with 2, null and 1
                            // cameras give a camera list of 3.
                            List<RoutePlanBean.ListBean.CameraListBean> cameralist = new ArrayList<>();
                            List<RoutePlanBean.ListBean.CmssListBean> cmsslist = new ArrayList<>();
                            List<RoutePlanBean.ListBean.RestareaListBean> restarealist = new ArrayList<>();
                            for (int i = 0; i < routeplanlist.size(); i++) {
                                if (routeplanlist.get(i).getCmssList() != null && routeplanlist.get(i).getCmssList().size() != 0) {
                                    cmsslist.addAll(routeplanlist.get(i).getCmssList());
                                }
                                if (routeplanlist.get(i).getCameraList() != null && routeplanlist.get(i).getCameraList().size() != 0) {
                                    cameralist.addAll(routeplanlist.get(i).getCameraList());
                                }
                                if (routeplanlist.get(i).getRestareaList() != null && routeplanlist.get(i).getRestareaList().size() != 0) {
                                    restarealist.addAll(routeplanlist.get(i).getRestareaList());
                                }
                            }

                            // In station mode the map end points come from the two station beans.
                            // The casts select the Serializable overload of putExtra, and the
                            // lists built here are ArrayLists.
                            Intent intent = new Intent(getContext(), MapPlanActivity.class);
                            intent.putExtra("slon", sstationbean.getCoordinateX());
                            intent.putExtra("slat", sstationbean.getCoordinateY());
                            intent.putExtra("elon", estationbean.getCoordinateX());
                            intent.putExtra("elat", estationbean.getCoordinateY());
                            intent.putExtra("cmsslist", (Serializable) cmsslist);
                            intent.putExtra("cameralist", (Serializable) cameralist);
                            intent.putExtra("restarealist", (Serializable) restarealist);
                            intent.putExtra("routeplanlist", (Serializable) routeplanlist);
                            intent.putExtra("channelmap", mchannelMap);
                            getActivity().startActivity(intent);
                        }
                    });
                    // In this mode the header shows the two station names.
                    tv_start_place.setText(sstationbean.getStationName());
                    tv_end_place.setText(estationbean.getStationName());
                    break;
                }
                case 1:{

                    llayout_quick.setVisibility(View.VISIBLE);

                    // Road mode reads the list straight from the stored response, because this
                    // mode never fills routeplanlist.
                    listadapter = new QuickListadapter(getActivity(), HighQuickFragment.this, routePlan.getData().getList(), R.layout.item_list_quick);
                    lv_quick.setAdapter(listadapter);

                    //地图规划
                    llayout_map.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            List<RoutePlanBean.ListBean.CameraListBean> cameralist = new ArrayList<>();
                            List<RoutePlanBean.ListBean.CmssListBean> cmsslist = new ArrayList<>();
                            List<RoutePlanBean.ListBean.RestareaListBean> restarealist = new ArrayList<>();
                            // Same merging as in message 0, over the stored road response.
                            for (int i = 0; i < routePlan.getData().getList().size(); i++) {
                                if (routePlan.getData().getList().get(i).getCmssList() != null && routePlan.getData().getList().get(i).getCmssList().size() != 0) {
                                    cmsslist.addAll(routePlan.getData().getList().get(i).getCmssList());
                                }
                                if (routePlan.getData().getList().get(i).getCameraList() != null && routePlan.getData().getList().get(i).getCameraList().size() != 0) {
                                    cameralist.addAll(routePlan.getData().getList().get(i).getCameraList());
                                }
                                if (routePlan.getData().getList().get(i).getRestareaList() != null && routePlan.getData().getList().get(i).getRestareaList().size() != 0) {
                                    restarealist.addAll(routePlan.getData().getList().get(i).getRestareaList());
                                }
                            }

                            Intent intent = new Intent(getContext(), MapPlanActivity.class);
                            // The end points here are the xs, ys, xe and ye values of the road
                            // response, not station coordinates.
                            intent.putExtra("slon", routePlan.getData().getXs());
                            intent.putExtra("slat", routePlan.getData().getYs());
                            intent.putExtra("elon", routePlan.getData().getXe());
                            intent.putExtra("elat", routePlan.getData().getYe());
                            intent.putExtra("cmsslist", (Serializable) cmsslist);
                            intent.putExtra("cameralist", (Serializable) cameralist);
                            intent.putExtra("restarealist", (Serializable) restarealist);
                            intent.putExtra("routeplanlist", (Serializable) routePlan.getData().getList());
                            intent.putExtra("channelmap", routePlan.getData().getChannelMap());
                            getActivity().startActivity(intent);
                        }
                    });
                    // Each header label joins the road code and a stake with a dash, so code "G1"
                    // and stake "K10" become "G1-K10".
                    tv_start_place.setText(routePlan.getData().getCode() + "-" + routePlan.getData().getStartStake());
                    tv_end_place.setText(routePlan.getData().getCode() + "-" + routePlan.getData().getEndStake());

                    break;

                }
            }
            // Returning false makes the Handler run its own handleMessage after this callback as
            // well.
            return false;
        }
    });

    public HighQuickFragment() {
    }

    public static HighQuickFragment newInstance() {
        HighQuickFragment fragment = new HighQuickFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_high_quick, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be set before the view is created: tabtype, plus either the two
        // stations or roadid. They are read here without checks.
        Bundle data = getArguments();
        tabtype = data.getString("tabtype");
        if (tabtype.equals("1")) {
            sstationbean = (StationBean) data.getSerializable("sstationbean");
            estationbean = (StationBean) data.getSerializable("estationbean");
        } else {
            roadid = data.getString("roadid");
            Log.d(TAG, "roadid: " + roadid);
        }
        initview(view);
        // Marks the view as ready. lazyLoad still returns early while isVisible is false.
        isPrepared = true;
        lazyLoad();

    }

    private void initview(View view) {

        svprogresshud = new SVProgressHUD(getActivity());
        lv_quick = (ListView) view.findViewById(R.id.lv_quick);
        lv_quick.setDivider(null);
        llayout_map = (LinearLayout) view.findViewById(R.id.llayout_map);

        tv_start_place = (TextView) view.findViewById(R.id.tv_start_place);
        tv_end_place = (TextView) view.findViewById(R.id.tv_end_place);

        llayout_quick = (LinearLayout) view.findViewById(R.id.llayout_quick);
    }

    /**
     * Station-mode request. It sends the start and end coordinates as xs, ys, xe and ye, shows a
     * loading HUD, and dismisses the HUD on every outcome.
     */
    private void post_plan(String url) {
        svprogresshud.showWithStatus("加载中...");
        // A fresh list on each call keeps a repeated load from appending to old segments.
        routeplanlist = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("xs", sstationbean.getCoordinateX());
        map.put("ys", sstationbean.getCoordinateY());
        map.put("xe", estationbean.getCoordinateX());
        map.put("ye", estationbean.getCoordinateY());
        Log.v(TAG, "post map参数: " + map.toString());
        // The request is tagged with TAG so that onDestroy can refer to it.
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, RoutePlan.class, new Response.Listener<RoutePlan>() {
            @Override
            public void onResponse(RoutePlan result) {
                //成功
                if (result.getRecode().equals("000000")) {
                    Log.v(TAG, "返回结果: " + result.toString());
                    Log.d(TAG, "onResponse: " + result.getData().getDistance());

                    ((HighLineActivity) getActivity()).setKilometre(result.getData().getDistance());
                    ((HighLineActivity) getActivity()).setRoutePlansave(result.getData().getList());
                    // The same segments and the total distance are first handed to the hosting
                    // HighLineActivity. The fragment must therefore sit in that activity, or the
                    // cast throws.
                    routeplanlist.addAll(result.getData().getList());
                    // With no segments only a toast is shown and the handler is not called, so the
                    // list, the header and the map button stay unset.
                    if (routeplanlist.size() == 0) {
                        T.showShort(getActivity(), "暂无高速信息");
                    } else {
                        mchannelMap = result.getData().getChannelMap();
                        handler.sendEmptyMessage(0);
                    }
                    svprogresshud.dismiss();
                } else {//失败
                    // Any code other than "000000" counts as a failure, and the server's message
                    // is toasted.
                    Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                    svprogresshud.dismiss();
                    T.showShort(getActivity(), result.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports transport failures here, such as timeouts or error statuses, and
                // the user sees a generic network error toast.
                Log.e(TAG, error.getMessage(), error);
                svprogresshud.dismiss();
                T.showShort(getActivity(), "网络异常");
            }
        });

    }


    /**
     * Road-mode request. It posts only roadId and keeps the whole response, unlike post_plan,
     * which copies out the list.
     */
    private void post_plan_road(String url) {
        svprogresshud.showWithStatus("加载中...");

        Map<String, String> map = new HashMap<>();
        map.put("roadId", roadid);
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, RoutePlan.class, new Response.Listener<RoutePlan>() {
            @Override
            public void onResponse(RoutePlan result) {
                //成功
                if (result.getRecode().equals("000000")) {
                    Log.v(TAG, "返回结果: " + result.toString());
                    // Stored before the emptiness check, because message 1 and the map click read
                    // everything from this field.
                    routePlan = result;
                    if (routePlan.getData().getList().size() == 0) {
                        T.showShort(getActivity(), "暂无高速信息");
                        // For an empty road, the map button is hidden as well as the toast being
                        // shown. The list and header are left untouched.
                        llayout_map.setVisibility(View.GONE);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    svprogresshud.dismiss();
                } else {//失败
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

    /**
     * Shows the given message boards in a popup centred over the list. The two methods below do
     * the same for cameras and tunnels, and all three pass itemsOnClick.
     */
    public void popwindow(List<RoutePlanBean.ListBean.CmssListBean> name){
        CustomPopwindow popwindow = new CustomPopwindow(getActivity(), name, itemsOnClick);
        popwindow.showAtLocation(lv_quick, Gravity.CENTER, 0, 0);
    }

    public void imgpopwindow(List<RoutePlanBean.ListBean.CameraListBean> name){
        CimgtextPopwindow popwindow = new CimgtextPopwindow(getActivity(), name, itemsOnClick);
        popwindow.showAtLocation(lv_quick, Gravity.CENTER, 0, 0);
    }

    public void tunnelpopwindow(List<RoutePlanBean.ListBean.TunnelListBean> name){
        TunnelPopwindow popwindow = new TunnelPopwindow(getActivity(), name, itemsOnClick);
        popwindow.showAtLocation(lv_quick, Gravity.CENTER, 0, 0);
    }

    //    popwindow点击监听事件
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The one listener shared by all three popups.
        @Override
        public void onClick(View v) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks VolleyManager to cancel the requests tagged TAG that post_plan and post_plan_road
        // sent.
        if (VolleyManager.newInstance() != null){
            VolleyManager.newInstance().cancel(TAG);
        }
    }

    @Override
    protected void lazyLoad() {
        // Does nothing until the view is ready and the fragment is visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        //填充各控件的数据
        Log.d(TAG, "lazyLoad: ");
        // "1" selects the station request, and any other tabtype, for example "2", selects the
        // road request.
        if (tabtype.equals("1")) {
            post_plan(Constants.HTTP_ROUTE_PLAN);
        } else {
            post_plan_road(Constants.HTTP_ROUTE_PLAN_ROAD);
        }
        // Clearing the flag makes later calls skip the request until onViewCreated sets it again
        // for a new view.
        isPrepared = false;
    }
}
