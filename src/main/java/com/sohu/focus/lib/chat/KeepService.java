/*
 * Background service that keeps one WebSocket to the chat server open and links it to the app
 * through local broadcasts. onStartCommand stores the token and user type and connects on first
 * start. The connect handler saves and broadcasts each status change and starts a heartbeat once
 * the socket opens. It turns incoming JSON into ChatMessage objects, stores or updates them
 * through MessageManager, then rebroadcasts them. Outgoing messages arrive as local broadcasts and
 * are serialized to JSON. A send while disconnected, or a network change, starts a reconnect
 * instead.
 */
package com.sohu.focus.lib.chat;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.util.EnvironmentManager;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.pipe.WebSocket;
import com.sohu.focus.lib.chat.pipe.WebSocketConnection;
import com.sohu.focus.lib.chat.pipe.WebSocketConnectionHandler;
import com.sohu.focus.lib.chat.pipe.WebSocketException;
import com.sohu.focus.lib.chat.pipe.WebSocketOptions;
import com.sohu.focus.lib.chat.utils.CommonUtils;

import java.io.IOException;

public class KeepService extends Service {
	private WebSocket mConnection;
	private String token;
	private int userType;
	private ObjectMapper jsonMapper = new ObjectMapper();
	private LocalBroadcastManager mLocalBroadcastManager;

	
	private BroadcastReceiver messageSender = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	if(intent.getAction().equals(Constants.ACTION_CHAT_MESSAGE_SEND)){
        		ChatMessage message=intent.getParcelableExtra("message");
    			// When the socket is not open the message is not sent; only a reconnect is
    			// started, so the sender must send again once a CONNECTED status arrives.
    			if(mConnection.isConnected()){
    				try {
						mConnection.sendTextMessage(jsonMapper.writeValueAsString(message));
						LogUtils.d("send message succ:"+jsonMapper.writeValueAsString(message));
					} catch (JsonProcessingException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
    			}else{
    				LogUtils.d("mConnection.isConnected(): "+mConnection.isConnected());
    				
    				if(!mConnection.isConnected()){
        				connect();
    				}
    			}
        	}
        }
    };
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")){
				// Reconnects on a connectivity change only if prevConnected() is false,
				// CommonUtils reports a network, and the socket is not already open.
				if(!mConnection.prevConnected()){
					if(CommonUtils.isNetWorkConnected(KeepService.this)){
						if(!mConnection.isConnected()){
							connect();
						}
					}
				}
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				sendPing();
				break;
			}
			super.handleMessage(msg);
		}
	};
	private void sendPing() {
		mHandler.postDelayed(autoPingRunning, Constants.HEART_BEAT_DURING);
	}
	private Runnable autoPingRunning = new Runnable() {
		public void run() {
			// When the socket is closed the runnable does not reschedule itself, which ends the
			// loop until onOpen starts it again.
			if (mConnection != null && mConnection.isConnected()) {
				mConnection.sendPing();
				mConnection.sendTextMessage("{\"type\":11}");
				mHandler.sendEmptyMessage(1);
			}
		}
	};
	
	public KeepService() {
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		ChatUtils.initPreference(this);
		ChatUtils.saveData(Constants.KEY_CONNECTION_STATUS, Constants.VALUE_CONNECTION_STATUS_NOTCONNECTED);
		mLocalBroadcastManager=LocalBroadcastManager.getInstance(getApplicationContext());
		
		IntentFilter mFilter=new IntentFilter();
		mFilter.addAction(Constants.ACTION_CHAT_MESSAGE_SEND);
		mLocalBroadcastManager.registerReceiver(messageSender, mFilter);
		
		
		IntentFilter mFilter2=new IntentFilter();
		mFilter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver,mFilter2);
		
		jsonMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		ChatUtils.initPreference(this);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int flag;
		// With a null intent the token and user type keep their old values and the superclass's
		// return value is used; otherwise START_NOT_STICKY is returned.
		if(intent==null){
			flag=super.onStartCommand(intent, flags, startId);
		}else{
			token=intent.getStringExtra("token");
			userType=intent.getIntExtra("userType", Constants.USER_TYPE_HOUSE);
			
			// The connection is created and connected only on the first start with an intent;
			// later starts update token and userType but do not reconnect with them.
			if (mConnection == null) {
				mConnection = new WebSocketConnection();
				

				if (!mConnection.isConnected()) {
					if (!mConnection.prevConnected()) {
						connect();
					}
				}
			} else {
				LogUtils.d("mConnection exist...");
			}
			
			flag=START_NOT_STICKY;
		}
		return flag;
	}
	
	private void connect() {
		try {
			// CONNECTING is published before the URI is built, so listeners see the attempt even
			// when connect throws.
			sendStatusBroadcast_savePreference(Constants.VALUE_CONNECTION_STATUS_CONNECTING, null);

			String device_token = ChatUtils.getData("focus_chat_devicetoken", "");
			String baseUrl = EnvironmentManager.getKeepServiceWsUri();
			String wsuri = baseUrl + "ws/client?access_token=" + token
					+ "&platform=android&app_version=" + getString(R.string.version_name)
					+ "&device_token=" + device_token;
			// Advisors use the consultant path and leave out the platform and app_version
			// parameters.
			if (userType == Constants.USER_TYPE_ADVISOR) {
				wsuri = baseUrl + "ws/consultant?access_token=" + token
						+ "&device_token=" + device_token;
			}
			LogUtils.d("connecting " + baseUrl);
			WebSocketOptions option = new WebSocketOptions();
			option.setReconnectInterval(2000);
			
			mConnection.connect(wsuri, new WebSocketConnectionHandler() {
				public void onOpen() {
					LogUtils.d("ChatService:onOpen");
					sendStatusBroadcast_savePreference(Constants.VALUE_CONNECTION_STATUS_CONNECTED, null);
					mHandler.sendEmptyMessage(1);
				}

				public void onTextMessage(String payload) {
					LogUtils.d("ChatService:onTextMessage   :" + payload);
					try {
						ChatMessage message=jsonMapper.readValue(payload, ChatMessage.class);
						message.setSendor(2);
						message.setReader(0);
						
						// Type 4 updates the stored row's createTime to the server time and
						// rebroadcasts with the message's own id; type 13 only sends the token
						// broadcast; every other type is inserted as a new row and rebroadcast
						// carrying the new row id.
						if(message.getType()==4){
							MessageManager.getInstance(KeepService.this).updateMessageCreateTime(message.getId(),message.getServerTime());
							message.setCreateTime(message.getServerTime());
							receiveMessage(message);
						}else if(message.getType()==13){
							Intent intent1 = new Intent();
							intent1.setAction(Constants.ACTION_TOKEN_BROADCAST);
							mLocalBroadcastManager.sendBroadcast(intent1);
						}else{
							long id=MessageManager.getInstance(KeepService.this).saveMessage(message);
							message.setId(id);
							receiveMessage(message);
						}
						
					} catch (JsonParseException e) {
						e.printStackTrace();
					} catch (JsonMappingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				private void receiveMessage(ChatMessage message){
					Intent mIntent=new Intent();
					mIntent.setAction(Constants.ACTION_CHAT_MESSAGE_RECEIVE);
					mIntent.putExtra(Constants.KEY_MESSAGE_CONTENT, message);
					mLocalBroadcastManager.sendBroadcast(mIntent);
				}

				public void onClose(int code, String reason) {
					LogUtils.d("ChatService:onClose:" + code + " "+ reason);
					//code: 1 用户主动断开
					if(code==1){
						mHandler.removeCallbacks(autoPingRunning);
						KeepService.this.stopSelf();
					}else{
						sendStatusBroadcast_savePreference(Constants.VALUE_CONNECTION_STATUS_DISCONNECTED, reason);
					}
				}
			}, option);

		} catch (WebSocketException e) {
			sendStatusBroadcast_savePreference(Constants.VALUE_CONNECTION_STATUS_CONNECTINGERROR, null);
			LogUtils.d("ChatService:" + e.toString());
			// When the exception text contains "already", CONNECTED is published right after
			// CONNECTINGERROR, so listeners receive both broadcasts in that order and the saved
			// status ends as CONNECTED.
			if(e.toString().contains("already")){
				sendStatusBroadcast_savePreference(Constants.VALUE_CONNECTION_STATUS_CONNECTED, null);
			}
		}
	}
	
	@SuppressLint("NewApi")
	private void sendStatusBroadcast_savePreference(String status,String extra){
		Intent intent = new Intent();
		intent.setAction(Constants.ACTION_CONNECTION_BROADCAST);
		intent.putExtra(Constants.KEY_CONNECTION_STATUS, status);
		if(ChatUtils.notEmpty(extra)){
			intent.putExtra(Constants.KEY_CONNECTION_STATUS_EXTRA, extra);
		}
		mLocalBroadcastManager.sendBroadcast(intent);
		ChatUtils.saveData(Constants.KEY_CONNECTION_STATUS, status);
	}
	
	@Override
	public void onDestroy() {
		// Pending heartbeat runnables are removed first, so none runs against the connection after
		// it is set to null below.
		mHandler.removeCallbacks(autoPingRunning);
				
		mLocalBroadcastManager.unregisterReceiver(messageSender);
		unregisterReceiver(networkReceiver); 
		
		if (mConnection.isConnected()) {
			mConnection.disconnect();
		}
		mConnection = null;

		super.onDestroy();
	}
}
