/*
 * Holds one route result: eight String fields, a channelMap with two coordinates, and a list of
 * ListBean entries. Each entry carries its own scalars plus four lists of nested item types:
 * CmssListBean, TunnelListBean, RestareaListBean and CameraListBean. All members are plain mutable
 * fields behind getters and setters that store and return references unchanged, with no
 * validation. The same names carry different types across classes. For example, P_INDEX is int in
 * ListBean, CmssListBean and RestareaListBean but String in TunnelListBean and CameraListBean, so
 * values moved between them need conversion.
 */
package com.gardara.etc_android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Only the nested classes are Serializable; Java allows this for static nested classes, but
 * writing a RoutePlanBean itself through ObjectOutputStream throws NotSerializableException.
 */
public  class RoutePlanBean {

    /**
     * Held as text, so arithmetic needs a parse such as Double.parseDouble, which throws
     * NullPointerException on null and NumberFormatException on non-numeric text.
     */
    private String distance;
    /**
     * ye, ys, xs and xe are four independent Strings with no format enforced here; nothing ties
     * their values to each other or to channelMap.
     */
    private String ye;
    private String ys;
    private String startStake;
    private String xs;
    private String endStake;
    private String code;
    private String xe;
    /**
     * Stays null until setList runs, so getList returns null rather than an empty list for an
     * unfilled bean.
     */
    private List<ListBean> list;

    /**
     * Returns the stored channelMap reference, which is null until setChannelMap runs.
     */
    public channelMap getChannelMap() {
        return channelMap;
    }

    public void setChannelMap(channelMap channelMap) {
        this.channelMap = channelMap;
    }

    /**
     * The field shares its simple name with its type. Java keeps type and variable names apart, so
     * the declaration compiles. Where a simple name in an expression could mean either, Java picks
     * the variable, so channelMap.getCoordinateX() inside this class reads through the field.
     */
    private channelMap channelMap;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Returns the list reference itself; adding or removing entries through it changes this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getYe() {
        return ye;
    }

    public void setYe(String ye) {
        this.ye = ye;
    }

    public String getYs() {
        return ys;
    }

    public void setYs(String ys) {
        this.ys = ys;
    }

    public String getStartStake() {
        return startStake;
    }

    public void setStartStake(String startStake) {
        this.startStake = startStake;
    }

    public String getXs() {
        return xs;
    }

    public void setXs(String xs) {
        this.xs = xs;
    }

    public String getEndStake() {
        return endStake;
    }

    public void setEndStake(String endStake) {
        this.endStake = endStake;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getXe() {
        return xe;
    }

    public void setXe(String xe) {
        this.xe = xe;
    }

    @Override
    public String toString() {
        // Prints the eight String fields and list; channelMap is not included. ListBean defines no
        // toString, so each list element prints through Object's default, the class name
        // com.gardara.etc_android.bean.RoutePlanBean$ListBean followed by an at-sign and a hex
        // hash code.
        return "RoutePlanBean{" +
                "distance='" + distance + '\'' +
                ", ye='" + ye + '\'' +
                ", ys='" + ys + '\'' +
                ", startStake='" + startStake + '\'' +
                ", xs='" + xs + '\'' +
                ", endStake='" + endStake + '\'' +
                ", code='" + code + '\'' +
                ", xe='" + xe + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Serializable with no serialVersionUID, so the runtime derives one from the class shape.
     * Adding, removing or retyping a field changes that value, and reading an older serialized
     * form then fails with InvalidClassException.
     */
    public static class channelMap implements Serializable{
        /**
         * Both coordinates are independent Strings; either may be null while the other is set.
         */
        private String coordinateY;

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

        /**
         * Declared below its accessors. Field order does not change access, and the derived
         * serialVersionUID sorts fields by name, so moving this line changes neither.
         */
        private String coordinateX;

    }

    /**
     * One entry of the route list. Its scalars mix String, int and double: unset int fields read
     * as 0 and P_MI as 0.0, the same as real zeros. The four lists stay null until their setters
     * run. Serialization follows the same serialVersionUID rule as channelMap, and succeeds only
     * if each held list object and its elements are serializable.
     */
    public static class ListBean implements Serializable{

        private String imageUrlSmall;
        /**
         * An int, so the largest value is 2147483647; adding 1 to that wraps to -2147483648
         * without any error.
         */
        private int chargeAmount;
        private String position;
        private int flux;
        private String coordinateX;
        private String coordinateY;
        private String imageUrl;
        /**
         * An int here but a String in TunnelListBean and CameraListBean; comparing across them
         * needs a conversion, for example String.valueOf(3) gives "3".
         */
        private int P_INDEX;
        private String introduce;
        private String remarks;
        private String travel;
        private String roadName;
        private String id;
        private int layerStatus;
        /**
         * An int, while startStake and endStake on RoutePlanBean are Strings.
         */
        private int stakenumber;
        private String stationName;
        private String stationCode;
        private int institutionId;
        private String roadcode;
        private String roadId;
        private String destination;
        /**
         * No range check; an unset value reads as 0, which cannot be told from an explicit 0.
         */
        private int openStatus;
        /**
         * A double here, while TunnelListBean and CameraListBean keep P_MI as a String.
         * Double.parseDouble("1.5") gives 1.5 for comparison, and it throws on null or non-numeric
         * text.
         */
        private double P_MI;
        /**
         * Each of these four lists is independent and may be null, empty or filled; their getters
         * return the stored reference, not a copy.
         */
        private List<CmssListBean> cmssList;
        private List<TunnelListBean> tunnelList;
        private List<RestareaListBean> restareaList;
        private List<CameraListBean> cameraList;

        public String getImageUrlSmall() {
            return imageUrlSmall;
        }

        public void setImageUrlSmall(String imageUrlSmall) {
            this.imageUrlSmall = imageUrlSmall;
        }
        public int getChargeAmount() {
            return chargeAmount;
        }

        public void setChargeAmount(int chargeAmount) {
            this.chargeAmount = chargeAmount;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public int getFlux() {
            return flux;
        }

        public void setFlux(int flux) {
            this.flux = flux;
        }

        public String getCoordinateX() {
            return coordinateX;
        }

        public void setCoordinateX(String coordinateX) {
            this.coordinateX = coordinateX;
        }

        public String getCoordinateY() {
            return coordinateY;
        }

        public void setCoordinateY(String coordinateY) {
            this.coordinateY = coordinateY;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getP_INDEX() {
            return P_INDEX;
        }

        public void setP_INDEX(int P_INDEX) {
            // The this. prefix is required here because the parameter has the field's exact name;
            // without it the parameter would be assigned to itself and the field would stay 0.
            this.P_INDEX = P_INDEX;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }


        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getTravel() {
            return travel;
        }

        public void setTravel(String travel) {
            this.travel = travel;
        }

        public String getRoadName() {
            return roadName;
        }

        public void setRoadName(String roadName) {
            this.roadName = roadName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLayerStatus() {
            return layerStatus;
        }

        public void setLayerStatus(int layerStatus) {
            this.layerStatus = layerStatus;
        }

        public int getStakenumber() {
            return stakenumber;
        }

        public void setStakenumber(int stakenumber) {
            this.stakenumber = stakenumber;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public String getStationCode() {
            return stationCode;
        }

        public void setStationCode(String stationCode) {
            this.stationCode = stationCode;
        }

        public int getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(int institutionId) {
            this.institutionId = institutionId;
        }

        public String getRoadcode() {
            return roadcode;
        }

        public void setRoadcode(String roadcode) {
            this.roadcode = roadcode;
        }

        public String getRoadId() {
            return roadId;
        }

        public void setRoadId(String roadId) {
            this.roadId = roadId;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public int getOpenStatus() {
            return openStatus;
        }

        public void setOpenStatus(int openStatus) {
            this.openStatus = openStatus;
        }

        public double getP_MI() {
            return P_MI;
        }

        public void setP_MI(double P_MI) {
            this.P_MI = P_MI;
        }

        public List<CmssListBean> getCmssList() {
            return cmssList;
        }

        public void setCmssList(List<CmssListBean> cmssList) {
            this.cmssList = cmssList;
        }

        public List<TunnelListBean> getTunnelList() {
            return tunnelList;
        }

        public void setTunnelList(List<TunnelListBean> tunnelList) {
            this.tunnelList = tunnelList;
        }

        public List<RestareaListBean> getRestareaList() {
            return restareaList;
        }

        public void setRestareaList(List<RestareaListBean> restareaList) {
            this.restareaList = restareaList;
        }

        public List<CameraListBean> getCameraList() {
            return cameraList;
        }

        public void setCameraList(List<CameraListBean> cameraList) {
            this.cameraList = cameraList;
        }

        /**
         * Element type of cmssList. P_INDEX, cmsHeight, cmsId, layerStatus, cmsLength, cmsType and
         * cmsPort are ints and P_MI is a double, all reading as zero when unset; the remaining
         * fields are Strings that read as null. It follows the same serialVersionUID rule as
         * channelMap.
         */
        public static class CmssListBean implements Serializable{
            /**
             * content and its accessors sit above the other field declarations; this order has no
             * effect on behaviour.
             */
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            private String coordinateX;
            private int P_INDEX;
            private String cmsIp;
            private String coordinateY;
            private String remarks;
            private int cmsHeight;
            private String id;
            private int cmsId;
            private String real;
            /**
             * An int here and in ListBean, but a String in TunnelListBean and RestareaListBean.
             */
            private int layerStatus;
            private int cmsLength;
            private int cmsType;
            private String cmsName;
            /**
             * An int, whereas port in CameraListBean is a String.
             */
            private int cmsPort;
            private double P_MI;

            public String getCoordinateX() {
                return coordinateX;
            }

            public void setCoordinateX(String coordinateX) {
                this.coordinateX = coordinateX;
            }

            public int getP_INDEX() {
                return P_INDEX;
            }

            public void setP_INDEX(int P_INDEX) {
                this.P_INDEX = P_INDEX;
            }

            public String getCmsIp() {
                return cmsIp;
            }

            public void setCmsIp(String cmsIp) {
                this.cmsIp = cmsIp;
            }

            public String getCoordinateY() {
                return coordinateY;
            }

            public void setCoordinateY(String coordinateY) {
                this.coordinateY = coordinateY;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public int getCmsHeight() {
                return cmsHeight;
            }

            public void setCmsHeight(int cmsHeight) {
                this.cmsHeight = cmsHeight;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getCmsId() {
                return cmsId;
            }

            public void setCmsId(int cmsId) {
                this.cmsId = cmsId;
            }

            public String getReal() {
                return real;
            }

            public void setReal(String real) {
                this.real = real;
            }

            public int getLayerStatus() {
                return layerStatus;
            }

            public void setLayerStatus(int layerStatus) {
                this.layerStatus = layerStatus;
            }

            public int getCmsLength() {
                return cmsLength;
            }

            public void setCmsLength(int cmsLength) {
                this.cmsLength = cmsLength;
            }

            public int getCmsType() {
                return cmsType;
            }

            public void setCmsType(int cmsType) {
                this.cmsType = cmsType;
            }

            public String getCmsName() {
                return cmsName;
            }

            public void setCmsName(String cmsName) {
                this.cmsName = cmsName;
            }

            public int getCmsPort() {
                return cmsPort;
            }

            public void setCmsPort(int cmsPort) {
                this.cmsPort = cmsPort;
            }

            public double getP_MI() {
                return P_MI;
            }

            public void setP_MI(double P_MI) {
                this.P_MI = P_MI;
            }
        }

        /**
         * Element type of tunnelList. Every field, including P_INDEX, P_MI, layerStatus and
         * institutionId, is a String, so unset values read as null rather than zero. It follows
         * the same serialVersionUID rule as channelMap.
         */
        public static class TunnelListBean implements Serializable{

            private String P_INDEX;
            private String coordinateX;
            private String coordinateY;
            private String lposition;
            private String rposition;
            private String id;
            private String imageUrl;
            private String introduce;
            private String layerStatus;
            private String real;
            private String remarks;
            /**
             * A String here and in RestareaListBean but an int in ListBean; String.valueOf(7)
             * gives "7" for comparing them.
             */
            private String institutionId;
            private String P_MI;
            private String tunnelName;
            private String systemUrl;

            public String getTunnelName() {
                return tunnelName;
            }

            public void setTunnelName(String tunnelName) {
                this.tunnelName = tunnelName;
            }

            public String getCoordinateX() {
                return coordinateX;
            }

            public void setCoordinateX(String coordinateX) {
                this.coordinateX = coordinateX;
            }

            public String getInstitutionId() {
                return institutionId;
            }

            public void setInstitutionId(String institutionId) {
                this.institutionId = institutionId;
            }

            public String getP_INDEX() {
                return P_INDEX;
            }

            public void setP_INDEX(String P_INDEX) {
                this.P_INDEX = P_INDEX;
            }

            public String getRposition() {
                return rposition;
            }

            public void setRposition(String rposition) {
                this.rposition = rposition;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getCoordinateY() {
                return coordinateY;
            }

            public void setCoordinateY(String coordinateY) {
                this.coordinateY = coordinateY;
            }

            public String getLposition() {
                return lposition;
            }

            public void setLposition(String lposition) {
                this.lposition = lposition;
            }

            public String getSystemUrl() {
                return systemUrl;
            }

            public void setSystemUrl(String systemUrl) {
                this.systemUrl = systemUrl;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReal() {
                return real;
            }

            public void setReal(String real) {
                this.real = real;
            }

            public String getLayerStatus() {
                return layerStatus;
            }

            public void setLayerStatus(String layerStatus) {
                this.layerStatus = layerStatus;
            }

            public String getP_MI() {
                return P_MI;
            }

            public void setP_MI(String P_MI) {
                this.P_MI = P_MI;
            }
        }

        /**
         * Element type of restareaList. P_INDEX is an int and P_MI a double, reading 0 and 0.0
         * when unset; every other scalar is a String, and appBusiness is a list. It follows the
         * same serialVersionUID rule as channelMap.
         */
        public static class RestareaListBean implements Serializable{

            private int P_INDEX;
            private double P_MI;
            private String appContent;
            private String appStatus;
            /**
             * business is a single String while appBusiness holds a List<String>; separate setters
             * fill them and nothing keeps them in step.
             */
            private String business;
            private String coordinateX;
            private String coordinateY;
            private String imageUrl;
            /**
             * imageUrl, imageUrlBig and imageUrlSmall are independent Strings; setting one leaves
             * the others unchanged.
             */
            private String imageUrlBig;
            private String imageUrlSmall;
            private String introduce;
            private String linkman;
            /**
             * Kept as a String, so leading zeros survive as given; no format is checked.
             */
            private String phonenumber;
            private String position;
            private String real;
            private String roadcode;
            /**
             * A String, so ordering by it compares text rather than numbers: "10".compareTo("9")
             * is negative, placing "10" first.
             */
            private String starlevel;
            private String layerStatus;
            private List<String> appBusiness;
            private String id;
            private String serviceName;
            private String institutionId;
            private String remarks;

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

            public String getAppContent() {
                return appContent;
            }

            public void setAppContent(String appContent) {
                this.appContent = appContent;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }
            public String getAppStatus() {
                return appStatus;
            }

            public void setAppStatus(String appStatus) {
                this.appStatus = appStatus;
            }
            public String getPhonenumber() {
                return phonenumber;
            }

            public void setPhonenumber(String phonenumber) {
                this.phonenumber = phonenumber;
            }

            public String getCoordinateX() {
                return coordinateX;
            }

            public void setCoordinateX(String coordinateX) {
                this.coordinateX = coordinateX;
            }

            public String getInstitutionId() {
                return institutionId;
            }

            public void setInstitutionId(String institutionId) {
                this.institutionId = institutionId;
            }

            public int getP_INDEX() {
                return P_INDEX;
            }

            public void setP_INDEX(int P_INDEX) {
                this.P_INDEX = P_INDEX;
            }


            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getCoordinateY() {
                return coordinateY;
            }

            public void setCoordinateY(String coordinateY) {
                this.coordinateY = coordinateY;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getRoadcode() {
                return roadcode;
            }

            public void setRoadcode(String roadcode) {
                this.roadcode = roadcode;
            }


            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }
            public String getStarlevel() {
                return starlevel;
            }

            public void setStarlevel(String starlevel) {
                this.starlevel = starlevel;
            }
            public String getBusiness() {
                return business;
            }

            public void setBusiness(String business) {
                this.business = business;
            }


            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReal() {
                return real;
            }

            public void setReal(String real) {
                this.real = real;
            }

            public String getLayerStatus() {
                return layerStatus;
            }

            public void setLayerStatus(String layerStatus) {
                this.layerStatus = layerStatus;
            }

            public String getLinkman() {
                return linkman;
            }

            public void setLinkman(String linkman) {
                this.linkman = linkman;
            }

            public double getP_MI() {
                return P_MI;
            }

            public void setP_MI(double P_MI) {
                this.P_MI = P_MI;
            }

            /**
             * Returns the stored list reference; appending to it changes this bean's contents.
             */
            public List<String> getAppBusiness() {
                return appBusiness;
            }

            public void setAppBusiness(List<String> appBusiness) {
                this.appBusiness = appBusiness;
            }
        }

        /**
         * Element type of cameraList. All sixteen fields are Strings, matching
         * PhotoListBean.mdata.mlist field for field. The two classes are unrelated, though, so one
         * cannot be cast to the other. It follows the same serialVersionUID rule as channelMap.
         */
        public static class CameraListBean implements Serializable{

            /**
             * P_INDEX and P_MI are Strings here, unlike the int and double in ListBean, so numeric
             * comparison needs parsing first.
             */
            private String P_INDEX;
            private String camera_type;
            private String coordinateX;
            private String coordinateY;
            private String ip;
            private String port;
            private String real;
            private String road;
            private String videoSourceID;
            private String videoSourceName;
            private String appImageUrl;
            private String location;
            private String serverID;
            private String P_MI;
            private String manufacturersID;
            private String state;

            public String getAppImageUrl() {
                return appImageUrl;
            }

            public void setAppImageUrl(String appImageUrl) {
                this.appImageUrl = appImageUrl;
            }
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

            public void setP_INDEX(String P_INDEX) {
                this.P_INDEX = P_INDEX;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }
            public String getCoordinateY() {
                return coordinateY;
            }

            public void setCoordinateY(String coordinateY) {
                this.coordinateY = coordinateY;
            }


            public String getVideoSourceID() {
                return videoSourceID;
            }

            public void setVideoSourceID(String videoSourceID) {
                this.videoSourceID = videoSourceID;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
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

            public void setP_MI(String P_MI) {
                this.P_MI = P_MI;
            }

            public String getManufacturersID() {
                return manufacturersID;
            }

            public void setManufacturersID(String manufacturersID) {
                this.manufacturersID = manufacturersID;
            }
        }
    }
}
