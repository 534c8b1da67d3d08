/*
 * Shows a driving route on a Baidu map between a start and end point passed in the launching
 * Intent, optionally through one waypoint, and lets the user overlay one of four point lists from
 * the same Intent as tappable markers. onCreate reads the Intent, starts an asynchronous driving
 * search and installs a marker-click listener. The search listener draws the first returned route
 * with a custom overlay. The four tab clicks rebuild the markers and set the shared type field,
 * which the marker-click listener reads to find the tapped item. Another button hands the same
 * start and end points to the external Baidu Map app.
 */
package com.gardara.etc_android.activity.HighGoOut;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.bumptech.glide.Glide;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.RoutePlanBean;
import com.gardara.etc_android.common.DrivingRouteOverlay;
import com.gardara.etc_android.common.TopCropImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own tab and button clicks through onClick, and taps on empty map area through
 * onMapClick, which closes any open info window.
 */
public class MapPlanActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapClickListener {
    private static final String TAG = "MapPlanActivity";

    /**
     * Only read by MyDrivingRouteOverlay; nothing in this class sets it to true, so the overlay's
     * start and end markers come back null.
     */
    boolean useDefaultIcon = false;
    private MapView mMapView = null;
    private BaiduMap mBaidumap;

    /**
     * One marker list per tab, index-aligned with routeplanlist, restarealist, cameralist and
     * cmsslist, so marker i belongs to data item i. Each stays null until its tab is first
     * clicked.
     */
    private List<Marker> markerlist1;
    private List<Marker> markerlist2;
    private List<Marker> markerlist3;
    private List<Marker> markerlist4;
    private LinearLayout llayout_tab1, llayout_tab2, llayout_tab3, llayout_tab4;
    RoutePlanSearch mSearch; // 搜索模块
    private OnGetRoutePlanResultListener listener;
    private ImageView iv_plan_map;

    /**
     * Keeps the first route line from a successful driving search.
     */
    RouteLine route = null;// 路径规划的结果
    /**
     * Coordinates arrive as decimal strings and are parsed with Double.parseDouble in planline and
     * startRoutePlanDriving, so a missing or non-numeric extra makes those calls throw.
     */
    private String slon = "";
    private String slat = "";
    private String elon = "";
    private String elat = "";
    /**
     * Active tab, "1" to "4", set at the end of each tab branch in onClick; empty until then, so
     * marker taps before any tab click match no branch.
     */
    private String type = "";

    /**
     * actionbar and initview both call findViewById, so they must run after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_plan);
        actionbar();
        initview();
    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        // The Toolbar's own title is blanked because the heading text is shown in the custom
        // tittle_custom TextView.
        toolbar.setTitle(" ");
        TextView tv_toolbar = (TextView) findViewById(R.id.tittle_custom);
        tv_toolbar.setText("地图");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Created once per activity instance by field initializers, before onCreate runs. They are
     * shared by every marker of the matching tab and recycled in onDestroy.
     */
    BitmapDescriptor fen = BitmapDescriptorFactory.fromResource(R.mipmap.icon_fen);
    BitmapDescriptor lv = BitmapDescriptorFactory.fromResource(R.mipmap.icon_lv);
    BitmapDescriptor lan = BitmapDescriptorFactory.fromResource(R.mipmap.icon_lan);
    BitmapDescriptor huang = BitmapDescriptorFactory.fromResource(R.mipmap.icon_huang);

    /**
     * Reads all Intent data, wires the views, centres the map, builds the search listener and then
     * calls planline. planline passes this listener to the search module, so the listener must be
     * assigned before that call.
     */
    private void initview() {

        slon = getIntent().getStringExtra("slon");
        slat = getIntent().getStringExtra("slat");
        elon = getIntent().getStringExtra("elon");
        elat = getIntent().getStringExtra("elat");

        llayout_tab1 = (LinearLayout) findViewById(R.id.llayout_tab1);
        llayout_tab2 = (LinearLayout) findViewById(R.id.llayout_tab2);
        llayout_tab3 = (LinearLayout) findViewById(R.id.llayout_tab3);
        llayout_tab4 = (LinearLayout) findViewById(R.id.llayout_tab4);
        llayout_tab1.setOnClickListener(this);
        llayout_tab2.setOnClickListener(this);
        llayout_tab3.setOnClickListener(this);
        llayout_tab4.setOnClickListener(this);

        iv_plan_map = (ImageView) findViewById(R.id.iv_plan_map);
        iv_plan_map.setOnClickListener(this);


        mMapView = (MapView) findViewById(R.id.map_plan);
        mBaidumap = mMapView.getMap();
        mBaidumap.setOnMapClickListener(this);

        // Fixed initial view at zoom 18. Once a route arrives, overlay.zoomToSpan refits the map
        // to it.
        LatLng cenpt = new LatLng(43.917237,125.333045);

        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(18)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaidumap.setMapStatus(mMapStatusUpdate);

        // Each serializable extra is copied into a fresh ArrayList through an unchecked raw cast;
        // the element types are only checked when items are read.
        cmsslist = new ArrayList<>();
        cmsslist.addAll((List) getIntent().getSerializableExtra("cmsslist"));
        cameralist = new ArrayList<>();
        cameralist.addAll((List) getIntent().getSerializableExtra("cameralist"));
        restarealist = new ArrayList<>();
        restarealist.addAll((List) getIntent().getSerializableExtra("restarealist"));
        routeplanlist = new ArrayList<>();
        routeplanlist.addAll((List) getIntent().getSerializableExtra("routeplanlist"));

        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();

        // Only driving results are handled; walking, transit and biking callbacks are left empty
        // because only drivingSearch is issued.
        listener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // Any failed search shows the not-found toast, then the later checks decide
                // whether to stop silently or log.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(MapPlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
                // Ambiguous start, end or via addresses end the callback without drawing anything.
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    // 起终点或途经点地址有岐义
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Only the first of the returned route lines is kept and drawn.
                    route = result.getRouteLines().get(0);
                    // Registers the overlay as the map's marker-click listener, then adds the
                    // route to the map and zooms to fit it.
                    DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
                    mBaidumap.setOnMarkerClickListener(overlay);
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                } else {
                    Log.d("transitresult", "结果数<0");
                    return;
                }
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        };
        // planline reads the channelmap extra and issues the search.
        planline();
        // Resolves a tapped marker by scanning the active tab's data list and comparing each
        // marker by reference, not by position. Image tabs show showimgwindow and the text tab
        // shows showwindow.
        mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             */
            @Override
            public boolean onMarkerClick(Marker marker) {

                // type is set only after its marker list is built, so markerlist1 is non-null here
                // and has one marker per routeplanlist item.
                if (type.equals("1")) {
                    for (int i = 0; i < routeplanlist.size(); i++) {
                        // Reference comparison: a marker from another tab, or the route overlay's
                        // own markers, never matches.
                        if (markerlist1.get(i) == marker) {
                            LatLng ll = marker.getPosition();
                            showimgwindow(ll, routeplanlist.get(i).getImageUrlSmall(), routeplanlist.get(i).getStationName());
                        }
                    }
                }
                if (type.equals("2")) {
                    for (int i = 0; i < restarealist.size(); i++) {
                        if (markerlist2.get(i) == marker) {
                            LatLng ll = marker.getPosition();
                            showimgwindow(ll, restarealist.get(i).getImageUrlSmall(), restarealist.get(i).getServiceName());
                        }
                    }

                }
                if (type.equals("3")) {
                    for (int i = 0; i < cameralist.size(); i++) {
                        if (markerlist3.get(i) == marker) {
                            LatLng ll = marker.getPosition();
                            showimgwindow(ll, cameralist.get(i).getAppImageUrl(), cameralist.get(i).getVideoSourceName());
                        }
                    }
                }
                if (type.equals("4")) {
                    for (int i = 0; i < cmsslist.size(); i++) {
                        if (markerlist4.get(i) == marker) {
                            LatLng ll = marker.getPosition();
                            showwindow(ll, cmsslist.get(i).getContent());
                        }
                    }
                }
                // Returning false does not mark the tap as consumed.
                return false;
            }
        });
    }

    /**
     * Filled from Intent extras in initview and only read afterwards.
     */
    private List<RoutePlanBean.ListBean.CmssListBean> cmsslist;
    private List<RoutePlanBean.ListBean.CameraListBean> cameralist;
    private List<RoutePlanBean.ListBean.RestareaListBean> restarealist;
    private List<RoutePlanBean.ListBean> routeplanlist;
    /**
     * Holds the via points for the driving search: empty, or a single node built from channelmap.
     */
    private List<PlanNode> waylist;

    /**
     * Builds start and end nodes from the Intent strings, adds the optional channelmap waypoint
     * and starts the driving search with the traffic-aware route policy.
     */
    private void planline() {
        double mLat1 = Double.parseDouble(slat);//起点
        double mLon1 = Double.parseDouble(slon);
        double mLat2 = Double.parseDouble(elat);//终点
        double mLon2 = Double.parseDouble(elon);
        LatLng pt_start = new LatLng(mLat1, mLon1);
        LatLng pt_end = new LatLng(mLat2, mLon2);
        PlanNode stNode = PlanNode.withLocation(pt_start);
        PlanNode enNode = PlanNode.withLocation(pt_end);
        // 定义 途经点
        waylist = new ArrayList<PlanNode>();
        // channelmap is read here, not in initview, so it is first set when planline runs.
        channelmap= (RoutePlanBean.channelMap) getIntent().getSerializableExtra("channelmap");
        Log.d(TAG, "planline: "+channelmap.getCoordinateX()+"    "+channelmap.getCoordinateY());

        // The waypoint is added only when both coordinate strings are non-empty; otherwise the
        // search runs with an empty via list.
        if (!"".equals(channelmap.getCoordinateX()) && !"".equals(channelmap.getCoordinateY())){

            double t = Double.parseDouble(channelmap.getCoordinateX());
            double n = Double.parseDouble(channelmap.getCoordinateY());
            // X is used as longitude and Y as latitude. For example X "125.333045" and Y
            // "43.917237" give LatLng(43.917237, 125.333045), the same order as the marker points
            // in onClick.
            PlanNode node = PlanNode.withLocation(new LatLng(n, t));
            waylist.add(node);
        }

        // drivingSearch returns at once; the route is delivered later to onGetDrivingRouteResult.
        mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).passBy(waylist).trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC).to(enNode));
        mSearch.setOnGetRoutePlanResultListener(listener);
    }

    /**
     * Each tab branch removes every marker from all four lists and closes any info window. It then
     * rebuilds only its own list with its icon and records its number in type, so only one tab's
     * markers are on the map at a time.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Route points use the huang icon.
            case R.id.llayout_tab1:
                if (markerlist1 != null && markerlist1.size() != 0) {
                    for (Marker marker : markerlist1) {
                        marker.remove();
                    }
                }
                if (markerlist2 != null && markerlist2.size() != 0) {
                    for (Marker marker : markerlist2) {
                        marker.remove();
                    }
                }
                if (markerlist3 != null && markerlist3.size() != 0) {
                    for (Marker marker : markerlist3) {
                        marker.remove();
                    }
                }
                if (markerlist4 != null && markerlist4.size() != 0) {
                    for (Marker marker : markerlist4) {
                        marker.remove();
                    }
                }
                // Closed so a window opened from a removed marker does not stay on screen.
                mBaidumap.hideInfoWindow();
                // A new list replaces the old one; the old list's markers were removed above.
                markerlist1 = new ArrayList<>();

                for (int i = 0; i < routeplanlist.size(); i++) {
                    Log.d("MapPlanActivity", "initview: " + routeplanlist.get(i).getCoordinateX() + ",,," + routeplanlist.get(i).getCoordinateY());
                    // Y is latitude and X is longitude, matching planline's waypoint order.
                    LatLng point = new LatLng(Double.parseDouble(routeplanlist.get(i).getCoordinateY()), Double.parseDouble(routeplanlist.get(i).getCoordinateX()));
                    // zIndex 11 is used for all four tabs' markers.
                    OverlayOptions option = new MarkerOptions().position(point).icon(huang).zIndex(11);
                    markerlist1.add((Marker) mBaidumap.addOverlay(option));
                }
                // Set last, so the click listener never sees a tab whose marker list is not yet
                // filled.
                type = "1";
                break;

            // Rest areas, with the lv icon; same clear-and-rebuild steps as tab 1.
            case R.id.llayout_tab2:
                if (markerlist1 != null && markerlist1.size() != 0) {
                    for (Marker marker : markerlist1) {
                        marker.remove();
                    }
                }
                if (markerlist2 != null && markerlist2.size() != 0) {
                    for (Marker marker : markerlist2) {
                        marker.remove();
                    }
                }
                if (markerlist3 != null && markerlist3.size() != 0) {
                    for (Marker marker : markerlist3) {
                        marker.remove();
                    }
                }
                if (markerlist4 != null && markerlist4.size() != 0) {
                    for (Marker marker : markerlist4) {
                        marker.remove();
                    }
                }
                mBaidumap.hideInfoWindow();
                markerlist2 = new ArrayList<>();
                for (int i = 0; i < restarealist.size(); i++) {
                    Log.d("MapPlanActivity", "initview: " + restarealist.get(i).getCoordinateX() + ",,," + restarealist.get(i).getCoordinateY());
                    LatLng point = new LatLng(Double.parseDouble(restarealist.get(i).getCoordinateY()), Double.parseDouble(restarealist.get(i).getCoordinateX()));
                    OverlayOptions option = new MarkerOptions().position(point).icon(lv).zIndex(11);
                    markerlist2.add((Marker) mBaidumap.addOverlay(option));
                }
                type = "2";
                break;

            // Cameras, with the fen icon; their popup uses the app image URL and video source
            // name.
            case R.id.llayout_tab3:
                if (markerlist1 != null && markerlist1.size() != 0) {
                    for (Marker marker : markerlist1) {
                        marker.remove();
                    }
                }
                if (markerlist2 != null && markerlist2.size() != 0) {
                    for (Marker marker : markerlist2) {
                        marker.remove();
                    }
                }
                if (markerlist3 != null && markerlist3.size() != 0) {
                    for (Marker marker : markerlist3) {
                        marker.remove();
                    }
                }
                if (markerlist4 != null && markerlist4.size() != 0) {
                    for (Marker marker : markerlist4) {
                        marker.remove();
                    }
                }
                mBaidumap.hideInfoWindow();
                markerlist3 = new ArrayList<>();

                for (int i = 0; i < cameralist.size(); i++) {
                    Log.d("MapPlanActivity", "initview: " + cameralist.get(i).getCoordinateX() + ",,," + cameralist.get(i).getCoordinateY());
                    LatLng point = new LatLng(Double.parseDouble(cameralist.get(i).getCoordinateY()), Double.parseDouble(cameralist.get(i).getCoordinateX()));
                    OverlayOptions option = new MarkerOptions().position(point).icon(fen).zIndex(11);
                    markerlist3.add((Marker) mBaidumap.addOverlay(option));
                }
                type = "3";
                break;

            // Entries with text content, with the lan icon; their popup is text-only via
            // showwindow.
            case R.id.llayout_tab4:
                if (markerlist1 != null && markerlist1.size() != 0) {
                    for (Marker marker : markerlist1) {
                        marker.remove();
                    }
                }
                if (markerlist2 != null && markerlist2.size() != 0) {
                    for (Marker marker : markerlist2) {
                        marker.remove();
                    }
                }
                if (markerlist3 != null && markerlist3.size() != 0) {
                    for (Marker marker : markerlist3) {
                        marker.remove();
                    }
                }
                if (markerlist4 != null && markerlist4.size() != 0) {
                    for (Marker marker : markerlist4) {
                        marker.remove();
                    }
                }
                mBaidumap.hideInfoWindow();
                markerlist4 = new ArrayList<>();
                for (int i = 0; i < cmsslist.size(); i++) {
                    Log.d("MapPlanActivity", "initview: " + cmsslist.get(i).getCoordinateX() + ",,," + cmsslist.get(i).getCoordinateY());
                    LatLng point = new LatLng(Double.parseDouble(cmsslist.get(i).getCoordinateY()), Double.parseDouble(cmsslist.get(i).getCoordinateX()));
                    OverlayOptions option = new MarkerOptions().position(point).icon(lan).zIndex(11);
                    markerlist4.add((Marker) mBaidumap.addOverlay(option));
                }
                type = "4";
                break;

            // Opens the route in the external Baidu Map app instead of drawing it here.
            case R.id.iv_plan_map:
                startRoutePlanDriving();
                break;
        }
    }

    /**
     * Builds a text-only info window: a 500 by 300 pixel red, centred TextView on the
     * bg_qingbaoban background, wrapped in a RelativeLayout.
     */
    private void showwindow(LatLng pt, String name) {
        //创建一个覆盖物的view，作为覆盖物的view，这里只需要的
        RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
        TextView textView = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(500, 300);
        textView.setBackgroundResource(R.drawable.bg_qingbaoban);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

        textView.setTextSize(12);
        // An empty content string shows a fixed no-data message after the same prefix.
        if (name.equals("")){
            textView.setText("【情报板信息】"+":"+"暂无数据");
        }else {
            textView.setText("【情报板信息】"+":"+name);
        }
        textView.setTextColor(Color.RED);
        relativeLayout.addView(textView);
        // Anchored at the marker position with offset -47, a different offset from showimgwindow's
        // -87.
        InfoWindow mInfoWindow = new InfoWindow(relativeLayout, pt, -47);
        //在mBaiduMap上显示InfoWindow,改前面的覆盖物
        mBaidumap.showInfoWindow(mInfoWindow);
    }

    /**
     * Builds an image info window with a 500 by 300 pixel top-cropped picture and a one-line title
     * bar laid over it.
     */
    private void showimgwindow(LatLng pt,String url,String title) {
        //创建一个覆盖物的view，作为覆盖物的view，这里只需要的
        RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
        TopCropImageView topCropImageView = new TopCropImageView(getApplicationContext());
        topCropImageView.setLayoutParams(new ViewGroup.LayoutParams(500,300));
        // The morenfang2 background stays visible behind the image until Glide finishes loading
        // the URL, and if it never loads.
        topCropImageView.setBackgroundResource(R.mipmap.morenfang2);
        Glide.with(this).load(url).into(topCropImageView);
        TextView textView = new TextView(getApplicationContext());
        textView.setText(title);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(500, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setBackgroundColor(Color.BLACK);
        // Alpha 100 out of 255 makes the black title background partly transparent so the picture
        // shows through.
        textView.getBackground().setAlpha(100);

        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

        textView.setTextSize(12);
        // Long titles are cut to one line and end with an ellipsis.
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // The RelativeLayout has no positioning rules, so both children sit at the top-left and
        // the title covers the top of the image.
        relativeLayout.addView(topCropImageView);
        relativeLayout.addView(textView);
        textView.setTextColor(Color.WHITE);
        // Opening a new window replaces any open one; tab clicks and map taps close it.
        InfoWindow mInfoWindow = new InfoWindow(relativeLayout, pt, -87);
        //在mBaiduMap上显示InfoWindow,这里的视图显示是通过自定义的view
        mBaidumap.showInfoWindow(mInfoWindow);
    }



    /**
     * A tap on empty map area closes the open info window.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        Log.d("MapPlanActivity", "onMapClick: " + latLng);
        mBaidumap.hideInfoWindow();
    }

    /**
     * POI taps are not consumed and open nothing.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }
    /**
     * Waypoint source from the Intent, set in planline.
     */
    private RoutePlanBean.channelMap  channelmap;

    /**
     * Route overlay that draws the driving line in opaque green and gives start and end icons only
     * when useDefaultIcon is true.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {

            if (useDefaultIcon) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_en);
            }
            return null;
        }

        /**
         * ARGB value: alpha ff with only the green channel set.
         */
        @Override
        public int getLineColor() {
            return 0xff00ff00;
        }

    }

    /**
     * 调起百度地图驾车路线规划
     */
    public void startRoutePlanDriving() {
        // 构造导航起终点参数对象
        double mLat1 = Double.parseDouble(slat);//起点
        double mLon1 = Double.parseDouble(slon);
        double mLat2 = Double.parseDouble(elat);//终点
        double mLon2 = Double.parseDouble(elon);
        LatLng pt_start = new LatLng(mLat1, mLon1);
        LatLng pt_end = new LatLng(mLat2, mLon2);
        // Uses the same slat, slon, elat and elon strings as planline, so the external route
        // starts and ends at the same points as the drawn one.
        RouteParaOption para = new RouteParaOption().startPoint(pt_start).endPoint(pt_end);
        // Any exception thrown while opening the external app is caught, printed and reported with
        // a toast instead of reaching the caller.
        try {
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("调用百度地图失败");
        }
    }

    /**
     * The MapView follows the activity's resume and pause, as the map SDK requires.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Releases the map view and the route search module, then recycles the four shared marker
     * bitmaps, so no marker may use them afterwards.
     */
    @Override
    protected void onDestroy() {
        // 释放地图和检索
        mMapView.onDestroy();
        // mSearch is assigned in initview, so this relies on onCreate having completed.
        mSearch.destroy();
        mMapView = null;
        super.onDestroy();
        // Recycled after super.onDestroy and after the map view has been destroyed.
        fen.recycle();
        lv.recycle();
        lan.recycle();
        huang.recycle();
    }
}
