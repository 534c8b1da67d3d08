/*
 * Models a paged reply with the same layout as NearBean but its own nested classes: recode and
 * message strings, then data as an mdata page holding a pages string and a list of mlist entries.
 * Each mlist entry stores fifteen String fields and implements Serializable; the outer two classes
 * do not. Values pass through untouched, so getters return what setters stored, or null before any
 * set.
 */
package com.gardara.etc_android.bean;

import java.io.Serializable;
import java.util.List;

public class NetworkBean {

    private String recode;
    private String message;
    /**
     * This is NetworkBean.mdata, distinct from NearBean.mdata although both share the simple name
     * and shape, so an instance of one cannot be assigned to the other.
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
     * Prints data through its own toString, which prints the entry list element by element.
     */
    @Override
    public String toString() {
        return "NetworkBean{" +
                "recode='" + recode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested class, created without an enclosing NetworkBean; it only pairs pages with the
     * entry list.
     */
    public static class mdata {

        /**
         * pages is held as text; callers must parse it before any numeric use.
         */
        private String pages;
        private List<mlist> list;


        public String getPages() {
            return pages;
        }

        public void setPages(String pages) {
            this.pages = pages;
        }

        public List<mlist> getList() {
            return list;
        }

        /**
         * Stores the given list reference without copying, so later edits to that list are visible
         * through getList.
         */
        public void setList(List<mlist> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "mdata{" +
                    "pages='" + pages + '\'' +
                    ", list=" + list +
                    '}';
        }

        /**
         * Serializable with no declared serialVersionUID, so Java computes one from the class
         * shape; any field change alters it, and entries serialized before the change stop
         * deserializing.
         */
        public static class mlist implements Serializable {

            /**
             * The short field names are used as they stand; each field has a plain getter and
             * setter with no checks or conversion.
             */
            private String xlh;
            private String mc;
            private String address;
            private String lxdh;
            private String blcz;
            private String bqaz;
            private String fpdy;
            /**
             * bzLat and bzLng are Strings, so any numeric use requires parsing by the caller, and
             * nothing keeps the two in step.
             */
            private String bzLat;
            private String bzLng;
            private String xzqhName;
            private String content;
            /**
             * introduceUrl and bankUrl are plain strings; nothing checks that they hold
             * well-formed URLs.
             */
            private String introduceUrl;
            private String bankUrl;
            /**
             * distance and openStatus are also Strings, so comparisons on them are text
             * comparisons unless the caller parses them.
             */
            private String distance;
            private String openStatus;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getXlh() {
                return xlh;
            }

            public void setXlh(String xlh) {
                this.xlh = xlh;
            }

            public String getMc() {
                return mc;
            }

            public void setMc(String mc) {
                this.mc = mc;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLxdh() {
                return lxdh;
            }

            public void setLxdh(String lxdh) {
                this.lxdh = lxdh;
            }

            public String getBlcz() {
                return blcz;
            }

            public void setBlcz(String blcz) {
                this.blcz = blcz;
            }

            public String getBqaz() {
                return bqaz;
            }

            public void setBqaz(String bqaz) {
                this.bqaz = bqaz;
            }

            public String getFpdy() {
                return fpdy;
            }

            public void setFpdy(String fpdy) {
                this.fpdy = fpdy;
            }

            public String getBzLat() {
                return bzLat;
            }

            public void setBzLat(String bzLat) {
                this.bzLat = bzLat;
            }

            public String getBzLng() {
                return bzLng;
            }

            public void setBzLng(String bzLng) {
                this.bzLng = bzLng;
            }

            public String getXzqhName() {
                return xzqhName;
            }

            public void setXzqhName(String xzqhName) {
                this.xzqhName = xzqhName;
            }

            public String getIntroduceUrl() {
                return introduceUrl;
            }

            public void setIntroduceUrl(String introduceUrl) {
                this.introduceUrl = introduceUrl;
            }

            public String getBankUrl() {
                return bankUrl;
            }

            public void setBankUrl(String bankUrl) {
                this.bankUrl = bankUrl;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getOpenStatus() {
                return openStatus;
            }

            public void setOpenStatus(String openStatus) {
                this.openStatus = openStatus;
            }

            /**
             * Prints fourteen of the fifteen fields in declaration order and leaves out content,
             * so logged entries never show it; nulls print as the text null.
             */
            @Override
            public String toString() {
                return "mlist{" +
                        "xlh='" + xlh + '\'' +
                        ", mc='" + mc + '\'' +
                        ", address='" + address + '\'' +
                        ", lxdh='" + lxdh + '\'' +
                        ", blcz='" + blcz + '\'' +
                        ", bqaz='" + bqaz + '\'' +
                        ", fpdy='" + fpdy + '\'' +
                        ", bzLat='" + bzLat + '\'' +
                        ", bzLng='" + bzLng + '\'' +
                        ", xzqhName='" + xzqhName + '\'' +
                        ", introduceUrl='" + introduceUrl + '\'' +
                        ", bankUrl='" + bankUrl + '\'' +
                        ", distance='" + distance + '\'' +
                        ", openStatus='" + openStatus + '\'' +
                        '}';
            }
        }
    }
}
