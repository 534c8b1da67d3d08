/*
 * Lists nearby service areas page by page, in a pull-to-refresh list that can load from both ends.
 * The first usable location fix stores the coordinates and loads page 1. A pull-down reloads page
 * 1, and a pull-up asks for the next page. postData sends the coordinates, road id, city and page;
 * on success it either replaces or extends neardatabean, then posts LOAD_REFRESH or LOAD_MORE to
 * the handler, which builds a new adapter or refreshes the existing one. Every outcome ends the
 * pull animation through FinishRefresh, and onDestroy stops location updates and cancels pending
 * requests.
 */
package com.gardara.etc_android.activity.HighService;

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
import com.gardara.etc_android.bean.NearSerBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.volley.VolleyManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearSerActivity extends BaseActivity {

    private static final String TAG = "NearSerActivity";
    private CommonAdapter<NearSerBean.mdata.mlist> madapter;
    private PullToRefreshListView lv_near;

    /**
     * Rows shown by the list, replaced by a new list on each refresh and appended to on each extra
     * page.
     */
    private List<NearSerBean.mdata.mlist> neardatabean;

    /**
     * Only the first usable fix starts loading; later fixes from the periodic scan are ignored.
     */
    boolean isFirstLoc = true; // 是否首次定位
    public MyLocationListenner myListener = new MyLocationListenner();


    /**
     * The coordinates start as empty strings, so a pull-down before the first fix posts an empty
     * lat and lng.
     */
    private String lat = "";
    private String lon = "";
    private String roadid = "";
    private String city = "";
    /**
     * Page number sent with each request, starting at 1.
     */
    private int page = 1;

    LocationClient mLocClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_near_ser);
        actionbar();
        initview();

    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView mtitle = (TextView) findViewById(R.id.tittle_custom);
        if (getIntent().getStringExtra("title") != null && !getIntent().getStringExtra("title").equals(""))
            mtitle.setText(getIntent().getStringExtra("title"));
        else
            mtitle.setText("附近服务区");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initview() {
        // city and roadid are taken from the caller as given (the menu screen passes empty strings
        // for both); a missing extra leaves the field null, and it goes into the request map that
        // way.
        city = getIntent().getStringExtra("city");
        roadid = getIntent().getStringExtra("roadid");
        lv_near = (PullToRefreshListView) findViewById(R.id.lv_near);
        // BOTH allows pulling down from the top and pulling up from the bottom; the first three
        // labels below belong to the start layout and the last three to the end layout.
        lv_near.setMode(PullToRefreshBase.Mode.BOTH);
        lv_near.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        lv_near.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");// 刷新时
        lv_near.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新...");// 下来达到一定距离时，显示的提示
        lv_near.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");// 刚上拉时，显示的提示
        lv_near.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 加载时
        lv_near.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载...");// 上拉达到一定距离时，显示的提示

        lv_near.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page 1 and replaces the list.
                page = 1;
                postData(HTTP_NEAR_RESTAREA_LIST, LOAD_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is incremented before the request. It is rolled back when the request
                // fails, not when the page comes back empty. With no list shown yet, page 1 is
                // loaded as a fresh list.
                page = madapter == null ? 1 : page + 1;
                postData(HTTP_NEAR_RESTAREA_LIST, madapter == null ? LOAD_REFRESH : LOAD_MORE);
            }
        });
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The client scans again every 1000 ms and keeps running until onDestroy, though only the
        // first usable fix is acted on.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes and failed ones (Double.MIN_VALUE coordinates) are ignored, and the flag
            // stays set until a real fix arrives.
            if (location != null && isFirstLoc && location.getLatitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE) {
                isFirstLoc = false;
                Log.d("==纬度==", location.getLatitude() + "");
                Log.d("==经度==", location.getLongitude() + "");
                lat = location.getLatitude() + "";
                lon = location.getLongitude() + "";
                page = 1;
                // On first open, loading starts only here, so the list stays empty until a fix
                // arrives.
                postData(HTTP_NEAR_RESTAREA_LIST, LOAD_REFRESH);
            }
        }
    }

    private void postData(String url, final int loadstate) {


        svprogresshud.showWithStatus("加载中...");

        // All values are posted as strings. Example: after the first load and one pull-up, page is
        // "2"; if that request fails, page drops back to 1, so the next pull-up asks for 2 again.
        Map<String, String> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lng", lon);
        map.put("roadId", roadid);
        map.put("city", city);
        map.put("page", page + "");
        map.put("maxPerPage", COUNT + "");

        Log.v(TAG, "post map参数: " + map.toString());

        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, NearSerBean.class,
                new Response.Listener<NearSerBean>() {
                    @Override
                    public void onResponse(NearSerBean result) {

                        // Only the response code "000000" counts as success; any other code shows
                        // the server message and, for a page load, undoes the page increment.
                        if (result.getRecode().equals("000000")) {
                            Log.v(TAG, "返回结果: " + result.toString());
                            svprogresshud.dismiss();
                            // A refresh starts a new list and a page load appends to the current
                            // one. A page load is only sent once an adapter exists, and an adapter
                            // exists only after a refresh has created this list, so there is
                            // always a list to append to.
                            if (loadstate == LOAD_REFRESH) {
                                neardatabean = new ArrayList<NearSerBean.mdata.mlist>();
                            }
                            neardatabean.addAll(result.getData().getList());
                            // Three outcomes: nothing at all (an adapter over the empty list, so no
                            // old rows stay shown), an empty extra page (everything already
                            // loaded), or new rows to show through the handler.
                            if (neardatabean.size() == 0) {
                                showToast("没有相关信息");
                                handler.sendEmptyMessage(LOAD_REFRESH);
                            } else if (result.getData().getList().size() == 0) {
                                showToast("全部加载完成");
                            } else handler.sendEmptyMessage(loadstate);

                            // Each outcome, success or failure, ends with FinishRefresh so that
                            // the pull indicator is reset.
                            new FinishRefresh().execute();
                        } else {

                            Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                            if (loadstate == LOAD_MORE) page--;
                            svprogresshud.dismiss();
                            showToast(result.getMessage());
                            new FinishRefresh().execute();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, error.getMessage(), error);
                        if (loadstate == LOAD_MORE) page--;
                        svprogresshud.dismiss();
                        showToast("网络异常");
                        new FinishRefresh().execute();
                    }
                });
    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_REFRESH:
                    // LOAD_REFRESH builds a fresh adapter over the current neardatabean and
                    // attaches a new click listener, while LOAD_MORE only notifies the existing
                    // adapter.
                    madapter = new CommonAdapter<NearSerBean.mdata.mlist>(NearSerActivity.this, neardatabean, R.layout.item_list_near) {
                        @Override
                        public void convert(ViewHolder holder, NearSerBean.mdata.mlist mdata) {
                            SimpleDraweeView item_simp_iv = holder.getView(R.id.item_simp_iv);
                            TextView item_tv_name = holder.getView(R.id.item_tv_name);
                            TextView item_tv_position = holder.getView(R.id.item_tv_position);
                            TextView item_tv_distance = holder.getView(R.id.item_tv_distance);
                            if (mdata.getImageUrlSmall() != null && !"".equals(mdata.getImageUrlSmall())) {
                                Uri uri = Uri.parse(mdata.getImageUrlSmall());
                                item_simp_iv.setImageURI(uri);

                            } else {
                                item_simp_iv.setImageURI((Uri) null);
                            }
                            item_tv_name.setText(mdata.getServiceName());
                            item_tv_position.setText(mdata.getPosition());
                            // The distance is shown as received, after a fixed prefix.
                            item_tv_distance.setText("距离您" + mdata.getDistance());
                        }
                    };
                    lv_near.setAdapter(madapter);

                    lv_near.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(NearSerActivity.this, ServiceDetailActivity.class);
                            intent.putExtra("type", "0");
                            // The list view's position is one higher than the matching index in
                            // neardatabean, so position 1 opens the first entry.
                            intent.putExtra("servicebean", (Serializable) neardatabean.get(i - 1));
                            startActivity(intent);
                        }
                    });
                    break;
                case LOAD_MORE:
                    // This case needs madapter to exist already, and a pull-up only sends
                    // LOAD_MORE when it found one.
                    madapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        /**
         * The background step does nothing; it only moves onRefreshComplete into onPostExecute,
         * which runs on the main thread after the current callback has returned.
         */
        protected Void doInBackground(Void... params) {
            return null;
        }

        protected void onPostExecute(Void result) {
            lv_near.onRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {

        // 退出时销毁定位
        mLocClient.stop();
        // Pending requests tagged with this activity's TAG are cancelled when it is destroyed.
        if (VolleyManager.newInstance() != null)
            VolleyManager.newInstance().cancel(TAG);
        super.onDestroy();
    }
}
