/*
 * Static entry point that stores the host app's user parameters and starts, stops and talks to the
 * chat background service. start must run first. It records the application context, user id,
 * group id, user type and auth flag, saves the tokens through ChatUtils, and only then may start
 * the service. The other static calls read these fields, so sendMessage, prepareChatWith,
 * deleteChat and clearLibPreferenceData need a context set by start or setContext. Messages reach
 * the running service through a local broadcast, not a direct call.
 */
package com.sohu.focus.lib.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.lib.chat.http.Request;
import com.sohu.focus.lib.chat.http.ResponseListener;
import com.sohu.focus.lib.chat.http.UrlUtils;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.model.SessionIdResponse;
import com.sohu.focus.lib.chat.utils.CommonUtils;

/**
 * 
 * Description: 集成入口,告诉工具库必要的参数信息;
 */

public class ChatAgent {
	
	private static Context context;
	private static LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * "0" means no group; start will not launch the service while the value stays "0".
	 */
	private static String groupId = "0";
	private static int userType;
    private static boolean auth;
	private static long consultantId;
	
	public static void start(Context mContext, ParamsListener listener) {
		LogUtils.d("ChatAgent.start");

		if (listener != null) {
			consultantId = listener.getUid();
			groupId = listener.getGroupId();
			userType = listener.getUserType();
            // Only the exact string "1" counts as authenticated.
            auth = listener.getUserAuthStatus().equals("1");
            
            // Holds the application context rather than the caller's, because it is kept in a
            // static field.
            context = mContext.getApplicationContext();
			
			UrlUtils.init(listener.getUrlParams());
			ChatUtils.initPreference(mContext);
			ChatUtils.saveData("focus_chat_params", listener.getUrlParams());
			ChatUtils.saveData("focus_chat_devicetoken", listener.getDeviceToken());
			ChatUtils.saveData("focus_chat_token", listener.getAccessToken());
			ChatUtils.saveData("focus_chat_uid", "" + listener.getUid());
			
			LogUtils.d("ChatAgent.start  groupId:" + groupId + " " + auth);
			
			// The service starts only with a non-empty access token and a group id other than "0".
			// User type 1 also needs auth, type 2 does not, and any other type starts nothing.
			if (ChatUtils.notEmpty(listener.getAccessToken())) {				
                if (!groupId.equals("0")) {
                    if (userType == 1) {
                    	if (auth) {
                    		startService(listener.getAccessToken(), listener.getUserType());	
                    	}
					} else if (userType == 2) {
						startService(listener.getAccessToken(), listener.getUserType());	
					}
				}
			}
		}
	}
	
	/**
	 * Starts the type 2 service with the given token and records type 2, so later lookups of
	 * getUserType, such as the message-list URL, use that type.
	 */
	public static void startUserHouse(Context mContext, String token) {
        startService(token, 2);
        userType = 2;
	}
	
    /**
     * Picks the service action from a string resource by user type and sets this app's package on
     * the intent so it resolves only inside the app. Needs context to be set, and caches the
     * LocalBroadcastManager that sendMessage uses.
     */
    private static void startService(String token, int userType) {
        Intent chatIntent = null;
    	if (userType == 1) {
            chatIntent = new Intent(context.getString(R.string.focus_chat_service_advisor));	
		} else if (userType == 2) {
			chatIntent = new Intent(context.getString(R.string.focus_chat_service));
		}
        chatIntent.setPackage(context.getPackageName());
        chatIntent.putExtra("token", token);
        chatIntent.putExtra("userType", userType);
        context.startService(chatIntent);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
	}
    
    
    /**
     * Overwrites the stored group and consultant ids, then asks the server for the session id and
     * passes response.getData() to the listener. Cached and failed responses are ignored, so on
     * error the listener is never called.
     */
    public static void prepareChatWith(String groupId, long consultantUId, final SessionIdListener listener) {
    	ChatAgent.groupId = groupId;
		ChatAgent.consultantId = consultantUId;
		new Request<SessionIdResponse>(context)
				.url(UrlUtils.getSessionId(groupId, consultantUId))
				.cache(false)
				.clazz(SessionIdResponse.class)
				.method(0)
				.listener(new ResponseListener<SessionIdResponse>() {
					@Override
					public void loadFromCache(SessionIdResponse response,
							long dataTime) {
					}

					@Override
					public void loadFinish(SessionIdResponse response,
							long dataTime) {
						if (listener != null) {
							listener.onSessionIdGot(response.getData());
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {

					}
				}).exec();
	}
	
    /**
     * Stops both the user and the advisor service; does nothing if no context has been stored yet.
     */
    public static void stop() {
        if (context != null) {
            Intent chatIntent = new Intent(context.getString(R.string.focus_chat_service));
            context.stopService(chatIntent);
            context.stopService(new Intent(context.getString(R.string.focus_chat_service_advisor)));
        }
    }
    
    /**
     * Stops only the user service and ignores any exception.
     */
    public static void stop(Context mContext) {
    	try {
	        Intent chatIntent = new Intent(mContext.getString(R.string.focus_chat_service));
	        mContext.stopService(chatIntent);
		} catch (Exception e) {
		}
    }
    /**
     * Stops only the advisor service and ignores any exception.
     */
    public static void stopAdvisior(Context mContext) {
    	try {
	        mContext.stopService(new Intent(mContext.getString(R.string.focus_chat_service_advisor)));
		} catch (Exception e) {
		}
    }
    
    /**
     * Replaces the stored context; unlike start, it does not switch to the application context.
     */
    public static void setContext(Context context) {
    	ChatAgent.context = context;
    }
    
    
    /**
     * Broadcasts msg locally with action messagesend and extra key "message" for the service to
     * pick up; the manager is created here if startService has not run.
     */
    public static void sendMessage(ChatMessage msg) {
        Intent intent = new Intent();
        intent.setAction("com.sohu.focus.lib.chat.messagesend");
        intent.putExtra("message", msg);
        if (mLocalBroadcastManager == null)
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    public static void deleteChat(long from, long to){
        MessageManager.getInstance(context).deleteSession(from, to);
    }

    public static long getUid() {
        return consultantId;
    }


    public static int getUserType() {
        return userType;
    }

    /**
     * Parses the stored id with Long.parseLong, so a non-numeric group id throws
     * NumberFormatException; the default "0" gives 0.
     */
    public static long getGroupId() {
        return Long.parseLong(groupId);
    }

    public interface SessionIdListener {
    	void onSessionIdGot(int sessionId);
    }
    
    public interface ParamsListener {
        String getUrlParams();
        
        String getDeviceToken();
        
        String getAccessToken();
        
        long getUid();
        
        String getGroupId();
        
        int getUserType();
        
        String getUserAuthStatus();
    }

    public interface SavePhoneListener {
        void setUidPhone(Context context, long userUid, String phone);
    }
    
    /**
     * 清除保存信息
     */
    public static void clearLibPreferenceData() {
		// Clears the ChatUtils preferences and deletes every stored session through
		// MessageManager; needs the stored context.
		ChatUtils.initPreference(context);
		ChatUtils.clear();
		MessageManager.getInstance(context).deleteSessionAll();//删除所有会话消息
    }

    public static boolean getAuthStatus(){
        return auth;
    }


    public static String test(String raw){
       return CommonUtils.getPhoneFrom(raw);
    }
}
