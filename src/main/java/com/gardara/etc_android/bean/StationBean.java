package com.gardara.etc_android.bean;

import java.io.Serializable;

/**
 * One toll station: name, code, and its position with coordinateX as longitude and coordinateY as
 * latitude, both kept as text. Serializable so it can travel in an Intent extra or Bundle.
 */
public class StationBean implements Serializable {

    private String stationName;
    private String stationCode;
    private String coordinateX;
    private String coordinateY;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getCoordinateX() {
        return coordinateX;
    }

    public void setCoordinateX(String coordinateX) {
        this.coordinateX = coordinateX;
    }

    public String getCoordinateY() {
        return coordinateY;
    }

    public void setCoordinateY(String coordinateY) {
        this.coordinateY = coordinateY;
    }
}
