/*
 * Shows a paged list of clues and lets the broker either call a clue's number and then submit call
 * feedback, or pick a reason to delete a clue. Pages come from the clue-list request in loadData
 * and are appended to mlist as the list is scrolled to the bottom. A call runs getPhoneNum, then
 * the permission check, then call(), which posts a status change first and only then starts the
 * dialer for a result. When that result returns, message 1022 goes to myHandler, which opens the
 * feedback dialog; the delete dialog opens from onBindResult on mode 1024. The fields clueId and
 * currentStatus are shared state: clueId is set from a row's popup or phone button, currentStatus
 * when a dialog row is tapped, and the later submit requests read both.
 */
package com.sohu.focus.houseconsultant.tianji.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.tianji.activity.TianjiDetailActivity;
import com.sohu.focus.houseconsultant.tianji.adapter.TianjiAdapter;
import com.sohu.focus.houseconsultant.tianji.adapter.TianjiDeleteDialogAdapter;
import com.sohu.focus.houseconsultant.tianji.adapter.TianjiDialogAdapter;
import com.sohu.focus.houseconsultant.tianji.model.PhoneResponseModel;
import com.sohu.focus.houseconsultant.tianji.model.TianjiFeedbackResponseModel;
import com.sohu.focus.houseconsultant.tianji.model.TianjiModel;
import com.sohu.focus.houseconsultant.tianji.widget.TianjiPopupWindow;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the pull-refresh callback for the list and as a bind listener registered with
 * AppApplication in onCreateView, so onBindResult receives the application's notifyOnBind calls.
 */
public class TianjiHomeFragment extends BaseFragment implements OnRefresh,OnBindAndAppoinmentListener {
    private static final String TAG = "TianjiHomeFragment";
    /**
     * Adapter of the main list, built over mlist; rows appended to mlist appear after
     * notifyDataSetChanged.
     */
    private TianjiAdapter mAdapter;
    private MyListView myListView;
    private ListStateSwitcher mTianjiListSwitch;
    private TianjiDialogAdapter mDialogAdapter;
    /**
     * Options of the call feedback dialog; showDialog() clears and refills this same list object,
     * and mDialogAdapter was constructed with it.
     */
    private List<TianjiFeedbackResponseModel.FeedBackDataModel> mData;
    /**
     * Options of the delete dialog; showDeleteDialog() clears and refills this same list object,
     * and mDeleteDialogAdapter was constructed with it.
     */
    private List<TianjiFeedbackResponseModel.FeedBackDataModel> mDeleteOpt;
    private TianjiDeleteDialogAdapter mDeleteDialogAdapter;
    private List<TianjiModel.TianjiClientData> mlist;
    /**
     * Clue last chosen from a row's popup or phone button; call() and both submit requests read
     * it, so it must be set before any of them runs.
     */
    private String clueId;
    /**
     * True when the last page response reported a next page; it is cleared as soon as a bottom
     * load starts, so repeated scroll events do not request the same page twice.
     */
    private boolean hasMore;
    private final int pageSize = 10;
    /**
     * One-based page number sent with the clue-list request; it advances on bottom scroll, rolls
     * back on error and is reset to 1 after a delete.
     */
    private int currentPage = 1;
    /**
     * Id of the option last tapped in either dialog, sent as status or abandonReason; it keeps its
     * last value until a row is tapped and starts at 0.
     */
    private int currentStatus;
    /**
     * Status value passed with every clue-list request.
     */
    private final int useStatus = 1;
    private final int PERMISSION_PHONE_CODE = PermissionUtils.PERMISSION_REQUEST_ACCESS_CALL_PHONE;
    /**
     * Request code for the dialer activity; onActivityResult matches it to open the feedback
     * dialog.
     */
    private final int CALL_BACK_PHONE = 11;
    /**
     * Number to dial and optional extension, split from the phone response; a null extension means
     * call() runs without the extension prompt.
     */
    private String mExtensionNum,mPhoneCall;
    /**
     * Popup of the row last opened; onBindResult dismisses it, so it must have been shown before
     * mode 1024 or 1025 arrives.
     */
    private TianjiPopupWindow morePopupWindow;
    public static TianjiHomeFragment newInstance() {
        TianjiHomeFragment fragment = new TianjiHomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.home_tianji_fragment, container, false);
        // Without this registration, AppApplication's notifyOnBind calls would not reach
        // onBindResult.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        return view;
    }
    @Override
    protected void initTitleView() {
        super.initTitleView();
        // Hides both side parts of the title bar so only the centre text shows.
        mTitleHelper.setLeftVisable(View.GONE);
        mTitleHelper.setCenterText("天玑");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        // initView must run before initData, because initData reads the switcher that initView
        // looks up.
        initTitle();
        initView();
        initData();
    }

    public void initView(){
        mTianjiListSwitch = (ListStateSwitcher) getView().findViewById(R.id.home_tianji_listswitch);
    }

    public void initData(){
        // The switcher supplies the pull-refresh list. Both adapters are created before the first
        // load, so responses can be appended straight into mlist.
        myListView= mTianjiListSwitch.getSuccessView();
        mDeleteOpt = new ArrayList<>();
        mlist = new ArrayList<>();
        mDeleteDialogAdapter = new TianjiDeleteDialogAdapter(baseActivity,mDeleteOpt);
        mAdapter = new TianjiAdapter(baseActivity, mlist);
        myListView.setAdapter(mAdapter);
        mData = new ArrayList<>();
        mDialogAdapter = new TianjiDialogAdapter(baseActivity,mData);
        // Shows the list view before any data arrives; loadData switches to the no-data view if a
        // response comes back empty or without code 200.
        mTianjiListSwitch.showOnSuccessView();
        myListView.setOnRefreshListener(this);
        myListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the last position visible.
                // Example: when getCount() is 10 and hasMore is true, stopping with position 9
                // visible sets hasMore false, moves currentPage from 1 to 2 and requests page 2.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // to load more
                    if (hasMore) {
                        hasMore = false;
                        currentPage += 1;
                        loadData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mAdapter.setOnMoreOperatorClientListener(new TianjiAdapter.OnMoreOperatorClickListener() {
            @Override
            public void showPopWindow(View locatView,TianjiModel.TianjiClientData data) {
                // Remembers the clue before showing the popup, so a later delete submit uses this
                // clue.
                if (locatView != null&&data != null) {
                   clueId = data.getClueId();
                    morePopupWindow = new TianjiPopupWindow(getActivity(),true,true,data);
                    morePopupWindow.showUpLeft(locatView);
                }
            }

            @Override
            public void phoneCall(TianjiModel.TianjiClientData data) {
                // Stores the clue for call() and the feedback submit, then fetches its number.
                clueId = data.getClueId();
                getPhoneNum(data.getClueId());
            }
        });
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(baseActivity,TianjiDetailActivity.class);
                // The position is reduced by one before indexing mlist, so position 1 opens the
                // first clue; the detail screen receives only the clue id.
                intent.putExtra("clueId",mlist.get(i-1).getClueId());
                startActivity(intent);
            }
        });
        // First load of page 1, after every listener is attached.
        loadData();
    }

    public void loadData(){
        // Requests page currentPage with pageSize rows and no cache. A response with code 200 and
        // data updates hasMore, and a non-empty page is appended to mlist. Rows are appended,
        // never replaced, so a caller wanting a fresh list must clear mlist and reset currentPage
        // first, as the delete submit does.
        new Request<>(baseActivity).url(ParamManage.getClueList(useStatus,pageSize,currentPage)).cache(false).clazz(TianjiModel.class).listener(new ResponseListener<TianjiModel>() {
            @Override
            public void loadFinish(TianjiModel response, long dataTime) {
                if (response != null && response.getData() != null && response.getCode()==200) {
                    hasMore = response.getData().isHasNext();
                    if (response.getData().getList().size() == 0){
                        mTianjiListSwitch.showOnNoDataView();
                    }else {
                        mlist.addAll(response.getData().getList());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    mTianjiListSwitch.showOnNoDataView();
                }
            }

            @Override
            public void loadFromCache(TianjiModel response, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE code) {
                // Rolls back the page advanced by the scroll listener and re-arms hasMore, so the
                // next bottom scroll retries the same page. Example: page 3 fails, currentPage
                // becomes 2 with hasMore true, and the next scroll asks for page 3 again. A failed
                // first page is not rolled back.
                if (currentPage > 1) {
                    currentPage -= 1;
                    hasMore = true;
                }
            }
        }).exec();
    }
    /**
     * Fetches the feedback options and, on code 200, opens a dialog listing them; its commit
     * button posts the chosen status for clueId. Reached through myHandler after the dialer
     * returns.
     */
    public void showDialog(){
        if (mData.size() != 0){
            mData.clear();
        }
        new Request<>(baseActivity).url(ParamManage.getFeedBackList()).cache(false).clazz(TianjiFeedbackResponseModel.class).listener(new ResponseListener<TianjiFeedbackResponseModel>() {
            @Override
            public void loadFinish(TianjiFeedbackResponseModel response, long dataTime) {
                if (response != null && response.getData() != null && response.getCode()==200) {
                    // Options go into the list shared with mDialogAdapter, which was emptied
                    // above.
                    mData.addAll(response.getData());
                    View view = LayoutInflater.from(baseActivity).inflate(R.layout.phone_advice_dialog, null);
                    //设置一个alertDialog
                    final AlertDialog  mDialog = new AlertDialog.Builder(baseActivity).create();
                    // The custom content and the width are applied to the window after show();
                    // AlertDialog installs its own content when first shown, which would otherwise
                    // replace them.
                    mDialog.show();
                    Window window = mDialog.getWindow();
                    // Transparent window background, so only the inflated layout draws.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    final ListView mFeedBackList = (ListView) view.findViewById(R.id.feedback_listview);
                    final TextView mCommitText = (TextView) view.findViewById(R.id.feedback_commit);
                    TextView mTextView = (TextView)view.findViewById(R.id.phone_feedback_text);
                    mTextView.setText("通话反馈");
                    mFeedBackList.setAdapter(mDialogAdapter);

                    mFeedBackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            LogUtils.i("abc--   in mFeedBackclick");
                            // Position i indexes mData directly; the option's id becomes the
                            // status to submit.
                            currentStatus = mData.get(i).getId();
                            BindReslut reslut = new BindReslut();
                            reslut.setId(i);

                            //通知自己更新status
                            AppApplication.getInstance().notifyOnBind(reslut, 111,
                                    TianjiDialogAdapter.class.toString());
                        }
                    });

                    //对话框宽度设为屏幕宽度的80%
                    window.setContentView(view);
                    WindowManager manager = baseActivity.getWindowManager();
                    WindowManager.LayoutParams params = window.getAttributes();
                    // Width is 80% of the display width, truncated to int: a 1080 px display gives
                    // 864.
                    params.width = (int) (manager.getDefaultDisplay().getWidth() * 0.8);
                    window.setAttributes(params);

                    mCommitText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Signs the same three fields that go into the form body; brokerId
                            // comes from the logged-in account.
                            Map<String,String> map = new HashMap<String,String>();
                            map.put("brokerId", AccountManger.getInstance().getUid());
                            map.put("clueId",clueId);
                            map.put("status",String.valueOf(currentStatus));
                            String sign = SignUtil.calSign(map);
                            new Request<>(baseActivity).url(UrlManager.CLUE_FEED_BACK).
                                    cache(false).clazz(BaseResponse.class)
                                    .postContent("brokerId="+AccountManger.getInstance().getUid()
                                            +"&clueId="+clueId+"&status="+currentStatus+"&sign="+sign)
                                    .listener(new ResponseListener<BaseResponse>() {
                                @Override
                                public void loadFinish(BaseResponse response, long dataTime) {
                                    // The dialog stays open when the code is not 200, so the
                                    // broker can submit again; loadError is empty, so a network
                                    // failure shows no message.
                                    if (response != null && response.getCode() ==200) {
                                        mDialog.dismiss();
                                        Toast.makeText(baseActivity,"提交反馈成功",Toast.LENGTH_SHORT).show();
                                    }else {
                                        Toast.makeText(baseActivity,"提交反馈失败",Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void loadFromCache(BaseResponse response, long dataTime) {

                                }

                                @Override
                                public void loadError(FocusResponseError.CODE code) {

                                }
                            }).method(1).exec();
                        }
                    });

                }
            }

            @Override
            public void loadFromCache(TianjiFeedbackResponseModel response, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE code) {

            }
        }).exec();
    }

    //电话权限返回 回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_PHONE_CODE) {
            // An empty grant array counts as refusal; duration 0 is Toast.LENGTH_SHORT.
            if (grantResults == null || grantResults.length==0) {
                //申请拨打电话权限 被拒绝
                Toast.makeText(baseActivity, "获取拨打电话权限失败，请前往设置", 0).show();
            } else {
                // On grant, this repeats the success path of getPhoneNum: it dials directly, or
                // first shows the extension prompt. mPhoneCall and mExtensionNum must already be
                // set by getPhoneNum. A non-empty result that is not granted shows nothing.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mExtensionNum == null) {
                        call(mPhoneCall);
                    } else {
                        showDialog("电话拨通后，请您手动拨打分机号" + mExtensionNum + "", "呼叫", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                call(mPhoneCall);
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * 获取线索电话号
     * @param clueId
     */
    public void getPhoneNum(String clueId){
        // Fetches the phone data for a clue. A non-empty phone400 is split on "-": the first part
        // is dialed, and a second part, if present, is shown as an extension in a prompt before
        // dialing. For example, "4000000000-12" dials "4000000000" and prompts for 12, while parts
        // after the second are ignored. Otherwise tel is dialed with no extension. Each branch
        // checks CALL_PHONE through PermissionUtils and calls call() on success.
        new Request<>(baseActivity).url(ParamManage.getCluePhone(clueId)).cache(false).clazz(PhoneResponseModel.class).listener(new ResponseListener<PhoneResponseModel>() {
            @Override
            public void loadFinish(PhoneResponseModel response, long dataTime) {
                if (response != null && response.getData() != null && response.getCode()==200) {
                    if (!CommonUtil.isEmpty(response.getData().getPhone400())) {
                        String[] phoneNum = response.getData().getPhone400().split("-");
                        mPhoneCall = phoneNum[0];
                        if (phoneNum.length > 1) {
                            mExtensionNum = phoneNum[1];
                            PermissionUtils.showCheckPermissionDialog(baseActivity, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                @Override
                                public void success() {
                                    showDialog("电话拨通后，请您手动拨打分机号" + mExtensionNum + "", "呼叫", "取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            call(mPhoneCall);
                                        }
                                    });
                                }
                            });
                        } else {
                            // Cleared so that a grant arriving in onRequestPermissionsResult dials
                            // directly instead of showing an extension from an earlier clue.
                            mExtensionNum = null;
                            PermissionUtils.showCheckPermissionDialog(baseActivity, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                @Override
                                public void success() {
                                    mExtensionNum = null;
                                    call(mPhoneCall);
                                }
                            });
                        }
                    } else {
                        mPhoneCall = response.getData().getTel();
                        mExtensionNum = null;
                        PermissionUtils.showCheckPermissionDialog(baseActivity, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                            @Override
                            public void success() {
                                call(mPhoneCall);
                            }
                        });
                    }
                }

            }

            @Override
            public void loadFromCache(PhoneResponseModel response, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE code) {

            }
        }).exec();
    }

    private void showDialog(String title,String confirmTxt,String cancelTxt,View.OnClickListener confirmListener) {
        // Builds a non-cancelable confirm dialog with grey cancel text and red confirm text; only
        // the confirm action gets a listener.
        AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(getActivity().getApplicationContext())
                .content(title)
                .cancelText(cancelTxt)
                .cancelTextColor(ContextCompat.getColor(getContext(), R.color.text_new_gray))
                .confirmText(confirmTxt)
                .confirmTextColor(ContextCompat.getColor(getContext(), R.color.text_new_red))
                .confirmListener(confirmListener)
                .cancelable(false)
                .create();
        dialog.show(getFragmentManager(), TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the dialer's request code opens the feedback dialog, through myHandler; resultCode
        // is not checked, so feedback opens however the call ended.
        if (requestCode == CALL_BACK_PHONE) {
            myHandler.sendEmptyMessage(1022);
        }
    }

    /**
     * Posts a signed status change for clueId before dialing. The dialer starts only on code 200,
     * using CALL_BACK_PHONE so onActivityResult can open the feedback dialog afterwards; on any
     * other code a toast is shown and no call is made.
     */
    private void call(String phoneCall) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("clueId",clueId);
        map.put("brokerId",AccountManger.getInstance().getUid());
        String sign = SignUtil.calSign(map);
        new Request<>(baseActivity).url(ParamManage.getModifyClusStatus(clueId)).cache(false)
                .clazz(BaseResponse.class).postContent("clueId="+clueId+"&brokerId="
                +AccountManger.getInstance().getUid()+"&sign="+sign).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFinish(BaseResponse response, long dataTime) {
                if (response != null && response.getCode() == 200) {
                    // Builds a tel: URI from the number; ACTION_CALL dials without the dialer's
                    // confirm step and needs the CALL_PHONE permission checked earlier.
                    Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneCall, null));
                    //FLAG_ACTIVITY_NEW_TASK 设置如果存在Task中，则将Task切换会前台
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(mIntent, CALL_BACK_PHONE);
                } else {
                    Toast.makeText(baseActivity,"更新状态失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void loadFromCache(BaseResponse response, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE code) {

            }
        }).method(1).exec();

    }

    /**
     * Message 1022 opens the feedback dialog; other messages are ignored.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1022:
                    showDialog();
                    break;
            }
        }
    };

    @Override
    public void refreshTop() {
        // Both pull directions only ask the switcher to judge the page state with false; no
        // request is sent from here.
        mTianjiListSwitch.JudgePageState(false);
    }

    @Override
    public void refreshBottom() {
        mTianjiListSwitch.JudgePageState(false);
    }

    @Override
    public void refreshClick() {

    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Mode 1024 opens the delete dialog and closes the popup, and 1025 only closes it. Other
        // modes, such as 111 sent by the dialogs' item clicks, fall through.
        switch (mode) {
            case 1024:
                showDeleteDialog();
                morePopupWindow.dismiss();
                break;
            case 1025:
                morePopupWindow.dismiss();
                break;

        }
    }

    /**
     * Follows the same dialog flow as showDialog(), but lists deletion reasons from getDeleteClue,
     * and its commit posts the chosen id as abandonReason to the delete endpoint. A successful
     * delete reloads the list from page 1.
     */
    public void showDeleteDialog(){
        if (mDeleteOpt.size() != 0){
            mDeleteOpt.clear();
        }
        new Request<>(baseActivity).url(ParamManage.getDeleteClue()).cache(false).clazz(TianjiFeedbackResponseModel.class).listener(new ResponseListener<TianjiFeedbackResponseModel>() {
            @Override
            public void loadFinish(TianjiFeedbackResponseModel response, long dataTime) {
                if (response != null && response.getData() != null && response.getCode()==200) {
                    mDeleteOpt.addAll(response.getData());
                    View view = LayoutInflater.from(baseActivity).inflate(R.layout.phone_advice_dialog, null);
                    //设置一个alertDialog
                    final AlertDialog  mDialog = new AlertDialog.Builder(baseActivity).create();
                    mDialog.show();
                    Window window = mDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    final ListView mFeedBackList = (ListView) view.findViewById(R.id.feedback_listview);
                    final TextView mCommitText = (TextView) view.findViewById(R.id.feedback_commit);
                    TextView mTextView = (TextView)view.findViewById(R.id.phone_feedback_text);
                    mTextView.setText("删除反馈");
                    mFeedBackList.setAdapter(mDeleteDialogAdapter);

                    mFeedBackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            LogUtils.i("abc--   in mFeedBackclick");
                            // Position i indexes mDeleteOpt; the option's id becomes the
                            // abandonReason.
                            currentStatus = mDeleteOpt.get(i).getId();
                            BindReslut reslut = new BindReslut();
                            reslut.setId(i);

                            //通知自己更新status
                            AppApplication.getInstance().notifyOnBind(reslut, 111,
                                    TianjiDeleteDialogAdapter.class.toString());
                        }
                    });

                    //对话框宽度设为屏幕宽度的80%
                    window.setContentView(view);
                    WindowManager manager = baseActivity.getWindowManager();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = (int) (manager.getDefaultDisplay().getWidth() * 0.8);
                    window.setAttributes(params);

                    mCommitText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Map<String,String> map = new HashMap<String,String>();
                            map.put("brokerId", AccountManger.getInstance().getUid());
                            map.put("clueId",clueId);
                            map.put("abandonReason",String.valueOf(currentStatus));
                            String sign = SignUtil.calSign(map);
                            new Request<>(baseActivity).url(UrlManager.CLUE_DELETE_FEED_BACK).
                                    cache(false).clazz(BaseResponse.class)
                                    .postContent("brokerId="+AccountManger.getInstance().getUid()
                                            +"&clueId="+clueId+"&abandonReason="+currentStatus+"&sign="+sign)
                                    .listener(new ResponseListener<BaseResponse>() {
                                        @Override
                                        public void loadFinish(BaseResponse response, long dataTime) {
                                            if (response != null && response.getCode() ==200) {
                                                mDialog.dismiss();
                                                Toast.makeText(baseActivity,"提交反馈成功",Toast.LENGTH_SHORT).show();
                                                // Starts over from page 1. Clearing mlist and
                                                // notifying first stops the old rows from staying on
                                                // screen or being joined by the fresh first page.
                                                currentPage = 1;
                                                mlist.clear();
                                                mAdapter.notifyDataSetChanged();
                                                loadData();
                                            }else {
                                                Toast.makeText(baseActivity,"提交反馈失败",Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void loadFromCache(BaseResponse response, long dataTime) {

                                        }

                                        @Override
                                        public void loadError(FocusResponseError.CODE code) {

                                        }
                                    }).method(1).exec();
                        }
                    });

                }
            }

            @Override
            public void loadFromCache(TianjiFeedbackResponseModel response, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE code) {

            }
        }).exec();
    }

}
