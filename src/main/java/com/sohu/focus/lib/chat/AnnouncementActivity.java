/*
 * Shows the messages whose sender id is -1 as an announcement list. It loads the latest page from
 * MessageManager, marks those messages read, and puts older pages in front when the list is pulled
 * from the top. A local broadcast receiver appends newly received -1 messages while the screen is
 * open and marks them read too. onCreate fills mListChat from the database before building the
 * adapter around that same list, so every later change to mListChat must be followed by
 * adapter.refresh(). The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.sohu.focus.lib.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.lib.chat.adapter.AnnouncementAdapter;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.pullrefreshlistview.ChatListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnnouncementActivity extends BaseActivity implements View.OnClickListener {
    private int pageNum = 1;
    /**
     * Number of messages fetched by the first load and added by each top refresh.
     */
    private int pageSize = 20;
    private ChatListView mListView;
    private List<ChatMessage> mListChat = new ArrayList<>();
    private LocalBroadcastManager mLocalBroadcastManager;
    private AnnouncementAdapter adapter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announcement_main);
        rigistReciver();
        readDb();
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void readDb() {
        ArrayList<ChatMessage> list =
                (ArrayList<ChatMessage>) MessageManager.getInstance(this).getMessageListByFrom(-1, pageNum, pageSize);
        // Reversed so the adapter shows the rows in the opposite order to the query result; older
        // pages are reversed the same way before being put in front.
        Collections.reverse(list);
        mListChat.addAll(list);
        // Everything in the announcement list is marked read as soon as it has been loaded.
        MessageManager.getInstance(this).updateSetReadByFrom(-1);
    }

    private void initView() {
        initTitle();
        mListView = (ChatListView) findViewById(R.id.lv_id);
        adapter = new AnnouncementAdapter(mListChat, this);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(new OnRefresh() {

            @Override
            public void refreshTop() {
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        int shown = mListChat.size();
                        // Re-reads from page 1 with a larger page size and keeps only the part
                        // past what is already shown. Example: with 20 rows shown it asks for 40
                        // and keeps items 20 to 39; if 20 or fewer exist, nothing is kept.
                        ArrayList<ChatMessage> all = (ArrayList<ChatMessage>) MessageManager.getInstance
                                (AnnouncementActivity.this).getMessageListByFrom(-1, 1, shown + pageSize);
                        ArrayList<ChatMessage> list = new ArrayList<>();
                        if (all != null && all.size() > shown) {
                            list.addAll(all.subList(shown, all.size()));
                        }
                        // No older messages: show the no-data text and stop without changing the
                        // list.
                        if (list == null || list.size() == 0) {
                            mListView.setShowNotDataText();
                            return;
                        }
                        Collections.reverse(list);
                        mListChat.addAll(0, list);
                        adapter.refresh();
                        // Selecting the position equal to the number of inserted rows keeps the
                        // row that was on top before the insert in view, instead of jumping to the
                        // first row.
                        mListView.setSelection(list.size());
                        mListView.hideHeaderView();
                    }

                }, 1000);

            }

            @Override
            public void refreshClick() {

            }

            @Override
            public void refreshBottom() {

            }
        });
        // Starts scrolled to the last loaded row.
        mListView.setSelection(mListChat.size());
    }

    private void rigistReciver() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.sohu.focus.lib.chat.messagerev");
        mLocalBroadcastManager.registerReceiver(mNetworkReceiver, mFilter);
    }

    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.sohu.focus.lib.chat.messagerev")) {
                // Runs for every received message, before the sender check below.
                mListView.setModeOkTranscript();
                ChatMessage chat = (ChatMessage) intent.getParcelableExtra("message_string");
                long from = chat.getFrom();
                // Only messages whose sender id is -1 belong here; they are marked read at once
                // and appended at the end.
                if (from == -1) {
                    MessageManager.getInstance(AnnouncementActivity.this).updateSetReadByFrom(-1);
                    mListChat.add(chat);
                    adapter.refresh();
                }
            }

        }
    };

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setCenterText("公告");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.title_left) {
            finishCurrent();
        } else if (v.getId() == R.id.title_right) {
            Toast toast = Toast.makeText(this, "右边按钮", Toast.LENGTH_LONG);
            VdsAgent.showToast(toast);
            // Alternates between type 3 and type 1 items on successive clicks; flags starts false,
            // so the first click adds type 3.
            if (flags) {
                addItem(1);
                flags = !flags;
            } else {
                addItem(3);
                flags = flags ? false : true;
            }
        }
    }

    boolean flags;

    /**
     * Builds a message only in memory and appends it to the displayed list; it is not saved
     * through MessageManager, so it is gone when the list is next read from the database.
     */
    private void addItem(int type) {
        ChatMessage msg = new ChatMessage();
        msg.setType(type);
        ChatMessage.MessageContent content = new ChatMessage.MessageContent();
        if (type == 1) {
            content.setContent(
                    type + "=i-------------ceshi数据艰苦艰苦艰苦机ceshi数据艰苦艰苦艰苦机ceshi数据艰苦艰苦艰苦机ceshi数据艰苦艰苦艰苦机ceshi数据艰苦艰苦艰苦机");
        } else {
            content.setContent("test+" + type);
        }
        msg.setContent(content);
        mListChat.add(msg);
        adapter.refresh();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from onCreate so broadcasts stop reaching this destroyed
        // screen.
        mLocalBroadcastManager.unregisterReceiver(mNetworkReceiver);
        super.onDestroy();

    }

}
