// Stand-in for the Baidu map SDK's RouteLine: the points a route runs through, start to end.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteLine {

    private List<LatLng> points = new ArrayList<>();

    protected RouteLine(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public LatLng getStarting() {
        return points.isEmpty() ? null : points.get(0);
    }

    public LatLng getTerminal() {
        return points.isEmpty() ? null : points.get(points.size() - 1);
    }
}
