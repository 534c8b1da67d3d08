package com.gardara.etc_android.bean;

/**
 * One highway: its road id, its code (such as "G1"), its name and an image address. Every field is
 * a String and stays null when not set.
 */
public class HighListBean {

    private String roadId;
    private String code;
    private String name;
    private String imageUrl;

    public String getRoadId() {
        return roadId;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
