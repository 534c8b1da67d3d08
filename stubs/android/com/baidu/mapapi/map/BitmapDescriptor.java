// Stand-in for the Baidu map SDK's BitmapDescriptor: the icon of a marker.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }

    public void recycle() {
    }
}
