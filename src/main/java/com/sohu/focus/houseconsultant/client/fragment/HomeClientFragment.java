/*
 * Shows the user's client list as a paged pull-to-refresh list and handles the actions its rows
 * raise: opening a recording, calling a client, and deleting a client with a reason. loadData
 * fetches the page held in mPageNo and either replaces or appends adapter rows. refreshTop,
 * refreshBottom, a successful delete, and bind results with modes 1026 or 24 set that counter
 * before calling it. A call first gets a number (read from the row, bound through phone400, or
 * looked up in getPhoneNum), checks CALL_PHONE permission, reports the call to the server, and
 * then dials. Fields such as mPhoneCall, mExtensionNum, type, contactId, contractId and
 * abandonReason carry state between these asynchronous callbacks and the permission result, so
 * each flow reads whatever the last one stored.
 */
package com.sohu.focus.houseconsultant.client.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.adapter.ClientAdapter;
import com.sohu.focus.houseconsultant.client.model.ClientModel;
import com.sohu.focus.houseconsultant.client.model.CommonDataListModel;
import com.sohu.focus.houseconsultant.client.model.DataKeyValue;
import com.sohu.focus.houseconsultant.client.widget.ClientMorePopupWindow;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.activity.AudioPlayActivity;
import com.sohu.focus.houseconsultant.tianji.adapter.FeedBackAdapter;
import com.sohu.focus.houseconsultant.tianji.adapter.FeedBackDeleteAdapter;
import com.sohu.focus.houseconsultant.tianji.model.PhoneResponseModel;
import com.sohu.focus.houseconsultant.tianji.model.TianjiFeedbackResponseModel;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarCompat;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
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
 * Registered with AppApplication in onCreateView, so results posted there reach onBindResult. The
 * mode-111 results this fragment posts from its dialogs match no branch there.
 */
public class HomeClientFragment extends BaseFragment implements ClientAdapter.ClientCallback,
        OnBindAndAppoinmentListener,OnRefresh{
    private ClientAdapter mAdapter;
    /**
     * Options for the call-feedback dialog. The list is passed to mDialogAdapter in initData and
     * is afterwards only refilled in place with clear and addAll, never reassigned.
     */
    private List<DataKeyValue> mData;
    private FeedBackAdapter mDialogAdapter;
    private FeedBackDeleteAdapter mDeleteDialogAdapter;
    /**
     * Delete-reason options. The list is handed to mDeleteDialogAdapter the same way and is
     * refilled in place by showDeleteDialog.
     */
    private List<TianjiFeedbackResponseModel.FeedBackDataModel> mDeleteOpt;
    /**
     * Id of the feedback option tapped in the call-feedback dialog. It is reset to null each time
     * that dialog is requested, which is how the commit button tells that nothing was chosen.
     */
    private String currentStatus;
    /**
     * Number to dial and its optional extension, split from a reply such as "4001234567-89" into
     * "4001234567" and "89". onRequestPermissionsResult reads both after the permission prompt
     * returns.
     */
    private String mPhoneCall, mExtensionNum;
    private ClientMorePopupWindow morePopupWindow;
    /**
     * 1-based page index of the client list. loadData uses it to build the URL and to choose
     * between replacing rows (page 1) and appending them.
     */
    private int mPageNo;
    /**
     * Set after a page returns at least one row. refreshBottom only moves to the next page while
     * it is true. Because a full last page still sets it, one more request returns empty and
     * clears it.
     */
    private boolean isHasNext;
    /**
     * 0 when the row's mobile is dialed directly (src 0) and 1 when the number comes from the
     * server. onRequestPermissionsResult uses it to decide whether an extension prompt may be
     * needed.
     */
    private int type;
    /**
     * Request code sent with the dial intent. onActivityResult only forwards to super and does not
     * check it.
     */
    private final int CALL_BACK_PHONE = 11;
    /**
     * Taken from getValue() of a mode-1024 result and sent with the delete request.
     */
    private String contractId;
    /**
     * Taken from getAccessToken() of the same result. The string "0" selects the plain confirm
     * dialog instead of the reason list.
     */
    private String clueId;
    private RelativeLayout mTitle;
    /**
     * Reason sent with the delete request. It is cleared on each mode-1024 result, so the plain
     * confirm path sends an empty reason.
     */
    private String abandonReason = "";
    /**
     * Success view of mSwitcher, assigned in initData. Its refresh gestures call back into this
     * fragment through OnRefresh.
     */
    private MyListView mListView;
    private ListStateSwitcher mSwitcher;
    // 收到 1022 消息时弹出通话反馈
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1022) {
                showDialog();
            }
        }
    };

    /**
     * Takes no arguments. All list and adapter state is built later, in onActivityCreated.
     */
    public static HomeClientFragment newInstance() {
        HomeClientFragment fragment = new HomeClientFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_client_fragment_layout, container, false);
        // Subscribes this fragment to application-wide bind results, which arrive in onBindResult.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A return of -1 is treated as no light-mode support. Only otherwise is the status bar
        // made translucent.
        if (StatusBarHelper.statusBarLightMode(baseActivity) != -1) {
            StatusBarCompat.translucentStatusBar(baseActivity, true);
        }
        // Order matters here. initView must find the switcher before initData asks it for the list
        // view, and getView() is only available once onCreateView has returned.
        initMargin();
        initTitle();
        initView();
        initData();
    }

    private void initMargin() {
        // Pushes the title below the status bar so it is not drawn under it. The cast assumes the
        // title's parent is a LinearLayout.
        int statusHeight = CommonUtils.getStatusBarHeight(getContext());
        mTitle = (RelativeLayout) getView().findViewById(R.id.title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftVisable(View.GONE);
        mTitleHelper.setCenterText("客户");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    private void initView() {
        mSwitcher = (ListStateSwitcher) this.getView().findViewById(R.id.list_switcher);
    }

    private void initData() {
        // Starting at page 1 makes the first reply replace rows instead of appending them.
        isHasNext = false;
        mPageNo = 1;
        mData = new ArrayList<>();
        mDeleteOpt = new ArrayList<>();
        mDeleteDialogAdapter = new FeedBackDeleteAdapter(baseActivity, mDeleteOpt);
        // The list lives inside the switcher. It is shown as the success view before the first
        // load, and loadData may later switch to the no-data view.
        mListView = mSwitcher.getSuccessView();
        mDialogAdapter = new FeedBackAdapter(baseActivity, mData);
        mListView.setOnRefreshListener(this);
        mAdapter = new ClientAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mAdapter.setCallback(this);
        mSwitcher.showOnSuccessView();
        loadData();
    }

    /**
     * The callback reads mPageNo when the reply arrives, so the page value at that moment decides
     * between replace and append.
     */
    private void loadData() {
        new Request<ClientModel>(getContext())
                .url(ParamManage.getClientListUrl(mPageNo))
                .clazz(ClientModel.class).listener(new ResponseListener<ClientModel>() {
            @Override
            public void loadFinish(ClientModel response, long dataTime) {
                // Example: page 1 with 10 rows replaces the list, and page 3 with 10 rows appends
                // to it. Any page with null or no rows clears isHasNext. The no-data view appears
                // only if the adapter holds nothing; otherwise the previous rows stay.
                if (response.getData() != null && response.getData().size() > 0) {
                    if (mPageNo == 1) {
                        mAdapter.setDataList(response.getData());
                    } else {
                        mAdapter.addMoreData(response.getData());
                    }
                    isHasNext = true;
                } else {
                    isHasNext = false;
                    if(mAdapter.getDataSize() == 0){
                        mSwitcher.showOnNoDataView();
                    }
                }
                mSwitcher.JudgePageState(false);
            }

            @Override
            public void loadFromCache(ClientModel cacheResponse, long dataTime) {
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                // A failed load shows a toast, and a failed later page steps mPageNo back.
                showToast("error");
                if (mPageNo > 1) {
                    mPageNo--;
                }
                mSwitcher.JudgePageState(false);
            }
        }).exec();
    }

    /**
     * Also used as the tag when showDialog adds its dialog through the fragment manager.
     */
    private static final String TAG = "HomeClientFragment";

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Mode 1024 starts a delete for the given contract, 1025 only closes the popup, and 1026
        // and 24 reload page 1. Any other mode is ignored.
        if (mode == 1024) {
            contractId = reslut.getValue();
            clueId = reslut.getAccessToken();
            abandonReason = "";
            // Clue id "0" goes to a plain yes/no confirm. Any other id first loads the list of
            // delete reasons.
            if (clueId.equals("0")) {
                deleteWithoutDialog();
            } else {
                showDeleteDialog();
            }
            if (morePopupWindow != null) {
                morePopupWindow.dismiss();
            }
        } else if (mode == 1025) {
            if (morePopupWindow != null) {
                morePopupWindow.dismiss();
            }
        }else if(mode == 1026){
            mPageNo = 1;
            loadData();
        }else if(mode == 24){
            mPageNo = 1;
            loadData();
        }
    }

    /*
    * 客户录音*/
    @Override
    public void phoneRecord(ClientModel.ClientData data) {
        // Opens the recording player for this row, passing the broker, clue and contact ids and
        // the real mobile as extras.
        Intent intent = new Intent(baseActivity, AudioPlayActivity.class);
        intent.putExtra("brokerId", data.getBrokerId());
        intent.putExtra("clueId", data.getClueId());
        intent.putExtra("contractId", data.getContactId());
        intent.putExtra("phoneNum", data.getRealMobile());
        baseActivity.startActivity(intent);
    }

    /*
    * 拨打电话*/
    @Override
    public void phoneCall(final ClientModel.ClientData data) {
        // These two are stored first because call() reports contactId, and the feedback dialog
        // posts callClueId long after this method returns.
        contactId = data.getContactId();
        callClueId = data.getClueId();
        // src 0 dials getMobile() directly, but only when the clue id is "0". src 1 binds a number
        // through phone400, and src 2 or 3 look the number up by clue id. Any other src, or src 0
        // with another clue id, does nothing.
        if (data.getSrc() == 0) {
            if (data.getClueId().equals("0")) {
                // type 0 tells onRequestPermissionsResult to dial mPhoneCall at once if the grant
                // arrives there.
                type = 0;
                mPhoneCall = data.getMobile();
                PermissionUtils.showCheckPermissionDialog(baseActivity, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                    @Override
                    public void success() {
                        call(data.getMobile());
                    }
                });
            }
        } else if (data.getSrc() == 1) {
            type = 1;
            phone400(data);
        } else if (data.getSrc() == 2) {
            type = 1;
            //根据线索id拿到电话号码
            getPhoneNum(data.getClueId());
        } else if (data.getSrc() == 3) {
            type = 1;
            getPhoneNum(data.getClueId());
        }
    }

    /**
     * Contact id of the last row called. call() sends it with the call-time report, so it must be
     * set before dialing.
     */
    private int contactId;

    /**
     * Clue id of the client last passed to phoneCall, used by the call feedback.
     */
    private String callClueId;

    /**
     * 根据线索id拿到电话号码
     */
    public void getPhoneNum(String clueId) {
        // Looks up the number for a clue with caching off. When an extension is present, the user
        // is told to dial it by hand after connecting, and the call starts only when "呼叫" is
        // tapped.
        new Request<PhoneResponseModel>(baseActivity)
                .url(ParamManage.getCluePhone(clueId))
                .cache(false)
                .clazz(PhoneResponseModel.class)
                .listener(new ResponseListener<PhoneResponseModel>() {
                    @Override
                    public void loadFinish(PhoneResponseModel response, long dataTime) {
                        // A null response or null data is dropped without any message.
                        if (response != null && response.getData() != null && response.getCode() == 200) {
                            if (!CommonUtil.isEmpty(response.getData().getPhone400())) {
                                String[] split = response.getData().getPhone400().split("-");
                                // Only the first two parts are used. A value such as "a-b-c" keeps
                                // "a" as the number and "b" as the extension.
                                mPhoneCall = split[0];
                                if (split.length > 1) {
                                    mExtensionNum = split[1];
                                    PermissionUtils.showCheckPermissionDialog(baseActivity, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                        @Override
                                        public void success() {
                                            showDialog("电话拨通后，请您手动拨打分机号" + mExtensionNum, "呼叫", "取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    call(mPhoneCall);
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    PermissionUtils.showCheckPermissionDialog(baseActivity, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                        @Override
                                        public void success() {
                                            // Clears any extension left from an earlier call, so a
                                            // later permission result does not show an outdated
                                            // prompt.
                                            mExtensionNum = null;
                                            call(mPhoneCall);
                                        }
                                    });
                                }
                            } else {
                                // An empty bound number falls back to the plain telephone field. A
                                // non-200 reply does nothing, and a load error shows a toast.
                                mPhoneCall = response.getData().getTel();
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
                    public void loadFromCache(PhoneResponseModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        Toast.makeText(baseActivity, "获取电话号码失败", Toast.LENGTH_SHORT).show();
                    }
                })
                .exec();
    }

    /**
     * 先绑定400号码再拨打电话
     */
    private void phone400(ClientModel.ClientData data) {
        // Binds the row's real mobile, with an empty second argument, and gets back the number to
        // dial. From there it follows the same dial steps as getPhoneNum.
        new Request<PhoneResponseModel>(baseActivity)
                .url(ParamManage.getBindPhone400(data.getRealMobile(), ""))
                .cache(false)
                .clazz(PhoneResponseModel.class)
                .listener(new ResponseListener<PhoneResponseModel>() {
                    @Override
                    public void loadFinish(PhoneResponseModel response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            if (!CommonUtil.isEmpty(response.getData().getPhone400())) {
                                // The same split rule as getPhoneNum applies, and with an
                                // extension the confirmation prompts for it. Here
                                // getData() is read without a null check.
                                String[] split = response.getData().getPhone400().split("-");
                                mPhoneCall = split[0];
                                if (split.length > 1) {
                                    mExtensionNum = split[1];
                                    PermissionUtils.showCheckPermissionDialog(baseActivity, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                        @Override
                                        public void success() {
                                            showDialog("电话拨通后，请您手动拨打分机号" + mExtensionNum, "呼叫", "取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    call(mPhoneCall);
                                                }
                                            });

                                        }
                                    });
                                } else {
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
                    public void loadFromCache(PhoneResponseModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        Toast.makeText(baseActivity, "获取电话号码失败", Toast.LENGTH_SHORT).show();
                    }
                })
                .exec();
    }

    /**
     * Used when the clue id is "0". It shows only a confirm dialog and then sends the delete with
     * abandonReason, which onBindResult has just cleared to empty.
     */
    public void deleteWithoutDialog() {
        showDialog("是否删除客户？", "删除", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Request<BaseResponse>(baseActivity)
                        .url(ParamManage.deleteOrSalavgeClient(contractId, 1, abandonReason))
                        .cache(false)
                        .clazz(BaseResponse.class)
                        .listener(new ResponseListener<BaseResponse>() {
                            @Override
                            public void loadFinish(BaseResponse response, long dataTime) {
                                if (response != null && response.getCode() == 200) {
                                    Toast.makeText(baseActivity, "删除成功", Toast.LENGTH_SHORT).show();
                                    // A successful delete reloads from page 1 so the removed row
                                    // disappears. A load error shows nothing.
                                    mPageNo = 1;
                                    loadData();
                                } else {
                                    Toast.makeText(baseActivity, "提交反馈失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

                            }

                            @Override
                            public void loadError(FocusResponseError.CODE errorCode) {
                            }
                        }).exec();
            }
        });
    }


    /**
     * 下拉刷新
     */
    @Override
    public void refreshTop() {
        // Resetting to page 1 makes loadData replace the rows instead of appending them.
        mPageNo = 1;
        loadData();
        mSwitcher.JudgePageState(false);
    }

    /**
     * 上拉加载
     */
    @Override
    public void refreshBottom() {
        // Nothing here tracks a request in flight, so each pull while isHasNext is true advances
        // mPageNo by one.
        if (isHasNext) {
            mPageNo++;
            loadData();
        }
    }

    /**
     * 点击刷新
     */
    @Override
    public void refreshClick() {
    }

    /**
     * requestCode is not checked, so any result is treated as the answer to the call permission. A
     * grant replays the pending call from mPhoneCall, with the extension prompt when type is 1 and
     * mExtensionNum is non-empty. A denied first entry does nothing, and an empty result shows a
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults == null || grantResults.length == 0) {
            Toast.makeText(baseActivity, "获取拨打电话权限失败，请前往设置", Toast.LENGTH_SHORT).show();
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (type == 0) {
                call(mPhoneCall);
            } else {
                if (!CommonUtil.isEmpty(mExtensionNum)) {
                    showDialog("电话拨通后，请您手动拨打分机号" + mExtensionNum, "呼叫", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            call(mPhoneCall);
                        }
                    });
                } else {
                    call(mPhoneCall);
                }
            }
        }
    }

    /**
     * 显示弹窗
     */
    private void showDialog(String title, String confirmTxt, String cancelTxt, View.OnClickListener confirmListener) {
        // Builds a two-button dialog with cancelable(false). Cancel is gray and confirm is red and
        // runs confirmListener; the dialog is shown through the fragment manager under TAG.
        AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(getActivity().getApplicationContext())
                .content(title)
                .cancelText(cancelTxt)
                .cancelTextColor(ContextCompat.getColor(getContext(), R.color.text_new_gray))
                .confirmText(confirmTxt)
                .confirmTextColor(ContextCompat.getColor(getContext(), R.color.text_new_red))
                .confirmListener(confirmListener)
                .cancelable(false)
                .create();
        FragmentManager fragmentManager = getFragmentManager();
        dialog.show(fragmentManager, TAG);
    }

    /**
     * Reports the call time for contactId first and dials only when the server answers 200. Any
     * other code, or a load error, places no call. phoneCall can be read inside the callback
     * because the parameter is effectively final.
     */
    private void call(String phoneCall) {
        /**
         * 点击拨打后，上报给服务器
         */
        new Request<BaseResponse>(baseActivity)
                .url(ParamManage.generateCallTime(contactId))
                .cache(false)
                .clazz(BaseResponse.class)
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            // ACTION_CALL dials without a further confirmation step and needs the
                            // CALL_PHONE permission that the callers check first.
                            Intent mIntent = new Intent(Intent.ACTION_CALL,
                                    Uri.fromParts("tel", phoneCall, null));
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The result comes back to onActivityResult, which only forwards to
                            // super.
                            startActivityForResult(mIntent, CALL_BACK_PHONE);
                        }
                    }

                    @Override
                    public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                })
                .exec();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * mData is cleared first because it only grows through addAll; otherwise options would repeat
     * each time the dialog is shown. The dialog is built only after a successful load, so a failed
     * or non-200 reply shows nothing.
     */
    public void showDialog() {
        if (mData.size() != 0) {
            mData.clear();
        }
        currentStatus = null;
        new Request<CommonDataListModel>(baseActivity).url(ParamManage.getFeedBackList()).cache(false).clazz(CommonDataListModel.class).listener(new ResponseListener<CommonDataListModel>() {
            @Override
            public void loadFinish(CommonDataListModel response, long dataTime) {
                if (response != null && response.getData() != null && response.getCode() == 200) {
                    mData.addAll(response.getData());
                    View view = LayoutInflater.from(baseActivity).inflate(R.layout.phone_advice_dialog, null);
                    // The custom view is placed on the window after show(). Width is then set to
                    // 80% of the display width, so for example 1080 px gives 864.
                    final AlertDialog mDialog = new AlertDialog.Builder(baseActivity).create();
                    mDialog.show();
                    Window window = mDialog.getWindow();
                    // Color 0 is fully transparent, so only the inflated layout's own background
                    // shows.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    ListView mFeedBackList = (ListView) view.findViewById(R.id.feedback_listview);
                    TextView mCommitText = (TextView) view.findViewById(R.id.feedback_commit);
                    TextView mFeedBackText = (TextView) view.findViewById(R.id.phone_feedback_text);
                    mFeedBackText.setText("通话反馈");
                    mFeedBackList.setAdapter(mDialogAdapter);
                    mFeedBackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Remembers the chosen option's id, then posts the tapped position
                            // with mode 111 and the adapter's class string as the tag.
                            currentStatus = mData.get(i).getId();
                            BindReslut reslut = new BindReslut();
                            reslut.setId(i);
                            AppApplication.getInstance().notifyOnBind(reslut, 111, FeedBackAdapter.class.toString());
                        }
                    });
                    window.setContentView(view);
                    WindowManager manager = baseActivity.getWindowManager();
                    WindowManager.LayoutParams params = window.getAttributes();
                    int width = manager.getDefaultDisplay().getWidth();
                    params.width = (int) (width * 0.8);
                    window.setAttributes(params);

                    mCommitText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // If no item was tapped, currentStatus is still null and nothing is
                            // sent.
                            if (currentStatus == null) {
                                Toast.makeText(baseActivity, "请选择反馈", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The signature covers exactly the three fields that are posted:
                            // brokerId, clueId and status. The form body is built by string
                            // concatenation.
                            Map<String, String> map = new HashMap<>();
                            map.put("brokerId", AccountManger.getInstance().getUid());
                            // The clue id sent is that of the client last called.
                            map.put("clueId", callClueId);
                            map.put("status", String.valueOf(currentStatus));
                            String sign = SignUtil.calSign(map);
                            new Request<BaseResponse>(baseActivity)
                                    .url(UrlManager.CLUE_FEED_BACK)
                                    .cache(false)
                                    .clazz(BaseResponse.class)
                                    .postContent("brokerId=" + AccountManger.getInstance().getUid() + "&clueId=" + callClueId + "&status=" + currentStatus + "&sign=" + sign)
                                    .listener(new ResponseListener<BaseResponse>() {
                                        @Override
                                        public void loadFinish(BaseResponse response, long dataTime) {
                                            // On failure the dialog stays open, so the user can
                                            // submit again.
                                            if (response != null && response.getCode() == 200) {
                                                mDialog.dismiss();
                                                Toast.makeText(baseActivity, "提交反馈成功", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(baseActivity, "提交反馈失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

                                        }

                                        @Override
                                        public void loadError(FocusResponseError.CODE errorCode) {
                                        }
                                    }).method(1).exec();
                        }
                    });
                }
            }

            @Override
            public void loadFromCache(CommonDataListModel cacheResponse, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {

            }
        }).exec();
    }

    /**
     * Follows the same steps as showDialog, for delete reasons. It refills mDeleteOpt in place and
     * uses the shared layout titled "删除反馈". On commit it deletes contractId with abandonReason.
     */
    public void showDeleteDialog() {
        if (mDeleteOpt.size() != 0) {
            mDeleteOpt.clear();
        }
        new Request<TianjiFeedbackResponseModel>(baseActivity).url(ParamManage.getDeleteClue()).cache(false).clazz(TianjiFeedbackResponseModel.class).listener(new ResponseListener<TianjiFeedbackResponseModel>() {
            @Override
            public void loadFinish(TianjiFeedbackResponseModel response, long dataTime) {
                if (response != null && response.getData() != null && response.getCode() == 200) {
                    mDeleteOpt.addAll(response.getData());
                    View view = LayoutInflater.from(baseActivity).inflate(R.layout.phone_advice_dialog, null);
                    final AlertDialog mDialog = new AlertDialog.Builder(baseActivity).create();
                    mDialog.show();
                    Window window = mDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    ListView mFeedBackList = (ListView) view.findViewById(R.id.feedback_listview);
                    TextView mCommitText = (TextView) view.findViewById(R.id.feedback_commit);
                    TextView mFeedBackText = (TextView) view.findViewById(R.id.phone_feedback_text);
                    mFeedBackText.setText("删除反馈");
                    mFeedBackList.setAdapter(mDeleteDialogAdapter);
                    mFeedBackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The abandon reason is the tapped option's name. It stays in the
                            // field until the next mode-1024 result clears it.
                            abandonReason = mDeleteOpt.get(i).getName();
                            BindReslut reslut = new BindReslut();
                            reslut.setId(i);
                            AppApplication.getInstance().notifyOnBind(reslut, 111, FeedBackDeleteAdapter.class.toString());
                        }
                    });
                    window.setContentView(view);
                    WindowManager manager = baseActivity.getWindowManager();
                    WindowManager.LayoutParams params = window.getAttributes();
                    int width = manager.getDefaultDisplay().getWidth();
                    params.width = (int) (width * 0.8);
                    window.setAttributes(params);

                    mCommitText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike the call feedback, commit is not blocked when no reason was
                            // tapped, so the empty reason set in onBindResult is sent.
                            new Request<BaseResponse>(baseActivity)
                                    .url(ParamManage.deleteOrSalavgeClient(contractId, 1, abandonReason))
                                    .cache(false)
                                    .clazz(BaseResponse.class)
                                    .listener(new ResponseListener<BaseResponse>() {
                                        @Override
                                        public void loadFinish(BaseResponse response, long dataTime) {
                                            if (response != null && response.getCode() == 200) {
                                                mDialog.dismiss();
                                                Toast.makeText(baseActivity, "删除成功", Toast.LENGTH_SHORT).show();
                                                // Success closes the dialog and reloads page 1. On a
                                                // non-200 reply the dialog stays open.
                                                mPageNo = 1;
                                                loadData();
                                            } else {
                                                Toast.makeText(baseActivity, "提交反馈失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }


                                        @Override
                                        public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

                                        }

                                        @Override
                                        public void loadError(FocusResponseError.CODE errorCode) {
                                        }
                                    }).exec();
                        }
                    });
                }
            }


            @Override
            public void loadFromCache(TianjiFeedbackResponseModel cacheResponse, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {

            }
        }).exec();
    }
}
