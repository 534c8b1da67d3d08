/*
 * Shows one station passed in the intent extra "mlistbean" and can open Baidu Map driving
 * directions from the user's first location fix to that station. onCreate reads the extra before
 * calling actionbar and initview, and both of them read it. initview fills the views, wires the
 * address-row click and starts the location client, whose listener stores lat and lon once. The
 * click launches route planning only after those values and the station's coordinates are set.
 */
package com.gardara.etc_android.activity.HighTollStation;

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
import com.gardara.etc_android.bean.NearBean;

public class StationDetailActivity extends BaseActivity {
    private NearBean.mdata.mlist mlistbean;
 private TextView mtitle;
    private ImageView iv_detail;
    private TextView tv_address;
    private TextView tv_bankinfo;
    private TextView tv_status;
    private RelativeLayout llayout_address;
    LocationClient mLocClient;
    public StationDetailActivity.MyLocationListenner myListener = new StationDetailActivity.MyLocationListenner();
    boolean isFirstLoc = true;// 是否首次定位
    private String lat="";
    private String lon="";
    private String destination;
    private String travel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_detail);
        // Must come before actionbar and initview, since both dereference mlistbean.
        mlistbean= (NearBean.mdata.mlist) getIntent().getSerializableExtra("mlistbean");
        actionbar();
        initview();
    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        mtitle = (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText(mlistbean.getStationName());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StationDetailActivity.this.finish();
            }
        });
    }

    private void initview() {
        iv_detail= (ImageView) findViewById(R.id.iv_detail);
        tv_address= (TextView) findViewById(R.id.tv_address);
        tv_bankinfo= (TextView) findViewById(R.id.tv_bankinfo);
        tv_status= (TextView) findViewById(R.id.tv_status);
        llayout_address= (RelativeLayout) findViewById(R.id.llayout_address);
        Glide.with(this).load(mlistbean.getImageUrlBig()).into(iv_detail);
        tv_address.setText(mlistbean.getPosition());
        // An empty destination or travel value is shown as the placeholder "无" in the combined
        // text below.
        if(mlistbean.getDestination().equals("")){
            destination="无";
        }else{
            destination=mlistbean.getDestination();
        }
        if(mlistbean.getTravel().equals("")){
            travel="无";
        }else{
            travel=mlistbean.getTravel();
        }
        tv_bankinfo.setText("通往城市:"+destination+"景点:"+travel);
        // Matches the status as exact strings such as "1.0", so "1" matches no case; unmatched
        // values leave the layout's default text in tv_status.
        switch (mlistbean.getOpenStatus()){
            case "0.0":
                tv_status.setText("关闭");
                break;
            case "1.0":
                tv_status.setText("正常开启");
                break;
            case "2.0":
                tv_status.setText("七座及七座以上客车、大件车、危险品车限行");
                break;
            case "3.0":
                tv_status.setText("其他限行");
                break;
            default:
                break;
        }
        llayout_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "4.9E-324" 即 Double.MIN_VALUE，视为无效坐标；空字符串表示尚未定位
                if(!"".equals(lat)&&!"".equals(lon)&&!"4.9E-324".equals(lat)&&!"4.9E-324".equals(lon)&&!"".equals(mlistbean.getCoordinateX())&&!"".equals(mlistbean.getCoordinateY())) {
                    // A tap before the first valid fix, or on a station without coordinates, does
                    // nothing.
                    startRoutePlanDriving();
                }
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
        option.setScanSpan(1000);// 1000ms
        mLocClient.setLocOption(option);
        mLocClient.start();// 调用此方法开始定位
    }
    /**
     * Parses the stored location strings and the station coordinates, which the guard in the click
     * handler has already checked for emptiness. The station's CoordinateY is used as latitude and
     * CoordinateX as longitude.
     */
    public void startRoutePlanDriving(){
        double mLat1 = Double.parseDouble(lat);
        double mLon1 = Double.parseDouble(lon);
        double mLat2 = Double.parseDouble(mlistbean.getCoordinateY());
        double mLon2 = Double.parseDouble(mlistbean.getCoordinateX());

        LatLng pt_start = new LatLng(mLat1, mLon1);
        LatLng pt_end = new LatLng(mLat2, mLon2);

        RouteParaOption para = new RouteParaOption()
                .startPoint(pt_start)
                .endPoint(pt_end);
        // Any exception from opening the map is shown to the user as a toast instead of crashing
        // the activity.
        try {
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("调用百度地图失败");
        }
    }
    @Override
    protected void onDestroy() {
        // Stops the 1000 ms location reports that initview started.
        mLocClient.stop(); //关闭定位
        super.onDestroy();
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A failed fix carries Double.MIN_VALUE coordinates and is skipped like a missing one.
            if (location != null && isFirstLoc && location.getLatitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE) {
                // Later fixes are ignored, so a route always starts from the first valid location.
                isFirstLoc = false;
                Log.d("==纬度==", location.getLatitude() + "");
                Log.d("==经度==", location.getLongitude() + "");
                lat=location.getLatitude()+"";
                lon=location.getLongitude()+"";
            }
        }
    }

}
