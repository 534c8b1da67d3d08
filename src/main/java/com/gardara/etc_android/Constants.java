/*
 * Shared constants for the app: server endpoint URLs, paging defaults, load-state codes and
 * storage key names. Classes that implement the interface, such as BaseActivity, inherit all of
 * them. The host part comes from the system property "etc.server", or from a built-in default when
 * the property is unset. It is read once when the interface is initialized, and every endpoint
 * string is built from it at that point.
 */
package com.gardara.etc_android;

public interface Constants {
    /**
     * Base for the JSON API under /etcApp/app/. Because it is evaluated once at class
     * initialization, setting the property later does not change any endpoint.
     */
    String HTTP_SERVER = System.getProperty("etc.server", "https://etc-service.example") + "/etcApp/app/";
    /**
     * Base for HTML pages under /etcApp/page/. Only URL_NOTICE and URL_NOTE are built on it.
     */
    String HTTP_SERVERURL = System.getProperty("etc.server", "https://etc-service.example") + "/etcApp/page/";
    /**
     * Each account endpoint is HTTP_SERVER plus a relative path. For example, HTTP_LOGIN becomes
     * host + "/etcApp/app/account/login.json".
     */
    String HTTP_SIGNUP = HTTP_SERVER + "account/signup.json";//注册
    String HTTP_LOGIN = HTTP_SERVER + "account/login.json";//登录
    String HTTP_LOGOUT = HTTP_SERVER + "account/logout.json";//注销
    String HTTP_RESET_PWD = HTTP_SERVER + "account/reset_pwd.json";//修改密码
    String HTTP_CHECK_SMS = HTTP_SERVER + "account/check_sms.json";//验证短信
    String HTTP_SEND_SMS = HTTP_SERVER + "account/send_sms.json";//发送短信
    String HTTP_MY_INFO = HTTP_SERVER + "account/my_info.json";//获取我的信息
    String HTTP_BIND_JD = HTTP_SERVER + "account/bind_jd.json";//绑定jd卡号
    String HTTP_UNBIND_JD = HTTP_SERVER + "account/unbind_jd.json";//解绑jd卡号
    String HTTP_UPLOAD_HEAD_IMAGE = HTTP_SERVER + "account/upload_head_image.json";//上传头像

    /**
     * Business endpoints use the same HTTP_SERVER prefix with a "business/" path.
     */
    String HTTP_INDEX = HTTP_SERVER + "business/index.json";//首页图片
    String HTTP_STATION_ALL = HTTP_SERVER + "business/station_all.json";//获取所有高速服务区
    String HTTP_SERVICE_TYPE = HTTP_SERVER + "business/service_type.json";//服务类型
    String HTTP_SERVICE_LIST = HTTP_SERVER + "business/service_list.json";//里程列表
    String HTTP_CENTER_LIST = HTTP_SERVER + "business/center_list.json";//管理中心列表
    String HTTP_GS_LIST = HTTP_SERVER + "business/gs_list.json";//服务区收费站列表
    String HTTP_GS_WEATHER = HTTP_SERVER + "business/gs_weather.json";//服务区天气列表
    String HTTP_NOTICE_ALL = HTTP_SERVER + "business/notice_all.json";//首页新闻列表
    String HTTP_BLOCKS = HTTP_SERVER + "business/blocks.json";
    String HTTP_CAMERAS = HTTP_SERVER + "business/cameras.json";//摄像头
    String HTTP_NEAR_STATION_LIST = HTTP_SERVER + "business/near_station_list.json";
    String HTTP_NEAR_RESTAREA_LIST = HTTP_SERVER + "business/near_restarea_list.json";
    String HTTP_FEEDBACK = HTTP_SERVER + "business/feedback.json";//意见反馈
    String HTTP_TRAFFIC_LIST = HTTP_SERVER + "business/notice.json";//通行新闻列表
    String HTTP_TRAFFIC_LOG = HTTP_SERVER + "business/traffic_log.json";//每日通行记录
    String HTTP_ROAD_BLOCKS = HTTP_SERVER + "business/road_blocks.json";//沿途路况
    String HTTP_ROAD_CAMERAS = HTTP_SERVER + "business/road_cameras.json";//沿途摄像头
    String HTTP_ROUTE_PLAN = HTTP_SERVER + "business/route_plan.json";//方案1查询
    String HTTP_ROUTE_PLAN_ROAD = HTTP_SERVER + "business/route_plan_by_road.json";//方案2查询
    String HTTP_TOLL = HTTP_SERVER + "business/toll.json";//费用查询
    String HTTP_BLACKLIST = HTTP_SERVER + "business/black_list.json";//灰名单查询
    String HTTP_UPLOAD_EVENT = HTTP_SERVER + "business/upload_event.json";//事件上报

    /**
     * The query parameter p picks which content page the server renders.
     */
    String URL_NOTICE = HTTP_SERVERURL + "content.html?p=use_notice";//使用说明
    String URL_NOTE = HTTP_SERVERURL + "content.html?p=note";//注意事项

    /**
     * Also built on the JSON base, unlike the two page URLs above it.
     */
    String HTTP_BLOCK_INFO = HTTP_SERVER + "business/block_info.json";//查看路况单个详单接口

    /**
     * Paging defaults. MainActivity combines PAGE with maxPerPage=5, which gives
     * "?page=1&maxPerPage=5" on HTTP_INDEX.
     */
    int COUNT = 20;
    int PAGE = 1;
    /**
     * These four hold distinct values (1, 2, 0, -1), so they can be told apart in comparisons or a
     * switch. Like every interface field, they are static constants.
     */
    public final int LOAD_REFRESH = 1;
    public final int LOAD_MORE = 2;
    public final int LOAD_SUCCESS = 0;
    public final int LOAD_FAIL = -1;

    /**
     * Key strings for stored values. Each one is distinct, so entries saved under different keys
     * do not overwrite each other.
     */
    String SPN_BALANCE = "balance";
    String SPN_CARDSTATUS = "cardStatus";
    String SPN_PHONE = "phone";
    String SPN_HEAD = "head";
    String SPN_NAME = "name";
    String STATIONALL = "stationall";
    String SESTATIONBEANLIST = "sestationbeanlist";
    String SPN_IS_LOGIN = "is_login";//是否登录
    String SPN_TOKEN = "token";//用户token
    String SPN_JDCARDNO = "jdCardNo";//用户jdCardNo
    String SPN_IS_FIRST_OPEN = "is_first_open";//是否第一次打开APP
    /**
     * Kept as a String, so leading zeros survive when it is used as a phone number.
     */
    String RESCUEPHONE = "012345678";//加油救援电话
}
