package com.gardara.etc_android.common;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving route on a map: a polyline through the route's points, plus a start and an end
 * marker when getStartMarker() / getTerminalMarker() give an icon (null means no marker).
 * Subclasses choose the icons and the line colour.
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

    private BaiduMap mBaiduMap;
    private DrivingRouteLine mRouteLine;
    private List<Overlay> mOverlayList = new ArrayList<>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    /**
     * Replaces what this overlay drew before with the current route.
     */
    public void addToMap() {
        removeFromMap();
        if (mRouteLine == null || mRouteLine.getPoints().size() < 2) {
            return;
        }
        List<LatLng> points = mRouteLine.getPoints();
        mOverlayList.add(mBaiduMap.addOverlay(new PolylineOptions()
                .points(points).color(getLineColor()).width(10).zIndex(0)));
        BitmapDescriptor start = getStartMarker();
        if (start != null) {
            mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions()
                    .position(mRouteLine.getStarting()).icon(start).zIndex(10)));
        }
        BitmapDescriptor end = getTerminalMarker();
        if (end != null) {
            mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions()
                    .position(mRouteLine.getTerminal()).icon(end).zIndex(10)));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * Centres the map on the box around the route.
     */
    public void zoomToSpan() {
        if (mRouteLine == null || mRouteLine.getPoints().isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : mRouteLine.getPoints()) {
            builder.include(point);
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * ARGB colour of the route line; the default is opaque blue.
     */
    public int getLineColor() {
        return 0xff0000ff;
    }

    /**
     * Claims clicks on this overlay's own start and end markers and leaves every other marker to
     * the map's other listeners.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return mOverlayList.contains(marker);
    }
}
