// Stand-in for the Baidu map SDK's MapStatusUpdate: a new status, or a box to centre on.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {

    private MapStatus status;
    private LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    MapStatus toStatus(float currentZoom) {
        if (status != null) {
            return status;
        }
        return new MapStatus(bounds.getCenter(), currentZoom);
    }
}
