/*
 * Screen for exercising the chat service: it shows the connection status and a running log of sent
 * and received messages. onCreate registers a local receiver for message and connection
 * broadcasts, wires the stop and send buttons to ChatAgent, and looks up the two text views. Each
 * new log entry goes in front of the existing text, so the newest entry is at the top. onDestroy
 * unregisters the receiver and stops the user chat service.
 */
package com.sohu.focus.lib.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.lib.chat.model.ChatMessage;

public class ChatListActivity extends Activity {
	
	private TextView statusTV;
	private TextView messageListTV;
	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Always 2 here, so the send button builds the ordinary-user message.
	 */
	private int userType = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat_list);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.sohu.focus.lib.chat.messagerev");
        mFilter.addAction("com.sohu.focus.lib.chat.connection_broadcast");
        // Registered before statusTV and messageListTV are looked up below, and the receiver
        // writes to both.
        mLocalBroadcastManager.registerReceiver(mNetworkReceiver, mFilter);

        findViewById(R.id.startbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The start button only reports the click to VdsAgent; it starts nothing.
                VdsAgent.onClick(this, v);
            }
        });

        findViewById(R.id.stopbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ChatAgent.stop(getApplicationContext());
            }
        });


        findViewById(R.id.sendPing).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Builds a fixed type 1 message in session 33; with userType 2 it goes from 100 to
                // 200.
                ChatMessage cm = new ChatMessage();
                if (userType == 1) {
                    cm.setFrom(200L);
                    cm.setTo(100L);
                    cm.setType(1);
                    cm.setSessionId(33);
                    cm.setContent(new ChatMessage.MessageContent("我是购房顾问"));
                } else {
                    cm.setFrom(100L);
                    cm.setTo(200L);
                    cm.setType(1);
                    cm.setSessionId(33);
                    cm.setContent(new ChatMessage.MessageContent("我是普通用户"));
                }

                ChatAgent.sendMessage(cm);

                String text = messageListTV.getText().toString();
                // Only the "Send:" label is logged, not the message text.
                messageListTV.setText("Send:\n\r\n\r" + text);
            }
        });

        statusTV = (TextView)findViewById(R.id.status);
        messageListTV = (TextView)findViewById(R.id.messagelist);
	}

	/**
	 *  通过广播接收消息
	 */

    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.sohu.focus.lib.chat.connection_broadcast")) {
                String msg = intent.getStringExtra("connection_status");
                // Maps status codes to labels: 0 not connected, 1 connecting, 2 connected, 3
                // disconnected, 4 connection error. Any other value leaves the label unchanged.
                if (msg.equals("2")) {
                    statusTV.setText("连接成功");
                } else if (msg.equals("1")) {
                    statusTV.setText("连接中");
                } else if (msg.equals("4")) {
                    statusTV.setText("连接错误");
                } else if (msg.equals("0")) {
                    statusTV.setText("未连接");
                } else if (msg.equals("3")) {
                    statusTV.setText("连接断开");
                }
            } else if (action.equals("com.sohu.focus.lib.chat.messagerev")) {
                ChatMessage chat = intent.getParcelableExtra("message_string");
                // A message without content is logged as "null".
                String msg = chat.getContent() != null ? chat.getContent().getContent() : null;
                String text = messageListTV.getText().toString();
                messageListTV.setText("Receive: " + msg + "\n\r" +  text);
            }
            
        }
    };
    

	@Override
	protected void onDestroy() {
	    mLocalBroadcastManager.unregisterReceiver(mNetworkReceiver);
	    // Stops only the user service, not the advisor one.
	    ChatAgent.stop(getApplicationContext());
		super.onDestroy();
	}
}
