/*
 * Holds a recode, a message and an untyped String-to-Object map as data, with plain accessors;
 * values read from data need casts, which throw ClassCastException when the stored type differs.
 */
package com.gardara.etc_android.bean;

import java.util.Map;

public class ReturnResult {

    private String recode;
    private String message;
    private Map<String,Object> data;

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

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // A null data prints as data=null; otherwise the map's own toString lists its entries.
        return "ReturnResult{" +
                "recode='" + recode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
