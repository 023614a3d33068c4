/*
 * Shows a paged, pull-to-refresh list of client leads loaded from the server and filtered by
 * contact state or star state, which the user picks in a popup. It also turns the adapter's row
 * actions (call, appeal, recording, star toggle) into server requests and screens. The fields
 * mPageNo, isContacted and isStar are shared state: loadData reads them to build each request, and
 * dealData uses mPageNo to choose between replacing and appending rows. Calling runs phone400,
 * then the permission check, then an optional confirm dialog, then call. mPhoneCall and mClueId
 * are kept so onRequestPermissionsResult can place the same call once permission is granted.
 */
package com.sohu.focus.houseconsultant.client.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.activity.PhoneListActivity;
import com.sohu.focus.houseconsultant.client.activity.PrecisePotentialClientActivity;
import com.sohu.focus.houseconsultant.client.adapter.PreciseClientAdapter;
import com.sohu.focus.houseconsultant.client.adapter.VSMPhoneModel;
import com.sohu.focus.houseconsultant.client.model.CommonDataListModel;
import com.sohu.focus.houseconsultant.client.model.DataKeyValue;
import com.sohu.focus.houseconsultant.client.model.PreciseClientModel;
import com.sohu.focus.houseconsultant.client.widget.StatusFilterPopWindow;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.iter.GoOtherListener;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.activity.AudioPlayActivity;
import com.sohu.focus.houseconsultant.promote.activity.ClientDetailActivity;
import com.sohu.focus.houseconsultant.tianji.adapter.FeedBackAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Gets bind results from the application, top and bottom refresh events from MyListView, and
 * per-row actions from PreciseClientAdapter, and sends each one to the request methods below.
 */
public class PreciseClientFragment extends BaseFragment implements OnBindAndAppoinmentListener, OnRefresh, PreciseClientAdapter.PreciseClientCallback {
    private RelativeLayout mFilterLayout;
    private TextView mFilter;
    private ImageView mFilterImg;
    private TextView mCurrentFilType;
    private ListStateSwitcher mSwitcher;
    private MyListView mListView;
    private PreciseClientAdapter mAdapter;
    /**
     * The 1-based page that the next loadData asks for. refreshBottom raises it, a failed load
     * lowers it again, and every filter change or reload sets it back to 1.
     */
    private int mPageNo;
    private StatusFilterPopWindow mPopWindow;
    /**
     * -1 means no contact filter, 1 means called and 0 means not called. It is passed straight
     * into the list URL.
     */
    private int isContacted;
    /**
     * -1 means no star filter and 1 means starred only. The popup never sets this together with
     * isContacted, so at most one of them is not -1.
     */
    private int isStar;
    /**
     * Taken from the latest response even when that page is empty. It is the only gate that lets
     * refreshBottom load more.
     */
    private boolean isHasNext;
    /**
     * The appeal reasons behind the dialog's list. Item clicks index into it by position, so it
     * must stay the same list the feedback adapter shows.
     */
    private List<DataKeyValue> mDialogData;
    private FeedBackAdapter mFeedbackAdapter;
    /**
     * The id of the chosen appeal reason. An empty value means nothing is chosen, and commit
     * refuses it.
     */
    private String currentStatus;
    /**
     * Only the part of the fetched number before the first "-". It stays here so the permission
     * result callback can dial it later.
     */
    private String mPhoneCall;
    /**
     * The clue whose number was last fetched. It is read again in onRequestPermissionsResult.
     */
    private String mClueId;

    public static PreciseClientFragment newInstance() {
        return new PreciseClientFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.client_precise_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers with the application so that onBindResult is called and reloads the list from
        // page 1.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        // initView must run first, since initData sets the adapter and listeners on the views that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        // Starting state: the first page and no filter, which is the same as the popup's "all"
        // choice.
        mPageNo = 1;
        isContacted = -1;
        isStar = -1;
        mCurrentFilType = (TextView) getView().findViewById(R.id.filter_txt);
        mFilter = (TextView) getView().findViewById(R.id.filter_choice);
        mFilterImg = (ImageView) getView().findViewById(R.id.filter_img);
        mFilterLayout = (RelativeLayout)getView().findViewById(R.id.filter_layout);
        mSwitcher = (ListStateSwitcher) getView().findViewById(R.id.precise_client_list);
        // The list is the switcher's success view. The switcher swaps between it and its failed
        // and no-data views, so the list itself is never hidden directly.
        mListView = mSwitcher.getSuccessView();
    }

    private void initData() {
        mAdapter = new PreciseClientAdapter(getActivity());
        mAdapter.setListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(getContext(),"kehu_jingzhunqianke_kehuxiangqig");
                // List positions are shifted down by one before indexing the adapter, so a tap at
                // list position 1 reads adapter row 0.
                String clueId = mAdapter.getClueId(position - 1);
                int appeal = mAdapter.getAppeal(position - 1);
                Intent intent = new Intent(getActivity(), ClientDetailActivity.class);
                intent.putExtra("clueId", clueId);
                intent.putExtra("isAppeal", appeal);
                intent.putExtra("type", 2052);
                startActivity(intent);
            }
        });
        initPop();
        loadData();
    }

    private void initPop() {
        // Both the text and the arrow below open this single popup, and its choice callback
        // rewrites the filter fields.
        mPopWindow = new StatusFilterPopWindow(getActivity(), getActivity());
        mPopWindow.setCallbackListener(new StatusFilterPopWindow.Callback() {

            @Override
            public void choice(int type) {
                // Types 1 to 4 map to all, called, not called and starred. Each choice sets both
                // fields, so filters never combine, and starts again from page 1.
                mPageNo = 1;
                switch (type) {
                    case 1:
                        isContacted = -1;
                        isStar = -1;
                        mCurrentFilType.setText("全部客户");
                        loadData();
                        break;
                    case 2:
                        isContacted = 1;
                        isStar = -1;
                        mCurrentFilType.setText("已拨打客户");
                        loadData();
                        break;
                    case 3:
                        isContacted = 0;
                        isStar = -1;
                        mCurrentFilType.setText("未拨打客户");
                        loadData();
                        break;
                    case 4:
                        isContacted = -1;
                        isStar = 1;
                        mCurrentFilType.setText("星标客户");
                        loadData();
                        break;
                }
            }
        });
        // Both the label and the arrow icon open the popup anchored under mFilter, so the popup
        // drops from the same place whichever one is tapped.
        mFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(),"kehu_jingzhunqianke_shaixuan");
                mPopWindow.showDown(mFilter);
            }
        });
        mFilterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(),"kehu_jingzhunqianke_shaixuan");
                mPopWindow.showDown(mFilter);
            }
        });
    }

    private void loadData() {
        // Each call builds its URL from the filter and page values at that moment. The response
        // goes to dealData, which decides between replacing and appending by the same mPageNo.
        new Request<>(getActivity())
                .url(ParamManage.getPayedClueUrl(isContacted, isStar, mPageNo))
                .clazz(PreciseClientModel.class)
                .listener(new ResponseListener<PreciseClientModel>() {
                    @Override
                    public void loadFinish(PreciseClientModel response, long dataTime) {
                        // The success view is shown before dealData runs, because dealData may
                        // switch to a no-data view for an empty first page.
                        mSwitcher.showOnSuccessView();
                        // A null or non-200 response leaves the rows as they were.
                        if (response != null && response.getCode() == 200) {
                            dealData(response.getData());
                        }
                        mSwitcher.JudgePageState(false);
                    }

                    @Override
                    public void loadFromCache(PreciseClientModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        mSwitcher.JudgePageState(false);
                        // Rolls back the page raised by refreshBottom so the next bottom refresh
                        // asks for it again. For example, a failed page 3 sets mPageNo back to 2,
                        // and the next refreshBottom requests 3 once more. It never goes below 1.
                        if (mPageNo > 1) {
                            mPageNo--;
                        }
                        // A failed view with reload is offered only when no rows are shown.
                        // Reload restarts at page 1.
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
     * Page 1 replaces the adapter's rows and later pages append. A null data object changes
     * nothing. An empty later page leaves the shown rows as they are and only updates isHasNext.
     */
    public void dealData(PreciseClientModel.PreciseClientData data) {
        if (data != null) {
            isHasNext = data.isHasNext();
            if (data.getList() != null && data.getList().size() > 0) {
                // The filter bar may have been hidden by an earlier empty, unfiltered result, so
                // it is shown again once rows arrive.
                if(mFilterLayout.getVisibility() == View.GONE)
                mFilterLayout.setVisibility(View.VISIBLE);
                if (mPageNo == 1) {
                    mAdapter.setData(data.getList());
                } else {
                    mAdapter.addData(data.getList());
                }
            } else {
                // With no filter and nothing on page 1, the filter bar is hidden and a no-data
                // view with a purchase button is shown, since filtering an empty set is pointless.
                if (isContacted == -1 && isStar == -1 && mPageNo == 1) {
                    mFilterLayout.setVisibility(View.GONE);
                    mSwitcher.showOnNoDataView(new GoOtherListener() {
                        @Override
                        public void goOther() {
                            MobclickAgent.onEvent(getContext(),"kehu_jingzhunqianke_goumai");
                            Intent intent = new Intent(baseActivity,PrecisePotentialClientActivity.class);
                            startActivity(intent);
                        }
                    }, "暂无已购买的客户。", "快快主动出击购买精准潜客吧。", "购买精准潜客");
                }
                // With a filter active, the bar stays visible on an empty page 1 so the user can
                // switch back to another filter.
                if ((isContacted != -1 ||  isStar != -1) && mPageNo == 1) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                    mSwitcher.showOnNoDataView();
                }
            }
        }
    }

    /**
     * Fetches the number to dial for this clue. If the number has the form "A-B", only "A" is
     * dialed, and the user must first confirm it in a dialog. A number without "-" is dialed right
     * after the permission check, with no dialog. The clue id is stored first so a later
     * permission grant can still log the call.
     */
    private void phone400(final String clueId) {
        mClueId = clueId;
        MobclickAgent.onEvent(getContext(),"kehu_jingzhunqianke_dianhua");
        new Request<>(getActivity())
                .url(ParamManage.getNewPhone400(clueId))
                .cache(false)
                .tag(PhoneListActivity.class.getSimpleName())
                .clazz(VSMPhoneModel.class)
                .listener(new ResponseListener<VSMPhoneModel>() {
                    @Override
                    public void loadFinish(VSMPhoneModel response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            if (!CommonUtil.isEmpty(response.getData().getVsm())) {
                                String[] phoneNum = response.getData().getVsm().split("-");
                                mPhoneCall = phoneNum[0];
                                if (phoneNum.length > 1){
                                    PermissionUtils.showCheckPermissionDialog(getActivity(),PreciseClientFragment.this,Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                        @Override
                                        public void success() {
                                            showDialog(mPhoneCall, "呼叫", "取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    call(mPhoneCall,clueId);
                                                }
                                            });
                                        }
                                    });

                                }else {
                                    PermissionUtils.showCheckPermissionDialog(getActivity(),PreciseClientFragment.this,Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                        @Override
                                        public void success() {
                                            call(mPhoneCall,clueId);
                                        }
                                    });
                                }
                            } else {
                                mPhoneCall = response.getData().getVsm();
                                if (!CommonUtil.isEmpty(mPhoneCall)) {
                                    PermissionUtils.showCheckPermissionDialog(getActivity(),PreciseClientFragment.this,Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                        @Override
                                        public void success() {
                                            call(mPhoneCall,clueId);
                                        }
                                    });
                                }

                            }
                        } else if (response != null) {
                            // Non-200 answers show the server's message and place no call.
                            Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void loadFromCache(VSMPhoneModel cacheResponse, long dataTime) {
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // Shows the error code's name and places no call.
                        Toast.makeText(getContext(), errorCode.toString(), Toast.LENGTH_SHORT).show();
                    }
                }).exec();
    }

    /**
     * Builds a dialog that the user cannot dismiss with back or an outside tap, with the given
     * text and buttons. The confirm listener runs the action, and the dialog is shown through the
     * fragment manager under this fragment's tag.
     */
    private void showDialog(String title, String confirmTxt, String cancelTxt, View.OnClickListener confirmListener) {
        AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(getActivity()
                .getApplicationContext())
                .content(title)
                .cancelText(cancelTxt)
                .cancelTextColor(ContextCompat.getColor(getActivity(), R.color.text_new_gray))
                .confirmText(confirmTxt)
                .confirmTextColor(ContextCompat.getColor(getActivity(), R.color.text_new_red))
                .confirmListener(confirmListener)
                .cancelable(false)
                .create();
        FragmentManager fragmentManager = getFragmentManager();
        dialog.show(fragmentManager, "PreciseClientFragment");
    }

    /**
     * Sends a status request for the clue and dials at once without waiting for its answer, whose
     * result is ignored in all three callbacks. It needs CALL_PHONE, which every caller gets first
     * through PermissionUtils or the permission result.
     */
    private void call(String phoneCall,String clueId){
        new Request<>(getActivity())
                .url(ParamManage.getPhoneStatus(clueId))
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
                })
                .exec();
        // ACTION_CALL dials without the dialer's confirm step. Uri.fromParts builds a tel URI from
        // the number.
        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneCall, null));
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    @Override
    public void refreshTop() {
        // Pull-down restarts at page 1, so dealData replaces the rows instead of appending.
        mPageNo = 1;
        loadData();
    }

    @Override
    public void refreshBottom() {
        // Without a next page from the last response, the bottom pull does nothing and sends no
        // request.
        if(isHasNext) {
            mPageNo++;
            loadData();
        }
    }

    /**
     * Left empty, so this refresh event changes nothing here.
     */
    @Override
    public void refreshClick() {
    }

    @Override
    public void onBindResult(BindReslut reslut,int mode) {
        // Any bind result, whatever its mode, reloads from page 1.
        mPageNo = 1;
        loadData();
    }

    @Override
    public void phoneCall(String phoneNum, String clueId) {
        // The row's phone number is not used. The number to dial is always fetched by clue id.
        phone400(clueId);
    }

    /**
     * Loads the appeal reasons for a clue. Code 200 opens the reason dialog and code 1 shows the
     * server's message. Other codes and errors do nothing.
     */
    private void loadAppeal(final String clueId) {
        new Request<>(getActivity())
                .url(ParamManage.getAppealListUrl(clueId))
                .clazz(CommonDataListModel.class)
                .listener(new ResponseListener<CommonDataListModel>() {
                    @Override
                    public void loadFinish(CommonDataListModel response, long dataTime) {
                        if(response != null && response.getCode() == 200){
                            dealAppealCallback(clueId, response.getData());
                        }else if(response != null && response.getCode() == 1){
                            showToast(response.getMsg());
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
     * Builds and shows the appeal dialog. The user picks a reason, which sets currentStatus, and
     * commit sends that reason for the clue. On success the dialog closes and the list reloads
     * from page 1.
     */
    private void dealAppealCallback(final String clueId, ArrayList<DataKeyValue> list) {
        MobclickAgent.onEvent(getContext(),"kehu_jingzhunqianke_shenshu");
        mDialogData = list;
        currentStatus = "";
        mFeedbackAdapter = new FeedBackAdapter(getActivity(), mDialogData);
        if (mFeedbackAdapter == null) {
            showToast("暂无数据，请稍后再试");
        }
        // An empty reason list only shows a toast. The dialog below still opens, with an empty
        // list.
        if (mFeedbackAdapter != null && mFeedbackAdapter.getCount() == 0) {
            showToast("暂无数据，请稍后再试");
        }
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.phone_advice_dialog, null);
        final AlertDialog mDialog = new AlertDialog.Builder(baseActivity).create();
        ListView mFeedBackList = (ListView) view.findViewById(R.id.feedback_listview);
        TextView mCommitText = (TextView) view.findViewById(R.id.feedback_commit);
        TextView mCancelText = (TextView) view.findViewById(R.id.feedback_cancel);
        TextView mFeedbackTitle = (TextView) view.findViewById(R.id.phone_feedback_text);
        TextView mFeedBackAlert = (TextView) view.findViewById(R.id.feed_back_alert);
        mFeedBackAlert.setVisibility(View.VISIBLE);
        mFeedbackTitle.setText("请选择申诉原因");
        mFeedBackList.setAdapter(mFeedbackAdapter);
        mFeedBackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen reason id is kept on the fragment until a successful commit clears
                // it. A reopened dialog starts with no
                // choice.
                currentStatus = mDialogData.get(position).getId();
                BindReslut reslut = new BindReslut();
                reslut.setId(position);
                // The list position is broadcast here, not the reason id, so listeners get the row
                // index.
                AppApplication.getInstance().notifyOnBind(reslut, 111, FeedBackAdapter.class.toString());
            }
        });
        // The content view is set on the window after show, which replaces the AlertDialog's own
        // layout. Then the width is set to 80% of the display, for example 1080 px wide gives
        // (int)(864.0) = 864.
        mDialog.show();
        Window window = mDialog.getWindow();
        // A transparent window background, so only the inflated layout's own drawing shows around
        // the content.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(view);
        WindowManager manager = baseActivity.getWindowManager();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (manager.getDefaultDisplay().getWidth() * 0.8);
        window.setAttributes(params);
        mCancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mCommitText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Commit refuses to send until a reason has been tapped in this dialog.
                if (CommonUtils.isEmpty(currentStatus)) {
                    showToast("还没有选择申诉条件");
                } else {
                    new Request<>(baseActivity)
                            .url(ParamManage.getAppealCommitUrl(clueId, currentStatus))
                            .cache(false)
                            .clazz(BaseResponse.class)
                            .listener(new ResponseListener<BaseResponse>() {

                                @Override
                                public void loadFinish(BaseResponse response, long dataTime) {
                                    if (response != null && response.getCode() == 200) {
                                        mDialog.dismiss();
                                        // Clearing the choice and reloading from page 1 refreshes
                                        // the appealed row's state in the list.
                                        currentStatus = "";
                                        Toast.makeText(baseActivity, "申诉成功", Toast.LENGTH_SHORT).show();
                                        mPageNo = 1;
                                        loadData();
                                    } else if (response != null && response.getCode() == 1) {
                                        Toast.makeText(baseActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        showToast("申诉失败");
                                    }

                                }

                                @Override
                                public void loadFromCache(BaseResponse cacheResponse, long dataTime) {
                                }

                                @Override
                                public void loadError(FocusResponseError.CODE errorCode) {
                                    showToast("申诉失败");
                                }
                            })
                            .method(1)
                            .exec();
                }
            }
        });
    }

    @Override
    public void appeal(final String clueId, String phoneNum) {
        // The phone number is not used. The reasons are loaded first, and the dialog opens only if
        // they arrive.
        loadAppeal(clueId);
    }

    @Override
    public void record(String clueId, String tel) {
        // Opens the recording player for this clue, passing the current account's uid and the
        // row's number.
        MobclickAgent.onEvent(getContext(),"kehu_jingzhunqianke_luyin");
        Intent intent = new Intent(getActivity(), AudioPlayActivity.class);
        intent.putExtra("clueId", clueId);
        intent.putExtra("brokerId", AccountManger.getInstance().getUid());
        intent.putExtra("phoneNum",tel);
        startActivity(intent);
    }

    @Override
    public void markImportant(PreciseClientModel.PreciseClientUnit data) {
        // Toggles the star. A row with star 1 is unstarred, and any other value (for example 0) is
        // starred, which becomes 1 after the server accepts it.
        if(data.getStar() == 1){
            cancelImportant(getActivity(), data);
        }else {
            markImportant(getActivity(), data);
        }
    }
    //标记重点客户
    public void markImportant(final Context mContext, final PreciseClientModel.PreciseClientUnit data) {
        new Request<>(mContext)
                .url(ParamManage.getMarkImportantUrl(data.getClueId()))
                .clazz(BaseResponse.class)
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            data.setStar(1);
                            mAdapter.notifyDataSetChanged();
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

    /**
     * The mirror of markImportant: it sets star 0 only after the server answers 200.
     */
    public void cancelImportant(final Context mContext, final PreciseClientModel.PreciseClientUnit data) {
        new Request<>(mContext)
                .url(ParamManage.getCancelImportantUrl(data.getClueId()))
                .clazz(BaseResponse.class)
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            data.setStar(0);
                            mAdapter.notifyDataSetChanged();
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

    /**
     * Retries the call with the stored number and clue when the first result is granted. The
     * request code is not checked. Empty results, as from a cancelled request, count as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0){
            showToast("获取电话权限失败，请前往设置");
        }else {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                call(mPhoneCall,mClueId);
            }else {
                showToast("获取电话权限失败，请前往设置");
            }
        }
    }
}
