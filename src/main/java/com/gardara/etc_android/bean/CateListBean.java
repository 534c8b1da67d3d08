/*
 * Pairs a carType string with an int toll; toll reads 0 until set, and toString prints it inside
 * quotes like the string field.
 */
package com.gardara.etc_android.bean;

public class CateListBean {

    private String carType;
    private int toll;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public int getToll() {
        return toll;
    }

    public void setToll(int toll) {
        this.toll = toll;
    }

    @Override
    public String toString() {
        return "CateListBean{" +
                "carType='" + carType + '\'' +
                ", toll='" + toll + '\'' +
                '}';
    }
}
