/*
 * Wraps a reply with recode and message strings and one MyInfoBean payload, with plain accessors
 * and a toString that prints all three fields.
 */
package com.gardara.etc_android.bean;

public class MyInfo {

    private String recode;
    private String message;
    /**
     * A single object rather than a list; getData returns it as stored, or null if it was never
     * set.
     */
    private MyInfoBean data;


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

    public MyInfoBean getData() {
        return data;
    }

    public void setData(MyInfoBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ReturnResult{" +
                "recode='" + recode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
