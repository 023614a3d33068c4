/*
 * Builds the request URLs for the app's server calls. Most are made by joining a base address, an
 * endpoint path and extra query pairs. init() fills the shared mBaseUrl and mBaseRequestParam: a
 * query string that starts with "?" and carries platform, tokens, version, channel and device ID.
 * Most getters append it right after their path and then add their own "&name=value" pairs, so
 * init() must run first and again whenever those values change. Other bases come from
 * EnvironmentManager once, when the class loads. The getters that use them build their own query
 * or path segments with a sign value instead of the shared parameters.
 */
package com.sohu.focus.houseconsultant.utils;

import android.os.Build;

import com.sohu.focus.framework.util.EnvironmentManager;
import com.sohu.focus.houseconsultant.AppApplication;

/**
 * 接口地址
 */

public class UrlUtils {
    /**
     * Holds the access token read in init(); it is also written into mBaseRequestParam at that
     * moment, so later token changes reach URLs only after init() runs again.
     */
    private static String mAccessToken;
    /**
     * Shared query string built by init(); it begins with "?", so getters can put it directly
     * after a path. It is null until init() runs, and Java string concatenation would then insert
     * the text "null" into every URL that uses it.
     */
    private static String mBaseRequestParam;
    /** baseUrl 决定是何种访问类型 */
    private static String mBaseUrl;
    /**
     * These bases are static initializers, so each EnvironmentManager getter runs once at class
     * load and the result is kept for the life of the process.
     */
    private static String mNewBaseUrl = EnvironmentManager.getHouTaiBaseUrl();
    private static String mPersonalInfo = EnvironmentManager.getPersonInfo();
    private static String mClueBaseUrl = EnvironmentManager.getAdvisorBaseUrl();
    private static String uploadWeixinUrl = EnvironmentManager.getModifyWeixinUrl();
    private static String brokerWallet = EnvironmentManager.getWalletBalance();
    private static String brokerOrder = EnvironmentManager.getBrokerOrder();
    private static String rechargeUrl = EnvironmentManager.getRechargeUrl();
    private static String rechargeShow = EnvironmentManager.getRechargeShow();
    private static String clueHistory = EnvironmentManager.getClueHistory();

    /**
     * Carries the second token from AccountManger, separate from the access_token pair that
     * PARAM_TOKEN adds.
     */
    private static final String TOKEN = "&token=";

    /**
     * Assigned to mBaseUrl by init(); the endpoint paths below are relative to it and have no
     * leading slash.
     */
    private static final String URL_BASE = "http://im.consultant-app.example/";
    private static final String URL_CHECK_VERSION = "v4/commons/version_check";
    private static final String URL_CONSULTANT_BUILD = "consultant/build";
    private static final String URL_CONSULTANT_CITY = "consultant/city";
    private static final String URL_CONSULTANT_AUDIT = "consultant/audit";
    private static final String URL_CONSULTANT_INFO = "consultant/info";
    private static final String URL_SCORE_RANK = "score/rank";
    private static final String URL_SCORE_LIST = "score/detail";
    private static final String URL_SETRULE = "set/rule";
    private static final String URL_SCORE_UPDATE = "score/update";
    private static final String URL_SCORE_ME = "score/top";
    private static final String URL_HELP = "set/help";
    private static final String URL_ASSISTANTSERVICEPHONE_ABUT = "universalData/assistantservicephone";
    private static final String URL_CHECK = "commons/versions/check";
    private static final String URL_REQUEST_VERIFICATION_CODE = "user/sendcode";
    private static final String URL_REQUEST_COOKIE = "user/submit";
    private static final String URL_REQUEST_LOG_IN = "user/login";
    private static final String URL_REQUEST_LOG_OUT = "user/logout";
    private static final String URL_REQUEST_CHANGEPHONE = "user/phone/update";
    private static final String URL_REFRESH_TOKEN_TOKEN = "user/token/refresh";
    private static final String URL_ACCESS_TOKEN = "v4/commons/access_token";
    private static final String URL_CUSTOMER_LIST = "client/list";
    private static final String URL_CUSTOMER_UPDATE = "client/update";
    /**
     * Absolute base used only by getAbutPhone, so that URL does not depend on mBaseUrl, though it
     * still uses mBaseRequestParam.
     */
    private static final String URL_ABOUTUS = "http://api.consultant-app.example/";
    private static final String URL_IMAGEUPLOAD_UPLOAD = "imageUpload/upload?fid=";

    /**
     * Relative path that uploadImages() appends to its own absolute host.
     */
    public static final String UPLOAD_IMAGE = "upload/image";

    private static final String PARAM_APP_ID = "&app_id=";
    /**
     * Has no leading "&" or "?", so it can open a parameter string such as the one
     * getAccessTokenParam returns.
     */
    private static final String FIRST_POST_PARAM_APP_ID = "app_id=";
    private static final String PARAM_APP_TYPE = "&app_type=";
    private static final String PARAM_APP_VERSION = "&app_version=";
    private static final String PARAM_CHANNEL_ID = "&channelId=";
    private static final String PARAM_GROUPID = "&groupId=";
    private static final String PARAM_GROUPID_Test = "?groupId=";
    private static final String PARAM_TOKEN = "&access_token=";
    /**
     * The access_token form without a leading "&", for use as the first pair of a parameter
     * string.
     */
    public static final String FIRST_POST_PARAM_TOKEN = "access_token=";
    private static final String PARAM_PASSWORD = "&password=";
    private static final String PARAM_SECRET_KEY = "&secret_key=";
    private static final String PARAM_DEVICE_TOKEN = "&device_token=";
    private static final String PARAM_UUID = "&uuid=";
    private static final String PARAM_CONNECT_TYPE = "&connect_type=";
    private static final String PARAM_NICK_NAME = "&nick_name=";
    private static final String PARAM_HEAD_IMG = "&head_img=";

    private static final String PARAM_UID = "&uid=";// 经纪人ID

    private static final String PARAM_PAGE_SIZE = "&pageSize=";
    private static final String PARAM_PAGENO = "&pageNo=";

    private static final String PARAM_NAME = "&name=";// 真实姓名
    private static final String PARAM_CITYID = "&cityId=";// 城市ID
    private static final String PARAM_CITYNAME = "&cityName=";// 城市名
    private static final String PARAM_EMAIL = "&email=";// 邮箱地址
    private static final String PARAM_BUILDNAME = "&buildName=";// 楼盘名
    private static final String PARAM_BUILDID = "&buildId=";// 楼盘ID

    private static final String PARAM_TYPE = "&type=";

    private static final String PARAM_HEADPIC = "&headpic=";// 头像地址
    private static final String PARAM_IDPIC = "&idpic=";// 身份证图片地址
    private static final String PARAM_CARDPIC = "&cardpic=";// 名片图片地址
    private static final String PARAM_LATITUDE = "&latitude=";
    private static final String PARAM_LONGITUDE = "&longitude=";
    private static final String PARAM_KEY = "&key=";

    // hyzx基地址
    private static String LOGIN_URL_BASE_HYZX = EnvironmentManager.getHYZXBaseUrl();
    /**
     * Base for the chat and message endpoints further down and for the IM auth URL.
     */
    private static String LOGIN_URL_BASE_HYZX_IM = EnvironmentManager.getHYZXIMBaseUrl();
    // 后台基地址
    private static String LOGIN_URL_BASE = EnvironmentManager.getHouTaiBaseUrl();

    /**
     * Base used only for the score rule list URL.
     */
    private static String FXB_URL_BASE = EnvironmentManager.getFXBBaseUrl();

    // 获取手机号验证码(login)
    public static final String URL_GET_PHONE_CODE_HYZX = LOGIN_URL_BASE_HYZX + "captcha/secure/getMobileCaptcha";

    // 获取登录账号(login) hyzx login/loginByPassport
    public static final String URL_GET_LOGIN_ACCOUNT_HYZX = LOGIN_URL_BASE_HYZX + "login/loginByPassport";
    // 连接腾讯IM服务器基础数据
    public static final String URL_GET_TXIM_BASEDATA_HYZX = LOGIN_URL_BASE_HYZX_IM + "api/v1/messages/txyauth?token=";
    // 获取图片验证码(login)
    public static final String URL_GET_PIC_CODE_HYZX = LOGIN_URL_BASE_HYZX + "imgcode/getCaptcha?imgkey=";
    // 通过手机号重置密码页面
    public static String CHANGE_CODE = LOGIN_URL_BASE_HYZX + "passwordPage/resetByMobile?source=0&&shown=1";
    // 合并login和register 验证码登录(login register)loginByCaptcha
    public static final String URL_GET_LOGIN_REGISTER_HYZX = LOGIN_URL_BASE_HYZX + "login/secure/loginByCaptcha";
    /**
     * 实名认证的证件信息
     */
    public final static String GET_USER_INFO = LOGIN_URL_BASE + "broker/getInfo";

    /**
     * A信用,积分等信息
     */
    public final static String GET_USER_ATTR_INFO = LOGIN_URL_BASE + "broker/getAttribute";

    /**
     * 获取查看积分明细
     */
    public final static String GET_USER_INTE_DETAIL = LOGIN_URL_BASE + "broker/getScoreDetail";

    /**
     * 获取查看规则
     */
    public final static String GET_USER_RULE_DETAIL = FXB_URL_BASE + "announcement/scoreRulList";

    /**
     * 获取带看楼盘列表
     */
    public final static String GET_USER_GROUP_LIST = LOGIN_URL_BASE + "broker/getHouseListByBrokerId";

    /**
     * 获取客户列表
     */
    public final static String GET_USER_CUSTOMER_LIST = LOGIN_URL_BASE + "broker/contacts";

    /**
     * 删除客户
     */
    public final static String GET_USER_DELETE_CUSTOMER = LOGIN_URL_BASE + "broker/deleteContact";

    /**
     * Must run before any getter that uses mBaseUrl or mBaseRequestParam. Each call rebuilds both
     * values from the current account and application state.
     */
    public static void init() {
        mBaseUrl = URL_BASE;
        mAccessToken = AccountManger.getInstance().getAccessToken();
        // Pairs appear in a fixed order: platform, SDK level, access_token, token, app version,
        // channel, device token. With SDK level 28 the string starts
        // "?platform=android&platform_version=28&access_token=" followed by the stored token.
        mBaseRequestParam = "?platform=android" + "&platform_version=" + Build.VERSION.SDK_INT + PARAM_TOKEN
                + mAccessToken + TOKEN + AccountManger.getInstance().getToken() + PARAM_APP_VERSION
                + AppApplication.getInstance().getAppVersion() + PARAM_CHANNEL_ID
                + AppApplication.getInstance().getChannelId() + PARAM_DEVICE_TOKEN
                + AppApplication.getInstance().getImei();
    }

    /**
     * Returns the string built by the last init() call, or null if init() has not run.
     */
    public static String getRequestParam() {
        return mBaseRequestParam;
    }

    /**
     * 5 * 60 * 1000 = 300000, five minutes counted in milliseconds.
     */
    public static int getExpiredTime_5Min() {
        return 5 * 60 * 1000;
    }

    public static int getExpiredTime_1Hour() {
        // 60 * 60 * 1000 = 3600000 milliseconds.
        return 60 * 60 * 1000;
    }

    public static int getExpiredTime_12Hour() {
        // 12 * 3600000 = 43200000 milliseconds.
        return 12 * getExpiredTime_1Hour();
    }

    public static int getExpiredTime_5Day() {
        // 5 * 24 * 3600000 = 432000000 milliseconds, still below the int maximum of 2147483647.
        return 5 * 24 * getExpiredTime_1Hour();
    }

    /**
     * 获取token Url
     * 
     * @return
     */
    public static String getAccessTokenUrl() {
        // Base, path and shared query, with no endpoint-specific pairs.
        return mBaseUrl + URL_ACCESS_TOKEN + mBaseRequestParam;
    }

    /**
     * 刷新token Url
     * 
     * @return
     */
    public static String getRefreshTokenUrl() {
        // Adds app_id and secret_key pairs after the shared query, so the request carries both the
        // session tokens and the app credentials.
        return mBaseUrl + URL_REFRESH_TOKEN_TOKEN + mBaseRequestParam + PARAM_APP_ID + "YOUR_APP_ID"
                + PARAM_SECRET_KEY + "YOUR_SECRET_KEY";
    }

    /**
     * 快速登录需要的参数部分
     * 
     * @return
     */
    public static String getAccessTokenParam(int connectType, String nickName, String headImg, String uuid) {
        // Builds a bare parameter string rather than a URL: it opens with "app_id=" and carries no
        // base or path. Every argument is inserted as given, with no encoding, and a null argument
        // becomes the text "null".
        return FIRST_POST_PARAM_APP_ID + "YOUR_APP_ID" + PARAM_SECRET_KEY + "YOUR_SECRET_KEY" + PARAM_DEVICE_TOKEN
                + AppApplication.getInstance().getImei() + PARAM_CONNECT_TYPE + connectType + PARAM_NICK_NAME + nickName
                + PARAM_HEAD_IMG + headImg + PARAM_UUID + uuid;
    }

    /**
     * 获取用户客户列表
     * 
     * @return
     */
    public static String getCustomersListUrl(String groupId) {
        // groupId goes last. Calling it with "7" ends the URL with "&groupId=7".
        return mBaseUrl + URL_CUSTOMER_LIST + mBaseRequestParam + PARAM_GROUPID + groupId;
    }

    /**
     * 更新用户列表接口
     * 
     * @return
     */
    public static String getCustomerUpdateUrl() {
        return mBaseUrl + URL_CUSTOMER_UPDATE + mBaseRequestParam;
    }

    /**
     * 获取开通的城市列表接口
     * 
     * @return
     */
    public static String getConsultantCityUrl() {
        return mBaseUrl + URL_CONSULTANT_CITY + mBaseRequestParam;
    }

    /**
     * 顾问认证
     * 
     * @return
     */
    public static String getConsultantAuditUrl() {
        return mBaseUrl + URL_CONSULTANT_AUDIT + mBaseRequestParam;
    }

    /**
     * 顾问认证参数
     * 
     * @return
     */
    public static String getConsultantAuditParam(String uid, String groupId, String name, String cityId, String cityName,
            String company, String buildPhone, String buildName, String headpic, String idpic, String cardpic) {
        // Returns a full URL, not just parameters. All audit fields are appended as query pairs
        // after the shared query in this order: groupId, uid, name, cityId, cityName, company,
        // buildPhone, buildName, headpic, idpic, cardpic.
        return mBaseUrl + URL_SCORE_UPDATE + mBaseRequestParam + PARAM_GROUPID + groupId + PARAM_UID + uid + PARAM_NAME
                + name + PARAM_CITYID + cityId + PARAM_CITYNAME + cityName + "&company=" + company + "&buildPhone="
                + buildPhone + PARAM_BUILDNAME + buildName + PARAM_HEADPIC + headpic + PARAM_IDPIC + idpic
                + PARAM_CARDPIC + cardpic;
    }

    /**
     * 修改积分接口
     * 
     * @return
     */
    public static String getUpdateIntegral() {
        return mBaseUrl + URL_SCORE_UPDATE + mBaseRequestParam;
    }

    /**
     * 顾问资料接口
     * 
     * @return
     */
    public static String getConsultantInfoUrl(String uid) {
        // Only uid is added, after the shared query.
        return mBaseUrl + URL_CONSULTANT_INFO + mBaseRequestParam + PARAM_UID + uid;
    }

    /**
     * 各城市的service(电话获取)
     * 
     * @return
     */
    public static String getAbutPhone(String cityId) {
        // cityId goes after the shared query on the separate URL_ABOUTUS base.
        return URL_ABOUTUS + URL_ASSISTANTSERVICEPHONE_ABUT + mBaseRequestParam + PARAM_CITYID + cityId;
    }

    /**
     * 获取楼盘列表(认证楼盘列表)
     * 
     * @return
     */
    public static String getConsultantBuildUrl(String cityId, String key, boolean ispostKey) {
        // The flag alone decides whether the key pair is sent. With cityId "1" and key "a", true
        // gives "...&cityId=1&key=a" and false gives "...&cityId=1", whatever key holds.
        if (ispostKey) {
            return mBaseUrl + URL_CONSULTANT_BUILD + mBaseRequestParam + PARAM_CITYID + cityId + PARAM_KEY + key;
        } else {
            return mBaseUrl + URL_CONSULTANT_BUILD + mBaseRequestParam + PARAM_CITYID + cityId;
        }

    }

    /**
     * 帮助描述
     * 
     * @return
     */
    public static String getHelpContentUrl(int pageNo, int pageSize) {
        // pageSize goes before pageNo, which is the reverse of the argument order.
        return mBaseUrl + URL_HELP + mBaseRequestParam + PARAM_PAGE_SIZE + pageSize + PARAM_PAGENO + pageNo;
    }

    /* 下载新版本的检测接口 */
    public static String getVersionCheckUrl() {
        // Adds fixed appType, promotionId and app_id pairs after the shared query.
        return mBaseUrl + URL_CHECK + mBaseRequestParam + "&appType=android&promotionId=3&app_id=YOUR_APP_ID";
    }

    /**
     * 计分规则
     * 
     * @return
     */
    public static String getUrl_SetRule() {
        return mBaseUrl + URL_SETRULE + mBaseRequestParam;
    }

    /**
     * 积分部分-明细url
     * 
     * @return
     */
    public static String getScoreListUrl(String uid, String groupId, int pageNo, int pageSize) {
        // Pairs follow the shared query in the order groupId, uid, pageSize, pageNo.
        return mBaseUrl + URL_SCORE_LIST + mBaseRequestParam + PARAM_GROUPID + groupId + PARAM_UID + uid
                + PARAM_PAGE_SIZE + pageSize + PARAM_PAGENO + pageNo;
    }

    /**
     * 修改经纪人积分
     * 
     * @return
     */
    public static String getScoreUpdateUrl(String uid, String groupId) {
        // Same shape as getScoreMEUrl and getScoreRankUrl; only the path differs.
        return mBaseUrl + URL_SCORE_UPDATE + mBaseRequestParam + PARAM_GROUPID + groupId + PARAM_UID + uid;
    }

    /**
     * 获取经纪人积分
     * 
     * @return
     */
    public static String getScoreMEUrl(String uid, String groupId) {
        return mBaseUrl + URL_SCORE_ME + mBaseRequestParam + PARAM_GROUPID + groupId + PARAM_UID + uid;
    }

    /**
     * 积分排名接口
     * 
     * @return
     */
    public static String getScoreRankUrl(String uid, String groupId) {
        return mBaseUrl + URL_SCORE_RANK + mBaseRequestParam + PARAM_GROUPID + groupId + PARAM_UID + uid;
    }

    /**
     * 发送验证码url
     * 
     * @return
     */
    public static String getUrlVerifyPhone() {
        return mBaseUrl + URL_REQUEST_VERIFICATION_CODE + mBaseRequestParam;
    }

    /**
     * 发送生成cookie和token值的请求
     * 
     * @return
     */
    public static String getUrlRequestCookie() {
        return mBaseUrl + URL_REQUEST_COOKIE + mBaseRequestParam;
    }

    /**
     * 发送登入请求
     * 
     * @return
     */
    public static String getUrlLogin(String phone) {
        // The phone number is appended as given, after the shared query.
        return mBaseUrl + URL_REQUEST_LOG_IN + mBaseRequestParam + "&phone=" + phone;
    }

    /**
     * 退出请求
     * 
     * @return
     */
    public static String getUrlLoginOut() {
        return mBaseUrl + URL_REQUEST_LOG_OUT + mBaseRequestParam;
    }

    /**
     * 修改手机号
     * 
     * @return
     */
    public static String getUrlChangePhone(String phone) {
        // Same shape as getUrlLogin, with the phone-update path.
        return mBaseUrl + URL_REQUEST_CHANGEPHONE + mBaseRequestParam + "&phone=" + phone;
    }

    /**
     * Uses neither mBaseUrl nor the shared query. It opens its own query with "?" and sends only
     * brokerId and sign, so init() is not needed here.
     */
    public static String getUrlGetPersonal(String brokerId, String sign) {
        return mPersonalInfo + "/broker/getInfo?brokerId=" + brokerId + "&sign=" + sign;
    }

    /**
     * @param brokerId
     * @return
     */
    public static String getUrlPersonalInfo(String brokerId, String sign) {
        // Same shape as getUrlGetPersonal but on mNewBaseUrl, where the path has no leading slash.
        return mNewBaseUrl + "broker/getUpdateInfo?brokerId=" + brokerId + "&sign=" + sign;
    }

    public static String commitPersonal() {
        // Uses the back-end base from EnvironmentManager and the shared query, with no extra
        // pairs.
        return mNewBaseUrl + "broker/updateUserInfo" + mBaseRequestParam;
    }

    public static String uploadImages() {
        // The host is written into the code rather than taken from EnvironmentManager.
        return "http://res-test.consultant-app.example/" + UPLOAD_IMAGE + mBaseRequestParam;
    }

    public static String getChatList(int pageNo, int pageSize, String cid) {
        // Adds pageNo before pageSize, then cid, after the shared query on the IM base.
        return LOGIN_URL_BASE_HYZX_IM + "api/v1/chatlist" + mBaseRequestParam + "&pageNo=" + pageNo + "&pageSize="
                + pageSize + "&cid=" + cid;
    }

    public static String deleteChatItem(String id) {
        // The chat item id is the only pair added after the shared query.
        return LOGIN_URL_BASE_HYZX_IM + "api/v1/chatlist/delete" + mBaseRequestParam + "&id=" + id;
    }

    public static String getMessageHistory(String toUid, String pageNo, String pageSize, String mid) {
        // Paging values come in as strings and are appended as given.
        return LOGIN_URL_BASE_HYZX_IM + "api/v1/messages" + mBaseRequestParam + "&toUid=" + toUid + "&pageNo=" + pageNo
                + "&pageSize=" + pageSize + "&mid=" + mid;
    }
    
    /**
     * 置空所有未读消息
     * @return
     */
    public static String postAllRead(){
        // Same IM base and shared query as the other chat getters, with no extra pairs.
        return LOGIN_URL_BASE_HYZX_IM + "api/v1/chatlist/allread" + mBaseRequestParam;
    }

    /**
     * 获取未读消息个数
     * @return
     */
    public static String getUnreadNum(){
        // Always sends type=1 after the shared query.
        return LOGIN_URL_BASE_HYZX_IM + "api/v1/chatlist/unreadcount" + mBaseRequestParam + "&type=1";
    }

    /**
     * Relative IM paths matching the chat getters above, without base or query string.
     */
    public static final String DELETE_CHAT_ITEM = "api/v1/chatlist/delete";
    public static final String GET_CHAT_LIST = "api/v1/chatlist";
    public static final String GET_MESSAGE_HISTORY = "api/v1/messages";
    public static final String GET_ALL_READ = "api/v1/chatlist/allread";
    public static final String GET_UNREAD = "api/v1/chatlist/unreadcount";
    
    /**
     * Relative paths matching getUrlPersonalInfo and commitPersonal.
     */
    public static final String GET_PERSONAL_INFO = "broker/getUpdateInfo";
    private static final String GET_PERSONAL_INFO_NEW = "/broker/getInfo";
    public static final String GET_PERSONAL_UPDATE_INFO = "broker/updateUserInfo";

    /**
     * POST_QRCODE is declared further down, but it is a compile-time constant, so using it here is
     * fine.
     */
    public static String PostQRcode() {
        return mNewBaseUrl + POST_QRCODE + mBaseRequestParam;
    }

    public static String modifyQrcodeOrImage(String brokerId, String qrcode, String sign) {
        // Builds its own query on the WeChat-edit base and sends brokerId, qrcode and sign, not
        // the shared parameters.
        return uploadWeixinUrl + QRCODE + "?brokerId=" + brokerId + "&qrcode=" + qrcode + "&sign=" + sign;
    }

    public static String uploadQrcodeImage() {
        // Returns a URL with no query string at all.
        return uploadWeixinUrl + QRIMAGE;
    }

    public static String uploadWeixin(){
        // Same base and path as modifyQrcodeOrImage, but without its query pairs.
        return uploadWeixinUrl + QRCODE;
    }

    public static final String POST_QRCODE = "/broker/infoPost";
    public static final String QRCODE = "/broker/updateQrOrWeixin";
    public static final String QRIMAGE = "/broker/uploadPic";



    //钱包
    public static final String WALLET = "/api/wallet/account";
    public static final String BROKER_ORDER = "/api/wallet/journal";

    public static final String RECHARGE_SHOW = "/api/recharge/choose";

    public static String getBrokerWallet(String broker, String sign) {
        // Builds its own query with broker and sign; WALLET starts with "/", so the base is joined
        // to it as is.
        return brokerWallet + WALLET + "?broker=" + broker + "&sign=" + sign;
    }

    public static String getBrokerOrder(String broker, String sign) {
        // Puts the values in path segments instead of a query. With broker "12" and sign "s" the
        // URL ends with "/broker/12/sign/s".
        return brokerOrder + "/broker/" + broker + "/sign/" + sign;
    }

    public static String getRechargeShow(String sign) {
        // Only the sign is sent, as the single query pair.
        return rechargeShow + RECHARGE_SHOW + "?sign=" + sign;
    }

    public static String getRechargeSuccess() {
        // Returns the environment's recharge result URL unchanged, read on every call rather than
        // at class load.
        return EnvironmentManager.getRechargeSuccess();
    }

    public static String getRecharge(String broker, String ip, Double recharge) {
        // The Double is turned into text by concatenation, so 50.0 becomes "50.0" in the path and
        // a null amount becomes "null".
        return rechargeUrl + "/broker/" + broker + "/ip/" + ip + "/recharge/" + recharge;
    }

    public static String getClueHistory(String brokerId, String clueId, int phone, String sign) {
        // phone is an int, so it appears in the path as its decimal digits.
        return clueHistory + "/brokerId/" + brokerId + "/clueId/" + clueId + "/phone/" + phone + "/sign/" + sign;
    }

    public static String getCallPhoneUrl() {
        // Like getRechargeSuccess, returns the environment's value as is, with nothing appended.
        return EnvironmentManager.getCallPhoneResult();
    }
}
