/*
 * Stores and reads the signed-in account's ids, tokens, cookies, profile fields and flags through
 * PreferenceManager, and tears the session down on logout. Many getters check the user store for a
 * key and fall back to the default store when it is absent. Setters that take an accountType
 * choose the store: 0 writes the default store, 1 writes the user store, and any other value
 * writes nothing. The access-token, token, city-id and anchor setters rerun UrlUtils.init after
 * saving, and setUid resets the push alias. Token expiry is compared in whole seconds against the
 * stored expire_in value.
 */
package com.sohu.focus.houseconsultant.utils;

import android.content.Context;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.chat.ImAccountManager;
import com.sohu.focus.houseconsultant.chat.utils.ChatUtils;
import com.sohu.focus.houseconsultant.chat.utils.FriendshipInfo;
import com.sohu.focus.houseconsultant.chat.utils.MessageEvent;
import com.sohu.focus.houseconsultant.chat.utils.TlsBusiness;
import com.sohu.focus.houseconsultant.ui.activity.MainActivity;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.houseconsultant.chat.model.UserInfo;

/**
 * wrapper管理类,用于获取token
 */
public class AccountManger {
    /**
     * Lazily created singleton: getInstance fills it on first use, and every later call returns
     * the same object.
     */
    private static AccountManger mAccountManger;

    /**
     * 登录类型 {@link #UNLOGIN},{@link #FOCUS_LOGIN},{@link #WEIBO_LOGIN},{@link #QQ_LOGIN}
     */
    public static final int UNLOGIN = -1;
    /**
     * Login-type codes; no method in this class reads them.
     */
    public static final int FOCUS_LOGIN = 0x00;
    public static final int WEIBO_LOGIN = 0x01;
    public static final int QQ_LOGIN = 0x02;
    /**
     * token将要过期的提前量(秒)
     */
    public static final long WILL_EXPIRE_TIME = 432000;
    /**
     * 设置令牌值保存方式的参数 {@link #DEFAULT_ACCOUNT},{@link #USER_ACCOUNT}
     */
    public static final int DEFAULT_ACCOUNT = 0x00;
    /**
     * Together with DEFAULT_ACCOUNT, these are the accountType values. The setters compare against
     * the literals 0x00 and 0x01, so changing these constants would not change which store gets
     * written.
     */
    public static final int USER_ACCOUNT = 0x01;

    /**
     * 监听接口
     */
    public interface AccountActionListener {
        /**
         * Signals a finished account action; onFailed carries an error code and message instead.
         */
        void onCompleted();

        void onFailed(int errorCode, String message);
    }

    /**
     * Holds the application object given by getInstance; no method in this class reads it.
     */
    private Context mContext;

    /**
     * Private, so instances come only from getInstance.
     */
    private AccountManger(Context context) {
        mContext = context;
    }

    /**
     * 获取实例,单例模式
     *
     * @return
     */
    public static AccountManger getInstance() {
        // Built from the application object rather than a caller's Context, so the stored context
        // is not tied to any activity.
        if (mAccountManger == null)
            mAccountManger = new AccountManger(AppApplication.getInstance());
        return mAccountManger;
    }

    /**
     * 注销
     *
     * @param context
     */
    public void logout(Context context) {
        //sohu im
        ChatUtils.clear();
        //clear cookie
        getInstance().setUid("", USER_ACCOUNT);
        // setUid above has already written an empty uid to the user store and reset the push
        // alias; this line blanks the separate user_cookie key.
        getInstance().setUserCookies("");
        //clear local data
        AppApplication.getInstance().clearLocalData(context);
        //接受消息
        AppApplication.getInstance().setJpushAlias();
        //tencent-logout
        TlsBusiness.logout(UserInfo.getInstance().getId());
        ImAccountManager.getInstance().clear();
        // Nulled only after TlsBusiness.logout has read this id; swapping the two steps would pass
        // null to that logout.
        com.sohu.focus.houseconsultant.chat.model.UserInfo.getInstance().setId(null);
        MessageEvent.getInstance().clear();
        FriendshipInfo.getInstance().clear();
        PreferenceManager.getInstance().clearUserData();
        //clear im
        ChatAgent.stopAdvisior(context);
        // MainActivity.getInstance can return null when the main screen is not around, so it is
        // checked before calling finish.
        if (MainActivity.getInstance() != null)
            MainActivity.getInstance().finish();
    }

    /**
     * 删除token
     */
    public void removeToken() {
        // Writes an empty string to the user store through setAccessToken, which also reruns
        // UrlUtils.init.
        setAccessToken("", USER_ACCOUNT);
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public String getUid() {
        // The user store wins when it holds focus_uid; otherwise the default store is read, with
        // null passed as the fallback.
        return PreferenceManager.getInstance().containsUserValue("focus_uid") ?
                PreferenceManager.getInstance().getUserStringData("focus_uid", null) :
                PreferenceManager.getInstance().getDefaultStringData("focus_uid", null);
    }

    public String getRoomId() {
        return PreferenceManager.getInstance().containsUserValue("room_id") ?
                PreferenceManager.getInstance().getUserStringData("room_id", null) :
                PreferenceManager.getInstance().getDefaultStringData("room_id", null);
    }

    /**
     * 获取cookie
     *
     * @return
     */
    public String getCookies() {
        // Presence is tested with containsCookies, while the value is read with getUserStringData;
        // otherwise the default store's cookie is read.
        return PreferenceManager.getInstance().containsCookies("cookie") ?
                PreferenceManager.getInstance().getUserStringData("cookie", null) :
                PreferenceManager.getInstance().getDefaultStringData("cookie", null);
    }

    public String getUserPwd() {
        return PreferenceManager.getInstance().containsUserValue("user_pwd") ?
                PreferenceManager.getInstance().getUserStringData("user_pwd", null) :
                PreferenceManager.getInstance().getDefaultStringData("user_pwd", null);
    }

    public String getUserName() {
        return PreferenceManager.getInstance().containsUserValue("user_name") ?
                PreferenceManager.getInstance().getUserStringData("user_name", null) :
                PreferenceManager.getInstance().getDefaultStringData("user_name", null);
    }

    /**
     * 获取token
     *
     * @return
     */
    public String getAccessToken() {
        // Same user-then-default lookup as getUid, so a user-store token shadows any default-store
        // token.
        return PreferenceManager.getInstance().containsUserValue("access_token") ?
                PreferenceManager.getInstance().getUserStringData("access_token", null) :
                PreferenceManager.getInstance().getDefaultStringData("access_token", null);
    }

    public String getToken() {
        return PreferenceManager.getInstance().containsUserValue("token") ?
                PreferenceManager.getInstance().getUserStringData("token", null) :
                PreferenceManager.getInstance().getDefaultStringData("token", null);
    }

    /**
     * 获取token的过期时间
     *
     * @return
     */
    public long getExpireTime() {
        // Read as a long with 0 passed as the fallback. If 0 comes back, isExpire reports true for
        // any current time.
        return PreferenceManager.getInstance().containsUserValue("expire_in") ?
                PreferenceManager.getInstance().getUserLongData("expire_in", 0L) :
                PreferenceManager.getInstance().getDefaultLongData("expire_in", 0L);
    }

    public String getAudioName() {
        return PreferenceManager.getInstance().containsUserValue("audio_name") ?
                PreferenceManager.getInstance().getUserStringData("audio_name", null) :
                PreferenceManager.getInstance().getDefaultStringData("audio_name", null);
    }

    public int getAudioCount() {
        return PreferenceManager.getInstance().containsUserValue("audio_count") ?
                PreferenceManager.getInstance().getUserIntData("audio_count", 0) :
                PreferenceManager.getInstance().getDefaultIntData("audio_count", 0);
    }

    public void setAudioCount(int audioCount) {
        // Always written to the user store, so getAudioCount sees it ahead of any default-store
        // value.
        PreferenceManager.getInstance().saveUserData("audio_count", audioCount);
    }

    /**
     * 设置uid
     *
     * @param uid
     * @param accountType 设置uid 保存帐号类型{@link #DEFAULT_ACCOUNT},{@link #USER_ACCOUNT}
     */
    public void setUid(String uid, int accountType) {
        // Only 0x00 and 0x01 store anything; for any other value nothing is saved, but the push
        // alias below is still reset.
        if (accountType == 0x00)
            PreferenceManager.getInstance().saveDefaultData("focus_uid", uid);
        else if (accountType == 0x01)
            PreferenceManager.getInstance().saveUserData("focus_uid", uid);
        AppApplication.getInstance().setJpushAlias();
    }

    /**
     * 设置用户名
     *
     * @param name
     * @param accountType 保存帐号类型{@link #DEFAULT_ACCOUNT},{@link #USER_ACCOUNT}
     */
    public void setUserName(String name, int accountType) {
        if (accountType == 0x00)
            PreferenceManager.getInstance().saveDefaultData("user_name", name);
        else if (accountType == 0x01)
            PreferenceManager.getInstance().saveUserData("user_name", name);
    }

    public void setAudioName(String name) {
        PreferenceManager.getInstance().saveUserData("audio_name", name);
    }

    public void setRoomId(int roomId) {
        // Stored as text, so getRoomId returns the decimal string; for example, 42 becomes "42".
        PreferenceManager.getInstance().saveUserData("room_id", String.valueOf(roomId));

    }


    /**
     * 设置cookie
     *
     * @param cookie
     */
    public void setCookies(String cookie) {
        PreferenceManager.getInstance().saveUserData("cookie", cookie);
    }

    public void setUserCookies(String cookie) {
        LogUtils.i("wxf setCookie~!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // Writes user_cookie, a key separate from the cookie key used by setCookies and
        // getCookies.
        PreferenceManager.getInstance().saveUserData("user_cookie", cookie);
    }

    public String getUserCookies() {
        // Unlike getCookies, this has no default-store fallback; a missing key yields an empty
        // string.
        return PreferenceManager.getInstance().containsUserValue("user_cookie") ?
                PreferenceManager.getInstance().getUserStringData("user_cookie", "") : "";
    }

    /**
     * 设置手机号码
     *
     * @param phone
     */
    public void setPhone(String phone) {
        PreferenceManager.getInstance().saveUserData("user_phone", phone);
    }

    /**
     * 设置输入的手机号码
     *
     * @param phone
     */
    public void setInputPhone(String phone) {
        PreferenceManager.getInstance().saveUserData("input_phone", phone);
    }

    public void setIsCorporate(int auth) {
        PreferenceManager.getInstance().saveCorporate("corporate", auth);
    }

    /**
     * 获取用户权限
     *
     * @return
     */
    public int getCorporate() {
        // Uses the separate corporate accessors rather than the user store, and gives 0 when the
        // key is absent.
        return PreferenceManager.getInstance().containsCorporate("corporate") ?
                PreferenceManager.getInstance().getCorporate("corporate", 0) : 0;
    }

    /**
     * 获取手机号码
     *
     * @return
     */
    public String getPhone() {
        // Reads only the user store and returns an empty string, not null, when the key is
        // missing. getInputPhone, getFourPhone, getHouseInfoListData, getCompanyName and
        // getUserAvatar follow the same pattern.
        return PreferenceManager.getInstance().containsUserValue("user_phone") ?
                PreferenceManager.getInstance().getUserStringData("user_phone", "") : "";
    }

    /**
     * 获取输入的手机号码
     *
     * @return
     */
    public String getInputPhone() {
        return PreferenceManager.getInstance().containsUserValue("input_phone") ?
                PreferenceManager.getInstance().getUserStringData("input_phone", "") : "";
    }

    /**
     * 设置手机号码->首页用户画像
     *
     * @param phone
     */
    public void setFourPhone(String phone) {
        PreferenceManager.getInstance().saveUserData("user_four_phone", phone);
    }

    /**
     * 获取手机号码->首页用户画像
     *
     * @return
     */
    public String getFourPhone() {
        return PreferenceManager.getInstance().containsUserValue("user_four_phone") ?
                PreferenceManager.getInstance().getUserStringData("user_four_phone", "") : "";
    }


    /**
     * 设置HouseInfoList的json->首页用户画像
     */
    public void setHouseInfoListData(String json) {
        PreferenceManager.getInstance().saveUserData("user_house_info_list", json);
    }

    /**
     * 获取HouseInfoList的json->首页用户画像
     *
     * @return
     */
    public String getHouseInfoListData() {
        return PreferenceManager.getInstance().containsUserValue("user_house_info_list") ?
                PreferenceManager.getInstance().getUserStringData("user_house_info_list", "") : "";
    }

    /**
     * 设置HouseInfoList的pid->首页用户画像
     */
    public void setHouseInfoPid(int pid) {
        PreferenceManager.getInstance().saveUserData("user_house_info_list_pid", pid);
    }

    /**
     * 获取HouseInfoList的pid->首页用户画像
     *
     * @return
     */
    public int getHouseInfoPid() {
        // Returns 0 when the key is absent, and 0 is also the read fallback.
        return PreferenceManager.getInstance().containsUserValue("user_house_info_list_pid") ?
                PreferenceManager.getInstance().getUserIntData("user_house_info_list_pid", 0) : 0;
    }

    /**
     * 设置公司名称
     */
    public void setCompanyName(String companyName) {
        PreferenceManager.getInstance().saveUserData("user_company_name", companyName);
    }

    public void setUserPwd(String pwd) {
        PreferenceManager.getInstance().saveUserData("user_pwd", pwd);
    }

    /**
     * 获取公司名称
     *
     * @return
     */
    public String getCompanyName() {
        return PreferenceManager.getInstance().containsUserValue("user_company_name") ?
                PreferenceManager.getInstance().getUserStringData("user_company_name", "") : "";
    }


    /**
     * 设置头像
     */
    public void setUserAvatar(String avatar) {
        PreferenceManager.getInstance().saveUserData("user_avatar", avatar);
    }

    /**
     * 获取头像
     *
     * @return
     */
    public String getUserAvatar() {
        return PreferenceManager.getInstance().containsUserValue("user_avatar") ?
                PreferenceManager.getInstance().getUserStringData("user_avatar", "") : "";
    }

    /**
     * 设置token值
     *
     * @param accessToken
     * @param accountType 保存帐号类型{@link #DEFAULT_ACCOUNT},{@link #USER_ACCOUNT}
     */
    public void setAccessToken(String accessToken, int accountType) {
        // Only 0x00 or 0x01 store a value, but UrlUtils.init runs afterwards in every case.
        if (accountType == 0x00)
            PreferenceManager.getInstance().saveDefaultData("access_token", accessToken);
        else if (accountType == 0x01)
            PreferenceManager.getInstance().saveUserData("access_token", accessToken);
        UrlUtils.init();
    }


    /**
     * 设置城市id
     *
     * @param cityId
     */
    public void setCityId(String cityId) {
        PreferenceManager.getInstance().saveUserData("cityId", cityId);
        // setCityId, setIsAnchor and setToken each rerun UrlUtils.init after saving, just as
        // setAccessToken does.
        UrlUtils.init();
    }

    public String getCityId() {
        // No presence check and no default-store fallback; "1" is passed as the fallback, which is
        // also the first cityId in DefaultCities.
        return PreferenceManager.getInstance().getUserStringData("cityId", "1");
    }

    /**
     * 设置是否是主播
     *
     * @param isAnchor
     */
    public void setIsAnchor(boolean isAnchor) {
        PreferenceManager.getInstance().saveUserData("isAnchor", isAnchor);
        UrlUtils.init();
    }

    public boolean isAnchor() {
        return PreferenceManager.getInstance().getUserBoolData("isAnchor", false);
    }

    public void setToken(String token) {
        PreferenceManager.getInstance().saveUserData("token", token);
        UrlUtils.init();
    }

    /**
     * 保存注册极光ID
     */
    public void setRegistrationId(String registrationId) {
        PreferenceManager.getInstance().saveUserData("registrationId", registrationId);
    }

    public String getRegistrationId() {
        return PreferenceManager.getInstance().getUserStringData("registrationId", "");
    }

    /**
     * 保存token过期时间
     *
     * @param expireTime 过期时间
     * @param accountType 设置过期时间保存帐号类型{@link #DEFAULT_ACCOUNT},{@link #USER_ACCOUNT}
     */
    public void setExpireTime(long expireTime, int accountType) {
        // Same 0x00/0x01 store choice as setUid. isExpire compares this value with the current
        // epoch time in seconds.
        if (accountType == 0x00)
            PreferenceManager.getInstance().saveDefaultData("expire_in", expireTime);
        else if (accountType == 0x01)
            PreferenceManager.getInstance().saveUserData("expire_in", expireTime);
    }

    /**
     * 判断是否是登陆状态
     *
     * @return
     */
    public boolean isLoginState() {
        // Only checks that access_token exists in the user store. A token kept only in the default
        // store does not count, and neither the token's value nor its expiry is checked.
        return PreferenceManager.getInstance().containsUserValue("access_token");
    }

    /**
     * 判断token是否过期
     *
     * @return
     */
    public boolean isExpire() {
        // Converts milliseconds to whole seconds before comparing. With expire_in at 1,000,000,
        // the token counts as expired from second 1,000,001 on.
        return System.currentTimeMillis() / 1000 > getExpireTime();
    }

    /**
     * 判断token是否将要过期
     *
     * @return
     */
    public boolean isTokenWillExpire() {
        // Subtracts WILL_EXPIRE_TIME (432,000 s, five days). With expire_in at 1,000,000, this
        // turns true once the clock passes 568,000, so it is true whenever isExpire is.
        return System.currentTimeMillis() / 1000 > (getExpireTime() - WILL_EXPIRE_TIME);
    }

    public void setUserDisabled(boolean auth) {
        PreferenceManager.getInstance().saveUserData("user_disabled", auth);
    }

    /**
     * 获取用户是否禁用
     *
     * @return
     */
    public boolean isUserDisable() {
        // Returns false both when the key is unset and as the read fallback.
        return PreferenceManager.getInstance().containsUserValue("user_disabled") ?
                PreferenceManager.getInstance().getUserBoolData("user_disabled", false) : false;
    }

}
