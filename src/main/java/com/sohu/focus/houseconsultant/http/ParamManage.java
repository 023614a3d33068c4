/*
 * Builds the query strings, URLs and parameter maps that the app's HTTP layer sends to its server
 * endpoints, one static method per endpoint. Most methods follow the same steps: fill a fresh
 * HashMap with string values, often adding the broker id read from the AccountManger singleton at
 * call time; compute a digest over that map with SignUtil.calSign; store it under the "sign" key;
 * and hand the map plus a UrlManager base address to BaseParamUtils.parase. The class keeps no
 * mutable state of its own. Some methods instead join strings into hash-fragment page URLs, send
 * no sign, or return the raw map to the caller.
 */
package com.sohu.focus.houseconsultant.http;

import android.os.Build;
import android.text.TextUtils;

import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.live.LiveConstants;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ParamManage {
    /**
     * Key under which every signing method stores the digest. Some methods write the literal
     * "sign" instead, which is the same key, so both forms overwrite one another.
     */
    private static final String SIGN = "sign";

    /**
     * Fills the caller's map in place and returns that same map. "accessToken" is added only when
     * the token is non-empty, but "access_token" is added whatever the token holds. So with an
     * empty token only the snake-case key is present. platform_version is the SDK level turned
     * into text, for example 28 becomes "28". Keys put here replace any earlier value the caller
     * stored under the same name.
     */
    private static Map<String, String> getPublicParam(Map<String, String> params) {
        String access_toaken = AccountManger.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(access_toaken)) {
            params.put("accessToken", access_toaken);
        }
        params.put("platform", "android");
        params.put("platform_version", Build.VERSION.SDK_INT + "");
        params.put("access_token", AccountManger.getInstance().getAccessToken());
        params.put("token", AccountManger.getInstance().getToken());
        params.put("app_version", AppApplication.getInstance().getAppVersion());
        params.put("channelId", AppApplication.getInstance().getChannelId());
        params.put("device_token", AppApplication.getInstance().getImei());

        return params;
    }

    /**
     * Signs and encodes a caller-built map for a request body. It changes the caller's map by
     * adding the sign key. It calls the one-argument parase overload, so no base URL is joined in,
     * unlike the URL builders below.
     */
    public static String getPostContent(Map<String, String> params) {
        // The digest is taken before the sign key is added, so it covers only the caller's fields.
        // Anything put into the map after this call is not part of the digest.
        String md5 = SignUtil.calSign(params);
        params.put(SIGN, md5);
        return BaseParamUtils.parase(params);
    }

    /**
     * 线索列表tab页面参数
     *
     * @param pageSize
     * @param orderBy
     * @return
     */
    public static String getClueHomeUrl(int pageSize, int currentPage, int orderBy, String groups) {
        // pageSize and currentPage are always sent. orderBy and groupIds are sent only when given,
        // so the set of signed keys changes with the filters in use.
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", pageSize + "");
        params.put("currentPage", currentPage + "");
        // Zero or a negative orderBy means no ordering key is sent; for example orderBy = 0 leaves
        // the map with only pageSize, currentPage and brokerId, plus groupIds if set.
        if (orderBy > 0) {
            params.put("orderBy", orderBy + "");
        }
        params.put("brokerId", AccountManger.getInstance().getUid());
        // groups is sent as one string exactly as the caller formatted it; no splitting or joining
        // of ids happens here.
        if (CommonUtils.notEmpty(groups)) {
            params.put("groupIds", groups);
        }
        // Signing has to come after every conditional put above. Otherwise optional fields such as
        // orderBy would travel unsigned next to a digest that does not include them.
        String md5 = SignUtil.calSign(params);
        params.put(SIGN, md5);
        return BaseParamUtils.parase(UrlManager.CLUE_HOME_URL, params);
    }

    /**
     * Builds a page URL by joining strings, with no map, no sign and no parase call. The token and
     * broker id are placed in the hash-fragment query exactly as given, with no escaping done
     * here. Compare getAuctionUrl, which reads the token from the account instead of taking it as
     * an argument.
     */
    public static String getBrokerPayUrl(String token) {
        return UrlManager.BROKER_PAY_BASE_URL + "#/auction-list?token=" + token + "&brokerId=" + AccountManger.getInstance().getUid();
    }

    /**
     * Sends the broker id under "id" rather than "brokerId", together with the fixed app type and
     * a literal version string, and signs all three.
     */
    public static String getBindBuildList() {
        Map<String, String> params = new HashMap<>();
        params.put("id", AccountManger.getInstance().getUid());
        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put("sign", SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_BIND_BUILD_LIST, params) ;
    }

    /**
     * Signs the broker id, the clue id and the fixed app type and version before building the
     * accusation-list URL for one clue.
     */
    public static String getAccuseList(String clueId) {
        Map<String, String> params = new HashMap<>();
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put("sign", SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUE_ACCUSE_LIST, params);
    }

    /**
     * 获取反馈以及建议url
     *
     * @return
     */
    public static String getAdvisorAndFeedback() {
        // Appends "brokerId=" straight after the constant, so the constant itself must already end
        // with "?" or "&" for this to form a valid query.
        return UrlManager.ADVICE_FEED_BACK + "brokerId=" + AccountManger.getInstance().getUid();
    }

    /**
     * 获取拍卖细节
     *
     * @param cityId
     * @param groupId
     * @param date
     * @return
     */
    public static String getAuctionDetail(int cityId, String groupId, String date) {
        // Joins a fragment route onto the auction base address; cityId is an int and is printed in
        // decimal, while groupId and date are inserted as given with no sign and no escaping.
        return UrlManager.AUCTION_DETAIL + "/#/auction-detail?cityId=" + cityId + "&groupId=" + groupId + "&date=" + date;
    }

    /**
     * Same four signed fields as getAccuseList, in a different insertion order. Because these are
     * HashMaps, insertion order does not fix the order of the keys.
     */
    public static String getTipContent(String clue) {
        Map<String, String> params = new HashMap<>();
        params.put("clueId", clue);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put("sign", SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUE_TIP_CONTENT, params);
    }

    /**
     * tipId is turned into text with String.valueOf, so for example 7 is sent as "7"; it is signed
     * along with the clue and broker ids.
     */
    public static String getAudioFile(String clueId, int tipId) {
        Map<String, String> params = new HashMap<>();
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        params.put("tipId", String.valueOf(tipId));
        params.put("appVersion", "2.6.2");
        params.put("appType", "android");
        params.put("sign", SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUE_AUDIO, params);
    }

    /**
     * Signs only the fixed app type and version; no user field is included.
     */
    public static String getRechargeChooseUrl() {
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put("sign", SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUE_STORE_RECHARGE_CHOOSE, params);
    }

    public static String getAuctionUrl() {
        // Unlike getBrokerPayUrl, both the token and the broker id come from the account singleton
        // at the moment of the call, so the URL reflects whoever is logged in then.
        return UrlManager.BROKER_PAY_BASE_URL + "#/auction-list?token=" + AccountManger.getInstance().getToken() + "&brokerId=" + AccountManger.getInstance().getUid();
    }

    /**
     * Signs broker id, clue id and the fixed app fields for the client-detail endpoint.
     */
    public static String getClientDetail(String clueId) {
        Map<String, String> params = new HashMap<>();
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUE_CLIENT_DETAIL, params);
    }

    /**
     * calSign runs on an empty map here, so the digest depends on no request field at all; the
     * final map holds only the sign key.
     */
    public static String getCityListUrl() {
        Map<String, String> params = new HashMap<>();
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUE_CITY_LIST, params);
    }

    /**
     * cityId and goodsId are ints changed to text; groupId is a string sent as given.
     */
    public static String getOrderDetailUrl(int cityId, String groupId, int goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("cityId", String.valueOf(cityId));
        params.put("groupId", groupId);
        params.put("goodsId", String.valueOf(goodsId));
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUS_BUILD_MESSAGE, params);
    }

    /**
     * 自助申请类型url
     *
     * @return
     */
    public static String getBuildTypeList() {
        // Signs only the fixed app type and version for the self-apply type list.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_TYPE_LIST, params);
    }

    /**
     * 楼盘列表 app端
     *
     * @return
     */
    public static String getBuildList() {
        // Adds the account token next to the fixed app fields; since it is put before calSign, the
        // token is part of the signed content.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put("token", AccountManger.getInstance().getToken());
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_BUILD_LIST, params);
    }

    /**
     * 验证图形验证码
     *
     * @param imgCaptchaInput
     * @return
     */
    public static String verifyPicCode(String imgCaptchaInput) {
        // The user's typed captcha text is the only signed field.
        Map<String, String> params = new HashMap<>();
        params.put("imgCaptchaInput", imgCaptchaInput);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_CHECK_PIC_CODE, params);
    }

    /**
     * 获取手机短信验证码
     *
     * @param mobile
     * @param type
     * @param imgCaptchaInput
     * @return
     */
    public static String getPhoneCode(String mobile, int type, String imgCaptchaInput) {
        // type is sent as its decimal text; mobile and the captcha text are passed through as
        // given.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        params.put("imgCaptchaInput", imgCaptchaInput);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_PHONE_CODE, params);
    }

    /**
     * 获取使用帮助列表
     *
     * @param currentPage
     * @return
     */
    public static String getHelpListItem(int currentPage) {
        // Only the page number is signed; no page size is sent, so any page length comes from the
        // server side.
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", String.valueOf(currentPage));
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUS_USE_HELP, params);
    }

    /**
     * 获取地址联通性
     *
     * @return
     */
    public static String getPrecheckUrl(String clueId) {
        // Signs broker id and clue id; the result points at the precheck endpoint for that clue.
        Map<String, String> params = new HashMap<>();
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        String md5 = SignUtil.calSign(params);
        params.put(SIGN, md5);
        return BaseParamUtils.parase(UrlManager.CLIENT_HOME_PRECHACK, params);
    }

    /**
     * 操作房源动态详情
     *
     * @param id
     * @return
     */
    public static String getDynamicDetail(int id) {
        // The numeric id is changed to text before signing; the fixed app fields are added after
        // it but still before calSign, so they are covered too.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));

        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_DYNAMIC_DETAIL, params);
    }

    /**
     * 操作房源动态列表
     *
     * @param pid
     * @param currentPage
     * @return
     */
    public static String getDynamicList(int pid, int currentPage) {
        Map<String, String> params = new HashMap<>();
        // -1 means no project filter: projectId is left out entirely, not sent as "-1". For
        // example pid = -1, page 2 signs only page, brokerId, appType and appVersion.
        if (pid != -1) {
            params.put("projectId", String.valueOf(pid));
        }
        // This endpoint names its page field "page", not "currentPage" as other list builders do.
        params.put("page", String.valueOf(currentPage));
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_DYNAMIC_LIST, params);
    }

    /**
     * 核对手机验证码
     *
     * @param mobile
     * @param mobileCaptcha
     * @return
     */
    public static String checkPhoneCode(String mobile, String mobileCaptcha) {
        Map<String, String> params = new HashMap<>();
        // Signs the mobile number together with the SMS code the user typed.
        params.put("mobile", mobile);
        params.put("mobileCaptcha", mobileCaptcha);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_CHECK_PHONE_CODE, params);
    }

    /**
     * 查询楼盘信息
     *
     * @param cityId
     * @param projName
     * @param goodsId
     * @return
     */
    public static String getBuildByCity(int cityId, String projName, int goodsId) {
        // Same keys and endpoint as getSearchBuildUrl; both produce the same map for the same
        // arguments.
        Map<String, String> params = new HashMap<>();
        params.put("cityId", String.valueOf(cityId));
        params.put("projName", projName);
        params.put("goodsId", String.valueOf(goodsId));
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUS_BUILD_BY_CITY, params);
    }

    /**
     * 根据电话号码查询，媒体来源
     *
     * @param brokerId
     * @param clueId
     * @param mobile
     * @return
     */
    public static String getMediaByPhone(String brokerId, String clueId, String mobile) {
        Map<String, String> params = new HashMap<>();
        // The broker id comes from the caller here, not from the account singleton as in most
        // other builders.
        params.put("brokerId", brokerId);
        params.put("clueId", clueId);
        params.put("mobile", mobile);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_GET_MEDIA, params);
    }

    /**
     * 主页数据
     *
     * @return
     */
    public static String getHomeDataUrl() {
        Map<String, String> params = new HashMap<>();
        // Signs the logged-in broker id and the fixed app fields for the home endpoint;
        // getHomeData below targets a different endpoint with the broker id only.
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_HOME_URL, params);
    }

    /**
     * Pages by pageNo and pageSize; no broker id is sent, so the request is the same for every
     * user.
     */
    public static String getAnnouncementList(int pageSize, int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNo", String.valueOf(pageNo));
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_ANNOUNCEMENT_LIST, params);
    }

    /**
     * 主页标签
     *
     * @return
     */
    public static String getClueFilterUrl() {
        // The broker id is the only signed field for the filter-tag endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("brokerId", AccountManger.getInstance().getUid());
        String md5 = SignUtil.calSign(params);
        params.put(SIGN, md5);
        return BaseParamUtils.parase(UrlManager.CLUE_FILTER_URL, params);
    }

    /**
     * 获取400电话
     *
     * @return
     */
    public static String getPhone400(String clueId) {
        // Signs broker id and clue id for the first of the phone endpoints.
        Map<String, String> params = new HashMap<>();
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        String md5 = SignUtil.calSign(params);
        params.put(SIGN, md5);
        return BaseParamUtils.parase(UrlManager.PHONE_400_NEW, params);
    }

    /**
     * Same two ids as getPhone400 plus app type and a version taken from a UrlManager constant
     * instead of a literal, sent to a different endpoint.
     */
    public static String getNewPhone400(String clueId) {
        Map<String, String> params = new HashMap<>();
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_5_4);
        String md5 = SignUtil.calSign(params);
        params.put(SIGN, md5);
        return BaseParamUtils.parase(UrlManager.PHONE_400_V2, params);
    }

    /**
     * 绑定打电话给用户，400电话
     *
     * @param phone
     * @param cityId
     * @return
     */
    public static String getBindPhone400(String phone, String cityId) {
        Map<String, String> params = new HashMap<>();
        // The mobile number is the callee's phone, passed through unchanged.
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("mobile", phone);
        // An empty or missing cityId is replaced by "1", so cityId is always present in the signed
        // map.
        if (CommonUtils.notEmpty(cityId)) {
            params.put("cityId", cityId);
        } else {
            params.put("cityId", "1");
        }
        String md5 = SignUtil.calSign(params);
        params.put(SIGN, md5);
        return BaseParamUtils.parase(UrlManager.BIND_PHONE_400, params);
    }

    /**
     * 用户点打电话给用户
     *
     * @return
     */
    public static String getCluePhone(String clueId) {
        Map<String, String> params = new HashMap<>();
        // Signs broker id and clue id for the clue phone lookup.
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        String md5 = SignUtil.calSign(params);
        params.put(SIGN, md5);
        return BaseParamUtils.parase(UrlManager.CLUE_GET_400_PHONE, params);
    }

    /**
     * 主页数据
     *
     * @return
     */
    public static String getHomeData() {
        Map<String, String> params = new HashMap<>();
        // Signs only the broker id.
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_GET_HOME_DATA, params);
    }

    /**
     * 线索反馈
     *
     * @param clueId
     * @param status
     * @return
     */
    public static String getFeedBack(String clueId, int status) {
        Map<String, String> params = new HashMap<>();
        // status is the caller's int as decimal text; broker id and clue id are signed with it.
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        params.put("status", String.valueOf(status));
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUE_FEED_BACK, params);
    }

    /**
     * 线索列表
     *
     * @param usStatus
     * @param pageSize
     * @param currentPage
     * @return
     */
    public static String getClueList(int usStatus, int pageSize, int currentPage) {
        Map<String, String> params = new HashMap<>();
        // The argument usStatus is sent under the key "useStatus"; all four fields are always
        // present.
        params.put("useStatus", String.valueOf(usStatus));
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("currentPage", String.valueOf(currentPage));
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUE_LIST, params);
    }

    /**
     * 搜索楼盘接口
     *
     * @param cityId
     * @param keyword
     * @return
     */
    public static String getSearchBuild(int cityId, String keyword) {
        Map<String, String> params = new HashMap<>();
        // Builds the search URL without calSign, so the map carries cityId and keyword only and no
        // sign key.
        params.put("cityId", cityId + "");
        params.put("keyword", keyword);
        return BaseParamUtils.parase(UrlManager.BROKER_SEARCH_BUILD, params);
    }

    /**
     * 支付之后接口
     *
     * @return
     */
    public static String getClueCompleteUrl(String price, String id, String payType) {
        Map<String, String> params = new HashMap<>();
        // price, id and payType are strings put in exactly as the caller formatted them; since
        // they are signed as text, the server has to see the same text.
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("price", price);
        params.put("id", id);
        params.put("payType", payType);
        String md5 = SignUtil.calSign(params);
        params.put(SIGN, md5);
        return BaseParamUtils.parase(UrlManager.CLUE_ORDER_COMPLETE_URL, params);
    }

    /**
     * 删除列表
     *
     * @return
     */
    public static String getDeleteClue() {
        // Like getCityListUrl, the digest is computed over an empty map and is the only field
        // sent.
        Map<String, String> params = new HashMap<>();
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUE_DELETE_LIST, params);
    }

    /**
     * 经纪人等级和得分
     *
     * @return
     */
    public static String getBrokerLevel() {
        Map<String, String> params = new HashMap<>();
        // The broker id goes under "uid" for this endpoint.
        params.put("uid", AccountManger.getInstance().getUid());
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_LEVEL_AND_SCORE, params);
    }

    /**
     * 客户列表 潜在客户列表
     *
     * @return
     */
    public static String getClientListUrl(int pageNo) {
        // type and status are fixed at "0"; only the page number varies between calls.
        Map<String, String> params = new HashMap<>();
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("type", "0");
        params.put("status", "0");
        params.put("page", "" + pageNo);
        String md5 = SignUtil.calSign(params);
        params.put(SIGN, md5);
        return BaseParamUtils.parase(UrlManager.CLIENT_CLIENT_LIST, params);
    }

    /**
     * 获取线索详情
     *
     * @return
     */
    public static String getClueDetail(String clueId) {
        Map<String, String> params = new HashMap<>();
        // Signs broker id and clue id for the detail request.
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUE_DETAIL, params);
    }

    /**
     * 获取客户电话列表
     *
     * @param pageNo
     * @return
     */
    public static String getPhoneListUrl(int pageNo, int pageSize, int status) {
        Map<String, String> params = new HashMap<>();
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("status", String.valueOf(status));
        // A page or page size of 0 leaves that key out, so pageNo = 0, pageSize = 20 signs
        // brokerId, status and pageSize only.
        if (pageNo != 0) {
            params.put("page", "" + pageNo);
        }
        if (pageSize != 0) {
            params.put("pageSize", "" + pageSize);
        }
        String md5 = SignUtil.calSign(params);
        params.put(SIGN, md5);
        return BaseParamUtils.parase(UrlManager.CLIENT_PHONE_LIST, params);
    }

    /**
     * 获取自助分配的
     *
     * @return
     */
    public static String getPromoteListUrl() {
        // Signs an empty map; the resulting URL carries the sign key alone.
        Map<String, String> params = new HashMap<>();
        String md5 = SignUtil.calSign(params);
        params.put(SIGN, md5);
        return BaseParamUtils.parase(UrlManager.PROMOTE_LIST, params);
    }

    /**
     * 按城市搜索楼盘
     *
     * @param cityId
     * @param projName
     * @param goodsId
     * @return
     */
    public static String getSearchBuildUrl(int cityId, String projName, int goodsId) {
        // Same keys and endpoint as getBuildByCity; the ints are turned into text by concatenation
        // rather than String.valueOf, which gives the same text.
        Map<String, String> params = new HashMap<>();
        params.put("cityId", cityId + "");
        params.put("projName", projName);
        params.put("goodsId", goodsId + "");
        String md5 = SignUtil.calSign(params);
        params.put(SIGN, md5);
        return BaseParamUtils.parase(UrlManager.CLUS_BUILD_BY_CITY, params);
    }

    /**
     * 充值详情
     *
     * @param ip
     * @param pay
     * @param recharge
     * @return
     */
    public static String getPayOrderUrl(String ip, int pay, double recharge) {
        Map<String, String> params = new HashMap<>();
        // The broker id goes under "broker". recharge is a double printed by Java's default
        // conversion, so 100 becomes "100.0" and 0.5 becomes "0.5"; that exact text is what gets
        // signed.
        params.put("broker", AccountManger.getInstance().getUid());
        params.put("ip", ip);
        params.put("pay", pay + "");
        params.put("recharge", recharge + "");
        String md5 = SignUtil.calSign(params);
        params.put(SIGN, md5);
        return BaseParamUtils.parase(UrlManager.PAYMENT_ORDER, params);
    }

    /**
     * 修改线索状态
     *
     * @param clueId
     * @return
     */
    public static String getModifyClusStatus(String clueId) {
        // Signs clue id and broker id for the status change.
        Map<String, String> params = new HashMap<>();
        params.put("clueId", clueId);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUS_MODIFY_STATUS, params);
    }

    /**
     * 生成客户通话记录
     *
     * @param contractId
     * @return
     */
    public static String generateCallTime(int contractId) {
        Map<String, String> params = new HashMap<>();
        // The argument contractId is sent under the key "contactId".
        params.put("contactId", String.valueOf(contractId));
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_GENERATE_CLIENT_CALL, params);
    }

    /**
     * 检测版本
     *
     * @param appId
     * @param appVersion
     * @return
     */
    public static String getCheckNewVersion(String appId, String appVersion) {
        Map<String, String> params = new HashMap<>();
        // The caller's version goes under "version"; type is fixed at "0".
        params.put("appId", appId);
        params.put("version", appVersion);
        params.put("type", "0");
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CHECK_NEW_VERSION, params);
    }

    /**
     * 楼盘url
     *
     * @return
     */
    public static String getBrokerBuild() {
        Map<String, String> params = new HashMap<>();
        // Only the broker id is sent, with no sign key.
        params.put("brokerId", AccountManger.getInstance().getUid());
        return BaseParamUtils.parase(UrlManager.BROKER_BUILD_URL, params);
    }

    /**
     * 获取反馈列表
     *
     * @return
     */
    public static String getFeedBackList() {
        // Digest over an empty map, as in getDeleteClue.
        Map<String, String> params = new HashMap<>();
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUE_FEEDBACK_LIST, params);
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static String getUserInfo(String token) {
        // Sends only the given token, unsigned; the no-argument getUserInfo targets the same
        // endpoint with signed broker fields instead.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return BaseParamUtils.parase(UrlManager.BROKER_USER_INFO, params);
    }

    /**
     * 获取客户新建以及编辑url
     *
     * @return
     */
    public static String getClientEditInfoUrl() {
        // Returns the constant unchanged; callers attach their own parameters.
        return UrlManager.CLIENT_EDIT_INFO;
    }

    /**
     * 获取省份联动url
     *
     * @return
     */
    public static String getProvinceRelativeUrl() {
        // Returns the constant unchanged with no parameters or sign.
        return UrlManager.PROVINCE_RELATIVE_LIST;
    }

    /**
     * 获取城市联动url
     *
     * @return
     */
    public static String getCityRelativeUrl(String provinceId) {
        // Signs the province id for the dependent city list.
        Map<String, String> params = new HashMap<>();
        params.put("provinceId", provinceId);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CITY_RELATIVE_LIST, params);
    }

    /**
     * 获取区县联动url
     *
     * @return
     */
    public static String getDistrictRelativeUrl(String cityId) {
        // Signs the city id for the dependent district list.
        Map<String, String> params = new HashMap<>();
        params.put("cityId", cityId);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.DISTRICT_RELATIVE_LIST, params);
    }

    /**
     * 获取客户详情
     *
     * @param contactId
     * @return
     */
    public static String getClientInfoByIdUrl(String contactId) {
        Map<String, String> params = new HashMap<>();
        // Signs broker id and contact id for one client's detail.
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("contactId", contactId);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLIENT_INFO_BY_ID, params);
    }

    /**
     * 获取客户跟进详情
     *
     * @param tel
     * @return
     */
    public static String getClientTraceByIdUrl(String tel, String clueId) {
        Map<String, String> params = new HashMap<>();
        params.put("brokerId", AccountManger.getInstance().getUid());
        // Only one lookup key is sent: a non-empty clueId wins and tel is then dropped. For
        // example clueId "" with tel "138…" sends tel, while clueId "5" sends clueId even if tel
        // is set.
        if (CommonUtils.notEmpty(clueId)) {
            params.put("clueId", clueId);
        } else {
            params.put("tel", tel);
        }
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLIENT_TRACE_BY_ID, params);
    }

    /**
     * 客户放弃或删除
     *
     * @param contactId
     * @param status
     * @return
     */
    public static String deleteOrSalavgeClient(String contactId, int status, String abandonReason) {
        // Adds abandonReason to the fields of the two-argument overload; both overloads share the
        // delete endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("contactId", contactId);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("status", String.valueOf(status));
        params.put("abandonReason", abandonReason);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_DELETE_URL, params);
    }

    /**
     * Same as the three-argument overload but without an abandonReason key in the signed map.
     */
    public static String deleteOrSalavgeClient(String contactId, int status) {
        Map<String, String> params = new HashMap<>();
        params.put("contactId", contactId);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("status", String.valueOf(status));
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_DELETE_URL, params);
    }

    /**
     * 客户详情修改编辑url
     *
     * @return
     */
    public static String getClientSubmitUrl(String contactId, String mobile, String name, int gender, String liveAddress, String householdAddress, String intentHouseIds, int intentPriceMin,
                                            int intentPriceMax, int intentAreaMin, int intentAreaMax, String intentHouseType, String intentDistrict,
                                            String houseOrientation, String intentPurpose, String intentFocus, String description) {
        // Every argument is written unconditionally, so the server gets the full record each time,
        // not only the changed fields; int ranges such as price and area limits are sent as
        // decimal text with no min ≤ max check here.
        Map<String, String> params = new HashMap<>();
        params.put("contactId", contactId);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("gender", String.valueOf(gender));
        params.put("liveAddress", liveAddress);
        params.put("householdAddress", householdAddress);
        params.put("intentHouseIds", intentHouseIds);
        params.put("intentPriceMin", String.valueOf(intentPriceMin));
        params.put("intentPriceMax", String.valueOf(intentPriceMax));
        params.put("intentAreaMin", String.valueOf(intentAreaMin));
        params.put("intentAreaMax", String.valueOf(intentAreaMax));
        params.put("intentHouseType", intentHouseType);
        params.put("intentDistrict", intentDistrict);
        params.put("houseOrientation", houseOrientation);
        params.put("intentPurpose", intentPurpose);
        params.put("intentFocus", intentFocus);
        params.put("description", description);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.SUBMIT_CLIENT_INFO_DETAIL, params);
    }

    /**
     * 添加客户
     *
     * @return
     */
    public static String addClient(String mobile, String name, int gender, int src, String liveAddress,
                                   String householdAddress, String intentHouseIds, int intentPriceMin,
                                   int intentPriceMax, int intentAreaMin, int intentAreaMax, String intentHouseType,
                                   String intentDistrict, String houseOrientation, String intentPurpose,
                                   String intentFocus, String description, int intentTotalPriceMin, int intentTotalPriceMax, int clueId) {
        // Builds the full new-client record. Unlike getClientSubmitUrl there is no contactId, and
        // src, the total-price range and clueId are added. clueId is an int, so it is always
        // present as text.
        Map<String, String> params = new HashMap<>();
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("name", name);
        params.put("gender", String.valueOf(gender));
        params.put("mobile", mobile);
        params.put("src", String.valueOf(src));
        params.put("liveAddress", liveAddress);
        params.put("householdAddress", householdAddress);
        params.put("intentHouseIds", intentHouseIds);
        params.put("intentPriceMin", String.valueOf(intentPriceMin));
        params.put("intentPriceMax", String.valueOf(intentPriceMax));
        params.put("intentAreaMin", String.valueOf(intentAreaMin));
        params.put("intentAreaMax", String.valueOf(intentAreaMax));
        params.put("intentHouseType", intentHouseType);
        params.put("intentDistrict", intentDistrict);
        params.put("houseOrientation", houseOrientation);
        params.put("intentPurpose", intentPurpose);
        params.put("intentFocus", intentFocus);
        params.put("description", description);
        params.put("intentTotalPriceMin", String.valueOf(intentTotalPriceMin));
        params.put("intentTotalPriceMax", String.valueOf(intentTotalPriceMax));
        params.put("clueId", String.valueOf(clueId));
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.ADD_CLIENT_SUBMIT, params);
    }

    /**
     * 登录极光推送
     *
     * @param regisId
     * @return
     */
    public static String getLoginJiguangUrl(String regisId) {

        // Registers the push registration id for this user; type is fixed at "1", while the logout
        // builder sends no type.
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManger.getInstance().getUid());
        params.put("type", "1");
        params.put("registrationId", regisId);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.JIGUANG_PUSH_LOGIN, params);
    }

    /**
     * 退出极光推送
     *
     * @param regisId
     * @return
     */
    public static String getLogoutJiguangUrl(String regisId) {
        // Mirrors the login builder but leaves out type and points at the logout endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManger.getInstance().getUid());
        params.put("registrationId", regisId);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.JIGUANG_PUSH_LOGOUT, params);
    }

    /**
     * 获取交易记录
     *
     * @return
     */
    public static String getWalletListUrl(int page, int pageSize) {
        // The broker id goes under "broker", as in getPayOrderUrl; page and pageSize are always
        // sent.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("broker", AccountManger.getInstance().getUid());
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.WALLET_LIST_URL, params);
    }

    /**
     * 钱包余额
     *
     * @return
     */
    public static String getWalletUrl() {
        // Signs the fixed app fields and the broker id for the balance request.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("broker", AccountManger.getInstance().getUid());
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.WALLET_URL, params);
    }

    /**
     * 删除房源动态
     *
     * @param id
     * @return
     */
    public static String deleteDynamic(int id) {
        Map<String, String> params = new HashMap<>();
        // Broker id and dynamic id are both signed, so the request ties the deletion to the
        // current account.
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("id", String.valueOf(id));

        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_DeleTE_DYNAMIC, params);
    }

    /**
     * 价格条件url 2.4版本
     *
     * @return
     */
    public static String getPriceConditionUrl() {
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.POTENTIAL_DIG_PRICE_URL, params);
    }

    /**
     * 获取房源类型
     *
     * @return
     */
    public static String getHouseTypeConditionUrl() {
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.POTENTIAL_DIG_HOUSETYPE_URL, params);
    }

    /**
     * 获取系统提供的潜客列表
     *
     * @return
     */
    public static String getRecommendClientUrl() {
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.POTENTIAL_RECOMMEND_CLIENT_URL, params);
    }

    /**
     * 获取潜客列表url
     *
     * @return
     */
    public static String getDigClientUrl(String cityId, String districtId, int minPrice, int maxPrice, String projType, int currentPage) {
        // Each filter left empty is sent as "-1" rather than left out, so cityId, districtId,
        // projType and both prices always reach calSign.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        if (CommonUtils.notEmpty(cityId)) {
            params.put("cityId", cityId);
        } else {
            params.put("cityId", "-1");
        }

        if (CommonUtils.notEmpty(districtId)) {
            params.put("districtId", districtId);
        } else {
            params.put("districtId", "-1");
        }
        // Prices come in as whole units and get four zeros appended as text. For example min 100
        // and max 300 are sent as "1000000" and "3000000"; min 0 and max 200 also take this branch
        // and send "00000" and "2000000".
        if (minPrice >= 0 && maxPrice > 0 && minPrice < maxPrice) {
            //有价格条件
            params.put("minPrice", minPrice + "0000");
            params.put("maxPrice", maxPrice + "0000");
        } else {
            if (minPrice == 0 && maxPrice > 0) {
                params.put("minPrice", minPrice + "");
                params.put("maxPrice", maxPrice + "0000");

            } else if (maxPrice == -1 && minPrice > 0) {
                // With an open top (max -1) and a positive min only minPrice is sent, e.g. min 500
                // gives "5000000" and no maxPrice key.
                params.put("minPrice", minPrice + "0000");
            } else {
                // Any other pair, such as min 300 and max 300 or both -1, sends "-1" for both
                // prices.
                params.put("minPrice", "-1");
                params.put("maxPrice", "-1");
            }
        }

        if (CommonUtils.notEmpty(projType)) {
            params.put("projType", projType);
        } else {
            params.put("projType", "-1");
        }
        // currentPage is added last but still before calSign, so it is inside the digest.
        params.put("currentPage", "" + currentPage);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.POTENTIAL_DIG_CLIENT_URL, params);
    }

    /**
     * 获取自助申请电话列表
     *
     * @return
     */
    public static String getPhoneList(int page) {
        // status is fixed at "0" and page varies; this uses a different endpoint from
        // getPhoneListUrl.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("status", "0");
        params.put("page", "" + page);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_PHONE_LIST, params);
    }

    /**
     * 派发
     *
     * @param isContacted
     * @param star
     * @param currentPage
     * @return
     */
    public static String getCompanyDistributeUrl(int isContacted, int star, int currentPage) {
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        // -1 means no filter: isContacted or star is left out, not sent as "-1". For example (-1,
        // 3, 1) signs star=3 and currentPage=1 only.
        if (isContacted != -1) {
            params.put("isContacted", "" + isContacted);
        }
        if (star != -1) {
            params.put("star", "" + star);
        }
        params.put("currentPage", "" + currentPage);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.COMPANY_DISTRIBUTE_URL, params);
    }

    /**
     * 付费
     *
     * @param isContacted
     * @param star
     * @param currentPage
     * @return
     */
    public static String getPayedClueUrl(int isContacted, int star, int currentPage) {
        // Same filter rules as getCompanyDistributeUrl, sent to the paid-clue endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        if (isContacted != -1) {
            params.put("isContacted", "" + isContacted);
        }
        if (star != -1) {
            params.put("star", "" + star);
        }
        params.put("currentPage", "" + currentPage);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.PAYED_CLUE_URL, params);
    }

    /**
     * 线索包
     *
     * @param isContacted
     * @param star
     * @param currentPage
     * @return
     */
    public static String getCluePackage(int isContacted, int star, int currentPage) {
        // Same filter rules again, but appVersion is the literal string, not the UrlManager
        // constant the two siblings use.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put("brokerId", AccountManger.getInstance().getUid());
        if (isContacted != -1) {
            params.put("isContacted", "" + isContacted);
        }
        if (star != -1) {
            params.put("star", "" + star);
        }
        params.put("currentPage", "" + currentPage);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUE_PACKAGE_URL, params);
    }

    /**
     * 获取反馈
     *
     * @param clueId
     * @return
     */
    public static String getFeedbackUrl(String clueId) {
        // Signs the fixed app fields, broker id and clue id for this clue's feedback.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUE_FEED_BACK_URL, params);
    }

    /**
     * 标记重点
     *
     * @param clueId
     * @return
     */
    public static String getMarkImportantUrl(String clueId) {
        // Same signed fields as getCancelImportantUrl; only the endpoint differs.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.MARK_IMPORTANT, params);
    }

    /**
     * 取消重点
     *
     * @param clueId
     * @return
     */
    public static String getCancelImportantUrl(String clueId) {
        // Same fields as getMarkImportantUrl, sent to the cancel endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CANCEL_IMPORTANT, params);
    }

    /**
     * 申诉次数
     *
     * @param clueId
     * @return
     */
    public static String getAppealListUrl(String clueId) {
        // getClueAppealList builds exactly this map for the same endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.APPEAL_LIST_URL, params);
    }

    /**
     * 申诉
     *
     * @param clueId
     * @return
     */
    public static String getAppealCommitUrl(String clueId, String accuseId) {
        // Adds accuseId to the appeal-list fields so the server knows which accusation is being
        // appealed.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        params.put("accuseId", accuseId);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.APPEAL_COMMIT_URL, params);
    }

    /**
     * 享计线索详情url
     *
     * @param clueId
     * @return
     */
    public static String getPayInfo(String clueId) {
        // Signs broker and clue ids with the fixed app fields for the paid-clue info endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.PAY_CLUE_INFO, params);
    }

    /**
     * 经纪人积分。等级url
     *
     * @return
     */
    public static String getBrokerScore() {
        // Signs the fixed app fields and broker id for the score request.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_SCORE, params);
    }

    /**
     * 已获取申诉适量次数
     *
     * @return
     */
    public static String getClueAppealList(String clueId) {
        // Gives the same result as getAppealListUrl for the same clueId.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.APPEAL_LIST_URL, params);
    }

    /**
     * 获取自助申请电话状态
     *
     * @param clueId
     * @return
     */
    public static String getPhoneStatus(String clueId) {
        // Signs broker id and clue id for the phone-status request.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.CLUE_PHONE_STATUS, params);
    }

    /**
     * Signs the fixed app fields and broker id to fetch the user's quick replies.
     */
    public static String getQuickReplyList() {
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.QUICK_REPLY_LIST, params);
    }

    /**
     * Sends the reply text with the fixed app fields; no broker id is added, unlike the list and
     * delete builders.
     */
    public static String addQuickReply(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("content", content);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.QUICK_REPLY_ADD, params);
    }

    /**
     * The reply id goes under "quickReplyId" next to the new text; no broker id is added.
     */
    public static String editQuickReply(String content, int id) {
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("quickReplyId", "" + id);
        params.put("content", content);
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.QUICK_REPLY_EDIT, params);
    }

    /**
     * Deletes by quickReplyId and, unlike add and edit, also signs the broker id.
     */
    public static String deleteQuickReply(int id){
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("quickReplyId", "" + id);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.QUICK_REPLY_DELETE, params);
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static String getUserInfo() {
        // Signed version of the user-info request keyed by broker id.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_4);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put(SIGN, SignUtil.calSign(params));
        return BaseParamUtils.parase(UrlManager.BROKER_USER_INFO, params);
    }

    /**
     * 获取最新系统消息
     *
     * @return
     */
    public static String getSystemLast() {
        Map<String, String> params = new HashMap<>();
        // The types list is a fixed string passed through unchanged; no sign is added.
        params.put("types", "0+6+7+8");
        params.put("uid", AccountManger.getInstance().getUid());
        return BaseParamUtils.parase(UrlManager.GET_SYSTEM_LAST_INFO, params);
    }

    /**
     * 系统消息列表
     *
     * @param pageNo
     * @return
     */
    public static String getSystemListInfo(int pageNo) {
        Map<String, String> params = new HashMap<>();
        // The same list goes under "sendTypes" here, not "types", together with the page number;
        // no sign is added.
        params.put("sendTypes", "0+6+7+8");
        params.put("uid", AccountManger.getInstance().getUid());
        params.put("pageNo", "" + pageNo);
        return BaseParamUtils.parase(UrlManager.GET_SYSTEM_LIST_INFO, params);
    }

    /**
     * Returns the raw map instead of a URL, so the caller chooses how to send it. The sign value
     * comes from the caller rather than calSign, and the map also carries the account phone and
     * uid plus the x and y coordinates as given.
     */
    public static Map<String,String> getSignPostContent(String activityId, String uid, String sign, String x, String y){
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_5_5);
        params.put("activityId", activityId);
        params.put("uid", uid);
        params.put(SIGN, sign);
        params.put("telephone", AccountManger.getInstance().getPhone());
        params.put("consultant", AccountManger.getInstance().getUid());
        params.put("address_x", x);
        params.put("address_y", y);
        return params;
    }

    /**
     * 获取直播间列表
     *
     * @param pageNumber
     * @param pageSize
     * @return
     */
    public static String getLiveRoomList(int pageNumber, int pageSize) {
        // Sends only the fixed app fields and paging values, with no sign.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        return BaseParamUtils.parase(UrlManager.LIVEROOM_LIST_URL, params);
    }

    /**
     * 删除直播间
     *
     * @param id
     * @return
     */
    public static String getDeleteLiveRoomUrl(int id) {
        // Only the fixed app fields and the room id are sent, with no sign.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put("id", String.valueOf(id));
        return BaseParamUtils.parase(UrlManager.LIVEROOM_DELETE_URL, params);
    }

    /**
     * 获取直播间详情
     *
     * @param id
     * @return
     */
    public static String getLiveRoomDetailUrl(int id) {
        // Same fields as the delete builder, sent to the detail endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put("id", String.valueOf(id));
        return BaseParamUtils.parase(UrlManager.LIVEROOM_DETAIL_URL, params);
    }

    /**
     * 芝麻认证接口地址
     *
     * @return
     */
    public static String getIdenZhimaUrl(String name, String idCardNumber, String cityId) {
        // Passes name, ID card number and city through as given, and adds a return URL from
        // LiveConstants; no sign is computed here.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_6_0);
        params.put("name", name);
        params.put("idCardNumber", idCardNumber);
        params.put("cityId", cityId);
        params.put("returnUrl", LiveConstants.ZMRZ_RETURN_URL);
        return BaseParamUtils.parase(UrlManager.IDENTITY_ZHIMA_GET_URL, params);
    }

    /**
     * A TreeMap keeps its keys in sorted order, so any walk over this map yields bizContent before
     * sign. Both values come from the caller, and nothing is signed here.
     */
    public static Map<String,String> getVerifyZhimaUrl(String  bizContent, String sign){
        Map<String, String> params = new TreeMap<>();
        params.put("bizContent", bizContent);
        params.put("sign", sign);
        return params;
    }

    /**
     * Returns the map for the caller to send instead of a URL string; same fields as
     * getDeleteLiveRoomUrl and no sign.
     */
    public static Map<String,String> getDeleteLiveUrl(int id){
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", "2.6.2");
        params.put("id", String.valueOf(id));
        return params;
    }
}
