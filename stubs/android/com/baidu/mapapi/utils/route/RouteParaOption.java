// Stand-in for the Baidu map SDK's RouteParaOption: start and end handed to the map app (the app sets
// no names, so the fixed ones below go out).
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {

    LatLng startPoint;
    LatLng endPoint;
    String startName = "起点";
    String endName = "终点";

    public RouteParaOption startPoint(LatLng startPoint) {
        this.startPoint = startPoint;
        return this;
    }

    public RouteParaOption endPoint(LatLng endPoint) {
        this.endPoint = endPoint;
        return this;
    }
}
