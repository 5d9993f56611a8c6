/*
 * Holds the server address constants the SDK uses for login pages, tokens, payment, third-party
 * checks, logging and ads. All URLs are built once, when the class is initialized, by joining a
 * few host fields with fixed paths. The static block runs after the host fields are set and before
 * the derived URLs are built, so the URLs use whatever hosts the block picks. `getUserCenter` is
 * the only value built at call time, and it reads the mutable `bindStatus`.
 */
package com.norteria.sdkpubliclib.api;

public final class COMMON_URL {

    //正式
    public static String http = "https";
    public static String com = "com";
    private static String hostName = "https://h5.site-one.example/";
    private static String LOG_HOST;
    private static String adHost = "https://apithird.site-two.com.example/";
    private static String vipHost = "https://worksn.site-one.example/api/v1/";
    private static String tokenHost = "https://h5.site-one.example/";
    private static String urlHost = "https://h5.site-one.example/";
    private static String logUpdateHost = "http://log.site-one.example/";

    //内网
    static {
        // The selector is the constant 0, so only case 0 runs and the host values declared above
        // stay in effect. Cases 1 and 2 replace the hosts with other environments only if the
        // selector is changed.
        switch (0) {
            case 0:
                ;
                break;

            case 1:
                http = "http";
                com = "cn";
                hostName = "http://172.16.71.245:8088/";
                tokenHost = "http://apirm.site-two.com.example/";
                urlHost = "http://apirm.site-two.com.example/";
                LOG_HOST = "http://log.site-two.cn.example/";
                break;

            case 2:
                hostName = "http://h5.site-three.example/";
                tokenHost = "http://h5.site-three.example/";
                urlHost = "http://h5.site-three.example/";
                vipHost = "http://worksn.site-four.example/api/v1/";//外网环境
                break;
        }
        // Runs after the switch, so `LOG_HOST` is this value (unless union.host is set) and any value
        // set in case 1 is overwritten.
        LOG_HOST = "https://log.site-two.com.example/";
        // The system property union.host points every host above at one server, such as a test
        // server on this machine; without it the hosts stay as set.
        String host = System.getProperty("union.host");
        if (host != null) {
            hostName = adHost = vipHost = tokenHost = urlHost = logUpdateHost = LOG_HOST = host;
        }
    }

    //手机是否绑定0未绑定1已绑定
    public static String bindStatus = "0";

    // 判断是否是会员
    public static final String CHECK_VIP = vipHost + "admin/check_vip";


    //支付
    public static String URL_PAY = hostName + "h5sdk/charge";
    /**
     * Not final, but `URL_USER_CNTER`, `URL_GIFT` and `URL_NEWGAME` copy its value at class
     * initialization. Reassigning it later leaves those three unchanged.
     */
    public static String URL_LOGIN = hostName + "h5sdk/apiYellowLogin/";
    public final static String LOGIN_WEB = hostName + "h5sdk/apiBlueLogin";
    public final static String CUSTOMER_SERVICE = hostName + "h5sdk/suspend";
    public static String URL_CUSTOMER = hostName + "h5sdk/suspend";
    public static String URL_USER_CNTER = URL_LOGIN + "personal";//个人中心
    public static String URL_GIFT = URL_LOGIN + "arrived";//个人礼包
    public static String URL_NEWGAME = URL_LOGIN + "newgames";//新游首发
    public final static String URL_INTERFACE = urlHost + "oauth/game-client-url";//请求不同地址
    /**
     * Built from the `http` and `com` fields rather than a host field, so only case 1 of the
     * static block would change its scheme and domain ending.
     */
    public final static String CHECK_BOUND_PHONE = http + "://oauth.site-two." + com + ".example/user/checkBindTel";
    public final static String SHOW_STATUS = tokenHost + "pay/pay-type";                  //各种支付显示状态
    public final static String PAY_PAY = tokenHost + "pay/pay";                            //第三方支付地址
    //获取令牌
    public final static String ACCESS_TOKEN_URL = tokenHost + "oauth/token";

    //exception 上传 error key
    public final static String EXCEPTION_LOG = LOG_HOST + "Appdata/exception";
    //登录页完成日志 key
    public final static String LOGIN_PAGE_COMPLETE_LOG = LOG_HOST + "Appdata/loginPageComplete";
    //进入选服页日志 key
    public final static String SERVER_PAGE_LOG = LOG_HOST + "Appdata/serverPage";
    //创建角色日志 key
    public final static String ROLE_CREATE_LOG = LOG_HOST + "Appdata/roleCreate";
    //创建角色成功日志
    public final static String ROLE_CREATE_SUCCESS_LOG = LOG_HOST + "Appdata/roleCreateSuccess";
    //进入游戏完成日志 key
    public final static String ENTER_GAME_LOG = LOG_HOST + "Appdata/enterGame";
    public final static String YSDK_ORDER_STATUS = tokenHost + "pay/pay-res/pay_type/22/sdk_version/3.0.1";  //腾讯订单状态查询
    public final static String YSDK_ORDER_CHECK = tokenHost + "pay/ysdkPayCheck";                           //腾讯订单回调验证
    public final static String GENRATE_MSG = tokenHost + "pay/generateMsg/24";                               //生成msg字符串
    public final static String HUAWEI_CHECK = tokenHost + "oauth/thirdAuthorize/3";                         //华为登录验证
    public final static String HUAWEI_PARAMS = tokenHost + "oauth/thirdSdkParams/3";                         //华为登录参数
    public final static String THIRD_SDK_MAP = tokenHost + "oauth/thirdSdkMapUser";                         //验证第三方账号
    public final static String THIRD_SDK_STATUS = tokenHost + "oauth/ysdk-status";                          //登录接口显示状态
    public final static String ROLE_UPDATE = tokenHost + "user/roleUpdate";                                 //角色更新信息
    public final static String THIRD_SDK_LOGIN_SUCCESS = tokenHost + "sdk/login/success";                   //上报游戏sdk第三方账号登录成功
    public final static String THIRD_SDK_LOGIN_FAIL = tokenHost + "sdk/login/fail";                         //上报游戏sdk第三方账号登录失败
    public final static String MIUI_CHECK = tokenHost + "oauth/thirdAuthorize/4";                         //小米登录验证

    public final static String EXIT_NOTICE = urlHost + "user/exitNotice";                                   //退出公告接口
    public final static String ANTI_ADDICTION = urlHost + "antiIndulged/beats";                            //防沉迷接口

    public final static String AD_URL = adHost + "sdk/log";                                                //广告信息
    public final static String QUERY_ORDER_RESULTS = tokenHost + "pay/order/show";
    public final static String AD_VERIFY = adHost + "sdk/verify";                                         //广告订单验证
    public final static String AD_PAYNUM = adHost + "sdk/newPayNum";                                      //广告订单其余支付方式

    // 初始化上报
    public final static String UPDATE_INIT = logUpdateHost + "data/attribute";

    /**
     * Appends the current `bindStatus` as a query parameter. For example, with `bindStatus` "1" it
     * returns `URL_USER_CNTER` + "?bind_status=1".
     */
    public static String getUserCenter() {
        return URL_USER_CNTER + "?bind_status=" + bindStatus;
    }
}
