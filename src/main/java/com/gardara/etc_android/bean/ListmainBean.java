package com.gardara.etc_android.bean;

/**
 * One notice on the home screen: its title and the page opened when it is tapped.
 */
public class ListmainBean {

    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
