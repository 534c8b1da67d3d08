// Stand-in for the Baidu map SDK's BaiduMapRoutePlan: hands a driving route to the map app with an
// ordinary VIEW intent, e.g.
// baidumap://map/direction?origin=name:起点|latlng:43.88,125.32&destination=name:终点|latlng:43.9,125.3&mode=driving
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapRoutePlan {

    public static boolean openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
        Uri uri = new Uri.Builder()
                .scheme("baidumap")
                .authority("map")
                .path("direction")
                .appendQueryParameter("origin", place(para.startName, para.startPoint))
                .appendQueryParameter("destination", place(para.endName, para.endPoint))
                .appendQueryParameter("mode", "driving")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
        return true;
    }

    private static String place(String name, LatLng point) {
        return "name:" + name + "|latlng:" + point.latitude + "," + point.longitude;
    }
}
