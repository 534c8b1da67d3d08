// Stand-in for the Baidu map SDK's PolylineOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private List<LatLng> points = new ArrayList<>();
    private int color = 0xff0000ff;
    private int width = 5;
    private int zIndex;

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay newOverlay(BaiduMap map) {
        Polyline line = new Polyline();
        line.map = map;
        line.points = points;
        line.color = color;
        line.width = width;
        line.zIndex = zIndex;
        return line;
    }
}
