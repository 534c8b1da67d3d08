/*
 * Shows one service outlet that arrives as the serializable extra "servicebean": its image through
 * Glide, address, phone, bank information and open status. A LocationClient is also started,
 * asking for bd09ll fixes every 1000 ms, and MyLocationListenner stores only the first non-null
 * fix into lat and lon as strings. Tapping the address row opens a driving route in the map app
 * from that fix to the outlet's BzLat/BzLng, but only when both points are present. The location
 * client runs until onDestroy stops it.
 */
package com.gardara.etc_android.activity.ETC;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.bumptech.glide.Glide;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.NetworkBean;

public class NetworkdetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_detail;
    private TextView tv_address;
    private TextView tv_phone_detail;
    private TextView tv_bankinfo;
    private TextView tv_status;
    /**
     * Read from the intent in initview; the caller has to supply "servicebean", because every
     * field below is read from it straight away.
     */
    private NetworkBean.mdata.mlist bean;
    private RelativeLayout llayout_address;
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared after the first fix is stored, so later fixes are ignored.
     */
    boolean isFirstLoc = true;
    /**
     * lat and lon stay empty until the first fix arrives, and the route guard in onClick treats
     * empty as "no position yet".
     */
    private String lat = "";
    private String lon = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_networkdetails);
        actionbar();
        initview();
    }


    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        ((TextView) findViewById(R.id.tittle_custom)).setText("网点详情");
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
        llayout_address = (RelativeLayout) findViewById(R.id.llayout_address);
        llayout_address.setOnClickListener(this);
        iv_detail = (ImageView) findViewById(R.id.iv_detail);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone_detail = (TextView) findViewById(R.id.tv_phone_detail);
        tv_bankinfo = (TextView) findViewById(R.id.tv_bankinfo);
        tv_status = (TextView) findViewById(R.id.tv_status);
        bean = (NetworkBean.mdata.mlist) getIntent().getSerializableExtra("servicebean");
        Glide.with(this).load(bean.getBankUrl()).into(iv_detail);
        tv_address.setText(bean.getAddress());
        tv_phone_detail.setText(bean.getLxdh());
        tv_bankinfo.setText("【" + bean.getMc() + "】:" + bean.getContent());
        // Only the exact string "1" shows the outlet as open; any other value, including null,
        // shows it as closed.
        if (("1".equals(bean.getOpenStatus()))) {
            tv_status.setText("正常营业");
        } else {
            tv_status.setText("关闭");
        }
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Fixes are requested every 1000 ms, but the listener keeps only the first one.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        // The client keeps running after the first fix until onDestroy calls stop.
        mLocClient.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llayout_address:
                // The route starts only when a fix exists, neither coordinate equals "4.9E-324"
                // (the text Double.toString gives for Double.MIN_VALUE), and the outlet has both
                // coordinates; otherwise the tap does nothing and shows no message.
                if (!("").equals(lat) && !("").equals(lon) && !("4.9E-324").equals(lat) && !("4.9E-324").equals(lon) && !("").equals(bean.getBzLng()) && !("").equals(bean.getBzLat())) {
                    startRoutePlanDriving();
                }
                break;
        }

    }

    //驾车路径规划
    public void startRoutePlanDriving() {
        // The coordinates stored as strings are parsed back to doubles; lat and lon hold the
        // device position and the bean holds the outlet.
        double mLat1 = Double.parseDouble(lat);// 当前位置
        double mLon1 = Double.parseDouble(lon);
        double mLat2 = Double.parseDouble(bean.getBzLat());
        double mLon2 = Double.parseDouble(bean.getBzLng());

        // 构建 导航起终点参数对象
        LatLng pt_start = new LatLng(mLat1, mLon1);
        LatLng pt_end = new LatLng(mLat2, mLon2);
        RouteParaOption para = new RouteParaOption()
                .startPoint(pt_start)
                .endPoint(pt_end);
        try {
            // Any exception from opening the external map route is caught and reported with a
            // toast instead of crashing.
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("调用百度地图失败");

        }
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped before super.onDestroy so it no longer delivers fixes to
        // this activity.
        mLocClient.stop();
        super.onDestroy();
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Only the first non-null location is kept; for example, a latitude of 43.88 is
                // stored as the string "43.88" through concatenation.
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
}
