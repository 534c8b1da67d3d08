/*
 * Wraps one RoutePlanBean as data beside recode and message, with plain accessors that store and
 * return references unchanged.
 */
package com.gardara.etc_android.bean;

public class RoutePlan {

    private String recode;
    private String message;
    private RoutePlanBean data;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }



    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public RoutePlanBean getData() {
        return data;
    }

    public void setData(RoutePlanBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The printed prefix is IndexDate, not RoutePlan; data is rendered through
        // RoutePlanBean.toString.
        return "IndexDate{" +
                "recode='" + recode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
