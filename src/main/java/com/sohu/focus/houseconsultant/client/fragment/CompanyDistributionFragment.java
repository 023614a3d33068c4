/*
 * Shows the broker's company-assigned clients as a paged, filterable pull-to-refresh list and
 * handles the actions on each row. loadData fetches one page for the current call and star filters
 * and page number, and dealData either replaces the adapter rows (page 1) or appends them.
 * Pull-down, the filter popup, the retry view and bind notifications all reset to page 1 first,
 * while pull-up moves on only when the last page reported more. Row callbacks from the adapter
 * look up a number and dial it after a CALL_PHONE permission check, open a feedback-reason dialog
 * that posts a signed choice, open the recording screen, or toggle a star. The number and clue id
 * are kept in fields so that the permission result can still place the call.
 */
package com.sohu.focus.houseconsultant.client.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Display;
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
import com.sohu.focus.houseconsultant.client.adapter.CompanyDistributeAdapter;
import com.sohu.focus.houseconsultant.client.adapter.VSMPhoneModel;
import com.sohu.focus.houseconsultant.client.model.CommonDataListModel;
import com.sohu.focus.houseconsultant.client.model.CompanyDistributeModel;
import com.sohu.focus.houseconsultant.client.model.DataKeyValue;
import com.sohu.focus.houseconsultant.client.widget.StatusFilterPopWindow;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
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
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the list's refresh listener, the adapter's row-action callback and an app-wide bind
 * listener, so all three paths end in the same page-reset-and-reload or request logic.
 */
public class CompanyDistributionFragment extends BaseFragment
        implements OnBindAndAppoinmentListener, OnRefresh, CompanyDistributeAdapter.CompanyDistributeCallBack {
    private MyListView mListView;
    private ListStateSwitcher mSwitcher;
    private FeedBackAdapter mFeedbackAdapter;
    private TextView mCurrentFilType;
    /**
     * Feedback reasons from the latest feedback request, indexed by the dialog list position when
     * the user picks one.
     */
    private List<DataKeyValue> mFeedData;
    /**
     * Copied from the last successful page; refreshBottom asks for another page only while this is
     * true, and it keeps its old value when a response carries no data.
     */
    private boolean isHasNext;
    private CompanyDistributeAdapter mAdapter;
    /**
     * One-based page number sent with every list request; bumped before a pull-up load and stepped
     * back if that load fails.
     */
    private int mPageNo;
    private TextView mFilter;
    private ImageView mFilterImg;
    private StatusFilterPopWindow mPopWindow;
    private RelativeLayout mFilterLayout;
    /**
     * Both filter fields use -1 for "no filter", which initView and the "all" popup choice set.
     */
    private int isContacted; //0 未拨打 1已拨打
    private int isStar; //1 已标 0 未标
    /**
     * First part of the looked-up number, kept in a field so onRequestPermissionsResult can dial
     * it after the dialog closes.
     */
    private String mPhoneCall;
    /**
     * Id of the feedback reason chosen in the open dialog; it is reset to null each time the
     * dialog is built, so a choice never carries over to another client.
     */
    private String currentStatus;
    /**
     * Clue of the last number lookup, used together with mPhoneCall when the permission result
     * arrives.
     */
    private String mClueId;

    public static CompanyDistributionFragment newInstance() {
        return new CompanyDistributionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.company_distribute_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens before any view setup, so bind notifications reach onBindResult
        // from this point on. initView must run before initData, because initData uses mListView,
        // mFilter and mFilterImg, which only initView assigns.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        initView();
        initData();
    }

    private void initView() {
        // Starts unfiltered on page 1. The list view is the success view inside the switcher, so
        // showing the list and showing empty or failed states are both done through mSwitcher.
        mPageNo = 1;
        isContacted = -1;
        isStar = -1;
        mCurrentFilType = (TextView) getView().findViewById(R.id.filter_txt);
        mFilter = (TextView) getView().findViewById(R.id.filter_choice);
        mFilterImg = (ImageView) getView().findViewById(R.id.filter_img);
        mFilterLayout = (RelativeLayout) getView().findViewById(R.id.filter_layout);
        mSwitcher = (ListStateSwitcher) getView().findViewById(R.id.company_distribute_list);
        // mListView is the success child of the switcher; adapters and listeners go on this child,
        // not on the switcher.
        mListView = mSwitcher.getSuccessView();
    }

    private void initData() {
        mAdapter = new CompanyDistributeAdapter(getActivity());
        mAdapter.setListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MobclickAgent.onEvent(getContext(),"kehu_gongsifenpei_kehuxiangqing");
                // The click position is shifted down by one before it reaches the adapter, so
                // position 1 opens adapter row 0; the clue id of that row and a fixed type 2054 go
                // to the detail screen.
                String clueId = mAdapter.getClueId(i-1);
                Intent intent = new Intent(getActivity(), ClientDetailActivity.class);
                intent.putExtra("clueId", clueId);
                intent.putExtra("type", 2054);
                startActivity(intent);
            }
        });
        initPop();
        loadData();
    }

    private void initPop() {
        // Creates the filter popup once. Its choice callback writes the two filter fields and then
        // reloads, so the next loadData URL carries the new filter.
        mPopWindow = new StatusFilterPopWindow(getActivity(), getActivity());
        mPopWindow.setCallbackListener(new StatusFilterPopWindow.Callback() {
            @Override
            public void choice(int code) {
                // Filter codes from the pop window: 1 all, 2 called, 3 not called, 4 starred. Each
                // code sets both fields so no earlier filter lingers, and starts again from page 1.
                mPageNo = 1;
                switch (code) {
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
                    default:
                        break;
                }
            }
        });

        //筛选弹窗
        mFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(),"kehu_gongsifenpei_shaixuan");
                mPopWindow.showDown(mFilter);
            }
        });
        //筛选弹窗
        mFilterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(),"kehu_gongsifenpei_shaixuan");
                mPopWindow.showDown(mFilter);
            }
        });
    }

    /**
     * Fetches the feedback reasons for one clue and, on code 200, builds and shows a dialog
     * listing them. Picking a row records its id, and the commit button posts that id. A failed or
     * non-200 fetch shows nothing.
     */
    private void loadFeedbackData(final String clueId) {
        new Request<CommonDataListModel>(getActivity())
                .url(ParamManage.getFeedbackUrl(clueId))
                .clazz(CommonDataListModel.class)
                .listener(new ResponseListener<CommonDataListModel>() {
                    @Override
                    public void loadFinish(CommonDataListModel response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            mFeedData = new ArrayList<>();
                            if (mFeedData != null && mFeedData.size() == 0) {
                                mFeedData.addAll(response.getData());
                                mFeedbackAdapter = new FeedBackAdapter(getActivity(), mFeedData);
                                // Cleared before the dialog opens, so pressing commit without a
                                // pick hits the "not chosen" toast instead of sending an old
                                // reason.
                                currentStatus = null;
                                if (mFeedbackAdapter == null) {
                                    showToast("暂无数据，请稍后再试");
                                }
                                if (mFeedbackAdapter != null && mFeedbackAdapter.getCount() == 0) {
                                    showToast("暂无数据，请稍后再试");
                                }
                                View view = LayoutInflater.from(baseActivity).inflate(R.layout.phone_advice_dialog, null);
                                final AlertDialog mDialog = new AlertDialog.Builder(baseActivity).create();
                                ListView mFeedBackList = (ListView) view.findViewById(R.id.feedback_listview);
                                TextView mCommitText = (TextView) view.findViewById(R.id.feedback_commit);
                                TextView mCancelText = (TextView) view.findViewById(R.id.feedback_cancel);
                                TextView mFeedbackTitle = (TextView) view.findViewById(R.id.phone_feedback_text);
                                TextView mAlertText = (TextView) view.findViewById(R.id.feed_back_alert);
                                mAlertText.setVisibility(View.GONE);
                                mFeedbackTitle.setText("请选择反馈原因");
                                mFeedBackList.setAdapter(mFeedbackAdapter);
                                mFeedBackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The position maps directly into mFeedData because the
                                        // dialog list has no header; the reason id, not the
                                        // position, is what the commit posts.
                                        currentStatus = mFeedData.get(i).getId();
                                        BindReslut model = new BindReslut();
                                        model.setId(i);
                                        // Tells app-wide listeners which row was picked by putting
                                        // the position in the result id, with type 111 and the
                                        // adapter class name as the source.
                                        AppApplication.getInstance().notifyOnBind(model, 111, FeedBackAdapter.class.toString());
                                    }
                                });
                                mDialog.show();
                                // The dialog's own frame is replaced by the inflated layout on a
                                // transparent background, and its width is set to 80% of the
                                // display, for example 1080 px wide gives 864 px.
                                Window window = mDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                window.setContentView(view);
                                WindowManager windowManager = baseActivity.getWindowManager();
                                Display display = windowManager.getDefaultDisplay();
                                WindowManager.LayoutParams layoutParams = window.getAttributes();
                                layoutParams.width = (int) (display.getWidth() * 0.8);
                                window.setAttributes(layoutParams);
                                mCancelText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog.dismiss();
                                    }
                                });
                                mCommitText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Commit is refused until a reason is picked. A failed
                                        // post leaves the dialog open so the user can try again,
                                        // and only a code-200 reply dismisses it.
                                        if (CommonUtils.isEmpty(currentStatus)) {
                                            showToast("还没有选择反馈条件");
                                        } else {
                                            // The sign is computed over exactly the three fields
                                            // the form body then carries, brokerId, clueId and
                                            // feedback, and it is appended as a fourth field.
                                            Map<String, String> paras = new HashMap<>();
                                            paras.put("brokerId", AccountManger.getInstance().getUid());
                                            paras.put("clueId", clueId);
                                            paras.put("feedback", String.valueOf(currentStatus));
                                            String sign = SignUtil.calSign(paras);
                                            // Posted with caching off so the submission always
                                            // goes to the network.
                                            new Request<BaseResponse>(baseActivity)
                                                    .url(UrlManager.CLUE_FEED_BACK_COMMIT)
                                                    .cache(false)
                                                    .clazz(BaseResponse.class)
                                                    .method(1)
                                                    .postContent("brokerId=" + AccountManger.getInstance().getUid()
                                                            + "&" + "clueId=" + clueId + "&" + "feedback=" + currentStatus
                                                            + "&" + "sign=" + sign)
                                                    .listener(new ResponseListener<BaseResponse>() {
                                                        @Override
                                                        public void loadFinish(BaseResponse response, long dataTime) {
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
                                                            Toast.makeText(baseActivity, "提交反馈失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    })
                                                    .method(1)
                                                    .exec();
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void loadFromCache(CommonDataListModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                })
                .exec();
    }

    /**
     * Requests one page for the current filters and page number. A code-200 reply goes to
     * dealData. Cached responses are ignored, so the list shows only network data.
     */
    private void loadData() {
        new Request<CompanyDistributeModel>(getActivity())
                .url(ParamManage.getCompanyDistributeUrl(isContacted, isStar, mPageNo))
                .clazz(CompanyDistributeModel.class)
                .listener(new ResponseListener<CompanyDistributeModel>() {
                    @Override
                    public void loadFinish(CompanyDistributeModel response, long dataTime) {
                        // The success view is shown before the data is handled, so that dealData
                        // can then switch it to a no-data view for an empty first page.
                        mSwitcher.showOnSuccessView();
                        if (response != null && response.getCode() == 200) {
                            dealData(response.getData());
                        }
                        mSwitcher.JudgePageState(false);
                    }

                    @Override
                    public void loadFromCache(CompanyDistributeModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                        // A failed pull-up steps the page back. For example, if page 3 fails,
                        // mPageNo returns to 2, so the next pull-up asks for page 3 again instead
                        // of skipping it. A failed page 1 stays at 1.
                        mSwitcher.JudgePageState(false);
                        if (mPageNo > 1) {
                            mPageNo--;
                        }
                        // The retry view is offered only when no rows are loaded yet. Retrying
                        // restarts from page one.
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
                })
                .exec();
    }

    /**
     * Merges one page into the list. Rows on page 1 replace the adapter contents, and later rows
     * are appended. Null data changes nothing.
     */
    public void dealData(CompanyDistributeModel.CompanyDistributeData data) {
        if (data != null) {
            isHasNext = data.isHasNext();
            if (data.getList() != null && data.getList().size() > 0) {
                // Any non-empty page brings back the filter bar that an empty unfiltered first
                // page may have hidden.
                if (mFilterLayout.getVisibility() == View.GONE) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                }
                if (mPageNo == 1) {
                    mAdapter.setData(data.getList());
                } else {
                    mAdapter.addData(data.getList());
                }
            } else {
                // An empty first page with no filter means there are no assigned clients at all,
                // so the filter bar is hidden and the explanatory empty view is shown.
                if (isContacted == -1 && isStar == -1 && mPageNo == 1) {
                    mFilterLayout.setVisibility(View.GONE);
                    mSwitcher.showOnNoDataView(null, "暂无公司分配的客户", "快去与您的负责人沟通，购买焦点天玺产品吧。", "");
                }
                // Because | binds tighter than &&, this reads as (either filter set) and page 1,
                // so an empty filtered result keeps the filter bar visible and lets the user
                // switch filters. An empty later page falls through both checks and leaves the
                // rows that are already loaded.
                if (isContacted != -1 | isStar != -1 && mPageNo == 1) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                    mSwitcher.showOnNoDataView();
                }
            }
        }
    }

    /**
     * Looks up the number to dial for a clue and dials it after the CALL_PHONE check. The clue is
     * stored first so that the permission result can use it.
     */
    private void phone400(String clueId) {
        mClueId = clueId;
        MobclickAgent.onEvent(getContext(),"kehu_gongsifenpei_dianhua");
        // Caching is off so each tap fetches a fresh number, and the tag groups this request under
        // the phone-list name.
        new Request<VSMPhoneModel>(getActivity())
                .url(ParamManage.getNewPhone400(clueId))
                .cache(false)
                .tag(PhoneListActivity.class.getSimpleName())
                .clazz(VSMPhoneModel.class)
                .listener(new ResponseListener<VSMPhoneModel>() {
                    @Override
                    public void loadFinish(VSMPhoneModel response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            if (!CommonUtil.isEmpty(response.getData().getVsm())) {
                                // Only the part before the first dash is dialled. For example,
                                // "4001234567-890" gives "4001234567", and because there are two
                                // parts the user first confirms in a dialog; a number without a
                                // dash is dialled straight after the permission check.
                                String[] phoneNum = response.getData().getVsm().split("-");
                                mPhoneCall = phoneNum[0];
                                if (phoneNum.length > 1) {
                                    // This instance is the permission target, so the result is
                                    // delivered to its own onRequestPermissionsResult.
                                    PermissionUtils.showCheckPermissionDialog(getActivity(), CompanyDistributionFragment.this, android.Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                        @Override
                                        public void success() {
                                            showDialog(mPhoneCall, "呼叫", "取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    call(mPhoneCall, clueId);
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    PermissionUtils.showCheckPermissionDialog(getActivity(), CompanyDistributionFragment.this, android.Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                        @Override
                                        public void success() {
                                            call(mPhoneCall, clueId);
                                        }
                                    });
                                }
                            } else {
                                // With an empty number, no call is placed and the user is told.
                                showToast("暂无电话号码，请稍后再试");
                            }
                        } else if (response != null) {
                            // A non-200 reply shows the server message; a null reply shows
                            // nothing.
                            Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void loadFromCache(VSMPhoneModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        Toast.makeText(getContext(), errorCode.toString(), Toast.LENGTH_SHORT).show();
                    }
                })
                .exec();
    }

    /**
     * The confirm dialog cannot be dismissed by back or an outside tap, so only its two buttons
     * close it, and only the confirm button runs the given listener.
     */
    private void showDialog(String title, String confirmTxt, String nCancelTxt, View.OnClickListener confirmListener) {
        // 创建
        AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(getActivity().getApplicationContext())
                .content(title)
                .cancelText(nCancelTxt)
                .cancelTextColor(ContextCompat.getColor(getActivity(), R.color.text_new_gray))
                .confirmText(confirmTxt)
                .confirmTextColor(ContextCompat.getColor(getActivity(), R.color.text_new_red))
                .confirmListener(confirmListener)
                .cancelable(false)
                .create();
        // Shown through the fragment manager under this class's simple name as tag.
        FragmentManager fragmentManager = getFragmentManager();
        dialog.show(fragmentManager, CompanyDistributionFragment.class.getSimpleName());
    }

    /**
     * Reports the call for the clue and then dials at once without waiting, because every callback
     * of the status request is empty. The dial intent uses ACTION_CALL, so it needs the CALL_PHONE
     * permission checked earlier.
     */
    private void call(String phoneCall, String clueId) {
        new Request<BaseResponse>(getActivity())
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
        // The number is wrapped as a tel: URI, so characters in it are encoded rather than read as
        // URI syntax.
        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneCall, null));
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    /**
     * Every bind notification, whatever its model or type, reloads the list from page 1 with the
     * current filters.
     */
    @Override
    public void onBindResult(BindReslut model, int type) {
        mPageNo = 1;
        loadData();
    }

    @Override
    public void refreshTop() {
        mPageNo = 1;
        loadData();
    }

    @Override
    public void refreshBottom() {
        // Pull-up is a no-op after the last page, so mPageNo never goes past what the server
        // reported.
        if (isHasNext) {
            mPageNo++;
            loadData();
        }
    }

    @Override
    public void refreshClick() {

    }

    /**
     * Only the clue id is used; the adapter's phone number is ignored, and the number is looked up
     * again on the server.
     */
    @Override
    public void phoneCall(String phoneNum, String clueId) {
        phone400(clueId);
    }

    @Override
    public void feedBack(String clueId, String phoneNum) {
        MobclickAgent.onEvent(getContext(),"kehu_gongsifenpei_fankui");
        loadFeedbackData(clueId);
    }

    @Override
    public void record(String clueId, String tel) {
        MobclickAgent.onEvent(getContext(),"kehu_gongsifenpei_luyin");
        Intent intent = new Intent(getActivity(), AudioPlayActivity.class);
        intent.putExtra("clueId", clueId);
        intent.putExtra("brokerId", AccountManger.getInstance().getUid());
        intent.putExtra("phoneNum", tel);
        startActivity(intent);
    }

    @Override
    public void markImportant(CompanyDistributeModel.CompanyDistributeUnit unit) {
        MobclickAgent.onEvent(getContext(),"kehu_gongsifenpei_biaoxing");
        if (unit.getStar() == 1) {
            cancelImportant(getActivity(), unit);
        } else {
            markImportant(getActivity(), unit);
        }
    }

    /**
     * On success it writes star 1 into the same row object that the adapter holds and redraws the
     * list, so no reload is needed.
     */
    public void markImportant(Context mContext, final CompanyDistributeModel.CompanyDistributeUnit unit) {
        new Request<BaseResponse>(mContext)
                .url(ParamManage.getMarkImportantUrl(unit.getClueId()))
                .clazz(BaseResponse.class)
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            unit.setStar(1);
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
     * Mirror of markImportant: on code 200 it sets star 0 on the shared row object and redraws.
     */
    public void cancelImportant(Context mContext, final CompanyDistributeModel.CompanyDistributeUnit unit) {
        new Request<BaseResponse>(mContext)
                .url(ParamManage.getCancelImportantUrl(unit.getClueId()))
                .clazz(BaseResponse.class)
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            unit.setStar(0);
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
     * Only the first grant result is checked, since one permission is asked for. On grant it dials
     * the number and clue that phone400 stored, so it depends on a lookup having run first; an
     * empty result is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults != null && grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call(mPhoneCall, mClueId);
            } else {
                showToast("获取电话权限失败，请前往设置");
            }
        } else {
            showToast("获取电话权限失败，请前往设置");
        }
    }
}
