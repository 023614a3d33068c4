/*
 * Lists 400-line incoming calls in three tabs (all, answered, missed), paging ten rows at a time
 * through the pull-refresh list inside a ListStateSwitcher. A tab click, refreshTop and
 * refreshBottom all go through loadData and share mPageNo, mCurrentIndex and isHasNext. Page 1
 * replaces the adapter's rows, later pages append, and a failed later page steps mPageNo back.
 * Each row can open AudioPlayActivity to play its recording, or use phone400 to fetch a number for
 * the caller and dial it once the CALL_PHONE permission is granted. The activity also registers
 * with the application as a bind/appointment listener.
 */
package com.sohu.focus.houseconsultant.client.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.volley.Request;
import com.sohu.focus.framework.volley.RequestQueue;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.adapter.ClientPhoneAdapter;
import com.sohu.focus.houseconsultant.client.model.PhoneModel;
import com.sohu.focus.houseconsultant.client.model.PhoneUnit;
import com.sohu.focus.houseconsultant.client.widget.PhonePopUpWindow;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.activity.AudioPlayActivity;
import com.sohu.focus.houseconsultant.tianji.model.PhoneResponseModel;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 400 来电列表
 *
 */

public class PhoneListActivity extends BaseActivity implements OnRefresh, OnBindAndAppoinmentListener {
    private FragmentContainerHelper mFragmentContainerHelper;
    private int mPreIndex;
    /**
     * These are the tab titles. Their positions 0 to 2 match WHOLE, RECEIVED and MISSED, and the
     * tapped position is what loadData sends to the list URL.
     */
    private static final String[] CHANNELS = new String[]{"全部", "已接", "未接"};
    private final int WHOLE = 0;
    private final int RECEIVED = 1;
    private final int MISSED = 2;
    private List<String> mDataList = Arrays.asList(CHANNELS);
    /**
     * Index of the selected tab; refreshTop, refreshBottom and the failed-view reload all request
     * this tab.
     */
    private int mCurrentIndex = 0;
    private ListStateSwitcher mListSwitcher;
    private MagicIndicator mIndicator;
    private ClientPhoneAdapter mAdapter;
    private PhonePopUpWindow mPhoneWindow;
    private MyListView mListView;
    /**
     * phone400 fills this with the part after the dash in the fetched number. mPhoneCall holds the
     * part before the dash, or the plain tel number.
     */
    private String mExtensionNum;
    private String mPhoneCall;
    /**
     * This is the 1-based page number sent with each list request. It is reset to 1 on tab change
     * and on top refresh, and only refreshBottom raises it.
     */
    private int mPageNo;
    /**
     * Set true whenever a non-empty page arrives and false on an empty one, so paging stops only
     * after a request returns no rows.
     */
    private boolean isHasNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_phone_fragment);
        if (StatusBarHelper.statusBarLightMode(this) != -1
                && new SystemStatusManager(this).setTranslucentStatus(R.color.white) == 512) {

        }
        // Registering here is what makes onBindResult receive bind and appointment results.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        initTitle();
        initView();
        initData();
        // The first load requests the all-calls tab, and mCurrentIndex starts at 0, matching
        // WHOLE.
        loadData(WHOLE);
    }

    private void initView(){
        mIndicator = (MagicIndicator) findViewById(R.id.phone_indicator);
        mListSwitcher = (ListStateSwitcher) findViewById(R.id.phone_switcher);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("400来电");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    private void initData(){
        // mPageNo must be 1 before the first loadData, so that its result replaces the adapter's
        // rows instead of being appended to them.
        mPageNo = 1;
        mPreIndex = 1;
        isHasNext = false;

        // The list view is the switcher's success view, so showing that state is what reveals the
        // rows.
        mListView = mListSwitcher.getSuccessView();
        mAdapter = new ClientPhoneAdapter(this);
        mListView.setOnRefreshListener(this);
        mAdapter.setOnMoreOperatorClientListener(new ClientPhoneAdapter.OnMoreOperatorClickListener() {
            @Override
            public void phoneRecord(PhoneUnit data) {
                Intent intent = new Intent(mContext, AudioPlayActivity.class);
                // The playback screen gets the broker id, the caller number from getAni, and the
                // recording's URL, start time and length.
                intent.putExtra("brokerId", AccountManger.getInstance().getUid());
                intent.putExtra("type", "audio_400");
                intent.putExtra("beginTime", data.getBeginTime());
                intent.putExtra("phoneNum", data.getAni());
                intent.putExtra("downloadUrl", data.getDownloadUrl());
                // Integer.parseInt throws NumberFormatException if getTimeSumCalled is null or is
                // not a whole-number string.
                intent.putExtra("duration", Integer.parseInt(data.getTimeSumCalled()));
                mContext.startActivity(intent);
            }

            @Override
            public void phoneCall(PhoneUnit data) {
                phone400(data);
            }
        });
        mListView.setAdapter(mAdapter);
        initIndicator();
    }

    private void initIndicator(){
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.text_new_gray));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.text_new_red));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This moves the indicator line to the tapped title. The filter field
                        // below accepts every request, so the cancelAll that follows drops all
                        // pending requests in the loader's queue before the new tab loads. That
                        // keeps a late reply for the old tab out of the list.
                        mFragmentContainerHelper.handlePageSelected(index);
                        // 取消所有进行中的请求
                        RequestLoader.getInstance().getRequestQueue().cancelAll(filter);
                        // 显示正在加载
                        mListSwitcher.showOnLoddingView();
                        // The old index is kept in mPreIndex. Page 1 is requested so the new tab's
                        // rows replace the previous tab's.
                        mPreIndex = mCurrentIndex;
                        mCurrentIndex = index;
                        mPageNo = 1;
                        loadData(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 10dp width set next, instead of at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setColors(ContextCompat.getColor(mContext, R.color.text_new_red));
                return indicator;
            }


        });
        mIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // This ColorDrawable has no color set and an intrinsic width of 60dp, so it is a blank
        // spacer. SHOW_DIVIDER_MIDDLE places it only between adjacent titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(mContext, 60);
            }
        });

        // Tab clicks go through this helper's handlePageSelected, which animates the indicator
        // over 300ms with an OvershootInterpolator of tension 2.0.
        mFragmentContainerHelper = new FragmentContainerHelper(mIndicator);
        mFragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        mFragmentContainerHelper.setDuration(300);
    }

    /**
     * Fetches the number to dial for a row from the caller number and its city id, skipping the
     * cache and tagging the request with the class name. A phone400 value A-B is split into
     * mPhoneCall A and mExtensionNum B, and a dialog asks for confirmation before A is called. A
     * value without a dash is called straight away, with mExtensionNum cleared. An empty phone400
     * falls back to the response's tel number.
     */
    private void phone400(final PhoneUnit data) {
        new com.sohu.focus.houseconsultant.http.Request<PhoneResponseModel>(this).url(ParamManage.getBindPhone400(data.getAni(), data.getStCityId())).cache(false).tag(PhoneListActivity.class.getSimpleName()).clazz(PhoneResponseModel.class).listener(new ResponseListener<PhoneResponseModel>() {
            @Override
            public void loadFinish(PhoneResponseModel response, long dataTime) {
                if (response != null && response.getCode() == 200) {
                    if (!CommonUtil.isEmpty(response.getData().getPhone400())) {
                        String[] phoneNum = response.getData().getPhone400().split("-");
                        mPhoneCall = phoneNum[0];
                        // In every branch, dialing happens only inside the permission success
                        // callback, because ACTION_CALL needs CALL_PHONE.
                        if (phoneNum.length > 1) {
                            mExtensionNum = phoneNum[1];
                            PermissionUtils.showCheckPermissionDialog(PhoneListActivity.this,
                                    Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                        @Override
                                        public void success() {
                                            // The dialog shows only the main number, and its
                                            // confirm button dials mPhoneCall.
                                            showDialog(mPhoneCall, "呼叫", "取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    call(mPhoneCall);
                                                }
                                            });
                                        }
                                    });

                        } else {
                            PermissionUtils.showCheckPermissionDialog(PhoneListActivity.this,
                                    Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                        @Override
                                        public void success() {
                                            mExtensionNum = null;
                                            call(mPhoneCall);
                                        }
                                    });

                        }
                    } else {
                        mPhoneCall = response.getData().getTel();
                        PermissionUtils.showCheckPermissionDialog(PhoneListActivity.this,
                                Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                    @Override
                                    public void success() {
                                        call(mPhoneCall);
                                    }
                                });

                    }
                }
            }

            // A cached response is dropped silently. An error shows a short message, and no call
            // is offered.
            @Override
            public void loadFromCache(PhoneResponseModel cacheResponse, long dataTime) {
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                Toast.makeText(PhoneListActivity.this, "获取电话失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }).exec();
    }

    /**
     * 显示Dialog
     */
    private void showDialog(String title, String confirmTxt, String cancelTxt, final View.OnClickListener clickListener) {
        // The dialog is built with the application context and marked not cancelable. It is shown
        // through the support FragmentManager with the class name as its tag.
        AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(
                getApplicationContext()).content(title).cancelText(cancelTxt)
                .cancelTextColor(
                        ContextCompat.getColor(mContext, R.color.text_new_gray))
                .confirmText(confirmTxt)
                .confirmTextColor(
                        ContextCompat.getColor(mContext, R.color.text_new_red))
                .confirmListener(clickListener).cancelable(false).create();
        FragmentManager fm = getSupportFragmentManager();
        dialog.show(fm, PhoneListActivity.class.getSimpleName());
    }

    private void call(String phoneCall) {
        // ACTION_CALL places the call directly rather than opening the dialer, and it needs the
        // CALL_PHONE permission that phone400 checks first. fromParts puts the number in the tel
        // URI's scheme-specific part.
        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneCall, null));
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    /**
     * Requests page mPageNo of ten rows, without cache, for the tab index passed as startTime. A
     * success with rows hands them to dealData. A success with no rows empties the list on page 1,
     * and on a later page only stops paging. A non-200 reply or an error steps a later page back
     * so the next refreshBottom retries it. It shows the failed view, with a reload of the current
     * tab, only when the adapter holds no rows.
     */
    private void loadData(final int startTime) {
        new com.sohu.focus.houseconsultant.http.Request<>(this).url(ParamManage.getPhoneListUrl(mPageNo, 10, startTime)).cache(false).clazz(PhoneModel.class).listener(new ResponseListener<PhoneModel>() {
                    @Override
                    public void loadFinish(PhoneModel response, long dataTime) {
                        // The success view is shown first, so a later showOnNoDataView or
                        // showOnFailedView in this callback overrides it.
                        mListSwitcher.showOnSuccessView();
                        if (response != null && response.getCode() == 200) {
                            final List<PhoneUnit> dataList = response.getData();
                            if (dataList != null && dataList.size() > 0) {
                                dealData(response.getData());
                                isHasNext = true;
                            } else {
                                if (mPageNo == 1) {
                                    // An empty first page clears the list, stops paging and
                                    // shows the empty state.
                                    mAdapter.setData(new ArrayList<PhoneUnit>());
                                    isHasNext = false;
                                    mListSwitcher.showOnNoDataView();
                                } else {
                                    isHasNext = false;
                                }
                            }
                        } else {
                            if (mPageNo > 1) {
                                mPageNo--;
                            }
                            if (mAdapter.getCount() == 0) {
                                mListSwitcher.showOnFailedView(new ReloadIterListener() {
                                    @Override
                                    public void reload() {
                                        loadData(mCurrentIndex);
                                    }
                                });
                            }
                        }
                        // Called with false after every reply; refreshTop calls it with true right
                        // after starting a reload.
                        mListSwitcher.JudgePageState(false);
                    }

                    @Override
                    public void loadFromCache(PhoneModel cacheResponse, long dataTime) {
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        if (mPageNo > 1) {
                            mPageNo--;
                        }
                        if (mAdapter.getCount() == 0) {
                            mListSwitcher.showOnFailedView(new ReloadIterListener() {
                                @Override
                                public void reload() {
                                    loadData(mCurrentIndex);
                                }
                            });
                        }
                        mListSwitcher.JudgePageState(false);
                    }
                }).exec();
    }

    /**
     * Page 1 replaces the adapter's rows and later pages append to them; loadData only calls this
     * with a non-empty list.
     */
    private void dealData(List<PhoneUnit> list) {
        if (list != null && list.size() > 0) {
            if (mPageNo == 1) {
                mAdapter.setData(list);
            } else {
                mAdapter.addMoreData(list);
            }
        } else {
            mListSwitcher.showOnNoDataView();
        }
    }

    @Override
    public void refreshTop() {
        // Pulling down reloads page 1 of the current tab, and its rows replace the list once the
        // reply arrives.
        mPageNo = 1;
        loadData(mCurrentIndex);
        mListSwitcher.JudgePageState(true);
    }

    @Override
    public void refreshBottom() {
        // When the last page came back empty, isHasNext is false and pulling up does nothing, so
        // mPageNo never moves past an empty page.
        if (isHasNext) {
            mPageNo++;
            loadData(mCurrentIndex);
        }
    }

    @Override
    public void refreshClick() {

    }

    /**
     * Accepts every request, so cancelAll with this filter clears the whole queue and not just
     * this screen's requests.
     */
    RequestQueue.RequestFilter filter = new RequestQueue.RequestFilter() {
        @Override
        public boolean apply(Request<?> request) {
            return true;
        }
    };

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        if (mode == 1027 && mPhoneWindow != null) {
            mPhoneWindow.dismiss();
        }
    }
}
