/*
 * Receives Tencent IM messages, reads each text element as JSON, picks a case from its userAction
 * field, and forwards the sender nickname, avatar, text and a command number to a listener.
 * getInstance lazily builds one shared instance. registerIMListener must run before any message
 * can arrive, and unInitialize detaches the instance from TIMManager and clears the shared
 * instance. Every listener callback passes through IMMessageCallback, which reposts it to the main
 * thread.
 */
package com.sohu.focus.houseconsultant.live.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.houseconsultant.live.model.IMMessageModel;
import com.sohu.focus.houseconsultant.live.model.MessageNormalModel;
import com.tencent.TIMElem;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;

import java.io.IOException;
import java.util.List;

public class IMMessageMgr implements TIMMessageListener {

	public interface Callback {
		void onSuccess(Object... args);
		void onError(int errCode, String errInfo);
	}

	public interface IMMessageListener {
		void onConnected();

		void onDisconnected();

		void onPusherChanged();
		
		void onGroupDestroyed(String groupID);

		void onDebugLog(String line);

		/**
		 * 收到普通消息
		 * @param senderNickName 发信人昵称
		 * @param headPic 发信人头像
		 * @param text 发信内容
		 */
		void onGroupTextMessage(String senderNickName, String headPic, String text);

		/**
		 * 收到自定义消息
		 * @param senderNickName 发信人昵称
		 * @param headPic 发信人头像
		 * @param text 发信内容
		 * @param cmd 命令号
		 */
		void onGroupCustomMessage(String senderNickName, String headPic, String text, int cmd);


		void onC2CCustomMessage(String senderId, String cmd, String text);
	}

	private static final String TAG = IMMessageMgr.class.getSimpleName();
	private static boolean mConnectSuccess = false;

	private static IMMessageMgr instance;
	private Context mContext;
	private Handler mHandler;
	private IMMessageCallback mMessageListener;
	private boolean mLoginSuccess= false;
	private String mGroupID;
	private ObjectMapper mapper = new ObjectMapper();
	private MessageNormalModel mNormalModel;
	private IMMessageModel mSystemMode;
	private String mSelfUserID;
	private String mSelfUserSig;

	/**
	 * Keeps the application context rather than the one given, and builds the Handler on its main
	 * looper so every forwarded callback runs on the main thread. The wrapper starts with no
	 * listener, so events that arrive before setIMMessageListener are dropped.
	 */
	public IMMessageMgr(Context context) {
		mContext = context.getApplicationContext();
		mHandler = new Handler(mContext.getMainLooper());
		mMessageListener = new IMMessageCallback(null);
	}

	/**
	 * Creates the shared instance on the first call; later calls ignore the context argument.
	 */
	public static IMMessageMgr getInstance(Context context) {
		if (instance == null) {
			instance = new IMMessageMgr(context);
		}
		return instance;
	}

	public void registerIMListener(){
		TIMManager.getInstance().addMessageListener(this);
	}

	/**
	 * Swaps the target inside the wrapper, so events already posted but not yet run go to the new
	 * listener.
	 */
	public void setIMMessageListener(IMMessageListener listener) {
		mMessageListener.setListener(listener);
	}

	/**
	 * Clears the shared instance only if it is this object, so an instance built later is left in
	 * place.
	 */
	public void unInitialize() {
		mContext = null;
		mHandler = null;
		if (mMessageListener != null) {
			mMessageListener.setListener(null);
			mMessageListener = null;
		}
		TIMManager.getInstance().removeMessageListener(this);
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public boolean onNewMessages(List<TIMMessage> msgs) {
		boolean handled = false;
		for (TIMMessage msg : msgs) {
			for (int j = 0; j < msg.getElementCount(); ++j) {
				TIMElem elem = msg.getElement(j);
				switch (elem.getType()) {
					case Text:
						// A Text element that is not a TIMTextElem ends the whole batch with
						// false, skipping any remaining elements and messages.
						if (!(elem instanceof TIMTextElem)) 
							return false;

						String data = ((TIMTextElem) elem).getText();

						Log.d("zxj=================",data);

						JSONObject msgObject;

						try {
							msgObject = JSONObject.parseObject(data);
						} catch (Exception e) {
							// Text that is not JSON is skipped, and the loop moves on to the next
							// element.
							continue;
						}

						// fastjson's getIntValue yields 0 when userAction is absent, so such
						// messages take case 0.
						switch (msgObject.getIntValue("userAction")) {
							case 0:

								try {
									mSystemMode = mapper.readValue(data, IMMessageModel.class);
								} catch (IOException e) {
									e.printStackTrace();
								}
								if (mMessageListener != null && mSystemMode != null) {
									mMessageListener.onGroupCustomMessage(mSystemMode.getNickName(),mSystemMode.getHeadPic(), mSystemMode.getMsgContent(), 0);
								}
								// Resetting to null after each use means a later failed parse
								// leaves the field null and sends nothing, instead of resending
								// the previous message.
								mSystemMode = null;
								handled = true;
								break;

							// Value 11 falls through to case 1, so both report the same fixed
							// room-entry text with cmd 1.
							case 11: // 进入房间

							case 1: // 进入房间
								try {

									mNormalModel = mapper.readValue(data, MessageNormalModel.class);

								} catch (IOException e) {
									e.printStackTrace();
								}

								if (mMessageListener != null && mNormalModel != null) {
									mMessageListener.onGroupCustomMessage(mNormalModel.getNickName(), mNormalModel.getHeadPic(), "进入了房间", 1);
								}
								mNormalModel = null;
								handled = true;
								break;
							// Only whether parsing succeeds matters here: the listener gets an
							// empty sender, avatar and text with cmd 4, and handled is not set.
							case 4:

								try {
									mSystemMode = mapper.readValue(data,IMMessageModel.class);
								} catch (Exception e){
									e.printStackTrace();
								}

								if (mMessageListener != null && mSystemMode != null){
									mMessageListener.onGroupCustomMessage("","","",4);
								}
								mSystemMode = null;
								break;
							// Shown with a fixed sender name in place of the model's nickname,
							// keeping its avatar and content.
							case 100:

								try {
									mSystemMode = mapper.readValue(data, IMMessageModel.class);
								} catch (IOException e) {
									e.printStackTrace();
								}
								if (mMessageListener != null && mSystemMode != null) {
									mMessageListener.onGroupCustomMessage("系统消息",mSystemMode.getHeadPic(), mSystemMode.getMsgContent(), 100);
								}
								mSystemMode = null;
								handled = true;
								break;
						}
						break;
					// Group system elements are read, but nothing is forwarded.
					case GroupSystem:
						TIMGroupSystemElem sysElem = (TIMGroupSystemElem)elem;
						String userData = sysElem.getUserData();
						break;
					default:
						break;
				}
			}
		}
		return handled;
	}

	/**
	 * Each callback is reposted to mHandler, and listener is read when the Runnable runs, so a
	 * listener cleared in between receives nothing.
	 */
	private class IMMessageCallback implements IMMessageListener {
		public IMMessageCallback(IMMessageListener listener) {
			this.listener = listener;
		}

		public void setListener(IMMessageListener l) {
			this.listener = l;
		}

		private IMMessageListener listener;

		@Override
		public void onConnected() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onConnected();
					}
				}
			});
		}

		@Override
		public void onDisconnected() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onDisconnected();
					}
				}
			});
		}

		@Override
		public void onPusherChanged() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onPusherChanged();
					}
				}
			});
		}

		@Override
		public void onGroupDestroyed(final String groupID) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onGroupDestroyed(groupID);
					}
				}
			});
		}

		@Override
		public void onDebugLog(final String line) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						// Debug lines gain an "[IM] " prefix before delivery.
						listener.onDebugLog("[IM] " + line);
					}
				}
			});
		}

		@Override
		public void onGroupTextMessage(final String senderNickName, final String headPic, final String text) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onGroupTextMessage(senderNickName, headPic, text);
					}
				}
			});
		}

		@Override
		public void onGroupCustomMessage(final String senderNickName, final String headPic, final String text, final int cmd) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onGroupCustomMessage(senderNickName, headPic, text, cmd);
					}
				}
			});
		}

		@Override
		public void onC2CCustomMessage(final String senderId, final String cmd, final String text) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onC2CCustomMessage(senderId, cmd, text);
					}
				}
			});
		}
	}


	/**
	 * Generic holder pairing a cmd string with a typed data payload.
	 */
	private static class CommonJson<T> {
		String cmd;
		T data;
	}

	private static final class UserInfo {
		String nickName;
		String headPic;
	}

}
