/*
 * Shows a fixed help list of titled entries in a grouped list view. onCreate sets the layout, may
 * push the title below a translucent status bar, then calls initView. initView creates the empty
 * item list and shows the loading view. About 400 ms later, loadData fills the list and
 * addListViewData binds it through a MailAdapter, wires header clicks and switches to the list
 * view. The left title button, hooked up in initTitleView, closes the screen.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.HelpListItem;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.MailListView;
import com.sohu.focus.houseconsultant.widget.listViewGroup.ItemClickedListener;
import com.sohu.focus.houseconsultant.widget.listViewGroup.ItemHeaderClickedListener;
import com.sohu.focus.houseconsultant.widget.listViewGroup.MailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 软件使用界面，展示使用帮助信息
 */
public class SHelpActivity extends BaseActivity implements View.OnClickListener {
    private List<HelpListItem> mMessage;
    private View mFailView;
    private View mLodingView;
    private MailListView mListView;
    private MailAdapter mAdapter;
    private int currentPage = 1;
    private boolean hasMore = false;
    private String mUrl;
    private RelativeLayout mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_help);
        // A result of -1 means no tinting, so the title keeps its layout margin.
        int statusBarColor = StatusBarHelper.statusBarLightMode(this);
        if (statusBarColor != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int resultColor = tintManager.setTranslucentStatus(R.color.white);
            // Translucent status bar: push the title below it
            if (resultColor == 512) {
                initMargin();
            }
        }
        initView();
    }

    /**
     * Uses the same cap of 45 as the about screen, so a height of 60 gives a margin of 45. Here
     * the cast is to LinearLayout.LayoutParams, so the title's parent in s_help must be a
     * LinearLayout or this throws a ClassCastException.
     */
    private void initMargin() {
        int statusBar = CommonUtils.getStatusBarHeight(this);
        if(statusBar > 45){
            statusBar = 45;
        }
        mTitle = (RelativeLayout)findViewById(R.id.title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusBar;
        mTitle.setLayoutParams(layoutParams);
    }

    private void initView() {
        initTitle();
        // The list must exist before initCurrent schedules loadData, which appends to it.
        mMessage = new ArrayList<HelpListItem>();
        initCurrent();
    }

    private void initCurrent() {
        mListView = (MailListView) findViewById(R.id.listview_main);
        mLodingView = (View) findViewById(R.id.rel_loding_view);
        mFailView = (View) findViewById(R.id.rel_fail_view);
        lodingView();
        // The runnable is posted on a view, so loadData runs on the UI thread after a 400 ms delay
        // while the loading view is showing.
        mFailView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 400);
    }

    /**
     * Each of the three view-state helpers shows one of the list, loading and fail views and hides
     * the other two.
     */
    private void lodingView() {
        mListView.setVisibility(View.GONE);
        mLodingView.setVisibility(View.VISIBLE);
        mFailView.setVisibility(View.GONE);
    }

    /**
     * Entries are appended in display order, which differs from the numbering of the item
     * variables. Each call appends another full set, so this relies on being run once per
     * activity.
     */
    private void loadData() {
        HelpListItem mItem1 = new HelpListItem();
        mItem1.setTitle("登录");
        mItem1.setContent("使用搜狐焦点账号且必须是入驻经纪人方可登录成功");
        mMessage.add(mItem1);

        HelpListItem mItem2 = new HelpListItem();
        mItem2.setTitle("修改密码");
        mItem2.setContent("可通过搜狐焦点网站个人中心更改密码");
        mMessage.add(mItem2);

        HelpListItem mItem8 = new HelpListItem();
        mItem8.setTitle("聊天界面");
        // Items are separated with CRLF, and a tab follows each number, so every step in the
        // content string starts on its own line.
        mItem8.setContent("一期版本，我们只支持发送文字、图片信息，随后还有语音……敬请期待。" + "\r\n1、\t点击底部输入框，可以输入文字信息" + "\r\n" +
                "2、\t点击底部左侧相机按钮，可以拍照或者从手机相册里选择照片发送" + "\r\n" +
                "3、\t点击头栏右上角“添加”按钮，可以将当前聊天购房者进行用户添加，进入新建客户界面。\r\n");
        mMessage.add(mItem8);

        HelpListItem mItem5 = new HelpListItem();
        mItem5.setTitle("新建客户信息页");
        mItem5.setContent("1、\t在客户详情页可以储存客户的基本信息，包括：姓名、电话、心理价位、中意楼层、性别、居住地、户籍等信息，方便记录每个客户的购房需求，使客户信息更加详细。\r\n2、\t点击保存，新建客户信息完成\r\n");
        mMessage.add(mItem5);

        HelpListItem mItem3 = new HelpListItem();
        mItem3.setTitle("消息");
        mItem3.setContent("消息人物属性：搜狐网友、自行添加的客户\r\n（1）搜狐网友：在线提问的用户。\r\n（2）自行添加的客户：手动添加的客户。\r\n");
        mMessage.add(mItem3);

        HelpListItem mItem4 = new HelpListItem();
        mItem4.setTitle("电话本列表");
        mItem4.setContent("1、\t点击头栏右侧的“+”可以新建客户信息\r\n2、\t点击列表上的搜索栏，输入客户名称，可以搜索用户，方便快捷。\r\n3、\t点击单个客户，进入客户详情页\r\n4、\t点击单个客户右侧的电话按钮，可以直接给客户拨打电话，进行沟通。\r\n");
        mMessage.add(mItem4);

        HelpListItem mItem6 = new HelpListItem();
        mItem6.setTitle("客户详情功能");
        mItem6.setContent("客户信息详情页包含电话、短信、在线沟通功能。\r\n1、电话：点击“打电话”，可以直呼至客户\r\n2、短信：点击“发短信”可以给用户发送短消息\r\n3、在线沟通：点击“在线沟通”可以与用户实时在线聊天（只有在聊天过程中添加的用户，才能使用在线沟通功能，手动录入的客户没有此功能）\r\n");
        mMessage.add(mItem6);

        addListViewData();
    }

    private void addListViewData() {

        // The adapter is built only after all seven entries have been appended.
        mAdapter = new MailAdapter(this, mMessage, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemHeaderClickedListener(new ItemHeaderClickedListener() {

            @Override
            public void onItemHeaderClick(View mHeader, final int mPosition, long headerId) {
                // A header click is passed to the adapter's onListHeaderClicked with the clicked
                // position. The adapter is assigned before this listener is set.
                if (mAdapter != null) {
                    mAdapter.onListHeaderClicked(mPosition);
                }

            }
        });
        mListView.setOnItemClickedListener(new ItemClickedListener() {

            // Item taps do nothing; only header clicks reach the adapter.
            @Override
            public void onItemClick(View item, final int position) {

            }
        });
        // The list view is shown last, so the loading view stays up until the adapter and
        // listeners are in place.
        successView();
    }

    private void successView() {
        mListView.setVisibility(View.VISIBLE);
        mLodingView.setVisibility(View.GONE);
        mFailView.setVisibility(View.GONE);
    }

    private void failedView() {
        mListView.setVisibility(View.GONE);
        mLodingView.setVisibility(View.GONE);
        mFailView.setVisibility(View.VISIBLE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the base class's title helper: the left button goes to onClick above, the centre
     * shows the help title, and the right control is hidden.
     */
    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("使用帮助");
        mTitleHelper.setRightVisibility(View.GONE);
    }
}
