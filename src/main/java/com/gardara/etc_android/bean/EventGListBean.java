package com.gardara.etc_android.bean;

import java.util.List;

/**
 * Response wrapper for the events on one road: data is the list of events itself. The list may be
 * null.
 */
public class EventGListBean {

    private String recode;
    private String message;
    private List<mdata> data;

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

    public List<mdata> getData() {
        return data;
    }

    public void setData(List<mdata> data) {
        this.data = data;
    }

    /** One highway event, the same fields as a row of EventListBean. */
    public static class mdata extends EventListBean.mdata.mlist {
    }
}
