package com.gardara.etc_android.bean;

/**
 * One cell of a home or ETC icon grid: a drawable resource id and the label under it. Built in
 * code, never parsed from JSON.
 */
public class GridImgBean {

    private int img;
    private String imgname;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getImgname() {
        return imgname;
    }

    public void setImgname(String imgname) {
        this.imgname = imgname;
    }
}
