package com.gardara.etc_android.bean;

/**
 * One banner page: its caption, the image address and the page opened when it is tapped.
 */
public class RollImgBean {

    private String name;
    private String imageUrl;
    private String link;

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
