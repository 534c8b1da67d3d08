package com.gardara.etc_android.bean;

/**
 * Response wrapper with a status in recode, a message, and one event (a row of EventListBean) as data. Fields stay
 * null until set.
 */
public class BlockInfoBean {

    private String recode;
    private String message;
    private EventListBean.mdata.mlist data;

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

    public EventListBean.mdata.mlist getData() {
        return data;
    }

    public void setData(EventListBean.mdata.mlist data) {
        this.data = data;
    }
}
