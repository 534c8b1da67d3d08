// Stand-in for the Baidu map SDK's RoutePlanSearch: a driving search answers with one line running
// straight through start, pass-by points and end, delivered later on the main looper to the
// listener set at that time.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;
    private Handler handler = new Handler(Looper.getMainLooper());

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        List<LatLng> points = new ArrayList<>();
        points.add(option.from.getLocation());
        for (PlanNode node : option.passBy) {
            points.add(node.getLocation());
        }
        points.add(option.to.getLocation());
        result.routeLines.add(new DrivingRouteLine(points));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
