/*
 * Shows the company-assigned clue list as a paged, pull-to-refresh list that can be filtered by
 * contacted or starred state, and lets the user call, play recordings for, star and open each
 * clue. loadData builds its request from the shared isContacted, isStar and mPageNo fields, and
 * dealData then either replaces or appends adapter rows depending on mPageNo. Each filter choice,
 * top refresh and bind notification resets mPageNo to 1 before reloading. Calling goes from
 * phone400 through a permission check to call, with mPhoneCall and mClueId kept in fields so the
 * permission result callback can place the same call. Starring flips a row's star flag only after
 * a 200 response.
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
import com.sohu.focus.houseconsultant.client.adapter.CluesPackageAdapter;
import com.sohu.focus.houseconsultant.client.adapter.VSMPhoneModel;
import com.sohu.focus.houseconsultant.client.model.CluesPackageModel;
import com.sohu.focus.houseconsultant.client.model.CommonDataListModel;
import com.sohu.focus.houseconsultant.client.model.DataKeyValue;
import com.sohu.focus.houseconsultant.client.widget.StatusFilterPopWindow;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.iter.GoOtherListener;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.activity.AudioPlayActivity;
import com.sohu.focus.houseconsultant.promote.activity.ClientDetailActivity;
import com.sohu.focus.houseconsultant.tianji.adapter.FeedBackAdapter;
import com.sohu.focus.houseconsultant.ui.activity.BridgeWebViewActivity;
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
 * 我的客户-公司分配客户页面
 */
public class CluesPackageFragment extends BaseFragment implements OnBindAndAppoinmentListener, OnRefresh, CluesPackageAdapter.CluesPackageCallback {

    /**
     * 当前筛选类型
     */
    private TextView mCurrentFilType;
    /**
     * mFilter and mFilterImg both open the status popup anchored at mFilter; mFilterLayout is the
     * whole filter bar, which dealData hides or shows.
     */
    private TextView mFilter;
    private ImageView mFilterImg;
    private RelativeLayout mFilterLayout;

    /**
     * 是否联系
     */
    private int isContacted;
    /**
     * 是否星标
     */
    private int isStar;
    /**
     * Popup that reports a choice type, which initPop maps onto isContacted and isStar.
     */
    private StatusFilterPopWindow mPopWindow;

    /**
     * 列表
     */
    private MyListView mListView;
    private ListStateSwitcher mSwitcher;

    private CluesPackageAdapter mAdapter;

    /**
     * Copied from each page response in dealData; refreshBottom only requests another page while
     * it is true.
     */
    private boolean isHasNext;

    /**
     * One-based page index sent with every list request. It is reset to 1 before each full reload
     * and incremented by refreshBottom. loadError steps it back so that a failed page is requested
     * again next time.
     */
    private int mPageNo;

    private FeedBackAdapter mFeedbackAdapter;
    /**
     * Items of the feedback dialog. currentStatus holds the id of the item last tapped there, and
     * it must be non-empty before feedback can be submitted.
     */
    private List<DataKeyValue> mFeedData;
    private String currentStatus;

    /**
     * Saved by phone400 and read again in onRequestPermissionsResult. The permission prompt
     * answers later, and the call must then use the same clue and number.
     */
    private String mClueId;
    private String mPhoneCall;
    /**
     * Takes no arguments; all state is set up in initView once the activity exists.
     */
    public static CluesPackageFragment newInstance() {
        return new CluesPackageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clues_package, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Registers this fragment so that onBindResult is called on bind events. initView must run
        // before initData, since initData wires listeners onto the views that initView looks up.
        super.onActivityCreated(savedInstanceState);
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        initView();
        initData();
    }

    /**
     * Resets paging to the first page and both filters to -1, which dealData treats as the
     * unfiltered state, then looks up the views. The list itself is the success view held by the
     * ListStateSwitcher.
     */
    private void initView() {
        mPageNo = 1;
        isContacted = -1;
        isStar = -1;
        mCurrentFilType = (TextView) getView().findViewById(R.id.filter_txt);
        mFilter = (TextView) getView().findViewById(R.id.filter_choice);
        mFilterImg = (ImageView) getView().findViewById(R.id.filter_img);
        mFilterLayout = (RelativeLayout) getView().findViewById(R.id.filter_layout);
        mSwitcher = (ListStateSwitcher) getView().findViewById(R.id.clues_package_list);
        mListView = mSwitcher.getSuccessView();
    }

    private void initData() {
        mAdapter = new CluesPackageAdapter(getActivity());
        mAdapter.setListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(getContext(), "kehu_gongsifenpei_kehuxiangqing");
                // The adapter index is one less than the clicked position, so tapping position 3
                // opens the clue at adapter row 2.
                String clueId = mAdapter.getClueId(position - 1);
                Intent intent = new Intent(getActivity(), ClientDetailActivity.class);
                intent.putExtra("clueId", clueId);
                intent.putExtra("title", true);
                intent.putExtra("type", 13);
                startActivity(intent);
            }
        });

        // The first page is requested with the filters initView set, which gives the unfiltered
        // list.
        initPop();
        loadData();
    }

    private void initPop() {
        mPopWindow = new StatusFilterPopWindow(getActivity(), getActivity());
        mPopWindow.setCallbackListener(new StatusFilterPopWindow.Callback() {
            @Override
            public void choice(int type) {
                // Each handled choice sets both filter fields, updates the label and reloads from
                // page 1. Type 1 gives (-1, -1) for all clients, 2 gives contacted 1, 3 gives
                // contacted 0, and 4 gives star 1 with contacted left at -1. Any other type leaves
                // the state and the list as they were.
                switch (type) {
                    case 1:
                        isContacted = -1;
                        isStar = -1;
                        mCurrentFilType.setText("全部客户");
                        mPageNo = 1;
                        loadData();
                        break;
                    case 2:
                        isContacted = 1;
                        isStar = -1;
                        mCurrentFilType.setText("已拨打客户");
                        mPageNo = 1;
                        loadData();
                        break;
                    case 3:
                        isContacted = 0;
                        isStar = -1;
                        mCurrentFilType.setText("未拨打客户");
                        mPageNo = 1;
                        loadData();
                        break;
                    case 4:
                        isContacted = -1;
                        isStar = 1;
                        mCurrentFilType.setText("星标客户");
                        mPageNo = 1;
                        loadData();
                        break;
                }
            }
        });
        // The label and the arrow image open the same popup, anchored under the label view in both
        // cases.
        mFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "kehu_gongsifenpei_shaixuan");
                mPopWindow.showDown(mFilter);
            }
        });
        mFilterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "kehu_gongsifenpei_shaixuan");
                mPopWindow.showDown(mFilter);
            }
        });

    }

    /**
     * Fetches the feedback reasons for a clue and, on a 200 response, builds a dialog listing
     * them. Tapping a reason records its id, and the commit button posts a signed feedback for
     * this clue.
     */
    private void loadFeedbackData(final String clueId) {
        new Request<CommonDataListModel>(getActivity()).url(ParamManage.getFeedbackUrl(clueId))
                .clazz(CommonDataListModel.class).listener(new ResponseListener<CommonDataListModel>() {
            @Override
            public void loadFinish(CommonDataListModel response, long dataTime) {
                if (response != null && response.getCode() == 200) {
                    mFeedData = new ArrayList<>();
                    if (null != mFeedData && mFeedData.size() == 0) {
                        // A fresh list is filled with the response items and handed to a new
                        // FeedBackAdapter that backs the dialog's list.
                        mFeedData.addAll(response.getData());
                        mFeedbackAdapter = new FeedBackAdapter(getActivity(), mFeedData);
                        if (mFeedbackAdapter == null) {
                            showToast("暂无数据，请稍后再试");
                        }
                        // An empty reason list only produces a toast; the dialog is still built
                        // and shown below.
                        if (mFeedbackAdapter != null && mFeedbackAdapter.getCount() == 0) {
                            showToast("暂无数据，请稍后再试");
                        }
                        final View view = LayoutInflater.from(baseActivity).inflate(R.layout.phone_advice_dialog, null);
                        final AlertDialog mDialog = new AlertDialog.Builder(baseActivity).create();

                        ListView mFeedBackList = (ListView) view.findViewById(R.id.feedback_listview);
                        TextView mCommitText = (TextView) view.findViewById(R.id.feedback_commit);
                        TextView mCancelText = (TextView) view.findViewById(R.id.feedback_cancel);
                        TextView mFeedbackTitle = (TextView) view.findViewById(R.id.phone_feedback_text);
                        TextView mFeedbackAlert = (TextView) view.findViewById(R.id.feed_back_alert);
                        mFeedbackAlert.setVisibility(View.GONE);
                        mFeedbackTitle.setText("请选择反馈原因");

                        mFeedBackList.setAdapter(mFeedbackAdapter);


                        mFeedBackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The tapped item's id becomes currentStatus for the commit
                                // button. The application is then notified with a BindReslut
                                // carrying the position, mode 111 and the adapter class name as
                                // its tag.
                                currentStatus = mFeedData.get(position).getId();
                                BindReslut result = new BindReslut();
                                result.setId(position);
                                AppApplication.getInstance().notifyOnBind(result, 111, FeedBackAdapter.class.toString());
                            }
                        });

                        mDialog.show();
                        Window window = mDialog.getWindow();
                        //去除Window背景
                        window.setBackgroundDrawable(new ColorDrawable(0));
                        //设置Window内容
                        window.setContentView(view);
                        //设置Window大小
                        WindowManager manager = baseActivity.getWindowManager();
                        WindowManager.LayoutParams params = window.getAttributes();
                        // The dialog is 80 percent of the display width, so a 1080-pixel-wide
                        // screen gives an 864-pixel dialog.
                        params.width = (int) ((manager.getDefaultDisplay().getWidth()) * 0.8);
                        window.setAttributes(params);

                        //取消点击事件
                        mCancelText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });

                        //提交点击事件
                        mCommitText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without a chosen reason nothing is sent.
                                if (CommonUtils.isEmpty(currentStatus)) {
                                    showToast("还没有选择反馈条件");
                                } else {
                                    // The sign is computed over brokerId, clueId and feedback. The
                                    // post body carries the same three values plus that sign, so
                                    // the values sent must match the ones signed.
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("brokerId", AccountManger.getInstance().getUid());
                                    map.put("clueId", clueId);
                                    map.put("feedback", String.valueOf(currentStatus));
                                    String sign = SignUtil.calSign(map);
                                    new Request<BaseResponse>(baseActivity).url(UrlManager.CLUE_FEED_BACK_COMMIT)
                                            .cache(false).clazz(BaseResponse.class).method(1)
                                            .postContent("brokerId=" + AccountManger.getInstance().getUid() + "&clueId=" +
                                            clueId + "&feedback=" + currentStatus + "&sign=" + sign)
                                            .listener(new ResponseListener<BaseResponse>() {
                                                @Override
                                                public void loadFinish(BaseResponse response, long dataTime) {
                                                    // On failure the dialog stays open so the user can
                                                    // try again.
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
        }).exec();
    }

    private void loadData() {

        // Requests the page named by mPageNo with the current filters. A response always switches
        // to the success view before dealData runs; with a non-200 code dealData is skipped and
        // the rows stay unchanged.
        new Request<CluesPackageModel>(getActivity()).url(ParamManage.getCluePackage(isContacted, isStar, mPageNo))
                .clazz(CluesPackageModel.class).listener(new ResponseListener<CluesPackageModel>() {
            @Override
            public void loadFinish(CluesPackageModel response, long dataTime) {
                mSwitcher.showOnSuccessView();
                if (response != null && response.getCode() == 200) {
                    dealData(response.getData());
                }
                mSwitcher.JudgePageState(false);
            }

            @Override
            public void loadFromCache(CluesPackageModel cacheResponse, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                mSwitcher.JudgePageState(false);
                // Rolling back keeps the next refreshBottom on the page that failed: if page 3
                // fails, mPageNo returns to 2 and the next scroll asks for 3 again. Page 1 is
                // never lowered.
                if (mPageNo > 1) {
                    mPageNo--;
                }
                // The failure view only replaces an empty list, so rows already loaded stay
                // visible after an error. Its reload starts again from page 1.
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
     * Null data changes nothing, including isHasNext.
     */
    public void dealData(CluesPackageModel.CluesPackageModelData data) {
        if (data != null) {
            isHasNext = data.isHasNext();
            if (data.getList() != null && data.getList().size() > 0) {
                if (mFilterLayout.getVisibility() == View.GONE) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                }
                // Page 1 replaces the rows and later pages append, so a reload after a filter
                // change never mixes old rows with new ones.
                if (mPageNo == 1) {
                    mAdapter.setData(data.getList());
                } else {
                    mAdapter.addData(data.getList());
                }

            } else {
                // An empty first page with no filter set means nothing is listed at all. The
                // filter bar is hidden, and the empty view gets a button that opens the clue
                // package web page, with the introduction page as its right-hand link.
                if (isContacted == -1 && isStar == -1 && mPageNo == 1) {
                    mFilterLayout.setVisibility(View.GONE);
                    mSwitcher.showOnNoDataView(new GoOtherListener() {
                        @Override
                        public void goOther() {
                            Intent intent = new Intent(baseActivity, BridgeWebViewActivity.class);
                            intent.putExtra("url", UrlManager.CLUES_PACKAGE);
                            intent.putExtra("right_url", UrlManager.CLUE_INTRODUCE);
                            intent.putExtra("title", true);
                            intent.putExtra("right_view_resource", R.drawable.home_question);
                            startActivity(intent);
                        }
                    }, "您未购买任何线索包", "快去购买线索包吧。", "优选搜索");
                }
                // An empty first page under a filter keeps the filter bar visible so another
                // filter can be picked, and shows the plain empty view. An empty later page
                // matches neither check and leaves the current rows as they are.
                if ((isContacted != -1 | isStar != -1) && mPageNo == 1) {
                    mFilterLayout.setVisibility(View.VISIBLE);

                    mSwitcher.showOnNoDataView();
                }
            }
        }
    }

    /**
     * Asks the server for the number to dial for this clue. The vsm value is split on '-' and its
     * first part stored. With more than one part, a confirmation dialog showing that number comes
     * before the call; with one part, the call follows the permission check directly. For example,
     * a value like 123-45 stores 123 and asks first.
     */
    private void phone400(final String clueId) {
        mClueId = clueId;
        MobclickAgent.onEvent(getContext(), "kehu_gongsifenpei_dianhua");
        new Request<VSMPhoneModel>(getActivity()).url(ParamManage.getNewPhone400(clueId)).cache(false).tag(PhoneListActivity.class.getSimpleName())
                .clazz(VSMPhoneModel.class).listener(new ResponseListener<VSMPhoneModel>() {
            @Override
            public void loadFinish(VSMPhoneModel response, long dataTime) {
                if (response != null && response.getCode() == 200) {
                    if (!CommonUtil.isEmpty(response.getData().getVsm())) {
                        String[] phoneNum = response.getData().getVsm().split("-");
                        mPhoneCall = phoneNum[0];
                        if (phoneNum.length > 1) {
                            PermissionUtils.showCheckPermissionDialog(getActivity(),
                                    CluesPackageFragment.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                @Override
                                public void success() {
                                    showDialog(mPhoneCall, "呼叫", "取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            call(mPhoneCall, clueId);
                                        }
                                    });
                                }
                            });

                        } else {
                            PermissionUtils.showCheckPermissionDialog(getActivity(),
                                    CluesPackageFragment.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                @Override
                                public void success() {
                                     call(mPhoneCall, clueId);
                                }
                            });

                        }
                    } else {
                        // Reached only when vsm is empty, so the toast is shown and no call is
                        // placed.
                        mPhoneCall = response.getData().getVsm();
                        if (CommonUtil.isEmpty(mPhoneCall)) {
                            showToast("暂无电话号码，请稍后再试");
                            return;
                        }
                        PermissionUtils.showCheckPermissionDialog(getActivity(),
                                CluesPackageFragment.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                            @Override
                            public void success() {
                                 call(mPhoneCall, clueId);
                            }
                        });
                    }
                } else if (response != null) {
                    // A non-200 response shows the server's message; a null response shows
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
        }).exec();
    }

    /**
     * 弹出拨打电话对话框
     *
     * @param title
     */
    private void showDialog(String title, String confirmTxt, String cancelTxt, View.OnClickListener confirmListener) {
        // The builder gets the application context, while the colors come from the activity.
        // cancelable(false) leaves the two buttons as the only way to close the dialog.
        AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(getActivity().getApplicationContext())
                .content(title).cancelText
                (cancelTxt).cancelTextColor(ContextCompat.getColor(getActivity(), R.color.text_new_gray)).confirmText
                (confirmTxt).confirmTextColor(ContextCompat.getColor(getActivity(), R.color.text_new_red)).confirmListener(confirmListener)
                .cancelable(false).create();
        FragmentManager fragmentManager = getFragmentManager();
        dialog.show(fragmentManager, "CompanyDistributionFragment");
    }

    private void call(final String phoneCall, String clueId) {
        // Reports the call to the server and starts dialing right away without waiting for the
        // answer, whose result is ignored.
        new Request<BaseResponse>(getActivity()).url(ParamManage.getPhoneStatus(clueId)).clazz(BaseResponse.class)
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
        // The number goes into a tel URI. ACTION_CALL needs the CALL_PHONE permission that every
        // caller checks first.
        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneCall, null));
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Any bind notification from the application reloads the list from page 1, whatever the
        // mode.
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
        // Does nothing once the last page reported no next page, so the page index never passes
        // the end.
        if (isHasNext) {
            mPageNo++;
            loadData();
        }
    }

    @Override
    public void refreshClick() {
    }

    @Override
    public void phoneCall(String phoneNum, String clueId) {
        // The number passed in by the adapter is not used; phone400 looks up the number to dial by
        // clue id.
        phone400(clueId);
    }

    @Override
    public void record(String clueId, String tel) {
        MobclickAgent.onEvent(getContext(), "kehu_gongsifenpei_luyin");
        Intent intent = new Intent(getActivity(), AudioPlayActivity.class);
        intent.putExtra("clueId", clueId);
        intent.putExtra("brokerId", AccountManger.getInstance().getUid());
        intent.putExtra("phoneNum", tel);
        startActivity(intent);
    }

    @Override
    public void markImportant(final CluesPackageModel.CluesPackageModelUnit data) {
        MobclickAgent.onEvent(getContext(), "kehu_gongsifenpei_biaoxing");
        // A star flag of 1 means starred, so tapping toggles it: a starred row is unstarred, and
        // any other value marks it.
        if (data.getStar() == 1) {
            cancelImportant(getActivity(), data);
        } else {
            markImportant(getActivity(), data);
        }

    }

    public void markImportant(Context mContext, final CluesPackageModel.CluesPackageModelUnit data) {
        new Request<BaseResponse>(mContext).url(ParamManage.getMarkImportantUrl(data.getClueId())).clazz(BaseResponse
                .class).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFinish(BaseResponse response, long dataTime) {
                // The row object is updated in place and the adapter redrawn, but only after a 200
                // response; on failure the star stays as it was.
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
        }).exec();
    }

    public void cancelImportant(Context mContext, final CluesPackageModel.CluesPackageModelUnit data) {
        new Request<BaseResponse>(mContext).url(ParamManage.getCancelImportantUrl(data.getClueId())).clazz(BaseResponse
                .class).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFinish(BaseResponse response, long dataTime) {
                // Same as marking, but sets the flag back to 0 once the server confirms with a 200
                // response.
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
        }).exec();
    }

    //申请权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty or missing result array is treated the same as a denial.
        if (grantResults == null || grantResults.length == 0) {
            showToast("获取电话权限失败，请前往设置");
            return;
        }
        // Only the first result is checked, and requestCode is ignored. On a grant, the number and
        // clue saved by phone400 are used to place the call.
        switch (grantResults[0]) {
            case PackageManager.PERMISSION_GRANTED:
                //获取到权限，作相应处理
                call(mPhoneCall, mClueId);
                break;
            default:
                showToast("获取电话权限失败，请前往设置");
                break;
        }
        return;
    }
}
