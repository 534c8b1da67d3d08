// Stand-in for the Baidu map SDK's BitmapDescriptorFactory. It needs no Context (the app builds
// descriptors in field initialisers).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
