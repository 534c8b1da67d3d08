// Stand-in for the Baidu location SDK's BDLocation: one position fix.
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;

    public BDLocation() {
    }

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
