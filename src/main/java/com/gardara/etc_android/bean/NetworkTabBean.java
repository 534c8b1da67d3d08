package com.gardara.etc_android.bean;

import java.util.List;

/**
 * Response wrapper with a status in recode, a message, and the outlet type names as data. The
 * list may be null.
 */
public class NetworkTabBean {

    private String recode;
    private String message;
    private List<String> data;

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

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
