/*
 * Runs a one-to-one chat screen. It reads the peer and listing details from the launching intent,
 * builds a ChatPresenterProxy and a ChatInput panel, and shows messages in a ListView backed by
 * the shared messageList. The presenter reports history, new messages and send results through the
 * IMChatView callbacks here, which convert TIMMessage objects with MessageFactory, insert them
 * into messageList and refresh the adapter. Outgoing text and image messages get a custom JSON
 * element with listing id, listing name, nickname and phone before the presenter sends them. Image
 * sending runs from a permission check, to the gallery or camera, and back through
 * onActivityResult.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.adapter.ChatMessageAdapter;
import com.sohu.focus.houseconsultant.chat.adapter.MessageTximAdapter;
import com.sohu.focus.houseconsultant.chat.factory.MessageFactory;
import com.sohu.focus.houseconsultant.chat.inter.IMChatView;
import com.sohu.focus.houseconsultant.chat.model.CustomMessage;
import com.sohu.focus.houseconsultant.chat.model.TximImageMessage;
import com.sohu.focus.houseconsultant.chat.model.TximTextMessage;
import com.sohu.focus.houseconsultant.chat.model.base.Message;
import com.sohu.focus.houseconsultant.chat.presenter.ChatPresenterProxy;
import com.sohu.focus.houseconsultant.chat.widget.ChatInput;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.mine.model.QuickReplyItemModel;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.StorageUtil;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.lib.chat.utils.PathUtil;
import com.sohu.focus.lib.chat.widget.BottomSelectionDialog;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatTximActivity extends BaseActivity implements IMChatView, OnBindAndAppoinmentListener {
    private static final String TAG = "ChatActivity";
    /**
     * Renders messageList in the ListView. Changes to messageList are followed by
     * notifyDataSetChanged on it, except in clearAllMessage.
     */
    private MessageTximAdapter adapter;
    /**
     * Display order is oldest first: history is inserted at index 0 and new messages are appended
     * at the end. Both adapters and the context menu handlers index into this same list, so its
     * positions must match the ListView rows.
     */
    private List<Message> messageList = new ArrayList<>();
    private LinearLayout mFitInputLayout;
    private ChatInput input;
    /**
     * Peer identifier from the "identify" extra. It is passed to the presenter and also used as
     * the prefix of camera file names.
     */
    private String identify = "";
    private String nickname = "";
    private String groupname = "";//楼盘名称
    /**
     * Read from the intent, but only sending() checks it, because the presenter is always built
     * for C2C.
     */
    private TIMConversationType type;//会话类型
    private ListView listView;
    private TextView mGroupName;//发送ListView的Item消息前显示楼盘
    /**
     * The initial value is replaced in initView by the "uPhone" extra, which may be null. It is
     * written into the JSON element of every outgoing message.
     */
    private String userPhonr = "110";//用户手机号
    private String pid = "";//楼盘id
    private RelativeLayout mTitle;
    private String cityId = "";
    /**
     * 消息体，用户快捷回复
     */
    private ChatMessageAdapter mAdapter;
    /**
     * Path of the last picked or photographed image. showMessage stamps it onto every converted
     * message through setPath, not only onto image messages.
     */
    private String imgPath="";
    /**
     * Records which flow asked for a permission: 1 from checkCameraPermission, 2 from
     * checkReadStorage and selectPicFromCamera. For request code 16, onRequestPermissionsResult
     * opens the camera when this is 1 and the gallery otherwise.
     */
    private int judge=0;
    /**
     * chat presenter
     */
    private ChatPresenterProxy presenter;
    /**
     * 选择图片和拍照常量
     */
    public static final int REQUEST_CODE_CAMERA = 18;
    /**
     * The two request codes let onActivityResult tell a gallery result from a camera result.
     */
    public static final int REQUEST_CODE_LOCAL = 19;

    /**
     * 表示消息发送失败，需要重新发送的消息类
     */
    private Message resentMsg;
    /**
     * 拍照保存的图片文件
     */
    protected File cameraFile;


    /**
     * Sets the layout and registers this activity with the application for bind and appointment
     * results. It then adjusts the title under a translucent status bar, keeps the keyboard hidden
     * at start, and builds the views and the presenter in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_chat_tx);
        //注册自己实现的 监听器

        AppApplication.getInstance().registBindAndAppoinmentListener(this);

        // The title gets the extra top margin only when statusBarLightMode does not return -1 and
        // setTranslucentStatus returns 512. Otherwise the title keeps its layout margin.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            int i = new SystemStatusManager(this).setTranslucentStatus(R.color.white);
            if(i==512){
                initMargin();
            }
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        MobclickAgent.onEvent(getApplicationContext(), "聊天详情页");
        // Called only for its side effect; the returned loader is discarded.
        RequestLoader.getInstance(this);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("wxfim  onNewIntent");
    }

    /**
     * On every pause the current input is saved as a draft. An empty field saves null instead, so
     * an earlier draft is not kept.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //保存草稿，如果关闭之前输入过字符
        if (input.getText().length() > 0) {
            TximTextMessage message = new TximTextMessage(input.getText());
            presenter.saveDraft(message);
        } else {
            presenter.saveDraft(null);
        }
    }

    /**
     * presenter is created in initView, so this relies on onCreate having completed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }


    /**
     * android5.0及以上版本 状态栏改成透明了，然后在放上我们的自定义Titile ,在这个时候需要给Titile 加上一个距离头部的距离，就是这个方法的原因了
     */
    private void initMargin(){
        // Caps the status bar height at 45 before it becomes the title's top margin. A reported 60
        // becomes 45, while 24 is used as is.
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        if (statusHeight>45){
            statusHeight=45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.title);//这个是自定义的Titile
        // The cast requires the title's parent to be a LinearLayout. The new topMargin takes
        // effect only after setLayoutParams is called with the changed params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitle.setLayoutParams(layoutParams);
    }
    /**
     * 初始化view
     */
    private void initView() {
        // Each of these extras may be null when missing. The send code checks groupname and
        // nickname for null, and CommonUtils.notEmpty guards pid and cityId.
        identify = getIntent().getStringExtra("identify");
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        nickname = getIntent().getStringExtra("nickname");
        userPhonr = getIntent().getStringExtra("uPhone");
        groupname = getIntent().getStringExtra("groupname");
        pid = getIntent().getStringExtra("pid");
        cityId = getIntent().getStringExtra("cityId");
        initTitle();


        // The presenter is always built for C2C, whatever the type extra says. This activity and
        // both adapters share it.
        presenter = new ChatPresenterProxy(this, this, identify, TIMConversationType.C2C);
        input = (ChatInput) findViewById(R.id.input_panel);

        adapter = new MessageTximAdapter(this, R.layout.item_tx_message, messageList, presenter);
        /*****只用于快捷回复时的adapter传值******/
        mAdapter = new ChatMessageAdapter(this, messageList, presenter);

        // The listing name banner is shown only when groupname is non-empty.
        mGroupName = (TextView) findViewById(R.id.tv_msg_groupName);
        if (CommonUtils.notEmpty(groupname)) {
            mGroupName.setVisibility(View.VISIBLE);
            mGroupName.setText(groupname);
        } else {
            mGroupName.setVisibility(View.GONE);
        }
        listView = ((ListView) findViewById(R.id.lv_id));
        listView.setAdapter(adapter);
        // In this mode the list follows newly added items only when its last item is already
        // visible.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list collapses the input panel and calls interceptBackPressed for
                // its side effect. Returning false leaves the touch to the list, so scrolling and
                // clicks still work.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        input.setInputMode(ChatInput.InputMode.NONE);
                        input.getKeyboardManager().interceptBackPressed();
                        break;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtils.i("wxf-----listView onitem");
            }
        });
        // Loads older history when scrolling stops with item 0 at the top. onScroll stores
        // firstVisibleItem on every scroll event, so firstItem holds the latest position when the
        // idle state arrives.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 滑动的时候拿到的第一个可见item的位置
             */
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        //如果停止滚动并且滚动到了listview的头部,就去加载更多
                        && firstItem == 0) {
                    // The oldest loaded message is the paging anchor. When the list is empty, null
                    // is passed instead.
                    presenter.getMoreMessage(messageList.size() > 0 ? messageList.get(0) : null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstItem = firstVisibleItem;
            }
        });
        // input gets this activity and the list, and setChatView routes its send actions back to
        // the IMChatView methods in this class.
        input.setData(this, listView);

        input.setChatView(this);

        initPanel();

        // Long presses on list rows open the menu built in onCreateContextMenu and handled in
        // onContextItemSelected.
        registerForContextMenu(listView);

        // Called last, so the list, adapter and input that the presenter's callbacks use already
        // exist.
        presenter.start();
    }

    private void initPanel() {
        mFitInputLayout = (LinearLayout) findViewById(R.id.fit_keyboard);
    }

    /**
     * For Back, the keyboard manager gets the first chance to close an open panel. If it handled
     * the key, false is returned without calling finishCurrent or the base class. Otherwise
     * finishCurrent closes the page and true consumes the key. Other keys, and Back before input
     * or its keyboard manager exists, go to the base class.
     */
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && input != null && input.getKeyboardManager() != null) {
            if (input.getKeyboardManager().interceptBackPressed()) {
                return false;
            } else {
                //关闭页面
                finishCurrent();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新消息 一条一条
     *
     * @param message 消息
     */
    @Override
    public void showMessage(TIMMessage message) {
        // A null message only refreshes the list. Otherwise the SDK message is converted. Custom
        // messages, such as typing notices, are converted but never added to the list. Every other
        // message receives the current last item (null when the list is empty) for its timestamp
        // decision, then it is appended and the list scrolls to it.
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            Message mMessage = MessageFactory.getMessage(message);
            if (mMessage != null) {
                // imgPath is applied before the type check, so every converted message carries the
                // most recent image path.
                mMessage.setPath(imgPath);
                //自定义的消息（正在输入等）不加入列表
                if (mMessage instanceof CustomMessage) {
                    ((CustomMessage) mMessage).getCustomeType();
                } else {
                    if (messageList.size() == 0) {
                        mMessage.setHasTime(null);
                    } else {
                        //设置消息的时间缀
                        mMessage.setHasTime(messageList.get(messageList.size() - 1));
                    }
                    messageList.add(mMessage);
                    adapter.notifyDataSetChanged();
                    //有新消息就滚动到ListView的最后一位
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
        }
    }

    @Override
    protected void initTitleView() {
        // The title shows the nickname, or a fixed guest label when the nickname is empty. The
        // left button calls finish directly, while Back goes through finishCurrent. The right
        // button is hidden.
        if (CommonUtils.notEmpty(nickname)) {
            mTitleHelper.setCenterText(nickname);
        } else {
            mTitleHelper.setCenterText("游客");
        }
        mTitleHelper.setLeftVisable(View.VISIBLE);
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleHelper.setRightVisibility(View.GONE);
    }

    /**
     * 刷新消息 多条
     *
     * @param messages 所有消息
     */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        // Each kept message is inserted at index 0, so the batch ends up reversed above the
        // earlier contents. For a batch [A, B, C], the list starts C, B, A.
        int newMsgNum = 0;
        //逐条转换成自定义的消息体 Message
        for (int i = 0; i < messages.size(); i++) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            // Unconvertible and deleted messages are skipped and are not counted.
            if (mMessage == null
                    || messages.get(i).status() == TIMMessageStatus.HasDeleted) continue;

            // Typing and invalid custom messages are skipped as well. Other custom types are kept
            // and counted.
            if (mMessage instanceof CustomMessage
                    && (((CustomMessage) mMessage).getCustomeType() == CustomMessage.Type.TYPING
                    || ((CustomMessage) mMessage).getCustomeType() == CustomMessage.Type.INVALID)) {
                continue;
            }
            //消息数+1 ，正在输入和无效的自定义消息不计数
            newMsgNum++;
            // Each message is compared with messages.get(i + 1), which ends up directly above it
            // in the list. That neighbour is freshly converted and is not checked against the skip
            // rules above. The last message in the batch gets null.
            if (i != messages.size() - 1) {
                //每条消息和该消息的下一条消息比较计算是否要显示时间戳
                mMessage.setHasTime(MessageFactory.getMessage(messages.get(i + 1)));
                messageList.add(0, mMessage);
            } else {
                mMessage.setHasTime(null);
                messageList.add(0, mMessage);
            }
        }
        adapter.notifyDataSetChanged();
        // Selecting position newMsgNum keeps the previous top item in view. For example, 5 kept
        // messages push the old first item to position 5.
        listView.setSelection(newMsgNum);

    }

    /**
     * 清除消息
     */
    @Override
    public void clearAllMessage() {
        // Only empties the list. The adapter is not notified here.
        messageList.clear();
    }

    /**
     * 消息发送成功
     *
     * @param message 消息
     */
    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // A sent message goes through the same path as a received one, so it is appended at the
        // bottom with the current imgPath.
        showMessage(message);
    }

    /**
     * 发送消息失败
     *
     * @param code    返回码
     * @param desc    返回描述
     * @param message 消息
     */
    @Override
    public void onSendMessageFail(int code, String desc, final TIMMessage message) {
        // List entries are matched to the failed message by unique id, and entries without an SDK
        // message are skipped. Each match gets a desc code: 80001 and 80002 are copied as they
        // are, and every other code is stored as 80003.
        long id = message.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getTIMMessage() == null
                    || msg.getTIMMessage().getMsgUniqueId() != id) continue;
            switch (code) {
                case 80001:
                    //发送内容包含敏感词
                    msg.setDesc("80001");
                    adapter.notifyDataSetChanged();
                    break;
                case 80002:
                    //发送消息携带的长轮询自定义字段不符合规范
                    msg.setDesc("80002");
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    //超时等其他错误，记录下来以便重新发送
                    Log.d("腾讯云Im", "超时的code为："+String.valueOf(code));
                    // When several entries share the id, resentMsg ends up holding the last one
                    // matched.
                    resentMsg = msg;
                    msg.setDesc("80003");
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 从相册选择图片发送
     */
    @Override
    public void sendImage() {
        // Both image actions only log an analytics event and start a permission check. The picker
        // or camera opens from the permission callback.
        MobclickAgent.onEvent(getApplicationContext(), "weiliao_liaotianxiangqing_xiangche");
        checkReadStorage();
    }

    @Override
    public void sendPhoto() {
        MobclickAgent.onEvent(getApplicationContext(), "weiliao_liaotianxiangqing_paizhao");
        checkCameraPermission();
    }

    @Override
    public void sendQuickReply() {
        // The quick reply list is fetched from the server on every request. Nothing here caches
        // it.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // On a non-null response with code 200, the input panel is filled with the replies and the
        // choices are shown. Cache results and load errors are ignored, so a failed request shows
        // nothing.
        new Request<>(this)
                .url(ParamManage.getQuickReplyList())
                .clazz(QuickReplyItemModel.class)
                .listener(new ResponseListener<QuickReplyItemModel>() {
                    @Override
                    public void loadFinish(QuickReplyItemModel response, long dataTime) {
                        if (response != null) {
                            if (response.getCode() == 200) {
                                if (input != null) {
                                    input.initReply(response.getData());
                                    input.showChoice();
                                }
                            }
                        }
                    }

                    @Override
                    public void loadFromCache(QuickReplyItemModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                }).exec();
    }

    /**
     * 发送文本消息
     */
    @Override
    public void sendText(String content) {
        // Sends the given text with the same JSON element as the no-argument sendText. An empty
        // string shows a toast instead.
        if (CommonUtils.notEmpty(content)) {
            Message message = new TximTextMessage(content);
            // The JSON element is attached only when both groupname and nickname are non-null. An
            // empty pid is sent as the string "0", and cityId is left out when empty. For example,
            // pid "" and cityId "5" give "pid":"0" and "cityId":"5".
            if (groupname != null && nickname != null) {
                try {
                    JSONObject json = new JSONObject();
                    if (CommonUtils.notEmpty(pid)) {
                        json.put("pid", pid);
                    } else {
                        json.put("pid", "0");
                    }
                    json.put("pname", groupname);
                    json.put("fromUser", nickname);
                    json.put("uPhone", userPhonr);
                    if (CommonUtils.notEmpty(cityId)) {
                        json.put("cityId", cityId);
                    }
                    TIMCustomElem elem = new TIMCustomElem();
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    elem.setData(json.toString().getBytes());
                    int ret = message.getTIMMessage().addElement(elem);
                    // A non-zero result from addElement stops the send entirely, and the input
                    // text is left in place.
                    if (ret != 0) {
                        Log.d("腾讯云Im", "addElement failed");
                        return;
                    }
                } catch (JSONException e) {
                }
            }
            // After a JSONException no element has been added, and the plain text message is still
            // sent.
            presenter.sendMessage(message);
            // The input is cleared as soon as the message is handed to the presenter, before the
            // send result is known.
            input.setText("");
        } else {
            Toast.makeText(this, "消息不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    //发送输入框中的文本消息
    @Override
    public void sendText() {
        //发送消息首先判断是否为空
        if (input.getText() != null && !input.getText().toString().equals("")) {
        // Reads the input field directly. Only an exactly empty string triggers the toast, so
        // whitespace-only text is still sent.
        Message message = new TximTextMessage(input.getText());
        // Builds the same JSON element as sendText(String) from pid, groupname, nickname,
        // userPhonr and cityId.
        if (groupname != null && nickname != null) {
            try {
                JSONObject json = new JSONObject();
                if (CommonUtils.notEmpty(pid)) {
                    json.put("pid", pid);
                } else {
                    json.put("pid", "0");
                }
                json.put("pname", groupname);
                json.put("fromUser", nickname);
                json.put("uPhone", userPhonr);
                if (CommonUtils.notEmpty(cityId)) {
                    json.put("cityId", cityId);
                }
                TIMCustomElem elem = new TIMCustomElem();
                elem.setData(json.toString().getBytes());
                int ret = message.getTIMMessage().addElement(elem);
                if (ret != 0) {
                    Log.d("腾讯云Im", "addElement failed");
                    return;
                }
            } catch (JSONException e) {
            }
        }
        presenter.sendMessage(message);
        input.setText("");
        }else {
            Toast.makeText(this, "消息不能为空", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 发送正在输入
     */
    @Override
    public void sending() {
        // Typing notices go out as online messages only for C2C. type comes from the intent, so a
        // missing extra means no notices are sent.
        if (type == TIMConversationType.C2C) {
            Message message = new CustomMessage(CustomMessage.Type.TYPING);
            presenter.sendOnlineMessage(message);
        }
    }

    /**
     * 显示草稿
     *
     * @param draft 草稿
     */
    @Override
    public void showDraft(TIMMessageDraft draft) {
        // The draft text is appended to whatever the input already holds, not put in its place.
        // TximTextMessage.getString turns the draft elements into text.
        input.getText().append(TximTextMessage.getString(draft.getElems(),this));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // info.position indexes messageList directly, which requires the ListView to have no
        // header rows. Delete is always offered, and resend only for messages whose send failed.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Message message = (Message) messageList.get(info.position);
        menu.add(0, 1, 0, "删除");
        if (message.isSendFail()) {
            menu.add(0, 2, 0, "重新发送");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Item 1 calls remove() on the message and drops it from the list. Item 2 resends it. Item
        // 3 saves it and logs an analytics event. The base class is still called afterwards.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Message message = (Message) messageList.get(info.position);
        switch (item.getItemId()) {
            case 1:
                message.remove();
                // Removes by position, while case 2 removes by object. Both refer to the entry the
                // menu was opened on.
                messageList.remove(info.position);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // Removed and the adapter notified. A successful send then appends it again
                // at the bottom through onSendMessageSuccess, so it is not listed twice.
                messageList.remove(message);
                adapter.notifyDataSetChanged();
                presenter.sendMessage(message);
                break;
            case 3:
                message.save();
                MobclickAgent.onEvent(getApplicationContext(), "聊天保存");
                break;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * 选择图片和拍照的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result is resolved to a file path. The file is checked for existence and for
        // the 10 MB limit (1024 * 1024 * 10 = 10,485,760 bytes), then wrapped as an image message
        // with the JSON element and sent. A camera result goes through the same steps using
        // cameraFile.
        if (requestCode == REQUEST_CODE_LOCAL) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        String path = sendPicByUri(selectedImage);
                        // imgPath is overwritten with the resolved path, which is null when
                        // sendPicByUri could not find the image.
                        imgPath="";
                        imgPath=path;
                        if (path != null) {
                            File file = new File(path);
                            // A zero-length file gets the same not-found toast as a missing one.
                            if (file.exists() && file.length() > 0) {
                                //由于腾讯云要求不能大于10mb
                                if (file.length() > 1024 * 1024 * 10) {
                                    Toast.makeText(this, "图片过大，发送失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    //构造一个消息，这里是图片消息
                                    Message message = new TximImageMessage(path, false);
                                    if (groupname != null && nickname != null) {
                                        try {
                                            JSONObject json = new JSONObject();
                                            // Unlike text messages, image messages always send pid
                                            // "0" and never include cityId.
                                            json.put("pid", "0");
                                            json.put("pname", groupname);
                                            json.put("fromUser", nickname);
                                            json.put("uPhone", userPhonr);

                                            TIMCustomElem elem = new TIMCustomElem();
                                            elem.setData(json.toString().getBytes());
                                            int ret = message.getTIMMessage().addElement(elem);
                                            if (ret != 0) {
                                                Log.d("腾讯云Im", "addElement failed");
                                                // If the element cannot be added, the image is not
                                                // sent and no toast is shown.
                                                return;
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }
                                    //发送消息
                                    presenter.sendMessage(message);
                                }
                            } else {
                                Toast.makeText(this, "图片不存在，发送失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
            if (resultCode == RESULT_OK) {
                // A null, missing or zero-length cameraFile gives the not-found toast instead of a
                // send.
                if (cameraFile != null && cameraFile.exists() && cameraFile.length() > 0) {
                    //由于腾讯云要求不能大于10mb
                    if (cameraFile.length() > 1024 * 1024 * 10) {
                        Toast.makeText(this, "图片过大，发送失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // imgPath is set only after the size check passes. The gallery branch sets
                        // it before any check.
                        imgPath="";
                        imgPath=cameraFile.getAbsolutePath();
                        Message message = new TximImageMessage(cameraFile.getAbsolutePath(), false);
                        if (groupname != null && nickname != null) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("pid", "0");
                                json.put("pname", groupname);
                                json.put("fromUser", nickname);
                                json.put("uPhone", userPhonr);

                                TIMCustomElem elem = new TIMCustomElem();
                                elem.setData(json.toString().getBytes());
                                int ret = message.getTIMMessage().addElement(elem);
                                if (ret != 0) {
                                    Log.d("腾讯云Im", "addElement failed");
                                    return;
                                }
                            } catch (JSONException e) {
                            }
                        }

                        //发送消息
                        presenter.sendMessage(message);
                    }
                } else {
                    Toast.makeText(this, "图片不存在，发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 显示拍照选择框
     */
    private void showTakePhoto() {
        // Offers the camera first and the gallery second, and each choice goes through its own
        // permission check.
        BottomSelectionDialog dialog = new BottomSelectionDialog(this);
        dialog.setOnBtnClickListener(new BottomSelectionDialog.OnBtnClickListener() {
            @Override
            public void onFirstSelection() {
                checkCameraPermission();
            }

            @Override
            public void onSecondSelection() {
                checkReadStorage();
            }
        });
        dialog.show();
    }

    /**
     * 拍照获取图片
     */
    public void selectPicFromCamera() {

        // The file name is identify plus the current time in milliseconds. For example, identify
        // "u1" at time 123456 gives u1123456.jpg in the image directory.
        PathUtil.getInstance().initDirs(null, "camera", this);
        cameraFile = new File(PathUtil.getInstance().getImagePath(),
                identify + System.currentTimeMillis() + ".jpg");
        // mkdirs returns false when the directory already exists, so either branch can run in
        // normal use, and both only log.
        if (cameraFile.getParentFile().mkdirs()) {
            LogUtils.i("!!!!!!!!!!!!!!!!!!!~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        } else {
            LogUtils.i("!!!!!!!!!!!!!!!!!!!");
        }
        if (cameraFile.exists()) {
            LogUtils.i("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        }
        LogUtils.i("socket camera path  :  " + cameraFile.getAbsolutePath().toString());
        if (cameraFile != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //Android 7.0 及以上不能直接传 file:// Uri，改为通过 FileProvider 获取 content:// Uri
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            } else {
                // On N and later the camera writes cameraFile through the app's FileProvider Uri
                // (MediaStore refuses a row naming a file path). onActivityResult reads cameraFile.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, StorageUtil.getUri(this, cameraFile));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // The capture intent is started only from the CAMERA permission success callback,
            // under REQUEST_CODE_CAMERA.
            judge=2;
            PermissionUtils.showCheckPermissionDialog(this,Manifest.permission.CAMERA, new PermissionUtils.PermissionSuccessListener() {
                @Override
                public void success() {
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                }
            });
        }
    }

    /**
     * 选择图片获取相册图片
     */
    public void selectPicFromLocal() {
        Intent intent;
        // Below API 19 the generic content picker, filtered to images, is used. From 19 on, the
        // media store image picker is used. Both return to onActivityResult with
        // REQUEST_CODE_LOCAL.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 根据图库图片uri获取图片路径，找不到时返回null
     *
     * @param selectedImage
     */
    private String sendPicByUri(Uri selectedImage) {
        // Queries the URI for the media DATA column to get a file path. A missing column, an empty
        // cursor, or a value that is null or the text "null" shows a centred toast and returns
        // null. When the resolver gives no cursor, the URI's own path is used if that file exists.
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        String picturePath = "";
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A negative column index yields null without reading the cursor.
            picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            cursor = null;

            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return null;
            }
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return null;
            }
            picturePath = file.getAbsolutePath();
        }

        return picturePath;
    }

    /**
     * 检查读取拍照权限
     */
    private void checkCameraPermission() {
        // Asks for READ_EXTERNAL_STORAGE first, then enters the camera flow, which asks for CAMERA
        // itself. A refusal shows a toast and logs.
        judge=1;
        PermissionUtils.showCheckPermissionDialog(this,Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                selectPicFromCamera();
            }

            @Override
            public void cancel() {
                showToast("获取拍照权限失败，请前往获取");
                LogUtils.i("摄像头授权失败！");
            }
        });
    }

    /**
     * 检查读取存储权限
     */
    private void checkReadStorage() {
        // A refusal only logs; no toast is shown.
        judge = 2;
        PermissionUtils.showCheckPermissionDialog(this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                LogUtils.i("内存读取权限获取成功");
                selectPicFromLocal();
            }
            @Override
            public void cancel() {
                LogUtils.i("内存读取授权失败！退出页面~");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as delivered when the request is interrupted, shows a toast and
        // stops here.
        if (grantResults == null || grantResults.length == 0) {
            this.showToast("获取拍照权限失败，请前往设置");
            return;
        }
        // Request 16 continues to the camera when judge is 1 and to the gallery otherwise. Request
        // 17 always continues to the camera. Other codes go to the base class.
        switch (requestCode) {
            case 16:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("获取读取权限失败，请前往设置");
                } else {
                    if (judge==1){
                        selectPicFromCamera();
                    }else{
                        selectPicFromLocal();
                    }

                }
                break;
            case 17:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("获取拍照权限失败，请前往设置");
                } else {
                    selectPicFromCamera();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 接收到最后的历史信息
     *
     * @param messages 消息
     */
    @Override
    public void onRecentMessages(final List<Message> messages) {
        //之前获取到的消息集合列表清空
        messageList.clear();
        //逐条添加新的消息集合
        messageList.addAll(messages);
        // The whole list is replaced by the presenter's recent history before this refresh.
        adapter.notifyDataSetChanged();
        //加入到下一帧渲染后延迟执行，可以滚动到底部
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // messages.size() - 1 is the last index of messageList here, because the list was
                // just replaced by these messages.
                listView.setSelection(messages.size() - 1);
            }
        }, 20);

    }

    /**
     * 接收到更多聊天历史
     *
     * @param messages 消息
     */
    @Override
    public void onMoreMessages(List<Message> messages) {
        //如果获取到的新消息不为空 返回true则 not empty
        if (CommonUtils.notEmpty(messages)) {
            //翻转历史消息 把它顺序显示
            Collections.reverse(messages);
            // Collections.reverse changes the caller's list in place. Inserting each reversed item
            // at index 0 restores the batch's original order above the old items. For example, [A,
            // B, C] becomes [C, B, A], and the head inserts give A, B, C followed by the old list.
            // newMsgNum ends equal to messages.size().
            int newMsgNum = 0;
            //在集合的头部添加即刚才加载的历史消息
            for (Message msg : messages) {
                newMsgNum++;
                messageList.add(0, msg);
            }
            adapter.notifyDataSetChanged();
            //刷新完后让ListView滚动到 当前第一条 可见消息位置
            listView.setSelection(newMsgNum);
        }


    }

    /**
     * 没有更多消息
     */
    @Override
    public void onNoMoreMessages() {

    }

    /**
     * Looks up an image row whose DATA column equals the file's absolute path. On a match, the row
     * id is appended as the last path segment of the media images base URI, so id 42 becomes
     * ".../media/42". With no match, an existing file gets a new row inserted and that URI
     * returned. A missing file returns null. The cursor is closed in both branches.
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Mode 22 starts the presenter again and mode 25 reloads the quick reply list. Other modes
        // are ignored, and the result object is not read.
        switch (mode) {
            case 22:
                presenter.start();
                break;
            case 25:
                getData();

                break;
        }


    }

}
