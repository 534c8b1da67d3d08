/*
 * Lets the user search stations by name and page through the results in a pull-to-refresh list,
 * sending the device's first location fix with each query. A submitted query or a pull-down resets
 * page to 1 and calls postData with LOAD_REFRESH. A pull-up advances the page and calls it with
 * LOAD_MORE. postData posts the shared fields lat, lon, page and name, fills neardatabean from the
 * response, then messages handler with the same load state, which either builds a new adapter or
 * notifies the existing one. Tapping a row opens StationDetailActivity with that row's entry.
 */
package com.gardara.etc_android.activity.HighTollStation;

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
import com.gardara.etc_android.bean.NearBean;
import com.gardara.etc_android.bean.StationBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchStationActivity extends BaseActivity {
    private static final String TAG = "SearchStationActivity";
    private List<StationBean> listbean;
    private PullToRefreshListView lv_search_station;
    private SearchView mSearchView;
    /**
     * Stays null until the first successful refresh reaches the handler; pull-up checks it to
     * decide between a fresh load and a next-page load.
     */
    private CommonAdapter<NearBean.mdata.mlist> madapter;
    /**
     * Replaced with a new list on each refresh and appended to on each load-more; the current
     * adapter is built over this same list object.
     */
    private List<NearBean.mdata.mlist> neardatabean;
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * Stays empty until the first valid location fix, and empty values are still posted as they
     * are.
     */
    private String lat="";
    private String lon="";
    /**
     * 1-based number of the last requested page; it is advanced before a load-more request and
     * stepped back if that request fails.
     */
    private int page=1;
    /**
     * The last submitted query; pull-down and pull-up reuse it, so paging stays within the same
     * search.
     */
    private String name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before any SimpleDraweeView is inflated, and the list rows
        // use one.
        Fresco.initialize(this);
        setContentView(R.layout.activity_search_station);
        actionbar();
        initview();
    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView mtitle= (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText("按名称搜索");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchStationActivity.this.finish();
            }
        });
    }

    private void initview() {
        lv_search_station= (PullToRefreshListView) findViewById(R.id.lv_search_station);
        mSearchView = (SearchView) findViewById(R.id.searchview);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d(TAG, "onQueryTextSubmit: " + query);
                name=query;
                // A new query always starts from the first page, with the results replacing the
                // old ones.
                page=1;
                postData(HTTP_NEAR_STATION_LIST,LOAD_REFRESH);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // BOTH enables the pull-down refresh header and the pull-up load-more footer.
        lv_search_station.setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(true, false) addresses only the header labels, while (false, true)
        // below addresses only the footer labels.
        lv_search_station.getLoadingLayoutProxy(true, false)
                .setPullLabel("下拉刷新");
        lv_search_station.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("正在加载...");
        lv_search_station.getLoadingLayoutProxy(true, false)
                .setReleaseLabel("放开以刷新...");
        lv_search_station.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉加载");
        lv_search_station.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel("正在加载...");
        lv_search_station.getLoadingLayoutProxy(false, true)
                .setReleaseLabel("放开以加载...");
        lv_search_station.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page=1;
                postData(HTTP_NEAR_STATION_LIST,LOAD_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no list shown yet, page 1 is loaded as a fresh list.
                page=madapter==null?1:page+1;
                postData(HTTP_NEAR_STATION_LIST,madapter==null?LOAD_REFRESH:LOAD_MORE);
            }
        });
        lv_search_station.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(SearchStationActivity.this,StationDetailActivity.class);
                // The pull-to-refresh list counts its header as position 0, so the data index is
                // one less than the clicked position.
                intent.putExtra("mlistbean",neardatabean.get(i-1));
                startActivity(intent);

            }
        });
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        /*
         * 设置定位参数：返回坐标类型，是否打开GPS，扫描时间
		 */
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The client reports every 1000 ms, but the listener keeps only the first valid fix.
        option.setScanSpan(1000);// 1000ms
        mLocClient.setLocOption(option);
        mLocClient.start();// 调用此方法开始定位
    }
    /**
     * Runs on the main thread and receives the load state that postData sent once neardatabean has
     * been updated.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_REFRESH:
                    // A refresh has replaced neardatabean with a new list object, so a new adapter
                    // must be bound to it; notifying the old adapter would keep showing the old
                    // list.
                    madapter=new CommonAdapter<NearBean.mdata.mlist>(SearchStationActivity.this, neardatabean, R.layout.item_list_near) {
                        @Override
                        public void convert(ViewHolder holder, NearBean.mdata.mlist mdata) {
                            SimpleDraweeView item_simp_iv= (SimpleDraweeView) holder.getView(R.id.item_simp_iv);
                            TextView item_tv_name= (TextView) holder.getView(R.id.item_tv_name);
                            TextView item_tv_position= (TextView) holder.getView(R.id.item_tv_position);
                            TextView item_tv_distance= (TextView) holder.getView(R.id.item_tv_distance);
                            Uri uri;
                            // A null or empty small-image URL clears the view, so a reused row
                            // does not keep the previous station's picture.
                            if(mdata.getImageUrlSmall()!=null&&!"".equals(mdata.getImageUrlSmall())) {
                                 uri = Uri.parse(mdata.getImageUrlSmall());
                                item_simp_iv.setImageURI(uri);
                            }else {
                                item_simp_iv.setImageURI((Uri) null);
                            }
                            item_tv_name.setText(mdata.getStationName());
                            item_tv_position.setText(mdata.getPosition());
                            item_tv_distance.setText("距离您"+mdata.getDistance());
                        }
                    };
                    lv_search_station.setAdapter(madapter);
                    break;
                case LOAD_MORE:
                    // Load-more appended to the list the adapter already holds, so a notify is
                    // enough.
                    madapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });
    /**
     * Posts one page request and branches on loadstate: LOAD_REFRESH starts a new list and
     * LOAD_MORE appends to the current one. Every outcome (success, error code, network failure)
     * dismisses the progress HUD and ends the pull animation.
     */
    private void postData(String url,final int loadstate) {
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lng", lon);
        map.put("page",page+"");
        map.put("name",name);
        // COUNT is the page size sent to the server.
        map.put("maxPerPage",COUNT + "");
        Log.v(TAG, "post map参数: " + map.toString());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, NearBean.class, new Response.Listener<NearBean>() {
            @Override
            public void onResponse(NearBean result) {
                // Only a recode equal to this exact string counts as success; any other code shows
                // the server's message.
                if (result.getRecode().equals("000000")) {
                    Log.v(TAG, "返回结果: " + result.toString());
                    svprogresshud.dismiss();
                    // On refresh the old list is dropped here, before the new page is added.
                    if(loadstate==LOAD_REFRESH) {
                        neardatabean = new ArrayList<NearBean.mdata.mlist>();
                    }
                    neardatabean.addAll(result.getData().getList());

                    // An empty total list means the search found nothing. A non-empty total with
                    // an empty page means paging has reached the end. For example, 20 rows shown
                    // and page 3 returning 0 rows shows the second toast.
                    if (neardatabean.size() == 0) {
                        showToast("没有相关信息");
                    } else if(result.getData().getList().size()==0){
                        showToast("全部加载完成");
                    }
                    // Binding the rows is left to the handler, which runs after this listener
                    // returns.
                    handler.sendEmptyMessage(loadstate);
                    // Ends the pull-to-refresh animation through FinishRefresh, which calls
                    // onRefreshComplete from its onPostExecute.
                    new FinishRefresh().execute();
                } else {
                    Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                    // Undoes the pull-up increment so the next pull asks for the same page again,
                    // e.g. 3 to 4 on the request, then back to 3 on failure.
                    if(loadstate==LOAD_MORE) page--;
                    svprogresshud.dismiss();
                    showToast(result.getMessage());
                    new FinishRefresh().execute();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage(), error);
                if(loadstate==LOAD_MORE) page--;
                svprogresshud.dismiss();
                //刷新listview控件
                new FinishRefresh().execute();
                showToast("网络异常");
            }
        });

    }


    @Override
    protected void onDestroy() {
        mLocClient.stop(); //关闭定位
        // Cancels requests tagged with TAG, so no response callback touches the views after the
        // activity is gone.
        if (VolleyManager.newInstance() != null)
            VolleyManager.newInstance().cancel(TAG);
        super.onDestroy();
    }
    /**
     * Does no background work; it exists so that onRefreshComplete runs in onPostExecute, on the
     * main thread, after the task completes.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            lv_search_station.onRefreshComplete();
        }
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A failed fix carries Double.MIN_VALUE coordinates and is skipped like a missing one.
            if (location != null && isFirstLoc && location.getLatitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE) {
                // Clearing the flag locks in this first fix; later reports are ignored until
                // onDestroy stops the client.
                isFirstLoc = false;
                Log.d("==纬度==", location.getLatitude() + "");
                Log.d("==经度==", location.getLongitude() + "");
                lat=location.getLatitude()+"";
                lon=location.getLongitude()+"";
            }
        }
    }

}
