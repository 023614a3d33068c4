/*
 * Base activity for session-list screens: it fetches offline messages from the server, stores them
 * through MessageManager, and rebuilds a per-session summary that it hands to overridable hooks.
 * Subclasses override the empty callbacks onMessageListChanged, onConnectStatusChanged and
 * startChatService to react. A local receiver forwards connection-status broadcasts and reloads
 * the summary when a message arrives for another session. The receiver is registered in onResume
 * and unregistered in onPause, so broadcast-driven reloads happen only while the screen is in the
 * foreground.
 */
package com.sohu.focus.lib.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.lib.chat.http.Request;
import com.sohu.focus.lib.chat.http.ResponseListener;
import com.sohu.focus.lib.chat.http.UrlUtils;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.model.SessionList;

import java.util.ArrayList;
import java.util.List;

public class BaseMessageListActivity extends BaseActivity {

    /**
     * Rebuilt from scratch on every loadSnapShot and passed to onMessageListChanged.
     */
    private ArrayList<SessionList.Session> listData = new ArrayList<>();
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Session compared against incoming messages; messages for it do not trigger a list reload.
     */
    private long sessionIdChating;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.sohu.focus.lib.chat.connection_broadcast")) {
                String status = intent.getStringExtra("connection_status");
                onConnectStatusChanged(status);
            } else if (action.equals("com.sohu.focus.lib.chat.messagerev")) {
                ChatMessage msg = intent.getParcelableExtra("message_string");
                long sid = msg.getSessionId();
                // Messages for other sessions that are not type 4 report status "2", the code
                // ChatListActivity labels as connected, and reload the list.
                if (sid != sessionIdChating && msg.getType() != 4) {
                    onConnectStatusChanged("2");
                    loadSnapShot();
                }
            }
        }
    };

    private void registerReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.sohu.focus.lib.chat.connection_broadcast");
        mFilter.addAction("com.sohu.focus.lib.chat.messagerev");
        mFilter.setPriority(3);
        // Created lazily because onResume calls this each time; onPause relies on this field
        // having been set here.
        if (mLocalBroadcastManager == null)
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        mLocalBroadcastManager.registerReceiver(mReceiver, mFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the ChatUtils preferences before any subclass logic runs.
        ChatUtils.initPreference(this);
    }

    /**
     * 获取消息列表
     */
    public void loadListData() {
        new Request<>(this).url(UrlUtils.getMessageList(ChatAgent.getUserType()))
                .cache(false)
                .clazz(SessionList.class)
                .method(0)
                .listener(new ResponseListener<SessionList>() {

                    @Override
                    public void loadFromCache(SessionList response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(SessionList response, long dataTime) {
                        //start socket service after authentication
                        if (response != null)
                            startChatService(response.getData().isAuthenticated());

                        if (response != null && !response.getData().getMessages().isEmpty()) {
                            for (SessionList.Session session : response.getData().getMessages()) {
                                for (ChatMessage cm : session.getMessages()) {
                                    // Each downloaded message is saved with sendor 2 and reader 0,
                                    // replacing whatever values the server sent.
                                    cm.setSendor(2);
                                    cm.setReader(0);
                                    MessageManager.getInstance(BaseMessageListActivity.this)
                                            .saveMessage(cm);
                                }
                            }
                        }
                        // Runs even when the response is null or has no sessions, so the list
                        // still reflects what is already stored locally.
                        loadSnapShot();
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // On failure only a toast is shown and no summary is loaded.
                        Toast toast = Toast.makeText(BaseMessageListActivity.this,
                                "获取离线消息失败，请检查网络", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }
                }).exec();
    }

    public void loadSnapShot() {
        // Refills listData with one Session per snapshot message, each carrying that session's
        // race flag and unread count from MessageManager. Inserting at index 0 reverses the
        // snapshot order: A, B, C becomes C, B, A.
        listData.clear();
        List<ChatMessage> mList = MessageManager.getInstance(this).getMessageListSnapshot();
        for (ChatMessage cm : mList) {
            cm.setRace(MessageManager.getInstance(this).getIsRaceBySessionId(cm.getSessionId()));
            SessionList.Session ss = new SessionList.Session(cm);
            int count = MessageManager.getInstance(BaseMessageListActivity.this)
                    .getUnReaderCount(cm.getSessionId());
            ss.setCount(count);
            listData.add(0, ss);
        }
        onMessageListChanged(listData);
    }

    public void onMessageListChanged(ArrayList<SessionList.Session> listData) {
    }

    public void onConnectStatusChanged(String status) {
    }

    public void startChatService(boolean isAuthenticated) {
    }

    public void hideMessageTabFlags() {
    }

    public void showMessageTabFlags() {
    }

    /**
     * Default returns an empty string; subclasses can override it.
     */
    public String getNickname(long uuid) {
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
        LogUtils.d("onResume  ---- BaseMessageListActivity ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d("onPause  ---- BaseMessageListActivity ");
        // Exceptions are swallowed so that a failed unregister does not crash the pause.
        try {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        } catch (Exception ignore) {

        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("onDestroy  ---- BaseMessageListActivity ");
        super.onDestroy();
        // Unregisters again after onPause has already done so, ignoring any exception, then drops
        // the receiver.
        try {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
            mReceiver = null;
        } catch (Exception ignore) {

        }
    }


}
