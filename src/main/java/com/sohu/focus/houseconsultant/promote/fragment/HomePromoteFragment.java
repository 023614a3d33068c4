/*
 * Shows the promotion list. After the activity exists it moves the title bar below the status bar,
 * sets up the title, finds a state switcher that owns the list, attaches an adapter and requests
 * the list. The switcher shows the list, a no-data view, or a failure view whose reload callback
 * repeats the request. Tapping an item opens the detail screen with its pictures and goods id.
 */
package com.sohu.focus.houseconsultant.promote.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.promote.activity.PromoteDetailActivity;
import com.sohu.focus.houseconsultant.promote.adapter.PromoteHomeAdapter;
import com.sohu.focus.houseconsultant.promote.model.PromoteHomeModel;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;

import java.util.List;

/**
 * 推广首页
 */
public class HomePromoteFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private MyListView mSuccessList;
    private PromoteHomeAdapter mAdapter;
    private ListStateSwitcher mSwitcher;
    private RelativeLayout mTitle;

    public static HomePromoteFragment newInstance() {
        HomePromoteFragment fragment = new HomePromoteFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_promote_fragment_layout, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView finds the switcher and its list, which initData then fills, so
        // it must run before initData.
        initMargin();
        initTitle();
        initView();
        initData();
    }

    /**
     * 重新适配顶部
     */
    private void initMargin() {
        // The title's top margin is set to the status bar height, moving it down by exactly that
        // amount; the cast requires the title's parent to be a LinearLayout.
        int statusHeight = CommonUtils.getStatusBarHeight(getActivity());

        mTitle = (RelativeLayout) getView().findViewById(R.id.title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // Only the centre text stays visible; both side controls are hidden.
        mTitleHelper.setLeftVisable(View.GONE);
        mTitleHelper.setCenterText("推广");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    private void initView() {
        mTitle = (RelativeLayout) getView().findViewById(R.id.title);
        mSwitcher = (ListStateSwitcher) getView().findViewById(R.id.promote_list);
        // The switcher supplies the list it shows in its success state; the adapter and the click
        // listener are attached to that list.
        mSuccessList = mSwitcher.getSuccessView();
    }

    private void initData() {
        // The footer is hidden before loading; the list is fetched in one request that carries no
        // page argument.
        mSwitcher.hideFooderView();

        mAdapter = new PromoteHomeAdapter(getContext());
        mSuccessList.setAdapter(mAdapter);

        mSuccessList.setOnItemClickListener(this);

        loadData();
    }

    /**
     * This request does not call cache(false), so it uses the Request default; loadFromCache is
     * empty, so only the network result is shown.
     */
    private void loadData() {
        new Request<PromoteHomeModel>(getContext())
                .url(ParamManage.getPromoteListUrl())
                .clazz(PromoteHomeModel.class)
                .listener(new ResponseListener<PromoteHomeModel>() {
                    @Override
                    public void loadFinish(PromoteHomeModel response, long dataTime) {
                        // A non-null response with code 200 goes to dealData even if its list is
                        // empty; everything else shows the failure view.
                        if (response != null && response.getCode() == 200) {
                            dealData(response.getData());
                        } else {
                            // Reload re-runs loadData, so each retry sends a new request with the
                            // same callbacks.
                            mSwitcher.showOnFailedView(new ReloadIterListener() {
                                @Override
                                public void reload() {
                                    loadData();
                                }
                            });
                        }
                    }

                    @Override
                    public void loadFromCache(PromoteHomeModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        mSwitcher.showOnFailedView(new ReloadIterListener() {
                            @Override
                            public void reload() {
                                loadData();
                            }
                        });
                    }
                }).exec();
    }

    /**
     * A null or empty list shows the no-data view; only a list with at least one item switches to
     * the success view and replaces the adapter data.
     */
    private void dealData(List<PromoteHomeModel.PromoteHomeData> list) {
        if (list != null && list.size() > 0) {
            mSwitcher.showOnSuccessView();
            mAdapter.setData(list);
        } else {
            mSwitcher.showOnNoDataView();
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Reads the item through the parent adapter by position; the cast assumes each item is a
        // PromoteHomeData.
        PromoteHomeModel.PromoteHomeData data = (PromoteHomeModel.PromoteHomeData) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), PromoteDetailActivity.class);
        Bundle b = new Bundle();
        // The pictures and the goods id are packed into one bundle stored under BUNDLE_INTENT, so
        // the detail screen must read that bundle first; the goods id goes under the TYPE key.
        b.putStringArrayList(PromoteDetailActivity.AUTO_SCRO_PICS, data.getPicsForShow());
        b.putInt(PromoteDetailActivity.TYPE, data.getGoodsId());
        intent.putExtra(BUNDLE_INTENT, b);
        startActivity(intent);
    }
}
