/*
 * Shows the chat session list with a connection-status header, and opens the chat or announcement
 * screen when a row is tapped. The base class drives it through callbacks: onMessageListChanged
 * refills listData, which the adapter shares, while onConnectStatusChanged and check add or remove
 * the header. hasHeaderView tracks whether the header is attached, so it is never added twice.
 * Loading depends on a stored chat token and on auth, which is read once when the activity is
 * built and is not updated anywhere here. onCreate loads the list, and onResume reloads either the
 * list or a snapshot. Rows are deleted through the context menu and MessageManager.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.Customer;
import com.sohu.focus.houseconsultant.ui.utils.DBManager;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.lib.chat.AnnouncementActivity;
import com.sohu.focus.lib.chat.BaseMessageListActivity;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.lib.chat.ChatUtils;
import com.sohu.focus.lib.chat.MessageManager;
import com.sohu.focus.lib.chat.adapter.MessageListAdapter;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.model.SessionList;
import com.sohu.focus.lib.chat.widget.ListMessageSwitcher;

import java.util.ArrayList;

public class MessageListActivity extends BaseMessageListActivity {
    private ListMessageSwitcher mViewSwitcher;
    private ListView            mListView;
    /**
     * Handed to listAdapter at construction and refilled in place rather than replaced, so the
     * adapter keeps seeing the same list.
     */
    private ArrayList<SessionList.Session> listData = new ArrayList<SessionList.Session>();
    private MessageListAdapter  listAdapter;
    private boolean auth = ChatAgent.getAuthStatus();
    /**
     * Session id of the row last tapped; the click handler uses it to clear unread counts, and
     * onResume resets it to 0.
     */
    private long sessionIdChating;
    private View headerView;
    private TextView statusTv;
    /**
     * True while headerView is attached to mListView; every add or remove path checks this flag
     * and flips it with the view.
     */
    private boolean hasHeaderView = false;
    private int count = 0;


    @Override
    public void onConnectStatusChanged(String state) {
        // "4" and "3" are the in-progress connection states that show the status header
        if (auth && (state.equals("4") || state.equals("3"))) {
            // The status text is set only when the header is newly attached, so moving between the
            // two in-progress states while it is shown keeps the earlier text.
            if (!hasHeaderView) {
                mListView.addHeaderView(headerView, null, false);
                statusTv.setText(ChatUtils.getStatusOfString(state));
                hasHeaderView = true;
            }
        } else {
            if (hasHeaderView) {
                mListView.removeHeaderView(headerView);
                hasHeaderView = false;
            }
        }
    }

    @Override
    public void onMessageListChanged(ArrayList<SessionList.Session> sessionList) {
        listData.clear();
        listData.addAll(sessionList);
        // The caller's list is emptied after the copy, so the argument is left empty when this
        // returns.
        sessionList.clear();
        if (!listData.isEmpty()) {
            mViewSwitcher.showOnSuccessView();
            listAdapter.setData(listData);
        } else {
            mViewSwitcher.showOnNoDataView();
            // With no sessions, the main screen's message tab flags are hidden as well.
            hideMessageTabFlags();
        }

        // Runs in both branches, so an emptied list also drops its old rows from the view.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.basemessagelist);
        initView();
        // Nothing loads without a stored chat token; when auth is false, the load waits for
        // onResume, which calls loadListData in that case.
        if (ChatUtils.notEmpty(ChatUtils.getData("focus_chat_token", ""))) {
            if (auth) loadListData();
        }
    }

    private void initView() {
        initTitle();
        mViewSwitcher = (ListMessageSwitcher) findViewById(R.id.listStatePackage);
        mViewSwitcher.setmListener(new ListMessageSwitcher.OnGetScoreClickListener() {
            @Override
            public void onclick() {
                onGetScoreClickListener();
            }
        });
        mListView = mViewSwitcher.getSuccessView();
        headerView=View.inflate(this, R.layout.connection, null);
        statusTv = (TextView) headerView.findViewById(R.id.statusTV);
        listAdapter = new MessageListAdapter(this, listData);
        // The header is attached before setAdapter so the list is set up with header support from
        // the start; check() may remove it 2000 ms later if the stored status calls for that.
        mListView.addHeaderView(headerView, null, false);
        hasHeaderView = true;
        mListView.setAdapter(listAdapter);
        mViewSwitcher.showOnLoddingView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                VdsAgent.onItemClick(this, arg0, view, position, arg3);
                // Reads the item through the clicked view's adapter rather than listAdapter,
                // because position counts the header row and the list's own adapter accounts for
                // it.
                SessionList.Session s = (SessionList.Session) arg0.getAdapter().getItem(position);
                int size = s.getMessages().size();
                // The last message of the session supplies the ids, direction and client type
                // passed to the next screen.
                ChatMessage msg = (ChatMessage) s.getMessages().get(size - 1);
                sessionIdChating = msg.getSessionId();
                Intent intent = new Intent();
                // Clears the unread count on every session whose first message carries the tapped
                // session id, before the next screen starts.
                for (SessionList.Session sess : listData) {
                    if (((ChatMessage) sess.getMessages().get(0)).getSessionId() == sessionIdChating) {
                        sess.setCount(0);
                    }
                }
                // messages from -1 are announcements
                if (msg.getFrom() == -1L) {
                    intent.setClass(MessageListActivity.this, AnnouncementActivity.class);
                } else {
                    int sendor = msg.getSendor();
                    // When sendor is 2, from and to are passed in reverse of the message's own
                    // ids; otherwise they pass through unchanged. Either way, the nickname is
                    // looked up for the id that ends up in "to".
                    if (sendor == 2) {
                        intent.putExtra("from", msg.getTo());
                        intent.putExtra("to", msg.getFrom());
                        intent.putExtra("nick", getNickname(msg.getFrom()));
                    } else {
                        intent.putExtra("from", msg.getFrom());
                        intent.putExtra("to", msg.getTo());
                        intent.putExtra("nick", getNickname(msg.getTo()));
                    }
                    intent.putExtra("groupId", msg.getGroupId());
                    intent.putExtra("sessionId", msg.getSessionId());
                    intent.putExtra("clientType", msg.getClientType());
                    // Only sets ChatActivity as the target class; announcements skip this because
                    // their class is already set above.
                    setIntent(intent);
                }
                startActivity(intent);
            }
        });
        registerForContextMenu(mListView);
        // After 2000 ms the header is brought in line with the connection status stored under
        // connection_status.
        statusTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                check();
            }
        }, 2000l);
    }

    private void check(){
        String  status=ChatUtils.getData("connection_status", "");
        // Status "2", or no auth, hides the header; any other stored status, including the empty
        // default, shows it with the text for that status.
        if (!auth || status.equals("2")) {
            if (hasHeaderView) {
                mListView.removeHeaderView(headerView);
                hasHeaderView = false;
            }
        } else {
            if (!hasHeaderView) {
                mListView.addHeaderView(headerView, null, false);
                statusTv.setText(ChatUtils.getStatusOfString(status));
                hasHeaderView = true;
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.delete_chat, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_contact) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            int position = menuInfo.position;
            // menuInfo.position counts the header row but listAdapter does not, so one is
            // subtracted while the header is attached. For example, a long press on the first
            // session with the header shown gives 1, which maps to index 0.
            if(hasHeaderView){--position;}else{position+=0;}
            try {
                SessionList.Session ss = listAdapter.getItem(position);
                // A session is deleted by the session id of its first message, then loadSnapShot
                // reloads the list.
                MessageManager.getInstance(this).deleteSession(((ChatMessage) ss.getMessages().get(0)).getSessionId());
                loadSnapShot();
            } catch (Exception e) {
            }
        }
        return super.onContextItemSelected(item);
    }
    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftVisable(View.GONE);
        mTitleHelper.setCenterText("消息");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Cleared so that no session counts as the one being chatted in once the list is back in
        // front.
        sessionIdChating = 0;
        check();
        // Exactly one branch runs on each resume: with no token the empty view shows, otherwise
        // auth picks either a full list load or a snapshot reload.
        if (ChatUtils.isEmpty(ChatUtils.getData("focus_chat_token", ""))) {
            mViewSwitcher.showOnNoDataView();
            hideMessageTabFlags();
        } else if (!auth && ChatUtils.notEmpty(ChatUtils.getData("focus_chat_token", ""))){
            loadListData();
        } else if (auth && ChatUtils.notEmpty(ChatUtils.getData("focus_chat_token", ""))) {
            loadSnapShot();
        }
    }

    /**
     * Acts on the main screen (this list is a screen of its own, not a child of MainActivity).
     */
    public void onGetScoreClickListener() {
        MainActivity.getInstance().selectPage(5);
    }

    /**
     * Ids of four characters or fewer always get the default prefix plus the whole id, even when a
     * customer is found. Longer ids use the name of the customer stored with state 0, or else the
     * prefix plus the last four characters; for example, 123456789 gives the prefix followed by
     * 6789.
     */
    @Override
    public String getNickname(long uuid) {
        String s = "";
        Customer c = DBManager.getInstance(this).getCustomerByUidAndState(uuid+"", 0);
        String defaultName = "搜狐网友";
        if((uuid+"").length()<=4){
            s=defaultName+uuid;
        }else {
            String uu=(uuid+"").substring((uuid+"").length()-4,(uuid+"").length());
            if (c==null) {
                s = defaultName+uu;
            } else {
                s = c.getName();
            }
        }
        return s;
    }

    /**
     * Overrides Activity.setIntent without calling super, so it never replaces this activity's own
     * intent; it only points the given intent at ChatActivity.
     */
    @Override
    public void setIntent(Intent intent) {
        intent.setClass(MessageListActivity.this, ChatActivity.class);
    }

    @Override
    public void showMessageTabFlags() {
        MainActivity.getInstance().showMessageTabFlags();
    }

    @Override
    public void hideMessageTabFlags() {
        MainActivity.getInstance().hideMessageTabFlags();
    }

    /**
     * Stores the result as "1" or "0" under authenticated. Only a change from "0" (also the
     * default when unset) to true calls setUserDisabled(true).
     */
    @Override
    public void startChatService(boolean result) {
        String previous = ChatUtils.getData("authenticated","0");
        ChatUtils.saveData("authenticated", result?"1":"0");
        if(previous.equals("0")&&result){
            AccountManger.getInstance().setUserDisabled(true);
        }
    }
    @Override
    protected void onDestroy() {
        LogUtils.d("onDestroy  ---- MessageListActivity ");
        super.onDestroy();
        try {
            // Stops the chat agent when this screen is destroyed; any exception thrown by the stop
            // is dropped.
            ChatAgent.stopAdvisior(getApplicationContext());
        } catch (Exception e) {
        }
    }
}
