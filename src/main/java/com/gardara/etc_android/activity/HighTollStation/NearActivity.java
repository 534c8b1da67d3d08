/*
 * Shows a pull-to-refresh list of toll stations near the user, optionally filtered by the city or
 * road id extras, and opens StationDetailActivity for a tapped row. initview configures the list
 * and starts a Baidu LocationClient; the first usable fix stores lat and lon and calls postData
 * for page 1. postData posts the coordinates, filters and paging to the server, adds the returned
 * rows to neardatabean and posts a message to handler, which either builds a new adapter or
 * refreshes the existing one. Pull-down reloads page 1, pull-up asks for the next page, and every
 * response or error ends the pull gesture through FinishRefresh.
 */
package com.gardara.etc_android.activity.HighTollStation;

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
import com.gardara.etc_android.bean.NearBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.volley.VolleyManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearActivity extends BaseActivity {



    private static final String TAG = "NearActivity";
    private PullToRefreshListView lv_near;
    /**
     * Reports a fix about every 1000 ms until onDestroy stops it, though only the first valid fix
     * is used.
     */
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared by the first valid fix so that later fixes do not reload the list.
     */
    boolean isFirstLoc = true;
    /**
     * Empty until the first fix, then the decimal text of the coordinates; a pull before that
     * sends empty coordinates.
     */
    private String lat="";
    private String lon="";
    /**
     * Filters read from the intent in initview: CityActivity fills city, LineActivity fills roadid
     * and the menu leaves both empty.
     */
    private String roadid="";
    private String city="";


    /**
     * One-based page number sent to the server. Pull-down and the first fix reset it to 1, and
     * pull-up increments it before the request and takes it back when the request fails.
     */
    private int page=1;

    /**
     * Null until the first LOAD_REFRESH message; pull-up checks it to choose between page 1 and
     * the next page.
     */
    private CommonAdapter<NearBean.mdata.mlist> madapter;
    /**
     * Replaced on each LOAD_REFRESH response and appended to on LOAD_MORE; the adapter and the
     * item click listener both read it.
     */
    private List<NearBean.mdata.mlist> neardatabean;


    /**
     * msg.what is the loadstate of postData, or 1 when the list is empty. 1 builds a new adapter
     * over the freshly created list. 2 only refreshes, which relies on the appended rows sitting in
     * the same list the adapter already holds.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case LOAD_REFRESH:
                    madapter=new CommonAdapter<NearBean.mdata.mlist>(NearActivity.this,neardatabean,R.layout.item_list_near) {
                        @Override
                        public void convert(ViewHolder holder,NearBean.mdata.mlist mlistdata) {

                            SimpleDraweeView item_simp_iv = holder.getView(R.id.item_simp_iv);
                            TextView item_tv_name = holder.getView(R.id.item_tv_name);
                            TextView item_tv_position = holder.getView(R.id.item_tv_position);
                            TextView item_tv_distance = holder.getView(R.id.item_tv_distance);


                            // A null or empty small-image URL clears the image, so the row shows
                            // none.
                            if(mlistdata.getImageUrlSmall() != null && !"".equals(mlistdata.getImageUrlSmall())){
                                Uri uri = Uri.parse(mlistdata.getImageUrlSmall());
                                item_simp_iv.setImageURI(uri);
                            }else {
                                item_simp_iv.setImageURI((Uri) null);
                            }

                            item_tv_name.setText(mlistdata.getStationName());
                            item_tv_position.setText(mlistdata.getPosition()); // 位置
                            item_tv_distance.setText("距离您"+mlistdata.getDistance()); // 距离

                        }
                    };
                    lv_near.setAdapter(madapter);
                    break;
                case LOAD_MORE:
                    // LOAD_MORE assumes madapter exists; pull-up only sends LOAD_MORE once it
                    // does.
                    madapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fresco is initialized before any layout is inflated, since SimpleDraweeView needs it
        // when constructed.
        Fresco.initialize(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near);

        actionbar();

        initview();


    }

    private void actionbar() {
        Toolbar mToolbar_custom= (Toolbar) findViewById(R.id.toolbar_custom);
        mToolbar_custom.setTitle(" ");

        TextView mtitle= (TextView) findViewById(R.id.tittle_custom);

        // A non-empty title extra wins; the menu's nearby entry passes none, so it gets the
        // default text.
        if(getIntent().getStringExtra("title")!=null&&!getIntent().getStringExtra("title").equals("")){
            mtitle.setText(getIntent().getStringExtra("title"));
        }else {
            mtitle.setText("附近收费站");
        }


        setSupportActionBar(mToolbar_custom);
        mToolbar_custom.setNavigationIcon(R.mipmap.fanhui);
        mToolbar_custom.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initview() {

        city=getIntent().getStringExtra("city");
        roadid=getIntent().getStringExtra("roadid");


        lv_near= (PullToRefreshListView) findViewById(R.id.lv_near);
        //设置刷新模式(上下拉)
        lv_near.setMode(PullToRefreshBase.Mode.BOTH);

        // (true,false) addresses the pull-down header labels and (false,true) the pull-up footer
        // labels.
        lv_near.getLoadingLayoutProxy(true,false).setPullLabel("下拉刷新");
        lv_near.getLoadingLayoutProxy(true,false).setRefreshingLabel("正在加载...");
        lv_near.getLoadingLayoutProxy(true,false).setReleaseLabel("放开以刷新...");
        lv_near.getLoadingLayoutProxy(false,true).setPullLabel("上拉加载");
        lv_near.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在加载...");
        lv_near.getLoadingLayoutProxy(false,true).setReleaseLabel("放开以加载...");

        //设置刷新监听
        lv_near.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1 and replaces the rows.
                page=1;
                //下拉刷新数据方法
                String url=HTTP_NEAR_STATION_LIST;
                postData(url,LOAD_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载数据方法
                // With no list shown yet, the pull-up loads page 1 as a fresh list.
                page=madapter==null?1:page+1;
                String url=HTTP_NEAR_STATION_LIST;
                postData(url,madapter==null?LOAD_REFRESH:LOAD_MORE);
            }
        });

        lv_near.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(NearActivity.this,StationDetailActivity.class);
                // 列表带刷新头部，位置需减一
                intent.putExtra("mlistbean", (Serializable) neardatabean.get(position-1));
                startActivity(intent);
            }
        });


        //获取位置
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        // bd09ll asks for Baidu's coordinate system, and the 1000 ms scan span makes the client
        // report repeatedly rather than once.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);

        // start only begins locating; the first list load waits for onReceiveLocation.
        mLocClient.start();

    }


    /**
     * loadstate 1 replaces the rows and 2 appends a page. The same value is posted to the handler
     * as the message, or 1 when the list is empty.
     */
    private void postData(String url, final int loadstate) {

        // The HUD is dismissed in every branch below: success, a bad recode or a network error.
        svprogresshud.showWithStatus("加载中...");

        // 创建Map对象，用来存放POST请求参数

        Map<String, String> map = new HashMap<String, String>();
        // Every value is sent as a string: the coordinates may be empty before a fix, and page and
        // COUNT become decimal text, e.g. page 3 as "3".
        map.put("lat", lat);
        map.put("lng", lon);
        map.put("roadId", roadid);
        map.put("city", city);
        map.put("page", ""+page);
        map.put("maxPerPage", COUNT + "");

        Log.v(TAG,"post map参数: "+map.toString());

        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, NearBean.class, new Response.Listener<NearBean>() {
            @Override
            public void onResponse(NearBean result) {
                if(result.getRecode().equals("000000")){

                    Log.v(TAG,"返回结果: "+result.toString());

                    svprogresshud.dismiss();

                    // Only loadstate 1 starts a new list. Pull-up keeps the list the current
                    // adapter already wraps.
                    if(loadstate==LOAD_REFRESH){
                        //下拉
                        neardatabean=new ArrayList<NearBean.mdata.mlist>();
                    }


                        // Example: page 1 gave 10 rows; a pull-up for page 2 that returns 4 rows
                        // leaves 14 here, and LOAD_MORE refreshes the adapter already wrapping
                        // this list.
                        neardatabean.addAll(result.getData().getList());

                    // An empty total shows a no-data toast and an adapter over the empty list, so
                    // no old rows stay shown. A page that added nothing means the end was reached,
                    // and the list view is left as it was.
                    if(neardatabean.size()==0){
                        showToast("没有相关信息");
                        handler.sendEmptyMessage(LOAD_REFRESH);
                    }else {
                        if (result.getData().getList().size() == 0) {
                            showToast("全部加载完成");
                        } else {
                            handler.sendEmptyMessage(loadstate);
                        }
                    }

                    // Ends the pull gesture whether or not a message was posted.
                    new FinishRefresh().execute();

                } else {
                    Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                    // Undoes the pull-up increment, e.g. a failed request for page 3 restores 2,
                    // so the next pull-up asks for 3 again.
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
                // Same rollback as for a bad recode.
                if(loadstate==LOAD_MORE) page--;
                svprogresshud.dismiss();
                new FinishRefresh().execute();
                showToast("网络异常");
            }
        });
    }



    @Override
    protected void onDestroy() {
        // Stops location updates and drops the requests tagged with TAG before teardown, so no fix
        // or answer reaches this activity afterwards.
        mLocClient.stop();
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
        super.onDestroy();
    }

    /**
     * Calls onRefreshComplete from onPostExecute, which AsyncTask runs on the UI thread after the
     * empty background step, so the call lands after the current callback has returned.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... unused) {
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            lv_near.onRefreshComplete();
        }
    }

    /**
     * 定位监听，首次定位成功后记录经纬度并请求附近收费站
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null report or a failed fix (Double.MIN_VALUE coordinates) is ignored without
            // clearing isFirstLoc, so the next report can still start the first load.
            if (location == null || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE)
                return;
            // Later fixes keep arriving but are ignored; any reload after this comes only from
            // pull gestures.
            if (isFirstLoc) {
                isFirstLoc = false;
                Log.d("==纬度==", location.getLatitude()+"");
                Log.d("==经度==", location.getLongitude()+"");

                lat = location.getLatitude()+"";
                lon = location.getLongitude()+"";

                // The first load replaces the list, just as a pull-down would.
                page=1;
                String url=HTTP_NEAR_STATION_LIST;
                postData(url,LOAD_REFRESH);
            }
        }

    }
}
