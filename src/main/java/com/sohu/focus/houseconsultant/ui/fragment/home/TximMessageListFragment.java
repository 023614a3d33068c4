package com.sohu.focus.houseconsultant.ui.fragment.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.activity.SystemListActivity;
import com.sohu.focus.houseconsultant.chat.adapter.MessageBaseAdpter;
import com.sohu.focus.houseconsultant.chat.factory.MessageFactory;
import com.sohu.focus.houseconsultant.chat.model.Conversation;
import com.sohu.focus.houseconsultant.chat.model.CustomMessage;
import com.sohu.focus.houseconsultant.chat.model.IllegalMessage;
import com.sohu.focus.houseconsultant.chat.model.NormalConversation;
import com.sohu.focus.houseconsultant.chat.model.SystemLastInfoModel;
import com.sohu.focus.houseconsultant.chat.presenter.ConversationPresenter;
import com.sohu.focus.houseconsultant.chat.utils.TLSService;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.iter.GoOtherListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.activity.WebViewActivity;
import com.sohu.focus.houseconsultant.ui.activity.ChatTximActivity;
import com.sohu.focus.houseconsultant.ui.activity.MIntegralRuleActivity;
import com.sohu.focus.houseconsultant.ui.activity.RechargeActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.lib.chat.model.ChatListModel;
import com.sohu.focus.lib.chat.model.ConversationView;
import com.sohu.focus.lib.chat.model.FriendshipConversation;
import com.sohu.focus.lib.chat.model.FriendshipMessageView;
import com.sohu.focus.lib.chat.presenter.FriendshipManagerPresenter;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;
import com.sohu.focus.lib.chat.utils.MyApplication;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * 腾讯云IM列表
 */
public class TximMessageListFragment extends BaseMessageListFragment implements ConversationView,
        FriendshipMessageView, OnBindAndAppoinmentListener, OnRefresh, View.OnClickListener {

    private ConversationPresenter presenter;
    private MessageBaseAdpter listAdapter;
    private ListStateSwitcher mViewSwitcher;
    private MyListView mListView;
    private String toUid;
    private FragmentListener mListener;
    private TextView mHeadUnread, mSystemTitle, mSystemTime;
    private TextView mSystemContent;
    private View mHeadView;
    private SystemLastInfoModel.SystemLastInfoUnit mUnit;//获取系统消息最后一条数据
    private String mCookies;
    private List<Conversation> conversationList = new LinkedList<>();
    private RelativeLayout mTitle;
    private int pageNo = 0;
    private boolean isPullNewData = false;
    private boolean isHasNext = false;
    private FriendshipConversation friendshipConversation;
    private FriendshipManagerPresenter friendshipManagerPresenter;
    /**
     * 记录正在进入的聊天界面，处理回退时解决当前对话的消息计数变为0
     */
    private String inToPeer = "";
    /**
     * 腾讯云资讯是否没有初始化 刚开始是是 初始化完为否 退出是无用处
     */
    private boolean isIMNotinit = true;

    public static TximMessageListFragment newInstance() {
        TximMessageListFragment fragment = new TximMessageListFragment();
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_list_layout, container, false);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        initMargin();
        MyApplication.setContext(baseActivity.getApplicationContext());
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        initView();

    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftVisable(View.GONE);
        mTitleHelper.setCenterText("微聊");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (FragmentListener) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新腾讯云消息的未读数量

        if (CommonUtils.notEmpty(inToPeer)) {
            presenter.postAllRead(inToPeer);
            listAdapter.setRead(inToPeer);

        } else {
            listAdapter.notifyDataSetChanged();
        }
        getSystemLast();
    }

    @Override
    public void onDestroy() {
        isIMNotinit = false;
        handler.removeCallbacksAndMessages(null);
        presenter.stop();
        super.onDestroy();
    }

    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(getActivity());
        mTitle = (RelativeLayout) getView().findViewById(R.id.title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitle.setLayoutParams(layoutParams);

    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        switch (mode) {
            case 0:
                getSystemLast();
                break;
            case 22:
                presenter.getConversation(getContext(), true);
                break;
        }
    }

    class ThreadInit implements Runnable {

        @Override
        public void run() {
            while (isIMNotinit) {
                LogUtils.d("腾讯云Imi  getConversation --");
                try {
                    Thread.sleep(2000);
                    if (isIMNotinit) {
                        handler.sendEmptyMessage(0);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.d("腾讯云Imi  handler out --");
            if (TLSService.getInstance() != null && TLSService.getInstance().getLastUserIdentifier() != null) {
                isIMNotinit = false;

                presenter.getUnreadNum(getContext());
                presenter.getConversation(getContext(), true);
                LogUtils.d("腾讯云Imi  handler");
            }
        }
    };


    private void initView() {
        isIMNotinit = true;
        ThreadInit thread = new ThreadInit();
        isPullNewData = false;
        mViewSwitcher = (ListStateSwitcher) getActivity().findViewById(R.id.listStatePackage);
        mViewSwitcher.setmListener(new ListStateSwitcher.OnGetScoreClickListener() {
            @Override
            public void onclick() {
                Intent intent = new Intent(baseActivity, MIntegralRuleActivity.class);
                startActivity(intent);
            }
        });

        this.initData();
        getSystemLast();
        mListView = mViewSwitcher.getSuccessView();
        mListView.setOnRefreshListener(this);
        listAdapter = new MessageBaseAdpter(baseActivity);
        mListView.setAdapter(listAdapter);
        initHeaderView();
        mViewSwitcher.showOnLoddingView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                MobclickAgent.onEvent(getContext(), "weiliao_liaotianxiangqing");
                final Conversation conversation = (Conversation) parent.getAdapter().getItem(position);

                if (conversation != null) {
                    if (conversation.getDataType() == 100) {

                        ChatListModel.ChatListUnit mUnit = conversation.getHttpConversation();
                        final String identify = mUnit.getToUid();
                        inToPeer = identify;
                        mUnit.setUnread(0L);
                        Intent intent = new Intent(baseActivity, ChatTximActivity.class);
                        intent.putExtra("identify", identify);
                        intent.putExtra("nickname", mUnit.getNickname());
                        intent.putExtra("groupname", mUnit.getLastMessage().getData().getPname());
                        intent.putExtra("type", TIMConversationType.C2C);
                        intent.putExtra("uPhone", mUnit.getLastMessage().getData().getuPhone());
                        intent.putExtra("pid", mUnit.getLastMessage().getData().getPid());
                        intent.putExtra("cityId", mUnit.getLastMessage().getData().getCityId());
                        startActivity(intent);
                    } else {
                        conversation.readAllMessage();
                        final String identify = conversation.getPeer();
                        inToPeer = identify;
                        String nickName = "";
                        Intent intent = new Intent(baseActivity, ChatTximActivity.class);
                        intent.putExtra("identify", identify);
                        if (CommonUtils.notEmpty(conversation.getMessageNickname())) {
                            nickName = conversation.getMessageNickname();
                        } else {
                            if (CommonUtils.notEmpty(conversation.getHttpConversation().getNickname())) {
                                nickName = conversation.getHttpConversation().getNickname();
                            }
                        }
                        intent.putExtra("nickname", nickName);
                        intent.putExtra("groupname", conversation.getMessagePName());
                        intent.putExtra("type", TIMConversationType.C2C);
                        intent.putExtra("uPhone", conversation.getMessageUPhone());
                        intent.putExtra("pid", conversation.getMessagePid());
                        intent.putExtra("cityId", conversation.getMessageCityId());
                        startActivity(intent);

                    }
                }
            }
        });
        presenter = new ConversationPresenter(this,getContext());
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                final Conversation conversation = (Conversation) parent.getAdapter().getItem(position);
                final Conversation friendShipConversation = (Conversation) parent.getAdapter().getItem(0);
                final String currentIdentify = AccountManger.getInstance().getUid();
                if (!baseActivity.isFinishing()) {
                    try {
                        FocusAlertDialog conflictBuilder = new FocusAlertDialog.Builder(baseActivity).setTitle("提示")
                                .setMessage("您确认删除所选的会话信息？")
                                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        if (conversation == null) {
                                            return;
                                        }
                                        if (conversation.getDataType() == 100) {
                                            if (conversation != null) {
                                                final String toUid = conversation.getHttpConversation().getToUid();
                                                presenter.deleteConversation(TIMConversationType.C2C, conversation.getHttpConversation().getId(), toUid, getContext());
                                            }
                                        } else {
                                            if (conversation.getHttpConversation() != null) {
                                                String id = "";
                                                if (CommonUtils.notEmpty(conversation.getHttpConversation().getId())) {
                                                    id = conversation.getHttpConversation().getId();
                                                } else {
                                                    id = conversation.getConversationId();
                                                }
                                                String toUid = "";
                                                if (CommonUtils.notEmpty(conversation.getHttpConversation().getToUid())) {
                                                    toUid = conversation.getHttpConversation().getToUid();
                                                } else {
                                                    toUid = conversation.getIdentify();
                                                }
                                                presenter.deleteConversation(TIMConversationType.C2C, id, toUid, getContext());
                                            } else {
                                                presenter.deleteConversation(TIMConversationType.C2C, conversation.getConversationId(), conversation.getPeer(), getContext());
                                            }
                                        }
                                    }
                                }).setNegativeButton("取消", null).setCancelable(false).create();
                        if (!(conflictBuilder instanceof Dialog)) {
                            conflictBuilder.show();
                        } else {
                            VdsAgent.showDialog((Dialog) conflictBuilder);
                        }

                    } catch (Exception e) {
                        Log.e("###", "---------color conflictBuilder error" + e.getMessage());

                    }
                }

                return true;
            }
        });
        registerForContextMenu(mListView);
        listAdapter.notifyDataSetChanged();
        new Thread(thread).start();
    }

    /**
     * 功能:初始化headerview 就是那个带有系统消息的空间
     */
    private void initHeaderView() {
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.header_view, null);
        mSystemTitle = (TextView) mHeadView.findViewById(R.id.system_title);
        mSystemTime = (TextView) mHeadView.findViewById(R.id.system_time);
        mSystemContent = (TextView) mHeadView.findViewById(R.id.system_content);
        mHeadUnread = (TextView) mHeadView.findViewById(R.id.unread_num);
        mListView.addHeaderView(mHeadView);
    }

    private void initData() {
        pageNo = 0;
    }

    private String getCookie() {
        String cookie = AccountManger.getInstance().getUserCookies();
        String[] cookies = cookie.split("&");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cookies.length; i++) {
            sb.append(cookies[i]);
            if (!(i == cookies.length - 1)) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * 功能:得到系统消息数据
     */
    private void getSystemLast() {
        mCookies = AccountManger.getInstance().getUserCookies();
        mCookies = mCookies.replace("&", ";");
        new Request<SystemLastInfoModel>(getContext())
                .url(ParamManage.getSystemLast())
                .setCookies(mCookies)
                .clazz(SystemLastInfoModel.class)
                .listener(new ResponseListener<SystemLastInfoModel>() {
                    @Override
                    public void loadFinish(SystemLastInfoModel response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            dealData(response.getData());
                        }
                    }

                    @Override
                    public void loadFromCache(SystemLastInfoModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                })
                .exec();
    }

    /**
     * 功能:处理系统消息数据 展示在header view上
     *
     * @param data 要处理的数据
     */
    private void dealData(TreeMap<String, SystemLastInfoModel.SystemLastInfoUnit> data) {
        int preUnread = 0;
        if (mUnit != null) {
            preUnread = mUnit.getUnread();
        }
        mUnit = data.get("0+6+7+8");

        if (mUnit == null || CommonUtils.isEmpty(mUnit.getLastContent())) {
            mSystemContent.setText("暂无数据");
            mSystemTime.setVisibility(View.GONE);
            return;
        }
        mSystemTitle.setText("系统消息");
        if (!CommonUtils.isEmpty(mUnit.getLastContent())) {
            if (mUnit.getLastContent().equals("MODIFY_PASSWORD")) {
                mSystemContent.setText("您的帐号已密码修改成功，请使用新密码重新登录。");
            } else if (mUnit.getLastContent().equals("ACCREDIT")) {
                mSystemContent.setText("该手机号已不是经纪人身份，请联系运营添加经纪人身份。");
            } else {
                mSystemContent.setText(mUnit.getLastContent());
            }
        }
        mHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                presenter.postAllRead("0+6+7+8");
                mUnit.setUnread(0);
                Intent intent = new Intent(getContext(), SystemListActivity.class);
                startActivity(intent);
            }
        });
        if (mUnit.getUnread() > 0) {
            mHeadUnread.setVisibility(View.VISIBLE);
            mHeadUnread.setText("" + mUnit.getUnread());
        } else {
            mHeadUnread.setVisibility(View.GONE);
        }
        if (mSystemTime.getVisibility() == View.GONE) {
            mSystemTime.setVisibility(View.VISIBLE);
        }
        mSystemTime.setText(mUnit.getLastTimeForShown());

        if (!(mListener.getUnReadNum() == 0)) {
            mListener.showUnReadNum((int) (mListener.getUnReadNum() + mUnit.getUnread() - preUnread));
        } else {
            mListener.showUnReadNum((int) (mListener.getUnReadNum() + mUnit.getUnread()));
        }

    }

    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unreadCount) {

    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> message) {

    }

    @Override
    public void initView(List<TIMConversation> conversationList) {

    }

    @Override
    public void initChatListView(ChatListModel chatDate) {
        Log.d("initView", "initView");
        conversationList.clear();

        isHasNext = chatDate.getData().isHasNext();
        for (ChatListModel.ChatListUnit item : chatDate.getData().getChats()) {
            NormalConversation data = new NormalConversation(item);
            conversationList.add(new NormalConversation(item));
        }

        if (conversationList != null && conversationList.size() > 0 || listAdapter.getCount() > 0) {
            mViewSwitcher.showOnSuccessView();
            if (isPullNewData) {
                mListView.onRefreshComplete();
                isPullNewData = false;
            }
            if (!isHasNext) {
                mViewSwitcher.JudgePageState(false);
            }
            refresh();

        } else {
            showNoData();
            if (isPullNewData) {
                mListView.onRefreshComplete();
                isPullNewData = false;
            }
        }


    }

    /**
     * 列表数据为空时展示无数据视图，按钮跳转至购买页面
     */
    private void showNoData() {
        mViewSwitcher.showOnNoDataView(new GoOtherListener() {
            @Override
            public void goOther() {
                Intent	intent = new Intent(baseActivity, WebViewActivity.class);
                intent.putExtra("url", ParamManage.getAuctionUrl());
                intent.putExtra("interceptUrl", UrlManager.BROKER_RECHARGE_CALL_BACK);
                intent.putExtra("className", RechargeActivity.class.getName().toString());
                startActivity(intent);
            }
        }, "还没有客户与您主动的聊天哦~","获客新渠道，来周边顾问\n添加个人挂牌展示机会，来周边顾问","购买周边顾问");
        hideMessageTabFlags();

    }

    @Override
    public void addMoreChat(ChatListModel chatDate) {
        Log.d("initView", "initView");
        isHasNext = chatDate.getData().isHasNext();
        conversationList.clear();
        for (ChatListModel.ChatListUnit item : chatDate.getData().getChats()) {
            conversationList.add(new NormalConversation(item));
        }

        if (conversationList != null && conversationList.size() > 0 || listAdapter.getCount() > 0) {

            if (isPullNewData) {
                mListView.onRefreshComplete();
                isPullNewData = false;
            }

        } else {
            mViewSwitcher.showOnNoDataView(new GoOtherListener() {
                @Override
                public void goOther() {
                    Intent	intent = new Intent(baseActivity, WebViewActivity.class);
                    intent.putExtra("url", ParamManage.getAuctionUrl());
                    intent.putExtra("interceptUrl", UrlManager.BROKER_RECHARGE_CALL_BACK);
                    intent.putExtra("className", RechargeActivity.class.getName().toString());
                    startActivity(intent);
                }
            }, "还没有客户与您主动的聊天哦~","获客新渠道，来周边顾问\n添加个人挂牌展示机会，来周边顾问","购买周边顾问");
            hideMessageTabFlags();

        }
        if (!isHasNext) {
            mViewSwitcher.JudgePageState(false);
        }
        Collections.sort(conversationList);
        listAdapter.addConvertation(conversationList);
        listAdapter.notifyDataSetChanged();

    }

    @Override
    public void updateMessage(final TIMMessage message) {
        Log.d(" initView", " updateMessage");

        if (message != null) {
            if (message.getConversation().getType() == TIMConversationType.System
                    || message.getConversation().getType() == TIMConversationType.Group
                    || MessageFactory.getMessage(message) instanceof CustomMessage
                    || MessageFactory.getMessage(message) instanceof IllegalMessage) {
                return;
            }
        } else {
            return;
        }


        presenter.getUnreadNum(getContext());
        Conversation conversation = new NormalConversation(message.getConversation());
        if (!(MessageFactory.getMessage(message) instanceof CustomMessage)) {

            boolean isHit = false;
            for (Iterator<Conversation> it = listAdapter.getListData().iterator(); it.hasNext(); ) {
                final Conversation c = it.next();
                if (conversation.equals(c)) {
                    isHit = true;
                    c.combineTIMConversation(conversation.getTIMConversation());
                    conversation = c;
                    it.remove();
                    break;

                }
            }
            if (!isHit) {
                presenter.getConversation(getContext(), true);
                return;
            }

            conversation.setLastMessage(MessageFactory.getMessage(message));
            conversation.setDataType(102);
            listAdapter.getListData().add(0, conversation);
            if (!conversationList.isEmpty()) {
                mViewSwitcher.showOnSuccessView();
            }

            Collections.sort(listAdapter.getListData());
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateFriendshipMessage() {

    }


    @Override
    public void removeConversation(String identify) {
        presenter.postAllRead(identify);
        listAdapter.removeTxConversation(identify);

    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {

    }

    @Override
    public void unRead(int num) {
        if (mUnit != null) {
            num = (int) (num + mUnit.getUnread());
        }
        mListener.showUnReadNum(num);
    }

    @Override
    public void refresh() {
        Log.d("initView", "refresh");
        listAdapter.setNewData(conversationList);
        listAdapter.notifyDataSetChanged();

    }

    @Override
    public void refreshUnread() {
        presenter.getUnreadNum(getContext());

    }

    @Override
    public void onFailed() {
        mListView.onRefreshComplete();
        mViewSwitcher.showOnSuccessView();
    }

    @Override
    public void hideMessageTabFlags() {

    }

    @Override
    public void refreshTop() {
        isPullNewData = true;
        pageNo = 0;
        mViewSwitcher.JudgePageState(true);
        presenter.getConversation(getContext(), true);
        presenter.getUnreadNum(getContext());
        getSystemLast();

    }

    @Override
    public void refreshBottom() {
        if (isHasNext) {
            pageNo++;
            isPullNewData = true;
            presenter.getMoreConversation(pageNo);
        }
    }

    @Override
    public void refreshClick() {

    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
    }

    public interface FragmentListener {
        int getUnReadNum();

        void showUnReadNum(long num);
    }

}
