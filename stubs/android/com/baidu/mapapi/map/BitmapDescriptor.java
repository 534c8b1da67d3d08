// Stand-in for the Baidu map SDK's BitmapDescriptor: names the drawable resource of an icon.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private int resourceId;
    private boolean recycled;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        recycled = true;
    }
}
