/*
 * Wraps a reply with recode and message strings and a list of RollImgBean entries, exposed through
 * plain getters and setters and a toString.
 */
package com.gardara.etc_android.bean;

import java.util.List;

public class IndexDate {

    /**
     * recode is a String, so callers compare it as text; nothing here checks its value.
     */
    private String recode;
    private String message;
    private List<RollImgBean> data;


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

    public List<RollImgBean> getData() {
        return data;
    }

    public void setData(List<RollImgBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "IndexDate{" +
                "recode='" + recode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
