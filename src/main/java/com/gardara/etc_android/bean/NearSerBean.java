/*
 * Holds one page of rest areas as parsed from a response: the wrapper has the status recode and a
 * message, data wraps the list, and each mlist is one rest area. Only mlist is Serializable, so
 * single entries can be passed between screens while the wrapper and page stay in memory.
 */
package com.gardara.etc_android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper whose data holds one page of rest areas as a list of mlist entries. Fields stay
 * null until set.
 */
public class NearSerBean {

    private String recode;
    private String message;
    /**
     * Unlike StationAllDate, data here is an object wrapping the list, so callers reach the rows
     * through getData().getList().
     */
    private mdata data;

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

    public mdata getData() {
        return data;
    }

    public void setData(mdata data) {
        this.data = data;
    }

    /**
     * One page of rest areas. list may be null as well as empty.
     */
    public static class mdata {

        private List<mlist> list;

        /**
         * Returns the stored list object itself, not a copy, so adding to it changes this page.
         */
        public List<mlist> getList() {
            return list;
        }

        public void setList(List<mlist> list) {
            this.list = list;
        }

        /**
         * One rest area. Serializable so it can be put into an Intent extra. layerStatus is text
         * such as "1.0" (open); phonenumber and appContent are compared with "" and so must not
         * be null.
         */
        public static class mlist implements Serializable {

            private String serviceName;
            private String position;
            /**
             * Kept as text, so sorting by it needs parsing first: as Strings, "10" sorts before
             * "9".
             */
            private String distance;
            /**
             * Three image addresses are kept side by side; nothing here derives one from another,
             * so each must be set on its own.
             */
            private String imageUrl;
            private String imageUrlSmall;
            private String imageUrlBig;
            private String phonenumber;
            private String appContent;
            private String layerStatus;
            /**
             * Serializing an entry writes every field, this one included, so each runtime value
             * must be serializable; String fields always are, and the list must be a serializable
             * implementation such as ArrayList.
             */
            private List<String> appBusiness;

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getImageUrlSmall() {
                return imageUrlSmall;
            }

            public void setImageUrlSmall(String imageUrlSmall) {
                this.imageUrlSmall = imageUrlSmall;
            }

            public String getImageUrlBig() {
                return imageUrlBig;
            }

            public void setImageUrlBig(String imageUrlBig) {
                this.imageUrlBig = imageUrlBig;
            }

            public String getPhonenumber() {
                return phonenumber;
            }

            public void setPhonenumber(String phonenumber) {
                this.phonenumber = phonenumber;
            }

            public String getAppContent() {
                return appContent;
            }

            public void setAppContent(String appContent) {
                this.appContent = appContent;
            }

            public String getLayerStatus() {
                return layerStatus;
            }

            public void setLayerStatus(String layerStatus) {
                this.layerStatus = layerStatus;
            }

            public List<String> getAppBusiness() {
                return appBusiness;
            }

            public void setAppBusiness(List<String> appBusiness) {
                // Stores the given list by reference; a later change to that list also shows up
                // here and in any entry serialized afterwards.
                this.appBusiness = appBusiness;
            }
        }
    }
}
