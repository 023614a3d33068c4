/*
 * Shows a paged list of points rules fetched from the server, with pull-to-refresh at the top and
 * load-more at the bottom. onCreate adjusts the status bar and builds the views, then the first
 * page is requested 400 ms later. loadData sends the request, and addDataToListView merges the
 * result into mArrayList and switches the ListStateSwitcher between its success and failed views.
 * notifacationListPage, hashMoreData and isLoadingData are shared by the refresh callbacks and
 * decide which page is fetched next and whether a new request may start.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.model.IntegralRuleItem;
import com.sohu.focus.houseconsultant.model.IntegralRuleItemDetail;
import com.sohu.focus.houseconsultant.ui.adapter.RuleDetailListAdapter;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;

import java.util.ArrayList;

public class MIntegralRuleActivity extends BaseActivity implements View.OnClickListener,OnRefresh {

	private RuleDetailListAdapter adapter;
	private ArrayList<IntegralRuleItemDetail> mArrayList;
	private MyListView mListView;
	private ListStateSwitcher mViewSwitcher;
	/**
	 * Page number sent by the next request; it is set back to 1 by refreshTop.
	 */
	private int notifacationListPage = 1;
	/**
	 * True while the last response reported more pages than the one just loaded, so refreshBottom
	 * may fetch again.
	 */
	private Boolean hashMoreData = false;
	private RelativeLayout mTitle;
	/**
	 * Guards loadData so that only one request is in flight at a time; it is cleared in both
	 * loadFinish and loadError.
	 */
	private Boolean isLoadingData = false;

	public static void start(Activity context) {
		Intent it = new Intent(context, MIntegralRuleActivity.class);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integration_rule_show_new);
		// 设置状态栏样式
		int result = StatusBarHelper.statusBarLightMode(MIntegralRuleActivity.this);
		// The margin is adjusted only when light mode succeeded (result not -1) and
		// setTranslucentStatus returns 512.
		if (result != -1) {
			SystemStatusManager tintManager = new SystemStatusManager(MIntegralRuleActivity.this);
			int changeResult = tintManager.setTranslucentStatus(R.color.white);
			if (changeResult == 512) {
				initMargin();
			}
		}
		initView();
	}

	private void initMargin() {
		int value = CommonUtils.getStatusBarHeight(MIntegralRuleActivity.this);
		// Caps the top margin at 45: a status bar 60 tall gives a margin of 45, while 24 stays 24.
		// The cast below requires the title's parent to be a LinearLayout.
		if (value > 45) {
			value = 45;
		}
		mTitle = (RelativeLayout) findViewById(R.id.title);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
		layoutParams.topMargin = value;
		mTitle.setLayoutParams(layoutParams);
	}

	private void initView() {
		initTitle();
		initCurrent();
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setCenterText("积分规则");
		mTitleHelper.setRightVisibility(View.GONE);
	}

	private void initCurrent() {
		mArrayList = new ArrayList<IntegralRuleItemDetail>();
		mViewSwitcher = (ListStateSwitcher) findViewById(R.id.listStatePackage);
		mListView = mViewSwitcher.getSuccessView();

		adapter = new RuleDetailListAdapter(this, mArrayList);
		mListView.setAdapter(adapter);
		mListView.setOnRefreshListener(this);
		// Defers the first load by 400 ms; the list starts out bound to the empty mArrayList.
		mViewSwitcher.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadData();
			}
		}, 400);
	}

	@Override
	@Instrumented
	public void onClick(View arg0) {
		VdsAgent.onClick(this, arg0);
		switch (arg0.getId()) {
		case R.id.title_left:
			finishCurrent();
			break;

		default:
			break;
		}
	}

	/**
	 * 加载积分规则数据
	 */
	private void loadData() {
		// A call made while a request is running is dropped, not queued.
		if (!isLoadingData) {
			isLoadingData = true;
			new Request<IntegralRuleItem>(this)
					.url(UrlUtils.GET_USER_RULE_DETAIL + "?target=1&pageNo=" + (notifacationListPage == 1 ? 1 : notifacationListPage))
					.cache(false).clazz(IntegralRuleItem.class)
					.listener(new ResponseListener<IntegralRuleItem>() {

						@Override
						public void loadFromCache(IntegralRuleItem response, long dataTime) {

						}

						@Override
						public void loadFinish(IntegralRuleItem response, long dataTime) {
							// The flag is cleared only after the data is merged, so a refresh
							// cannot start in between.
							addDataToListView(response);
							isLoadingData = false;
						}

						@Override
						public void loadError(FocusResponseError.CODE errorCode) {
							mViewSwitcher.showOnFailedView(new ReloadIterListener() {

								@Override
								public void reload() {
									loadData();
								}
							});
							mListView.onRefreshComplete();
							isLoadingData = false;

						}
					}).exec();
		}
	}

	private void addDataToListView(IntegralRuleItem response) {
		if (response.getErrorCode() == 0) {
			// With totalPage 3 and page 1, this is true and the page moves to 2 after the merge;
			// on page 3 it is false, so the page is not advanced again.
			hashMoreData = response.getTotalPage() > notifacationListPage ? true : false;

			if (mArrayList != null && mArrayList.size() > 0) {
				mArrayList.addAll(response.getData());
			} else {
				// With nothing loaded yet, the response's own list becomes mArrayList, and it is
				// handed to the adapter through setData below.
				mArrayList = response.getData();
			}
			// An empty first result is shown as the failed view, with a reload that retries the
			// same page.
			if (mArrayList == null || mArrayList.size() == 0) {
				mListView.onRefreshComplete();
				mViewSwitcher.showOnFailedView(new ReloadIterListener() {

					@Override
					public void reload() {
						loadData();
					}
				});
			} else {
				if (hashMoreData) {
					notifacationListPage++;
				}
				adapter.setData(mArrayList);
				adapter.notifyDataSetChanged();
				mViewSwitcher.showOnSuccessView();
			}
		} else {
			mListView.onRefreshComplete();
			mViewSwitcher.showOnFailedView(new ReloadIterListener() {

				@Override
				public void reload() {
					loadData();
				}
			});
		}
		// Runs on every path so that the refresh header and footer never stay visible after a
		// response.
		mListView.onRefreshComplete();
		mListView.hideFooderView();

	}

	@Override
	public void refreshTop() {
		// During a load, only the pull animation is ended, so the running request keeps its page
		// and list.
		if (isLoadingData) {
			mListView.onRefreshComplete();
			return;
		}
		notifacationListPage = 1;
		// The list is emptied before reloading, so addDataToListView takes the replace branch and
		// starts again from page 1.
		mArrayList.clear();
		loadData();
	}

	@Override
	public void refreshBottom() {
		// Without more pages, no request is made and a short toast reports that the end has been
		// reached.
		if(hashMoreData){
			loadData();
		} else {
			LogUtils.i("没有更多数据了");
			Toast toast = Toast.makeText(MIntegralRuleActivity.this, "没有更多数据了", 0);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast((Toast) toast);
			}
		}
	}

	@Override
	public void refreshClick() {
		
	}

}
