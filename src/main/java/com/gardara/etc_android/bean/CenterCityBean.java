package com.gardara.etc_android.bean;

import java.util.List;

/**
 * Response wrapper with a status in recode, a message, and a list of cities (mdata) as data. The
 * list may be null.
 */
public class CenterCityBean {

    private String recode;
    private String message;
    private List<mdata> data;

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

    public List<mdata> getData() {
        return data;
    }

    public void setData(List<mdata> data) {
        this.data = data;
    }

    /**
     * One city: its institution id (passed on as the "city" filter), its name and an image
     * address. Every field is a String.
     */
    public static class mdata {

        private String institutionId;
        private String name;
        private String imageUrl;

        public String getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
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
}
