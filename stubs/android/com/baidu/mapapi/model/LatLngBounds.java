// Stand-in for the Baidu map SDK's LatLngBounds: the box around a set of points, handed to the stand-in map.
package com.baidu.mapapi.model;

public class LatLngBounds {

    public static class Builder {

        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
