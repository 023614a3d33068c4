/*
 * Builds chat service URLs by joining a base host, an endpoint path and a shared query-parameter
 * string, and gives cache expiry spans in milliseconds. init sets both the host and the
 * parameters. Before init runs, the host comes from the environment at class load and the
 * parameters from a saved value.
 */
package com.sohu.focus.lib.chat.http;

import com.sohu.focus.framework.util.EnvironmentManager;
import com.sohu.focus.lib.chat.ChatUtils;

public class UrlUtils {

	private static String URL_BASE = EnvironmentManager.getChatBaseUrl();
	private static final String URL_GETSESSIONID = "api/chat/sessionid"; // 获取sessionId

	private static final String URL_IMAGEUPLOAD_UPLOAD = "imageUpload/upload?fid=";
	private static final String URL_MESSAGE_LIST = "message/listNew";
	private static final String URL_MESSAGE_LIST_HOUSE = "api/chat/offlines";
	private static final String URL_ANNOUNCEMENT_DETAIL = "announcement/detail";
	private static final String URL_HEADIMG = "message/getPic";

	private static final String PARAM_UID = "&uid=";
	private static final String PARAM_GROUPID = "&groupId=";
	public static final String FIRST_POST_PARAM_TOKEN = "access_token=";

	private static String mBaseUrl;
	private static String mBaseRequestParam;

	/**
	 * Sets the URL parameters; until then getBaseUrl gives the chat host and getUrlParams the stored ones.
	 */
	public static void init(String urlParams) {
		// Read again here, so the host returned by the environment at init time replaces the one
		// captured at class load.
		URL_BASE = EnvironmentManager.getChatBaseUrl();
		mBaseUrl = URL_BASE;
		mBaseRequestParam = urlParams;
	}

	public static String getBaseUrl() {
		return mBaseUrl == null ? URL_BASE : mBaseUrl;
	}

	public static String getUrlParams() {
		// When init has not run or was given null, this uses the value saved under
		// "focus_chat_params", or "" if none is saved.
		return mBaseRequestParam == null ? ChatUtils.getData("focus_chat_params", "") : mBaseRequestParam;
	}

	/**
	 * 过期时间 单位ms
	 *
	 * */
	public static int getExpiredTime_5Min() {
		return 300 * 1000;
	}
	public static int getExpiredTime_1Hour() {
		return 3600 * 1000;
	}
	public static int getExpiredTime_12Hour() {
		return getExpiredTime_1Hour() * 12;
	}
	public static int getExpiredTime_5Day() {
		// 120 hours: 3,600,000 × 120 = 432,000,000 ms, which is still within int range.
		return getExpiredTime_1Hour() * 120;
	}
	/**
	 * 获取头像url
	 *
	 * */
	public static String getHeadImgUrl(final String uid) {
		// The paths carry no "?" of their own, so the parameter string follows the path directly
		// and the extra parameters, each starting with "&", come after it.
		return getBaseUrl()+ URL_HEADIMG+ getUrlParams()+ PARAM_UID+ uid;
	}

	/**
	 * 获取公告详情url
	 * 
	 * @param id
	 * @return
	 */
	public static String getAnnouncementDetail(long id) {
		return getBaseUrl() + URL_ANNOUNCEMENT_DETAIL + getUrlParams() + "&id=" + id;
	}

	/**
	 * 获取消息列表url
	 * 
	 * @param userType
	 * @return
	 */
	public static String getMessageList(int userType) {
		// Type 2 uses the offline-message path; every other value uses the newer message-list
		// path.
		if (userType == 2) {
			return getBaseUrl() + URL_MESSAGE_LIST_HOUSE + getUrlParams();
		} else {
			return getBaseUrl() + URL_MESSAGE_LIST + getUrlParams();
		}
	}

	/**
	 * 获取会话ID url
	 * 
	 * @param groupId
	 * @param consultantId
	 * @return
	 */
	public static String getSessionId(String groupId, long consultantId) {
		return getBaseUrl()+ URL_GETSESSIONID+ getUrlParams()+ PARAM_GROUPID+ groupId+ "&consultantId="+ consultantId;
	}

	public static String getImageUploadUrl(long id){
		// Carries only the fid parameter; the shared parameter string is not appended here.
		return getBaseUrl()+URL_IMAGEUPLOAD_UPLOAD+id;
	}

}
