/*
 * Wraps a reply carrying recode and message strings and a list of HighListBean entries, with plain
 * accessors and a toString over all three fields.
 */
package com.gardara.etc_android.bean;

import java.util.List;

public class HighList {

    private String recode;
    private String message;
    /**
     * getData and setData pass the same list reference with no copy; unset data stays null.
     */
    private List<HighListBean> data;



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

    public List<HighListBean> getData() {
        return data;
    }

    public void setData(List<HighListBean> data) {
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
