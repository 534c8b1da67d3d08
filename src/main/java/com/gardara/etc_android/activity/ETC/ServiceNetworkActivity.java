/*
 * Lists service outlets near the user, one page at a time, filtered by an outlet type picked from
 * a drop-down whose entries come from the server. The first location fix stores lat/lon and
 * triggers the first page request. After that, pulling down reloads page 1 and pulling up asks for
 * the next page. postData sends location, type, page and page size; on success it replaces or
 * extends mlist and posts LOAD_REFRESH or LOAD_MORE to handler, which builds a new adapter or just
 * notifies the existing one. Each postData outcome ends with FinishRefresh, which collapses the
 * pull header or footer.
 */
package com.gardara.etc_android.activity.ETC;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.NetworkBean;
import com.gardara.etc_android.bean.NetworkTabBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ListPopwindow;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.volley.VolleyManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceNetworkActivity extends BaseActivity {

    private PullToRefreshListView lv_network;
    /**
     * Rows currently shown: a fresh list on LOAD_REFRESH, appended to on LOAD_MORE; the adapter
     * built on refresh wraps this same list instance.
     */
    private List<NetworkBean.mdata.mlist> mlist;
    private List<String> tablist;
    /**
     * One-based page number sent with each list request; moved back by one when a LOAD_MORE
     * request fails.
     */
    private int page = 1;
    private CommonAdapter<NetworkBean.mdata.mlist> madapter;
    public MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient;
    /**
     * Only the first non-null fix is used; later fixes from the periodic scan are ignored.
     */
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * Empty until the first fix, so a list request made before then sends empty lat and lng.
     */
    private String lat = "";
    private String lon = "";
    private TextView mtitle;
    private ListPopwindow window;
    /**
     * Sent as the "name" filter and starts equal to the title text set in actionbar.
     */
    private String tab = "全部网点";
    private static final String TAG = "ServiceNetworkActivity";
    /**
     * Receives LOAD_REFRESH or LOAD_MORE from postData's success path and updates the list view
     * accordingly.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_REFRESH:
                    // A new adapter is bound to the list object just created in postData, so a
                    // refresh never mixes old and new rows.
                    madapter = new CommonAdapter<NetworkBean.mdata.mlist>(ServiceNetworkActivity.this, mlist, R.layout.item_list_network) {
                        @Override
                        public void convert(ViewHolder holder, NetworkBean.mdata.mlist mlist) {
                            SimpleDraweeView item_simp_net = holder.getView(R.id.item_simp_net);
                            TextView item_tv_net = holder.getView(R.id.item_tv_net);
                            TextView item_tv_distance = holder.getView(R.id.item_tv_distance);

                            // The image is only requested when the URL is non-null and non-empty.
                            if (mlist.getIntroduceUrl() != null && !"".equals(mlist.getIntroduceUrl())) {
                                Uri uri = Uri.parse(mlist.getIntroduceUrl());
                                item_simp_net.setImageURI(uri);
                            }
                            item_tv_net.setText(mlist.getMc());
                            item_tv_distance.setText("距您" + mlist.getDistance());
                        }

                    };
                    lv_network.setAdapter(madapter);
                    lv_network.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ServiceNetworkActivity.this, NetworkdetailsActivity.class);
                            // The pull-to-refresh list puts its header at position 0, so the
                            // tapped position is one past the row index: tapping the first outlet
                            // gives position 1 and mlist.get(0).
                            intent.putExtra("servicebean", (Serializable) mlist.get(position - 1));
                            startActivity(intent);
                        }
                    });
                    break;
                case LOAD_MORE:
                    madapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialised before setContentView inflates any SimpleDraweeView in the
        // layout.
        Fresco.initialize(this);
        setContentView(R.layout.activity_service_network);
        actionbar();
        initview();
    }

    private void actionbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        mtitle = (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText("全部网点");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup shows whatever tablist holds when tapped, which is empty until the
                // type request has succeeded.
                window = new ListPopwindow(ServiceNetworkActivity.this, tablist, itemsOnClick);
                window.showAsDropDown(toolbar);
            }
        });
    }

    private void initview() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms; only the first one is acted on by MyLocationListenner.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        lv_network = (PullToRefreshListView) findViewById(R.id.lv_network);
        // BOTH enables both gestures: pull down to reload, pull up to load the next page.
        lv_network.setMode(PullToRefreshBase.Mode.BOTH);
        lv_network.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        lv_network.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        lv_network.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新...");

        lv_network.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        lv_network.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        lv_network.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载...");
        lv_network.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                postData(HTTP_SERVICE_LIST, LOAD_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no adapter yet (no successful load so far), a pull-up acts as a first load
                // with page 1 and LOAD_REFRESH, because LOAD_MORE would call notifyDataSetChanged
                // on a null adapter.
                page = madapter == null ? 1 : page + 1;
                postData(HTTP_SERVICE_LIST, madapter == null ? LOAD_REFRESH : LOAD_MORE);
            }
        });
        // The type list is requested once, when the screen opens.
        postDataTab(HTTP_SERVICE_TYPE);
    }

    /**
     * 网点类型
     */
    private void postDataTab(String url) {
        // Created before the request so the popup always gets a non-null list, even if the request
        // fails.
        tablist = new ArrayList<String>();
        VolleyManager.newInstance().<NetworkTabBean>GsonGetRequest(TAG, url,
                NetworkTabBean.class, new Response.Listener<NetworkTabBean>() {
                    @Override
                    public void onResponse(NetworkTabBean result) {
                        // "000000" is the success code; any other code is reported through the
                        // server's message.
                        if (result.getRecode().equals("000000")) {
                            Log.v(TAG, "返回结果: " + result.toString());
                            tablist.addAll(result.getData());
                        } else {
                            Log.d(TAG, "onResponse 请求失败:"
                                    + result.getMessage() + result.getRecode());

                            svprogresshud.dismiss();
                            showToast(result.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, error.getMessage(), error);
                        svprogresshud.dismiss();
                        showToast("网络异常");
                    }
                });
    }

    /**
     * loadstate decides both whether mlist is replaced or appended to and which message handler
     * receives.
     */
    private void postData(String url, final int loadstate) {
        svprogresshud.showWithStatus("加载中...");

        Map<String, String> map = new HashMap<String, String>();
        map.put("lat", lat);
        map.put("lng", lon);
        map.put("name", tab);
        // Page and page size are sent as strings, as the map holds only strings.
        map.put("page", page + "");
        map.put("maxPerPage", COUNT + "");
        Log.v(TAG, "post map参数: " + map.toString());

        VolleyManager.newInstance().<NetworkBean>GsonPostRequest(TAG, map, url,
                NetworkBean.class, new Response.Listener<NetworkBean>() {
                    @Override
                    public void onResponse(NetworkBean result) {
                        if (result.getRecode().equals("000000")) {
                            Log.v(TAG, "返回结果: " + result.toString());
                            svprogresshud.dismiss();
                            if (loadstate == LOAD_REFRESH) {
                                // Old rows are discarded only after a successful refresh response,
                                // so a failed refresh leaves the current list on screen.
                                mlist = new ArrayList<NetworkBean.mdata.mlist>();
                            }
                            mlist.addAll(result.getData().getList());
                            handler.sendEmptyMessage(loadstate);
                            // Collapses the pull indicator through AsyncTask, so onRefreshComplete
                            // runs in a later main-thread step, not inside this callback.
                            new FinishRefresh().execute();
                        } else {
                            Log.d(TAG, "onResponse 请求失败:"
                                    + result.getMessage() + result.getRecode());
                            // Undo the increment made on pull-up so the next pull-up asks for the
                            // same page again: page 2 becomes 3, the request fails, page returns
                            // to 2, and the next pull-up requests 3 once more.
                            if (loadstate == LOAD_MORE) page--;
                            svprogresshud.dismiss();
                            showToast(result.getMessage());
                            new FinishRefresh().execute();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, error.getMessage(), error);
                        if (loadstate == LOAD_MORE) page--;
                        svprogresshud.dismiss();
                        new FinishRefresh().execute();
                        showToast("网络异常");
                    }
                });
    }

    /**
     * 列表选项点击事件
     */
    public AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            // Picking a type changes the title and the filter, then reloads from page 1 with that
            // filter.
            mtitle.setText(tablist.get(position));
            tab = tablist.get(position);
            page = 1;
            postData(HTTP_SERVICE_LIST, LOAD_REFRESH);
            window.dismiss();
        }

    };

    /**
     * Has no background work; it exists only to run onRefreshComplete in onPostExecute.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lv_network.onRefreshComplete();
        }
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is skipped without clearing isFirstLoc, so the next real fix still
            // triggers the first load.
            if (location == null)
                return;
            if (isFirstLoc) {
                isFirstLoc = false;
                Log.d("==纬度==", location.getLatitude() + "");
                Log.d("==经度==", location.getLongitude() + "");
                lat = location.getLatitude() + "";
                lon = location.getLongitude() + "";
                // The initial list load starts here, not in onCreate, so the first request carries
                // real coordinates.
                postData(HTTP_SERVICE_LIST, LOAD_REFRESH);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and cancels pending requests tagged TAG so their callbacks do not
        // update this finished screen.
        mLocClient.stop();
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
        super.onDestroy();
    }
}
