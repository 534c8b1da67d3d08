/*
 * Holds one server reply as a result code string, a message string and a single CardBindBean
 * payload, with plain accessors and a toString that prints all three.
 */
package com.gardara.etc_android.bean;

public class CardBinding {

    private String recode;
    private String message;
    /**
     * A single object rather than a list; it stays null until setData is called.
     */
    private CardBindBean data;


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

    public CardBindBean getData() {
        return data;
    }

    public void setData(CardBindBean data) {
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
