/*
 * Holds the network addresses the app calls or opens, as static string fields on UrlManager. Eight
 * base addresses are read from EnvironmentManager, and one more is a fixed literal. Most other
 * fields append a relative path to one of them; a few are complete literals or host fragments that
 * never depend on the environment. Every value is computed once, in declaration order, when the
 * class is first initialized, so each derived address keeps the base it saw then. In paths
 * containing '#', the part after it is a URL fragment, which is not sent in the HTTP request.
 */
package com.sohu.focus.houseconsultant.http;

import com.sohu.focus.framework.util.EnvironmentManager;

/**
 * 接口管理类
 *
 */
public class UrlManager {
    /**
     * Read once from EnvironmentManager during class initialization. Being private, it cannot be
     * reassigned from other classes, so the login, contact, phone-record, dynamics, push and
     * quick-reply addresses below stay tied to this value. Static initializers run in textual
     * order, so this declaration must stay above its users. If it were moved below, a user such as
     * CLIENT_CLIENT_LIST would see null, and the string concatenation would yield
     * "nullcontact/search".
     */
    private static String BROKER_BASE_URL = EnvironmentManager.getAdvisorBaseUrl();//经纪人、经纪圈
    /**
     * A complete literal address rather than an EnvironmentManager value, so it stays the same
     * whatever environment the other bases reflect; no field here is built from it. Other literals
     * below, such as ADD_CLIENT_URL and CLUE_CALL_PHONE, are likewise fixed, and each carries its
     * own type query parameter.
     */
    private static String CLUE_STORE_BASE_DEV_URL = "http://cluestore.focus-dev.example/";
    private static String CLUE_STORE_BASE_URL = EnvironmentManager.getClueStore();//vip领购、电话400
    /**
     * A base separate from BROKER_BASE_URL. The level-and-score, project-search and house-binding
     * addresses are built on it, while BROKER_SCORE uses BROKER_BASE_URL. The two score addresses
     * can therefore point at different hosts, depending on what EnvironmentManager returns.
     */
    private static String BROKER_URL = EnvironmentManager.getHouTaiBaseUrl();//经纪人分值
    /**
     * Public and non-final, but reassigning it after class initialization does not update
     * ADVICE_FEED_BACK, the help, auction or clue-package pages, or any other field already
     * concatenated from it. AUCTION_DETAIL is this value unchanged, and BROKER_USE_HELP and
     * BROKER_HELP are equal strings. The callbacks ADVICE_SUCCESS_FEED_BACK and
     * BROKER_RECHARGE_CALL_BACK are literals and do not follow this base. BROKER_CHECK_ORDER, by
     * contrast, appends to-native/bill to it without a '#'.
     */
    public static String BROKER_PAY_BASE_URL = EnvironmentManager.getBrokerPayUrl();//经纪人支付
    /**
     * Base for the comprehensive-score and project-rank pages. Each path puts a '#/...' fragment
     * after a directory, so only the part before '#' reaches the server.
     */
    public static String JINGJIREN_BASE_URL = EnvironmentManager.getjingjirenBaseUrl();//综合积分

    /**
     * Base of the messaging service; only the two system-message addresses use it, both under
     * api/v1.
     */
    public static String IM_BASE_URL = EnvironmentManager.getHYZXIMBaseUrl();//消息接口
    /**
     * Base for live-room management and the identity-certification endpoints. LIVEROOM_DELETE_URL
     * and LIVE_DELETE_ROOM_URL are built from the same path and hold the same address.
     */
    public static String LIVE_BASE_URL = EnvironmentManager.getLiveBaseUrl();//直播地址
    /**
     * Besides the live registration page, it prefixes the house-source pages and the live protocol
     * page. The publish and list pages each have an _OFF twin, which is a literal and ignores this
     * base.
     */
    public static String REGISTER_BASE_URL = EnvironmentManager.getRegisterUrl();//注册地址

    // -------------------------------------接口版本号------------------------------
    public static String APPTYPE_2_4 = "2.4";
    /**
     * These version labels are plain strings. Because they are not final, they are not
     * compile-time constants: they cannot serve as switch case labels, and each read goes to the
     * field at run time. The first read of any of them initializes the class, which calls every
     * EnvironmentManager getter above.
     */
    public static String APPTYPE_2_5 = "2.5";
    /**
     * Two-part and three-part labels coexist, so "2.5" and "2.5.4" are different strings; an
     * equals check against one never matches the other.
     */
    public static String APPTYPE_2_5_4 = "2.5.4";
    public static String APPTYPE_2_5_5 = "2.5.5";
    public static String APPTYPE_2_6_0 = "2.6.0";

    /************************* VIP领购接口 *************************/
    /**
     * 首页接口INDEX
     */
    public static String CLUE_HOME_URL = CLUE_STORE_BASE_URL+"user/recommend";
    /**
     * 筛选主界面接口FILTER_MAIN
     */
    public static String CLUE_FILTER_URL = CLUE_STORE_BASE_URL+"user/recommend/filter";
    /**
     * 下单完成接口ORDER_COMPLETE
     */
    public static String CLUE_ORDER_COMPLETE_URL = CLUE_STORE_BASE_URL+"order/add/clue";
    /**
     * 电话400
     */
    public static String PHONE_400 = CLUE_STORE_BASE_URL+"user/vsmphone";
    /**
     * Shares the clue-store base with PHONE_400 and differs only by the V2 suffix in the path.
     * Both are independent fields, so a server path change needs each one updated separately.
     */
    public static String PHONE_400_V2 = CLUE_STORE_BASE_URL+"user/vsmphoneV2";
    /**
     * 电话400(新的接口，根据楼盘id查询400)
     */
    public static String PHONE_400_NEW = CLUE_STORE_BASE_URL+"user/developer/phone400";


    /**
     * 绑定后获取400接口
     */
    public static String BIND_PHONE_400=BROKER_BASE_URL+"phone/get400ByMobile";



    /************************* 经纪人、经纪圈接口 *************************/
    /**
     * 照客列表接口
     */
    public static String CLIENT_CLIENT_LIST=BROKER_BASE_URL+"contact/search";
    /**
     * 删除照客列表接口
     */
    public static String CLIENT_DELETE=BROKER_BASE_URL+"contact/setContactAbandon";
    /**
     * 通话记录列表接口
     */
    public static String CLIENT_PHONE_LIST = BROKER_BASE_URL + "phone/phoneRecord";
    /**
     * 首页支付前检测接口
     */
    public static String CLIENT_HOME_PRECHACK = CLUE_STORE_BASE_URL + "api/wallet/pay/precheck";
    /**
     * 促销城市列表
     */
    public static String CLUE_CITY_LIST=CLUE_STORE_BASE_URL+"promotion/city";
    /**
     * 查询子楼盘列表
     */
    public static String CLUS_BUILD_BY_CITY=CLUE_STORE_BASE_URL+"promotion/order/city/groups";
    /**
     * 领购说明
     */
    public static String CLUS_BUILD_MESSAGE=CLUE_STORE_BASE_URL+"promotion/order/detail";
    /**
     * 注册
     */
    public static String CLUS_REGISTER=BROKER_BASE_URL+"index#/register";
    /**
     * 注册成功CLUS_REGISTER_SUCCESS
     */
    public static String CLUS_REGISTER_SUCCESS="http://www.baiduhhhabc.com/?type=register&applicantName=sample&mobile=13800000000&houseName=sample";

    /**
     * 活动商品列表接口地址
     */
    public static String PROMOTE_LIST = CLUE_STORE_BASE_URL + "goods/list";
    /**
     * 下单接口地址
     */
    public static String CLUS_MAKE_ORDER = CLUE_STORE_BASE_URL + "promotion/order/add";
    /**
     * 商品退款申诉接口地址
     */
    public static String PROMOTE_APPEAL = BROKER_BASE_URL + "ask/insert";
    /**
     * 线索池H5
     */
    public static String CLUS_CLEW_POOL=BROKER_BASE_URL+"index#/cluepool/customers/brokerid/";
    /**
     * 意见反馈BrokerSuggestion
     */
    public static String CLUS_ADVICE_OPTION=BROKER_BASE_URL+"index#/mine/feedback/brokerId/";
    /**
     * 使用帮助UseHelp
     */
    public static String CLUS_USE_HELP=BROKER_BASE_URL+"help/list";

    /**
     * 下单接口
     */
    public static String PAYMENT_ORDER = CLUE_STORE_BASE_URL + "api/recharge/prepay";
    /**
     * 接口ACTION_ADD_CLIENT 添加照客
     */
    public static String ADD_CLIENT_URL = "http://www.sohufocusaddcustomer.example/?type=addcustomer";
    /**
     * 接口ACTION_CALL 线索打电话
     */
    public static String CLUE_CALL_PHONE = "http://www.sohufocuscall.example/?type=call";

    /**
     * 修改线索池状态
     */
    public static String CLUS_MODIFY_STATUS=CLUE_STORE_BASE_URL+"developer/clue/contacted";
    /**
     * 线索池放弃状态
     */
    public static String CLUS_GIVE_UP=BROKER_BASE_URL+"index#/abandon/";
    /**
     * 添加沟通信息
     */
    public static String CLUS_ADD_MSG = BROKER_BASE_URL + "index#/cluepool/comment";

    /************************* 其他接口 *************************/

    /**
     * 接口检查版本
     */
    public static String CHECK_NEW_VERSION = BROKER_BASE_URL + "broker/checkVersion";

    /**
     * 获取经纪人等级和分值
     */
    public static String BROKER_LEVEL_AND_SCORE = BROKER_URL +"score/brokerScore";
    /**
     * 获取经纪人分值
     */
    public static String BROKER_SCORE=BROKER_BASE_URL+"broker/getBrokerScore";
    /**
     * 获取维护楼盘以及绑定楼盘的地址
     */
    public static String BROKER_SEARCH_BUILD= BROKER_URL +"group/search";

    /**
     * 经纪人入驻
     */
    public static String BROKER_REGISTER = BROKER_BASE_URL + "broker/registerApply";

    /**
     * 获得编辑经纪人信息选项
     */
    public static String CLIENT_EDIT_INFO=BROKER_BASE_URL+"api/getSelections";
    /**
     * 获取省份
     */
    public static String PROVINCE_RELATIVE_LIST=BROKER_BASE_URL+"contact/province";
    /**
     * 获取城市
     */
    public static String CITY_RELATIVE_LIST=BROKER_BASE_URL+"contact/getCityListByProvince";
    /**
     * 获取区
     */
    public static String DISTRICT_RELATIVE_LIST=BROKER_BASE_URL+"contact/getDistrictsByCityId";
    /**
     * 获取全部城市及区
     */
    public static String ALL_CITY_RELATIVE_LIST=BROKER_BASE_URL+"contact/getAllDistrictCities";

    /**
     * 经纪人修改照客完整内容
     */
    public static String SUBMIT_CLIENT_INFO_DETAIL=BROKER_BASE_URL+"contact/editBrokerContact";
    /**
     * 添加新照客
     */
    public static String ADD_CLIENT_SUBMIT=BROKER_BASE_URL+"contact/addContact";


    /**
     * 根据ID获取信息
     */
    public static String CLIENT_INFO_BY_ID=BROKER_BASE_URL+"contact/getContactById";


    /**
     * 经纪人绑定楼盘
     */
    public static String BROKER_BUILD_URL = BROKER_URL +"broker/getHouseListByUid";
    /**
     * 修改楼盘信息
     */
    public static String BROKER_MODIFY_BUILD = BROKER_URL + "broker/houseBindEdit";
    /**
     * 根据线索ID或手机号获取通话记录
     */
    public static String BROKER_GET_MEDIA= BROKER_BASE_URL+"phone/phoneRecordByClueIdOrMobile";
    /**
     * 获取首页相关数据
     */
    public static String BROKER_GET_HOME_DATA=BROKER_BASE_URL+"indexData";
    /**
     * 获取客户详情
     */
    public static String CLIENT_TRACE_BY_ID=CLUE_STORE_BASE_URL+"user/detailForshow";
    /**
     * 获取公告信息
     */
    public static String BROKER_ANNOUNCEMENT_LIST = BROKER_BASE_URL + "announcement/anncouncementList";


    /************************* 线索接口 *************************/
    /**
     * 获取线索列表
     */
    public static String CLUE_LIST = CLUE_STORE_BASE_URL + "developer/cluepool/brokerclue";

    /**
     * 获取线索列表详情
     */
    public static String CLUE_DETAIL=CLUE_STORE_BASE_URL+"developer/brokerclue/detail";

    /**
     * 获取反馈内容列表
     */
    public static String CLUE_FEEDBACK_LIST=CLUE_STORE_BASE_URL+"broker/feedback/options";
    /**
     *  获取400电话
     */
    public static String CLUE_GET_400_PHONE=CLUE_STORE_BASE_URL+"user/developer/phone400";
    /**
     * 对线索进行反馈
     */
    public static String CLUE_FEED_BACK=CLUE_STORE_BASE_URL+"broker/feedback";
    /**
     * 对线索进行反馈(新版)
     */
    public static String CLUE_FEED_BACK_NEW=CLUE_STORE_BASE_URL+"broker/clue/feedback";

    /**
     * 对线索的删除原因列表
     */
    public static String CLUE_DELETE_LIST=CLUE_STORE_BASE_URL+"broker/clue/delete/options";
    /**
     * 删除线索理由
     */
    public static String CLUE_DELETE_FEED_BACK =CLUE_STORE_BASE_URL+"developer/clue/abandon";

    /**
     * 推送登录
     */
    public static String JIGUANG_PUSH_LOGIN=BROKER_BASE_URL+"push/login";
    /**
     * 推送登出
     */
    public static String JIGUANG_PUSH_LOGOUT=BROKER_BASE_URL+"push/logout";

    /**
     * 经纪人清洗数据,删除经纪人添加的照客接口
     * */
    public static String BROKER_DELETE_URL = BROKER_BASE_URL+"contact/setContactAbandon";
    /**
     * 获取经纪人信息
     */
    public static String BROKER_USER_INFO=BROKER_BASE_URL+"broker/getBrokerInfo";
    /**
     * 更新照客通话时间
     */
    public static String BROKER_GENERATE_CLIENT_CALL = BROKER_BASE_URL + "contact/updateCallTime";


    /**
     * 钱包列表接口地址
     */
    public static String WALLET_LIST_URL = CLUE_STORE_BASE_URL + "api/wallet/v2/journal";
    /**
     * 钱包接口地址
     */
    public static String WALLET_URL = CLUE_STORE_BASE_URL + "api/wallet/account";
    /**
     * 潜客挖掘经纪人潜客单价列表查询URL
     */
    public static String POTENTIAL_DIG_PRICE_URL = CLUE_STORE_BASE_URL + "cluedig/pricelist";
    /**
     * 潜客挖掘我所关注的楼盘类型URL
     */
    public static String POTENTIAL_DIG_HOUSETYPE_URL = CLUE_STORE_BASE_URL + "cluedig/projtypeList";
    /**
     * 潜客挖掘的我的潜客列表查询URL
     */
    public static String POTENTIAL_DIG_CLIENT_URL = CLUE_STORE_BASE_URL + "cluediglist";
    /**
     * 潜客挖掘的智能推荐查询URL
     */
    public static String POTENTIAL_RECOMMEND_CLIENT_URL = CLUE_STORE_BASE_URL + "user/recommend/accurate";
    /**
     * 潜客挖掘的公司分配潜客查询URL
     */
    public static String COMPANY_DISTRIBUTE_URL = CLUE_STORE_BASE_URL + "cluedig/assignedclue";
    /**
     * 潜客挖掘的付费潜客查询URL
     */
    public static String PAYED_CLUE_URL = CLUE_STORE_BASE_URL + "cluedig/payedclue";
    /**
     * VIP领购包月线索列表URL
     */
    public static String CLUE_PACKAGE_URL = CLUE_STORE_BASE_URL+"broker/clue/packageclue";
    /**
     * 经纪人获取图片验证码
     */
    public static String BROKER_GET_PIC_CODE = BROKER_BASE_URL + "account/imgcode/getCaptcha";
    /**
     * 经纪人校验图片验证码
     */
    public static String BROKER_CHECK_PIC_CODE = BROKER_BASE_URL + "account/imgcode/verifycaptcha";
    /**
     * 经纪人获取手机验证码 修改密码(上一步手机验证码)
     */
    public static String BROKER_PHONE_CODE = BROKER_BASE_URL + "account/getMobileCaptcha";

    /**
     * 经纪人校验手机验证码
     */
    public static String BROKER_CHECK_PHONE_CODE = BROKER_BASE_URL + "account/password/verifyCaptcha";

    /**
     * 经纪人手机验证码登陆
     */
    public static String BROKER_LOGIN_PHONE_CODE = BROKER_BASE_URL + "loginByCaptcha";

    /**
     * 经纪人密码登陆
     */
    public static String BROKER_LOGIN_PASSWORD = BROKER_BASE_URL + "loginByPassport";

    /**
     * 修改密码 输入新密码
     */
    public static String BROKER_MODIFY_PWD_PHONE = BROKER_BASE_URL + "account/password/resetByMobile";

    /**
     * 经纪人首页获取数据
     */
    public static String BROKER_HOME_URL = BROKER_BASE_URL + "indexData";

    /**
     * 经纪人动态列表
     */
    public static String BROKER_DYNAMIC_LIST = BROKER_BASE_URL + "dynamics/getDynamicList";

    /**
     * 经纪人动态详情
     */
    public static String BROKER_DYNAMIC_DETAIL = BROKER_BASE_URL + "dynamics/getDynamicById";

    /**
     * 编辑动态
     */
    public static String BROKER_EDIT_DYNAMIC = BROKER_BASE_URL + "dynamics/editDynamic";

    /**
     * 删除动态
     */
    public static String BROKER_DeleTE_DYNAMIC = BROKER_BASE_URL + "dynamics/deleteDynamic";

    /**
     * 经纪人的通话记录
     */
    public static String BROKER_PHONE_LIST = BROKER_BASE_URL + "phone/phoneRecord";

    /**
     * 反馈URL
     */
    public static String CLUE_FEED_BACK_URL = CLUE_STORE_BASE_URL + "broker/clue/feedbackreason";

    /**
     * 提交反馈url
     */
    public static String CLUE_FEED_BACK_COMMIT = CLUE_STORE_BASE_URL + "broker/clue/feedback";

    /**
     * 申诉原因列表
     */
    public static String APPEAL_LIST_URL = CLUE_STORE_BASE_URL +"broker/clue/accusereason";
    /**
     * 提交原因
     */
    public static String  APPEAL_COMMIT_URL = CLUE_STORE_BASE_URL +"broker/clue/accuse";

    /**
     * 标记星标客户
     */
    public static String MARK_IMPORTANT = CLUE_STORE_BASE_URL+"broker/clue/star";
    /**
     * 取消星标客户
     */
    public static String CANCEL_IMPORTANT = CLUE_STORE_BASE_URL+"broker/clue/cancelstar";

    /**
     * 支付信息
     */
    public static String PAY_CLUE_INFO = CLUE_STORE_BASE_URL + "api/wallet/pay/choose";

    /**
     * 动态类型列表
     */
    public static String BROKER_TYPE_LIST = BROKER_BASE_URL + "dynamics/getCategorySelection";

    /**
     * 动态楼盘列表
     */
    public static String BROKER_BUILD_LIST = BROKER_BASE_URL + "dynamics/getGroupSelection";

    /**
     * 发布动态
     */
    public static String BROKER_PUBLISH_DYNAMIC = BROKER_BASE_URL + "dynamics/createDynamic";
    /**
     * 标记照客状态
     */
    public static String CLUE_PHONE_STATUS  = CLUE_STORE_BASE_URL +"broker/contacted";

    /**
     * 潜客详情
     */
    public static String  CLUE_CLIENT_DETAIL = CLUE_STORE_BASE_URL + "broker/clue/detail";
    /**
     * 添加线索备注
     */
    public static String  CLUE_ADD_NOTE = CLUE_STORE_BASE_URL + "broker/clue/texttips/add";

    /**
     * 意见反馈
     */
    public static String ADVICE_FEED_BACK  = BROKER_PAY_BASE_URL +"#/opinion-feedback?";
    /**
     * 意见反馈回调
     */
    public static String ADVICE_SUCCESS_FEED_BACK  = "http://broker-pay.focus.example/to-native/opinion-feedback?code=";
    /**
     * 使用帮助
     */
    public static String BROKER_USE_HELP= BROKER_PAY_BASE_URL +"#/help";
    /**
     * 精准客户介绍
     */
    public static String PRECISE_CUSTOMER_INTRODUCE = BROKER_PAY_BASE_URL +"#/intro-customer";
    /**
     * 客户包列表
     */
    public static String  CLUES_PACKAGE = BROKER_PAY_BASE_URL +"#/clues/list";
    /**
     * 周边咨询师
     */
    public static String   PERIPHERAL_ADVISOR = BROKER_PAY_BASE_URL +"#/intro-counselor";
    /**
     * 精准客户支付回调
     */
    public static String BROKER_RECHARGE_CALL_BACK = "http://broker-pay.focus.example/to-native/recharge";
    /**
     * 查看账单
     */
    public static String BROKER_CHECK_ORDER = BROKER_PAY_BASE_URL+"to-native/bill";
    /**
     * 综合积分问答
     */
    public static String JINGJIREN_SCORE = JINGJIREN_BASE_URL+"broker/activity/score/#/index";
    /**
     * 楼盘排行榜
     */
    public static String JINGJIREN_BUILDS_RANK = JINGJIREN_BASE_URL+"broker/activity/prject/rank/#/index";
    /**
     * 排行规则
     */
    public static String JINGJIREN_RANK_HELP = JINGJIREN_BASE_URL+"broker/activity/prject/rank/#/help";
    /**
     * 经纪人端帮助文档
     */
    public static String BROKER_HELP = BROKER_PAY_BASE_URL + "#/help";

    /**
     * 申诉列表
     */
    public static String CLUE_ACCUSE_LIST = CLUE_STORE_BASE_URL +"broker/clue/accusereason";

    /**
     * 提交申诉内容的url
     */
    public static String   CLUE_COMMIT_ACCUSE = CLUE_STORE_BASE_URL +"broker/clue/accuse";
    /**
     * 查询文字内容接口url
     */
    public static String  CLUE_TIP_CONTENT = CLUE_STORE_BASE_URL + "broker/clue/audiotips/query";
    /**
     * 查询音频信息的接口url
     */
    public static String  CLUE_AUDIO = CLUE_STORE_BASE_URL + "broker/clue/audiotips/file";
    /** 上传音频文件 */
    public static String  CLUE_UPLOAD_AUDIO_FILE = CLUE_STORE_BASE_URL+"broker/clue/audiotips/add";
    /**
     * 删除文字备注
     */
    public static String CLUE_DELETE_TEXT_NOTE = CLUE_STORE_BASE_URL + "broker/clue/texttips/remove";
    /**
     * 删除音频备注的url
     */
    public static String CLUE_DELETE_AUDIO_NOTE = CLUE_STORE_BASE_URL + "broker/clue/audiotips/remove";
    /**
     *领取签到奖励Url
     */
    public static String DAILY_TASK_RECEIVE_SCORE = BROKER_BASE_URL+ "index/daily/reward";

    /**
     * 经纪人绑定楼盘列表
     */
    public static String BROKER_BIND_BUILD_LIST = BROKER_BASE_URL+ "broker/getProjectList";
    /**
     * 快捷回复列表
     */
    public static String QUICK_REPLY_LIST  = BROKER_BASE_URL +"quickreply/getAll";
    /**
     * 快捷回复增加接口
     */
    public static String QUICK_REPLY_ADD  = BROKER_BASE_URL +"quickreply/add";
    /**
     * 快捷回复修改接口
     */
    public static String QUICK_REPLY_EDIT  = BROKER_BASE_URL +"quickreply/update";
    /**
     * 快捷回复删除接口
     */
    public static String QUICK_REPLY_DELETE  = BROKER_BASE_URL +"quickreply/delete";
    /**
     * 竞拍项目详情页地址
     */
    public static String AUCTION_DETAIL  = BROKER_PAY_BASE_URL;
    /**
     * 竞拍列表地址
     */
    public static String AUCTION_BUILD_LIST = BROKER_PAY_BASE_URL +"#/auction/list-all";
    /**
     * 发布房源
     */
    public static String PUBLISH_HOUSE_SOURCE = REGISTER_BASE_URL +"fangyuan/#/estate-info/0";
    /**
     * A fixed literal with the same path and fragment as PUBLISH_HOUSE_SOURCE but its own host, so
     * it never changes with REGISTER_BASE_URL. Nothing here chooses between the two; that is left
     * to the code that reads them.
     */
    public static String PUBLISH_HOUSE_SOURCE_OFF = "http://broker-fe.focus.example/fangyuan/#/estate-info/0";
    /**
     * 我的房源列表
     */
    public static String MY_HOUSE_SOURCE_LIST_URL = REGISTER_BASE_URL +"fangyuan/#/house-resource";
    /**
     * Literal counterpart of MY_HOUSE_SOURCE_LIST_URL. The path and fragment match and only the
     * host is fixed here, so a route change in "fangyuan/#/house-resource" must be made in both
     * fields.
     */
    public static String MY_HOUSE_SOURCE_LIST_URL_OFF = "http://broker-fe.focus.example/fangyuan/#/house-resource";
    /**
     * 获取系统消息 返回最新的一条
     */
    public static String GET_SYSTEM_LAST_INFO = IM_BASE_URL +"api/v1/systemchatlist";
    /**
     * 获取系统消息列表
     */
    public static String GET_SYSTEM_LIST_INFO = IM_BASE_URL +"api/v1/messages/system";

    /**
     * 综合积分规则
     */
    public static String COMPREHEND_SCORE_RULE = JINGJIREN_BASE_URL+"broker/activity/score/#/help/help";

    /**
     * 更新cookie
     */
    public static String UPDATE_COOKIES = BROKER_BASE_URL+"login/cookie/update";

    /**
     * 直播分享二维码页面——测试
     */
    public static String QRCODE_REGISTER_TEST = "http://activity.focus-test.example/AppConsultant/checkin?";
    /**
     * 直播分享二维码页面——正式
     */
    public static String QRCODE_REGISTER_OFFICIAL = "http://activity.focus.example/AppConsultant/checkin?";
    /**
     * 兼容扫码的校验域名地址
     */
    public static String QRCODE_REGISTER_CHECK = "activity.focus";


    /**
     * 获取芝麻认证url
     */
    public static String IDENTITY_ZHIMA_GET_URL = LIVE_BASE_URL +"api/user/zhima/certify/url";
    /**
     * 芝麻认证实名认证回调-服务端
     */
    public static String IDENTITY_ZHIMA_VERIFY_URL = LIVE_BASE_URL +"api/user/zhima/certify/verify";
    /**
     * 创建直播间接口
     */
    public static String CREATE_LIVE_ROOM_URL = LIVE_BASE_URL +"api/liveroom/create";

    /**
     * 直播间列表
     */
    public static String LIVEROOM_LIST_URL = LIVE_BASE_URL +"api/user/liveroom/own/list";

    /**
     * 直播间详情
     */
    public static String LIVEROOM_DETAIL_URL = LIVE_BASE_URL +"api/liveroom/detail";
    /**
     * 删除直播间
     */
    public static String LIVEROOM_DELETE_URL = LIVE_BASE_URL +"api/liveroom/delete";
    /**
     * 预创建直播间
     */
    public static String LIVEROOM_PRE_CREATE = LIVE_BASE_URL +"api/liveroom/precreate";
    /**
     * 开通直播-注册页面Url
     */
    public static String REGISTER_URL= REGISTER_BASE_URL +"broker/#/basic-fact";
    /**
     * 开通直播间tab
     */
    public static String LIVE_TAB_URL= LIVE_BASE_URL +"api/liveroom/tag/list";
    /**
     * 关闭直播间
     */
    public static String LIVEROOM_CLOSE_URL = LIVE_BASE_URL +"api/liveroom/close";
    /**
     * 直播规则
     */
    public static String LIVE_PROTOCOL= REGISTER_BASE_URL +"fangyuan/#/anchor-protocol";
    /**
     * 直播间修改信息
     */
    public static String LIVE_EDIT_URL = LIVE_BASE_URL +"api/liveroom/whole/modify";

    /**
     * 客户包支付页面
     */
    public static String CLUE_STORE_RECHARGE_CHOOSE = CLUE_STORE_BASE_URL + "api/recharge/choose";

    /**
     * 首页客户包
     */
    public static String HOME_CLUE_URL=BROKER_PAY_BASE_URL+"#/clues/list";

    /**
     * 申请条款
     */
    public static String  CLUE_INTRODUCE=BROKER_PAY_BASE_URL+"#/clues/introduction";

    /**
     *删除直播间
     */
    public static String LIVE_DELETE_ROOM_URL = LIVE_BASE_URL +"api/liveroom/delete";
}
