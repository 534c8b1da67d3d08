/*
 * Models a paged reply. recode and message strings sit at the top, and data holds an mdata page
 * with a pages string and a list of mlist entries. Each mlist entry carries twenty-one String
 * fields and implements Serializable, while the two enclosing classes do not, so in this file only
 * single entries can be serialized on their own. The classes only store and return what is set on
 * them: every getter returns null until the matching setter runs, and nothing validates or
 * converts values.
 */
package com.gardara.etc_android.bean;

import java.io.Serializable;
import java.util.List;

public class NearBean {

    private String recode;
    private String message;
    /**
     * This is NearBean.mdata, a different class from NetworkBean.mdata despite the same simple
     * name, so code using both must qualify them.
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

    /**
     * Returns the stored page object itself; reaching the entries through getData().getList()
     * needs both levels to be non-null.
     */
    public mdata getData() {
        return data;
    }

    public void setData(mdata data) {
        this.data = data;
    }


    /**
     * Prints data through its own toString, which in turn prints every entry of the list.
     */
    @Override
    public String toString() {
        return "NearBean{" +
                "recode='" + recode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested class, so it can be created without a NearBean instance; it only groups the
     * pages string and the entry list.
     */
    public static class mdata {

        /**
         * pages is text, not a number; comparing or incrementing it requires the caller to parse
         * it first.
         */
        private String pages;
        /**
         * setList stores the given reference without copying, so later changes to that list show
         * through here.
         */
        private List<mlist> list;


        public String getPages() {
            return pages;
        }

        public void setPages(String pages) {
            this.pages = pages;
        }

        /**
         * Returns the same list object that setList received, or null before any call.
         */
        public List<mlist> getList() {
            return list;
        }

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
         * Implements Serializable without a declared serialVersionUID, so the JVM computes one
         * from the class shape; changing fields changes that value, and entries serialized before
         * the change no longer deserialize.
         */
        public static class mlist implements Serializable {
            private String stationCode;

            public String getStationCode() {
                return stationCode;
            }

            public void setStationCode(String stationCode) {
                this.stationCode = stationCode;
            }

            /**
             * Every field below is a String, including distance, chargeAmount, flux and
             * openStatus, so any numeric or status check needs the caller to parse or compare
             * text.
             */
            private String openStatus;
            private String institutionId;
            private String introduce;
            private String destination;
            private String roadId;
            private String roadName;
            /**
             * coordinateY is declared before coordinateX; the two are independent strings, and
             * nothing keeps them in step.
             */
            private String coordinateY;
            private String coordinateX;
            private String layerStatus;
            /**
             * imageUrl, imageUrlSmall and imageUrlBig are three separate fields; setting one
             * leaves the others unchanged.
             */
            private String imageUrl;
            private String flux;
            private String chargeAmount;
            /**
             * id and stationCode are stored separately, and nothing here ties one to the other.
             */
            private String id;
            private String position;
            private String travel;
            private String remarks;
            private String distance;
            private String imageUrlSmall;
            private String imageUrlBig;
            private String stationName;

            public String getStationName() {
                return stationName;
            }

            public void setStationName(String stationName) {
                this.stationName = stationName;
            }

            public String getOpenStatus() {
                return openStatus;
            }

            public void setOpenStatus(String openStatus) {
                this.openStatus = openStatus;
            }

            public String getInstitutionId() {
                return institutionId;
            }

            public void setInstitutionId(String institutionId) {
                this.institutionId = institutionId;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public String getRoadId() {
                return roadId;
            }

            public void setRoadId(String roadId) {
                this.roadId = roadId;
            }

            public String getRoadName() {
                return roadName;
            }

            public void setRoadName(String roadName) {
                this.roadName = roadName;
            }

            public String getCoordinateY() {
                return coordinateY;
            }

            public void setCoordinateY(String coordinateY) {
                this.coordinateY = coordinateY;
            }

            public String getCoordinateX() {
                return coordinateX;
            }

            public void setCoordinateX(String coordinateX) {
                this.coordinateX = coordinateX;
            }

            public String getLayerStatus() {
                return layerStatus;
            }

            public void setLayerStatus(String layerStatus) {
                this.layerStatus = layerStatus;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getFlux() {
                return flux;
            }

            public void setFlux(String flux) {
                this.flux = flux;
            }

            public String getChargeAmount() {
                return chargeAmount;
            }

            public void setChargeAmount(String chargeAmount) {
                this.chargeAmount = chargeAmount;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getTravel() {
                return travel;
            }

            public void setTravel(String travel) {
                this.travel = travel;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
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

            /**
             * Prints all twenty-one fields, with stationName placed after chargeAmount rather than
             * in declaration order; a null field prints as the text null.
             */
            @Override
            public String toString() {
                return "mdata{" +
                        "stationCode='" + stationCode + '\'' +
                        ", openStatus='" + openStatus + '\'' +
                        ", institutionId='" + institutionId + '\'' +
                        ", introduce='" + introduce + '\'' +
                        ", destination='" + destination + '\'' +
                        ", roadId='" + roadId + '\'' +
                        ", roadName='" + roadName + '\'' +
                        ", coordinateY='" + coordinateY + '\'' +
                        ", coordinateX='" + coordinateX + '\'' +
                        ", layerStatus='" + layerStatus + '\'' +
                        ", imageUrl='" + imageUrl + '\'' +
                        ", flux='" + flux + '\'' +
                        ", chargeAmount='" + chargeAmount + '\'' +
                        ", stationName='" + stationName + '\'' +
                        ", id='" + id + '\'' +
                        ", position='" + position + '\'' +
                        ", travel='" + travel + '\'' +
                        ", remarks='" + remarks + '\'' +
                        ", distance='" + distance + '\'' +
                        ", imageUrlSmall='" + imageUrlSmall + '\'' +
                        ", imageUrlBig='" + imageUrlBig + '\'' +
                        '}';
            }
        }
    }
}
