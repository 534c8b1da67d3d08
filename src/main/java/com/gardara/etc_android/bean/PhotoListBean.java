/*
 * Holds a paged list response as three nested levels: PhotoListBean carries recode, message and a
 * data object; mdata carries pages and a list; each mlist element carries sixteen String fields
 * for one entry. Every level is a plain mutable holder whose getters and setters store and return
 * references unchanged, with no validation, and every field starts as null. One toString call on
 * the outer class prints the whole tree, because it descends through data into the list. None of
 * the three classes is Serializable.
 */
package com.gardara.etc_android.bean;

import java.util.List;

public class PhotoListBean {
    private String recode;
    private String message;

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

    /**
     * Returns the stored mdata reference itself, so edits made through it change this bean; it is
     * null until setData runs.
     */
    public mdata getData() {
        return data;
    }

    public void setData(mdata data) {
        this.data = data;
    }

    private mdata data;

    @Override
    public String toString() {
        // With data unset and recode "0", message "ok", this yields PhotoListBean{recode='0',
        // message='ok', data=null}. A set data adds mdata's own toString, which includes every
        // list element.
        return "PhotoListBean{" +
                "recode='" + recode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested holder, so it can be created without an enclosing PhotoListBean instance, as
     * new PhotoListBean.mdata().
     */
    public static class mdata{
        /**
         * Stored as a String, so numeric use needs a parse such as Integer.parseInt, which throws
         * NumberFormatException for null or non-numeric text.
         */
        private String pages;

        public String getPages() {
            return pages;
        }

        public void setPages(String pages) {
            this.pages = pages;
        }

        /**
         * Returns the list reference itself; adding or removing elements through it changes what
         * this mdata holds and prints.
         */
        public List<mlist> getList() {
            return list;
        }

        public void setList(List<mlist> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            // The list's own toString prints its elements in order inside brackets, each through
            // mlist.toString; an unset list prints as null and an empty one as [].
            return "mdata{" +
                    "pages='" + pages + '\'' +
                    ", list=" + list +
                    '}';
        }

        private List<mlist> list;

        /**
         * Has the same sixteen String fields as RoutePlanBean.ListBean.CameraListBean, yet the two
         * types are unrelated, so one cannot be cast to the other, and only CameraListBean is
         * Serializable.
         */
        public static class mlist{
            private String port;
            private String camera_type;
            private String coordinateX;
            private String P_INDEX;
            private String coordinateY;
            private String location;
            private String state;
            private String videoSourceID;
            private String appImageUrl;
            private String road;
            private String videoSourceName;
            private String ip;
            private String real;
            private String serverID;
            private String P_MI;
            private String manufacturersID;

            public String getPort() {
                return port;
            }

            public void setPort(String port) {
                this.port = port;
            }

            public String getCamera_type() {
                return camera_type;
            }

            public void setCamera_type(String camera_type) {
                this.camera_type = camera_type;
            }

            public String getCoordinateX() {
                return coordinateX;
            }

            public void setCoordinateX(String coordinateX) {
                this.coordinateX = coordinateX;
            }

            public String getP_INDEX() {
                return P_INDEX;
            }

            /**
             * The assignment needs no this. because the parameter p_INDEX differs in case from the
             * field; renaming the parameter to P_INDEX would make this line assign the parameter
             * to itself and leave the field unchanged.
             */
            public void setP_INDEX(String p_INDEX) {
                P_INDEX = p_INDEX;
            }

            public String getCoordinateY() {
                return coordinateY;
            }

            public void setCoordinateY(String coordinateY) {
                this.coordinateY = coordinateY;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getVideoSourceID() {
                return videoSourceID;
            }

            public void setVideoSourceID(String videoSourceID) {
                this.videoSourceID = videoSourceID;
            }

            public String getAppImageUrl() {
                return appImageUrl;
            }

            public void setAppImageUrl(String appImageUrl) {
                this.appImageUrl = appImageUrl;
            }

            public String getRoad() {
                return road;
            }

            public void setRoad(String road) {
                this.road = road;
            }

            public String getVideoSourceName() {
                return videoSourceName;
            }

            public void setVideoSourceName(String videoSourceName) {
                this.videoSourceName = videoSourceName;
            }

            public String getIp() {
                return ip;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public String getReal() {
                return real;
            }

            public void setReal(String real) {
                this.real = real;
            }

            public String getServerID() {
                return serverID;
            }

            public void setServerID(String serverID) {
                this.serverID = serverID;
            }

            public String getP_MI() {
                return P_MI;
            }

            /**
             * The same case difference applies here: p_MI is not the field P_MI, so the bare
             * assignment reaches the field.
             */
            public void setP_MI(String p_MI) {
                P_MI = p_MI;
            }

            public String getManufacturersID() {
                return manufacturersID;
            }

            public void setManufacturersID(String manufacturersID) {
                this.manufacturersID = manufacturersID;
            }

            @Override
            public String toString() {
                // Prints all sixteen fields in declaration order, each quoted; a null field shows
                // as port='null', which cannot be told apart from the text "null".
                return "mlist{" +
                        "port='" + port + '\'' +
                        ", camera_type='" + camera_type + '\'' +
                        ", coordinateX='" + coordinateX + '\'' +
                        ", P_INDEX='" + P_INDEX + '\'' +
                        ", coordinateY='" + coordinateY + '\'' +
                        ", location='" + location + '\'' +
                        ", state='" + state + '\'' +
                        ", videoSourceID='" + videoSourceID + '\'' +
                        ", appImageUrl='" + appImageUrl + '\'' +
                        ", road='" + road + '\'' +
                        ", videoSourceName='" + videoSourceName + '\'' +
                        ", ip='" + ip + '\'' +
                        ", real='" + real + '\'' +
                        ", serverID='" + serverID + '\'' +
                        ", P_MI='" + P_MI + '\'' +
                        ", manufacturersID='" + manufacturersID + '\'' +
                        '}';
            }
        }
    }

}
