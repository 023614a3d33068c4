/*
 * Shows the incoming-call list as paged rows in a pull-to-refresh list. From a row the user can
 * open the client detail, play a recording, toggle the important mark, or call back. mPageNo is
 * shared paging state: refreshTop, the important toggles, bind results and the retry view reset it
 * to 1, so dealData replaces the rows. refreshBottom advances it while isHasNext allows, so
 * dealData appends. A callback runs phoneCall → phone400 (server lookup of the number) →
 * permission check → optional confirm dialog → call. mPhoneCall and mClueId keep the pending call
 * so that onRequestPermissionsResult can place it after a grant.
 */
package com.sohu.focus.houseconsultant.client.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.activity.PhoneListActivity;
import com.sohu.focus.houseconsultant.client.adapter.PhoneListAdapter;
import com.sohu.focus.houseconsultant.client.adapter.VSMPhoneModel;
import com.sohu.focus.houseconsultant.client.model.PhoneModel;
import com.sohu.focus.houseconsultant.client.model.PhoneUnit;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.iter.GoOtherListener;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.activity.AudioPlayActivity;
import com.sohu.focus.houseconsultant.promote.activity.ClientDetailActivity;
import com.sohu.focus.houseconsultant.promote.activity.WebViewActivity;
import com.sohu.focus.houseconsultant.ui.activity.RechargeActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;
import com.umeng.analytics.MobclickAgent;

/**
 * 来电列表
 */

public class PhoneListFragment extends BaseFragment implements OnRefresh, PhoneListAdapter.PhoneListCallBack, OnBindAndAppoinmentListener {

    /**
     * Taken from mSwitcher as its success view. Its item positions are one higher than the adapter
     * indexes.
     */
    private MyListView mListView;
    private int currentStatus;
    private ListStateSwitcher mSwitcher;
    private PhoneListAdapter mAdapter;
    /**
     * One-based number of the page last requested. loadData always requests this page, so callers
     * set it before calling loadData.
     */
    private int mPageNo;
    /**
     * Set to true by a non-empty page and to false by an empty one. It starts false, so
     * refreshBottom does nothing until a first page has arrived.
     */
    private boolean isHasNext;
    private RelativeLayout mTitle;
    /**
     * Number to dial, the part of the server's vsm string before the first "-". It is read when
     * the confirm button is clicked and in onRequestPermissionsResult.
     */
    private String mPhoneCall;
    /**
     * Clue of the pending call, stored by phone400 so that onRequestPermissionsResult can pass it
     * to call.
     */
    private String mClueId;

    /**
     * Only inflates the layout. View lookups wait for onActivityCreated because they go through
     * getView().
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phone_list_fragment, container, false);

        return view;
    }

    /**
     * The order matters: initView must run before initData, because initData uses mSwitcher and
     * mListView and starts the first load. Registering as the bind listener makes onBindResult
     * reload page 1.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        initMargin();
        initView();
        initData();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftVisable(View.GONE);
        mTitleHelper.setCenterText("来电");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    /**
     * Pushes the title bar down by the status bar height. The cast requires the title's parent to
     * be a LinearLayout.
     */
    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(getActivity());
        mTitle = (RelativeLayout) getView().findViewById(R.id.title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    /**
     * Starts paging at page 1 before initData issues the first request.
     */
    private void initView() {
        mPageNo = 1;
        mSwitcher = (ListStateSwitcher) getView().findViewById(R.id.phone_list_switcher);
        mListView = mSwitcher.getSuccessView();
    }

    private void initData() {
        mAdapter = new PhoneListAdapter(getActivity());
        mAdapter.setPhoneListListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(PhoneListFragment.this.getContext(), "laidian_kehuxiangqing");
                // The list position is one higher than the adapter index, so the first data row,
                // at position 1, reads adapter row 0.
                String clueId = mAdapter.getClueId(position - 1);
                Intent intent = new Intent(getActivity(), ClientDetailActivity.class);
                intent.putExtra("clueId", clueId);
                intent.putExtra("type", 2055);
                startActivity(intent);
            }
        });
        loadData();
    }

    /**
     * Requests page mPageNo as a PhoneModel. The cached-response callback is left empty, so only
     * fresh responses change the list.
     */
    private void loadData() {
        new Request<>(getActivity()).url(ParamManage.getPhoneList(mPageNo)).clazz(PhoneModel.class).listener(new ResponseListener<PhoneModel>() {
            @Override
            public void loadFinish(PhoneModel response, long dataTime) {
                mSwitcher.showOnSuccessView();
                // A response other than code 200 still switches to the success view but leaves the
                // rows and isHasNext as they were.
                if (response != null && response.getCode() == 200) {
                    dealData(response);
                }
                // Runs on both the success path and the error path.
                mSwitcher.JudgePageState(false);
            }

            @Override
            public void loadFromCache(PhoneModel cacheResponse, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                mSwitcher.JudgePageState(false);
                // Undoes the advance made by refreshBottom, never below 1. For example, a failed
                // page 3 puts mPageNo back to 2, so the next bottom refresh asks for page 3 again.
                if (mPageNo > 1) {
                    mPageNo -= 1;
                }
                // The retry view is only shown when no rows exist yet. Retry restarts from page 1
                // and replaces the list.
                if (mAdapter.getCount() == 0) {
                    mSwitcher.showOnFailedView(new ReloadIterListener() {
                        @Override
                        public void reload() {
                            mPageNo = 1;
                            loadData();
                        }
                    });
                }
            }
        }).exec();
    }

    /**
     * A non-empty page replaces the rows when it is page 1 and is appended otherwise. An empty
     * page ends paging. For example, page 2 with 10 rows appends them; an empty page 3 sets
     * isHasNext to false, and refreshBottom then stops until a top refresh.
     */
    public void dealData(PhoneModel data) {
        if (data != null) {
            if (data.getData() != null && data.getData().size() > 0) {
                isHasNext = true;
                if (mPageNo == 1) {
                    mAdapter.setData(data.getData());
                } else {
                    mAdapter.addData(data.getData());
                }
            } else {
                // The empty view appears only for an empty first page on an empty adapter. If rows
                // are already shown, they stay and only isHasNext changes.
                if (mPageNo == 1 && mAdapter.getCount() == 0) {
                    mSwitcher.showOnNoDataView(new GoOtherListener() {
                        @Override
                        public void goOther() {
                            // The empty view's button opens WebViewActivity on the auction page,
                            // with the recharge callback URL and the RechargeActivity class name
                            // as extras.
                            Intent intent = new Intent(baseActivity, WebViewActivity.class);
                            intent.putExtra("url", ParamManage.getAuctionUrl());
                            intent.putExtra("interceptUrl", UrlManager.BROKER_RECHARGE_CALL_BACK);
                            intent.putExtra("className", RechargeActivity.class.getName().toString());
                            startActivity(intent);
                        }
                    }, "还没有客户与您主动的聊天呦~", "获客新渠道，来周边顾问\n添加个人挂牌展示机会，来周边顾问", "购买周边顾问");
                }
                isHasNext = false;
            }
        }
    }

    // 打电话前请求
    private void phone400(String clueId) {
        // Stored before the request so that a permission result arriving later still knows which
        // clue to report.
        mClueId = clueId;
        // Caching is turned off, so every callback asks the server for the number again.
        new Request<>(getActivity()).url(ParamManage.getNewPhone400(clueId))
                .cache(false)
                .tag(PhoneListActivity.class.getSimpleName())
                .clazz(VSMPhoneModel.class)
                .listener(new ResponseListener<VSMPhoneModel>() {

                    @Override
                    public void loadFinish(final VSMPhoneModel response, long dataTime) {
                        if (response != null) {
                            if (response.getCode() == 200) {
                                // With code 200, response.getData() is expected to be non-null,
                                // since it is dereferenced without a check.
                                if (!CommonUtil.isEmpty(response.getData().getVsm())) {
                                    // For example, "a-b" yields ["a","b"], so mPhoneCall is "a"
                                    // and the confirm dialog is shown. A value with no "-" yields
                                    // one element and is dialed after the permission check without
                                    // a dialog.
                                    String[] phoneNum = response.getData().getVsm().split("-");
                                    mPhoneCall = phoneNum[0];
                                    if (phoneNum.length > 1) {
                                        // ACTION_CALL needs CALL_PHONE, so both branches dial only
                                        // through the permission check. The fragment is passed as
                                        // the requester.
                                        PermissionUtils.showCheckPermissionDialog(getActivity(), PhoneListFragment.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                            @Override
                                            public void success() {
                                                // The dialog shows only the first part of the
                                                // number.
                                                showDialog(mPhoneCall, "呼叫", "取消", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        call(mPhoneCall, clueId);
                                                    }
                                                });
                                            }
                                        });

                                    } else {
                                        PermissionUtils.showCheckPermissionDialog(getActivity(), PhoneListFragment.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                            @Override
                                            public void success() {
                                                call(mPhoneCall, clueId);
                                            }
                                        });
                                    }
                                } else {
                                    Toast.makeText(getContext(), "获取电话号码失败", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A non-200 code shows the server's message. A null response shows
                                // nothing.
                                Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void loadFromCache(VSMPhoneModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // Shows the name of the error code enum constant.
                        Toast.makeText(getContext(), errorCode.toString(), Toast.LENGTH_SHORT).show();
                    }
                }).exec();

    }

    /**
     * The dialog cannot be cancelled by tapping outside it, so the user must choose a button. Only
     * the confirm button is given a listener here.
     */
    private void showDialog(String title, String confirmTxt, String cancelTxt, View.OnClickListener confirmListener) {
        AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(getActivity().getApplicationContext())
                .content(title)
                .cancelText(cancelTxt)
                .cancelTextColor(ContextCompat.getColor(getActivity(), R.color.text_new_gray))
                .confirmText(confirmTxt)
                .confirmTextColor(ContextCompat.getColor(getActivity(), R.color.text_new_red))
                .confirmListener(confirmListener)
                .cancelable(false)
                .create();
        dialog.show(getFragmentManager(), "PhoneListFragment");
    }

    // 拨打电话
    private void call(String phoneCall, String clueId) {
        // Reports the call for the clue and ignores every outcome of that report. Dialing starts
        // right away and does not wait for the request.
        new Request<>(getActivity()).url(ParamManage.getPhoneStatus(clueId))
                .clazz(BaseResponse.class)
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {

                    }

                    @Override
                    public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                }).exec();
        // Builds a tel: URI with phoneCall as the scheme-specific part.
        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneCall, null));
        // Starts the dialer as a new task.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    @Override
    public void refreshTop() {
        // A pull from the top restarts paging, so dealData replaces the whole list with page 1.
        mPageNo = 1;
        loadData();
    }

    @Override
    public void refreshBottom() {
        // mPageNo is advanced before the request and is rolled back by loadError on failure, so
        // the failed page is requested again next time.
        if (isHasNext) {
            mPageNo += 1;
            loadData();
        }
    }

    @Override
    public void refreshClick() {

    }

    @Override
    public void phoneCall(String phoneNum, String clueId) {
        // The number dialed comes from the server lookup in phone400 for this clue.
        MobclickAgent.onEvent(getContext(), "laidian_dianhua");
        phone400(clueId);
    }

    @Override
    public void record(PhoneUnit data) {
        // Opens the recording player with the clue, the current account uid and the caller number
        // (ani).
        MobclickAgent.onEvent(getContext(), "laidian_luyin");
        Intent intent = new Intent(getActivity(), AudioPlayActivity.class);
        intent.putExtra("clueId", data.getClueId());
        intent.putExtra("brokerId", AccountManger.getInstance().getUid());
        intent.putExtra("phoneNum", data.getAni());
        getActivity().startActivity(intent);
    }

    @Override
    public void markImportant(PhoneUnit data) {
        MobclickAgent.onEvent(getContext(), "laidian_biaoxing");
        // A value of 1 means important and is cleared. Any other value, such as 0, is marked.
        if (data.getIsImportant() == 1) {
            cancelImportant(getActivity(), data);
        } else {
            markImportant(getActivity(), data);
        }
    }

    /**
     * On code 200 it sets the flag on the row and redraws at once, then reloads page 1 so the rows
     * are replaced by server data. On an error or a non-200 code the row is not changed.
     */
    public void markImportant(Context mContext, final PhoneUnit data) {
        new Request<>(mContext).url(ParamManage.getMarkImportantUrl(data.getClueId())).clazz(BaseResponse.class).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFinish(BaseResponse response, long dataTime) {
                if (response != null && response.getCode() == 200) {
                    data.setIsImportant(1);
                    mAdapter.notifyDataSetChanged();
                    mPageNo = 1;
                    loadData();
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

    /**
     * Mirror of markImportant that sets the flag to 0 on success and then reloads page 1.
     */
    public void cancelImportant(Context mContext, final PhoneUnit data) {
        new Request<>(mContext).url(ParamManage.getCancelImportantUrl(data.getClueId())).clazz(BaseResponse.class).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFinish(BaseResponse response, long dataTime) {
                if (response != null && response.getCode() == 200) {
                    data.setIsImportant(0);
                    mAdapter.notifyDataSetChanged();
                    mPageNo = 1;
                    loadData();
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

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Every bind result reloads the list from page 1, whatever its content or mode.
        mPageNo = 1;
        loadData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers empty result arrays when the request is interrupted, so this case is
        // treated as a denial.
        if (grantResults == null || grantResults.length == 0) {
            Toast.makeText(baseActivity, "获取拨打电话权限失败，请前往设置", Toast.LENGTH_SHORT).show();
        } else {
            // Only the first result is read, and 0 equals PackageManager.PERMISSION_GRANTED. A
            // grant dials the stored mPhoneCall for mClueId directly, without the confirm dialog.
            if (grantResults[0] == 0) {
                call(mPhoneCall, mClueId);
            } else {
                Toast.makeText(baseActivity, "获取拨打电话权限失败，请前往设置", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Takes no arguments. The fragment builds all its state from its own requests once its
     * activity is created.
     */
    public static PhoneListFragment newInstance() {
        return new PhoneListFragment();
    }
}
