/*
 * Shows a help list that starts in a loading state, fetches help items over the network after a
 * short delay, and then shows either the list or a failure view. initCurrent finds the three views
 * and schedules loadData. loadData's listener stores the returned items in mMessage and calls
 * addListViewData, which builds a MailAdapter over them and switches to the list. Each of the
 * three view-state methods makes exactly one of the list, loading and failure views visible.
 * loadData and addListViewData return early when the fragment has no activity.
 */
package com.sohu.focus.houseconsultant.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.HelpListItem;
import com.sohu.focus.houseconsultant.model.HelpListResponse;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.MailListView;
import com.sohu.focus.houseconsultant.widget.listViewGroup.ItemClickedListener;
import com.sohu.focus.houseconsultant.widget.listViewGroup.ItemHeaderClickedListener;
import com.sohu.focus.houseconsultant.widget.listViewGroup.MailAdapter;

import java.util.ArrayList;
import java.util.List;

public class SHelpFragment extends BaseFragment implements
		View.OnClickListener {

	private MailListView mListView;
	private String mUrl;
	private MailAdapter mAdapter;
	private List<HelpListItem> mMessage;
	private View mLodingView, mFailView;
	
	public static SHelpFragment getInstance() {

		SHelpFragment mFragment = new SHelpFragment();
		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.s_help, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		initTitle();
		// Starts as an empty list. Each response replaces it with the response's item list instead
		// of adding to it.
		mMessage=new ArrayList<HelpListItem>();
		initCurrent();
	}

	/**
	 * 初始化帮助列表并延迟加载数据
	 */
	private void initCurrent() {
		mListView = (MailListView) getView().findViewById(R.id.listview_main);
		mLodingView = getView().findViewById(R.id.rel_loding_view);
		mFailView = getView().findViewById(R.id.rel_fail_view);
		lodingView();
		// The load is posted on a view with a 400 ms delay, so the loading view is visible first.
		// By the time the load runs, the fragment may already be detached.
		mFailView.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		}, 400);
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setCenterText("使用帮助");
		mTitleHelper.setRightVisibility(View.GONE);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}

	}
	
	private void successView(){
		mListView.setVisibility(View.VISIBLE);
		mLodingView.setVisibility(View.GONE);
		mFailView.setVisibility(View.GONE);
	}
	
	private void lodingView(){
		mListView.setVisibility(View.GONE);
		mLodingView.setVisibility(View.VISIBLE);
		mFailView.setVisibility(View.GONE);
	}
	private void failedView(){
		mListView.setVisibility(View.GONE);
		mLodingView.setVisibility(View.GONE);
		mFailView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 加载帮助数据
	 */
	private void loadData() {
		// Guards the delayed call: if the fragment was detached during the 400 ms wait, no request
		// is built.
		if (getActivity() == null) {
			return;
		}
		mUrl = UrlUtils.getHelpContentUrl(1,100);
		Request<HelpListResponse> req = new Request<HelpListResponse>(getActivity());
		// Both loadFromCache and loadFinish take response.getData().getData() as the new item list
		// and rebuild the adapter, so a cached result followed by a fresh one ends up showing the
		// fresh one. loadError only switches to the failure view.
		req.url(mUrl)
				.cache(false)
				.clazz(HelpListResponse.class)
				.expiredTime(UrlUtils.getExpiredTime_1Hour())
				.listener(
						new ResponseListener<HelpListResponse>() {

							@Override
							public void loadFromCache(HelpListResponse response,
									long dataTime) {
								mMessage = response.getData().getData();
								addListViewData();
							}

							@Override
							public void loadFinish(HelpListResponse response, long dataTime) {
								mMessage = response.getData().getData();
								addListViewData();
							}

							@Override
							public void loadError(FocusResponseError.CODE errorCode) {
								failedView();
							}
						}).exec();

	}

	/**
	 * 拿到数据集合创建适配器
	 */
	private void addListViewData() {
		// 添加适配器
		
		if (getActivity() == null) {
			return;
		}
		// A new adapter is created on each call instead of the old one being updated. The header
		// listener reads mAdapter at click time, so it forwards the header position to whichever
		// adapter was set last.
		mAdapter = new MailAdapter(getActivity(), mMessage,false);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemHeaderClickedListener(new ItemHeaderClickedListener() {

			@Override
			public void onItemHeaderClick(View item, int itemPosition,
					long headerId) {
				if (mAdapter != null) {
					mAdapter.onListHeaderClicked(itemPosition);
				}
			}
		});

		mListView.setOnItemClickedListener(new ItemClickedListener() {
			@Override
			public void onItemClick(View item, int header_position) {
				

			}
		});
		//成功后显示列表
		successView();
	}


}
