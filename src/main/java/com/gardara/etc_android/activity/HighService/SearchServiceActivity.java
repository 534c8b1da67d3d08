/*
 * Searches rest areas by name and shows the results in a pull-to-refresh list, opening a detail
 * screen for a tapped row. A location client fills lat and lon once, from its first valid fix.
 * Submitting a query, pulling down or pulling up calls postData, which posts those coordinates
 * with the name and page number. On success the response fills or extends neardatabean and posts
 * LOAD_REFRESH or LOAD_MORE to handler, which either builds a new adapter over the list or
 * notifies the existing one. Every outcome ends with FinishRefresh retracting the list's refresh
 * indicator.
 */
package com.gardara.etc_android.activity.HighService;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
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
import com.gardara.etc_android.bean.NearSerBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.volley.VolleyManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchServiceActivity extends BaseActivity {
    private SearchView mSearchView;
    private PullToRefreshListView lv_search_service;
    /**
     * Created only by a LOAD_REFRESH message and null until the first successful load, which is
     * why a pull-up checks it before asking for LOAD_MORE.
     */
    private CommonAdapter<NearSerBean.mdata.mlist> madapter;
    /**
     * Rows shown by madapter. A refresh response swaps in a new list, while a load-more response
     * appends to the same list the adapter already holds.
     */
    private List<NearSerBean.mdata.mlist> neardatabean;
    private static final String TAG = "SearchServiceActivity";
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    boolean isFirstLoc = true; // 是否首次定位
    /**
     * Coordinates sent as lat and lng. Both stay empty strings until the first valid location fix,
     * so a search made before then posts empty values.
     */
    private String lat = "";
    private String lon = "";
    /**
     * One-based page number read by postData. It is reset to 1 on submit and pull-down, raised by
     * pull-up, and lowered again when a load-more fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before any SimpleDraweeView is created; the list rows built by
        // handler use one.
        Fresco.initialize(this);
        setContentView(R.layout.activity_search_service);
        actionbar();

        initview();
    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");//设置主标题
        TextView mtitle = (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText("按名称搜索");
        setSupportActionBar(toolbar);//注意: 如果你在xml里使用了android.support.v7.widget.Toolbar必须用该方法将Toolbar设置为ActionBar，设置后Toolbar的一些方法将会失效
        toolbar.setNavigationIcon(R.mipmap.fanhui); // 设置导航图标
        // Navigation点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initview() {
        mSearchView = (SearchView) findViewById(R.id.searchview);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d(TAG, "onQueryTextSubmit: " + query);
                // Only a submitted query starts a search. The name is kept for later pulls, and
                // paging restarts at 1 with a fresh list. Returning false also lets SearchView run
                // its own default submit handling.
                name = query;
                page = 1;
                postData(HTTP_NEAR_RESTAREA_LIST, LOAD_REFRESH);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone sends no request.
                return false;
            }
        });

        // Mode BOTH enables both gestures: pull-down reloads page 1, and pull-up fetches the next
        // page for the current name.
        lv_search_service = (PullToRefreshListView) findViewById(R.id.lv_search_service);
        //设置刷新模式
        lv_search_service.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新标签
        lv_search_service.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        lv_search_service.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        lv_search_service.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新...");
        lv_search_service.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        lv_search_service.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        lv_search_service.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载...");

        lv_search_service.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                postData(HTTP_NEAR_RESTAREA_LIST, LOAD_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before postData because postData reads the field when it
                // builds its parameters; a failed request takes it back. With no list shown yet,
                // page 1 is loaded as a fresh list.
                page = madapter == null ? 1 : page + 1;
                postData(HTTP_NEAR_RESTAREA_LIST, madapter == null ? LOAD_REFRESH : LOAD_MORE);
            }
        });

        lv_search_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchServiceActivity.this, ServiceDetailActivity.class);
                // Type "0" tells ServiceDetailActivity that the extra is a NearSerBean list item.
                intent.putExtra("type", "0");
                // PullToRefreshListView puts its refresh header at position 0, so data row i sits
                // at position i + 1. For example, tapping the second result, at position 2, opens
                // neardatabean.get(1).
                intent.putExtra("servicebean", (Serializable) neardatabean.get(position - 1));
                startActivity(intent);
            }
        });

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener); //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");     //设置坐标类型
        // Fixes are requested every 1000 ms while the client runs, but only the first valid one is
        // used; onDestroy stops the client.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Created during construction on the main thread, so its messages are handled on the main
     * thread, where the list view may be changed. msg.what is the loadstate that was passed to
     * postData.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_REFRESH:
                    // A refresh builds a new adapter over the list postData has just created and
                    // attaches it, replacing any earlier adapter and its rows.
                    madapter = new CommonAdapter<NearSerBean.mdata.mlist>(SearchServiceActivity.this, neardatabean, R.layout.item_list_near) {
                        @Override
                        public void convert(ViewHolder holder, NearSerBean.mdata.mlist mdata) {
                            SimpleDraweeView item_simp_iv = holder.getView(R.id.item_simp_iv);
                            TextView item_tv_name = holder.getView(R.id.item_tv_name);
                            TextView item_tv_position = holder.getView(R.id.item_tv_position);
                            TextView item_tv_distance = holder.getView(R.id.item_tv_distance);

                            // With no image URL, the image view is cleared, so a recycled row does
                            // not keep another row's picture.
                            if (mdata.getImageUrl() != null && !("").equals(mdata.getImageUrl())) {
                                Uri uri = Uri.parse(mdata.getImageUrl());
                                item_simp_iv.setImageURI(uri);
                            } else {
                                item_simp_iv.setImageURI((Uri) null);
                            }

                            item_tv_name.setText(mdata.getServiceName());
                            item_tv_position.setText(mdata.getPosition());
                            item_tv_distance.setText("距离您" + mdata.getDistance());
                        }
                    };
                    lv_search_service.setAdapter(madapter);
                    break;
                case LOAD_MORE:
                    // Load-more rows were appended in place to the list this adapter holds, so a
                    // notify is enough. madapter is non-null here because a pull-up asks for
                    // LOAD_MORE only once an adapter exists.
                    madapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    /**
     * Search term sent as name. It stays empty until a query is submitted, so a pull-down before
     * any search posts an empty name.
     */
    private String name="";
    //请求数据
    private void postData(String url, final int loadstate) {
        // The progress overlay is dismissed on every outcome below: success, error code and
        // network failure.
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lng", lon);
        map.put("page", page + "");
        map.put("name", name);
        map.put("maxPerPage", COUNT + "");
        Log.v(TAG, "post map参数: " + map.toString());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url,
                NearSerBean.class, new Response.Listener<NearSerBean>() {
                    @Override
                    public void onResponse(NearSerBean result) {
                        // Only the code "000000" counts as success; for any other code the
                        // server's message is shown.
                        if (result.getRecode().equals("000000")) {
                            Log.v(TAG, "返回结果: " + result.toString());
                            svprogresshud.dismiss();
                            // A refresh starts a new list, and a load-more appends to the current
                            // one. For example, page 1 returning 10 rows and then page 2 returning
                            // 10 rows leaves 20 rows.
                            if (loadstate == LOAD_REFRESH) {
                                neardatabean = new ArrayList<NearSerBean.mdata.mlist>();
                            }
                            neardatabean.addAll(result.getData().getList());
                            // An empty overall list means nothing matched, while a non-empty list
                            // with an empty page means paging has reached the end. A refresh with
                            // no rows gives the first toast; a load-more with no new rows gives
                            // the second.
                            if (neardatabean.size() == 0) {
                                showToast("没有相关信息");
                            } else if (result.getData().getList().size() == 0) {
                                showToast("全部加载完成");
                            }
                            // The message, not this callback, updates the adapter, with loadstate
                            // used as msg.what.
                            handler.sendEmptyMessage(loadstate);

                            //收回刷新
                            new FinishRefresh().execute();
                        } else {
                            Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                            // Undoes the increment made by the pull-up, so a retry asks for the
                            // same page. For example, a failed pull-up from page 2 to 3 leaves
                            // page at 2.
                            if (loadstate == LOAD_MORE) page--;
                            svprogresshud.dismiss();
                            showToast(result.getMessage());
                            //收回刷新
                            new FinishRefresh().execute();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, error.getMessage(), error);
                        // Same page rollback as for an error code; the shown list is left
                        // unchanged.
                        if (loadstate == LOAD_MORE) page--;
                        svprogresshud.dismiss();
                        showToast("网络异常");
                        //收回刷新
                        new FinishRefresh().execute();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the periodic location requests started in initview.
        mLocClient.stop();
        //停止volley请求
        // postData tags every request with TAG, so cancelling by that tag drops responses that
        // would arrive after the screen is destroyed.
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
        super.onDestroy();
    }

    /**
     * 模拟刷新结束
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        /**
         * The background step is empty. Its only effect is that onPostExecute runs later on the
         * main thread, after the current response callback has returned, and retracts the
         * indicator there.
         */
        @Override
        protected Void doInBackground(Void... params) {


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Call onRefreshComplete when the list has been refreshed.
            lv_search_service.onRefreshComplete();
        }
    }

    /**
     * Registered in initview. It receives a fix on each scan interval until onDestroy stops the
     * client.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            // A failed fix carries Double.MIN_VALUE coordinates and is skipped like a missing one.
            if (location == null || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
                return;
            }
            // Only the first valid fix is kept. Later fixes, arriving every 1000 ms, are ignored, so
            // lat and lon never change afterwards.
            if (isFirstLoc) {
                isFirstLoc = false;
                Log.d("==纬度==", location.getLatitude() + "");
                Log.d("==经度==", location.getLongitude() + "");
                lat = location.getLatitude() + "";
                lon = location.getLongitude() + "";
            }

        }

    }
}
