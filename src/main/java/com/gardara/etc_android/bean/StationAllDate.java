package com.gardara.etc_android.bean;

import java.util.List;

/**
 * Response wrapper with a status in recode, a message, and a list of StationBean as data. The
 * list may be null.
 */
public class StationAllDate {

    private String recode;
    private String message;
    private List<StationBean> data;

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<StationBean> getData() {
        return data;
    }

    public void setData(List<StationBean> data) {
        this.data = data;
    }
}
