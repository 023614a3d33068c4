/*
 * Shows the user's posts as a paged list that can be filtered by building. onCreate registers this
 * activity for bind results, builds the views and then calls initData, which needs myListView from
 * initView. initData wires the filter popup, adapter and listeners, then fires the filter request
 * and the first page request together. loadData fetches page currentPage for pid: page 1 replaces
 * the list and later pages append to it. pid, currentPage, hasNext and isDelete are shared between
 * the filter, scroll, delete, refresh and bind callbacks. The list is handed to the adapter, and
 * each change to it is followed by notifyDataSetChanged.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError.CODE;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.adapter.DynamicListAdapter;
import com.sohu.focus.houseconsultant.promote.model.BindBuildResponseModel;
import com.sohu.focus.houseconsultant.promote.model.BindBuildResponseModel.BindBuildDataModel;
import com.sohu.focus.houseconsultant.promote.model.DynamicResponseModel;
import com.sohu.focus.houseconsultant.promote.model.DynamicResponseModel.DynamicDataModel;
import com.sohu.focus.houseconsultant.promote.widget.DynamicFilterPopwindow;
import com.sohu.focus.houseconsultant.promote.widget.DynamicFilterPopwindow.OnBindBuildSelectListener;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态列表
 */
public class MyDynamicActivity extends BaseActivity implements OnRefresh,
		OnBindAndAppoinmentListener {
	private TextView mFileterImg;
	private TextView mFilterText;
	private RelativeLayout mTitle;
	private RelativeLayout mFilterListLayout;
	private RelativeLayout mFilterBg;
	private MyListView myListView;
	private ListStateSwitcher mListSwitch;
	private DynamicFilterPopwindow mFilterPopwindow;

	private DynamicListAdapter mAdapter;
	private List<DynamicDataModel> list;
	private List<BindBuildDataModel> mFilterData;

	/**
	 * Building filter sent with each list request; -1 matches the "all buildings" entry that
	 * dealFilterData puts first.
	 */
	private int pid = -1;
	/**
	 * 1-based page number. The scroll listener raises it, a failed load lowers it again, and a
	 * reset, filter change or delete sets it back to 1.
	 */
	private int currentPage = 1;

	/**
	 * Set to true by any non-empty page and to false by an empty page that is not the first. The
	 * scroll listener reads it to decide whether to request another page.
	 */
	private boolean hasNext;
	/**
	 * Makes an empty page-1 result show the no-data view even while the list still holds old
	 * items. loadFinish clears it, but loadError does not.
	 */
	private boolean isDelete;
	private SimpleProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.dynamic_list);
		AppApplication.getInstance().registBindAndAppoinmentListener(this);
		// The title is pushed down by the status bar height only when statusBarLightMode does not
		// return -1 and setTranslucentStatus returns 512.
		if (StatusBarHelper.statusBarLightMode(this) != -1) {
			if (new SystemStatusManager(this)
					.setTranslucentStatus(R.color.white) == 512) {
				initMargin();
			}
		}
		initView();
		// Resets the filter before initData so that the first request asks for all buildings.
		pid = -1;
		initData();
	}

	public void initView() {
		initTitle();
		mProgressDialog = new SimpleProgressDialog(MyDynamicActivity.this,
				R.style.myProgressdialog);
		mFileterImg = (TextView) findViewById(R.id.dynamic_filter_img);
		mFilterText = (TextView) findViewById(R.id.dynamic_filter_text);
		mFilterBg = (RelativeLayout) findViewById(R.id.dynamic_filter_bg);
		mListSwitch = (ListStateSwitcher) findViewById(R.id.dynamic_list);
		myListView = mListSwitch.getSuccessView();
		// The list is the success view inside the state switcher, so pull gestures reach
		// refreshTop and refreshBottom below.
		myListView.setOnRefreshListener(this);
		mFilterListLayout = (RelativeLayout) findViewById(R.id.dynamic_filter_layout);
		isDelete = false;
		// mFilterPopwindow is created in initData, so the null check only matters for taps made
		// before that. Showing it switches the arrow to the retract drawable, and
		// onDismissListener switches it back.
		mFilterListLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mFilterPopwindow != null) {
					MobclickAgent.onEvent(getApplicationContext(),
							"wode_wodedongtai_shaixuan");
					mFileterImg.setBackgroundResource(R.drawable.list_retract);
					mFilterPopwindow.showDown(mFilterBg);
				}
			}
		});
	}

	@Override
	public void initTitleView() {
		super.initTitleView();
		mTitleHelper.setLeftOnClickLisenter(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishCurrent();
			}
		});
		mTitleHelper.setCenterText("我的动态");
		mTitleHelper.setRightViewImg(R.drawable.add_client);
		// Opens the publish screen with no extras. The edit action below passes a source value and
		// the item instead.
		mTitleHelper
				.setRightByImageClickLisenter(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyDynamicActivity.this,
								PublishDynamicActivity.class);
						MobclickAgent.onEvent(getApplicationContext(),
								"wode_wodedongtai_tianjia");
						startActivity(intent);
					}
				});
	}

	private void initMargin() {
		int statusBarHeight = CommonUtils
				.getStatusBarHeight(MyDynamicActivity.this);
		// Caps the margin at 45: a reported height of 60 becomes 45, and 24 stays 24. The cast
		// requires the title's parent to give LinearLayout params.
		if (statusBarHeight > 45) {
			statusBarHeight = 45;
		}
		mTitle = (RelativeLayout) findViewById(R.id.dynamic_title);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mTitle
				.getLayoutParams();
		linearParams.topMargin = statusBarHeight;
		mTitle.setLayoutParams(linearParams);
	}

	public void initData() {
		list = new ArrayList<DynamicDataModel>();
		mFilterData = new ArrayList<BindBuildDataModel>();

		mFilterPopwindow = new DynamicFilterPopwindow(MyDynamicActivity.this,
				mFilterData);
		mFilterPopwindow
				.setOnBindBuildSelectedListener(new OnBindBuildSelectListener() {

					@Override
					public void OnBindBuildSelected(int id, String name) {
						// A new filter empties the list first so old rows are not shown under the
						// new label. It then stores the id, restarts at page 1, requests the data
						// and closes the popup.
						if (list != null && list.size() > 0) {
							list.clear();
							mAdapter.notifyDataSetChanged();
						}
						mFilterText.setText(name);
						pid = id;
						currentPage = 1;
						loadData();
						mFilterPopwindow.dismiss();
					}

					@Override
					public void onDismissListener() {
						mFileterImg
								.setBackgroundResource(R.drawable.list_expand);
					}
				});
		mAdapter = new DynamicListAdapter(this, list);
		myListView.setAdapter(mAdapter);
		myListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// list positions are offset by the pull-refresh header
				Intent intent = new Intent(MyDynamicActivity.this,
						DynamicDetailActivity.class);
				// With one header row, tapping position 3 opens list item 2. The detail screen
				// receives that item's id and group name.
				intent.putExtra("id",
						(list.get(position - 1)).getId());
				intent.putExtra("groupName",
						(list.get(position - 1)).getGroupName());
				startActivity(intent);
			}
		});
		myListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling has stopped, the last adapter row is
				// visible and the previous page was non-empty.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& hasNext) {
					currentPage++;
					loadData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mAdapter.setOnDynamicListener(new DynamicListAdapter.OnDynamicListener() {

			@Override
			public void onEditActionListener(DynamicDataModel data) {
				Intent intent = new Intent(MyDynamicActivity.this,
						PublishDynamicActivity.class);
				// Passes the constant 2047 as source together with the chosen item, so the publish
				// screen gets the data to edit.
				intent.putExtra("source",
						2047);
				intent.putExtra("data", data);
				MobclickAgent.onEvent(getApplicationContext(),
						"wode_wodedongtai_bianji");
				startActivity(intent);
			}

			@Override
			public void onDeleteActionListener(final DynamicDataModel data) {
				FocusAlertDialog dialog = new FocusAlertDialog.Builder(
						MyDynamicActivity.this)
						.setMessage("是否删除动态")
						.setPositiveButton(R.string.delete,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Deletes by the item's id without using the cache. On
										// code 200 it reloads page 1 with isDelete set, so an
										// emptied list switches to the no-data view. Any other
										// code shows the server's message, and a null response
										// does nothing.
										new Request<BaseResponse>(MyDynamicActivity.this)
												.url(ParamManage
														.deleteDynamic(data
																.getId()))
												.cache(false)
												.clazz(BaseResponse.class)
												.listener(
														new ResponseListener<BaseResponse>() {

															@Override
															public void loadFromCache(
																	BaseResponse cacheResponse,
																	long dataTime) {
															}

															@Override
															public void loadFinish(
																	BaseResponse response,
																	long dataTime) {
																if (response != null
																		&& response.getCode() == 200) {
																	MobclickAgent
																			.onEvent(
																					getApplicationContext(),
																					"wode_wodedongtai_shanchu");
																	Toast
																	.makeText(
																			MyDynamicActivity.this,
																			"删除成功",
																			Toast.LENGTH_SHORT) 
                                                                    .show();
																	currentPage = 1;
																	isDelete = true;
																	loadData();
																} else if (response != null) {
																	Toast
																			.makeText(
																					MyDynamicActivity.this,
																					response.getMsg(),
																					Toast.LENGTH_SHORT) 
		                                                            .show();;
																}
															}

															@Override
															public void loadError(
																	CODE errorCode) {
																showToast("网络请求错误");
															}
														}).exec();
									}
								})
						.setNegativeButton(R.string.crop__cancel, null)
						.setCancelable(false).create();
				dialog.show();
			}
		});
		// Both requests run independently. Until the filter response arrives, the popup holds an
		// empty list.
		loadFilterData();
		loadData();
	}

	public void loadFilterData() {
		new Request<BindBuildResponseModel>(this)
				.url(ParamManage.getBindBuildList())
				.clazz(BindBuildResponseModel.class)
				.listener(new ResponseListener<BindBuildResponseModel>() {
					@Override
					public void loadFinish(BindBuildResponseModel response,
							long dataTime) {
						// Failures and non-200 codes are ignored, so the popup keeps whatever data
						// it already had.
						if (response != null && response.getCode() == 200) {
							dealFilterData(response.getData());
						}
					}

					@Override
					public void loadError(CODE errorCode) {
					}

					@Override
					public void loadFromCache(
							BindBuildResponseModel cacheResponse, long dataTime) {
					}
				}).cache(false).exec();
	}

	/**
	 * The parameter shadows the list field, so the dynamic list is not touched here.
	 */
	public void dealFilterData(List<BindBuildDataModel> list) {
		if (mFilterData.size() > 0) {
			mFilterData.clear();
		}
		// Puts a synthetic entry with pid -1 in front of the server data: three buildings from the
		// server give four popup rows.
		BindBuildDataModel model = new BindBuildDataModel();
		model.setPid(-1);
		model.setHouseName("全部楼盘");
		mFilterData.add(model);
		mFilterData.addAll(list);
		mFilterPopwindow.setData(mFilterData);
	}

	public void loadData() {
		new Request<DynamicResponseModel>(this).url(
				ParamManage.getDynamicList(pid, currentPage)).cache(false)
				.clazz(DynamicResponseModel.class).listener(
						new ResponseListener<DynamicResponseModel>() {

							@Override
							public void loadFromCache(
									DynamicResponseModel cacheResponse,
									long dataTime) {
							}

							@Override
							public void loadFinish(
									DynamicResponseModel response, long dataTime) {
								// Closes the dialog that refreshTop opened. This is harmless when
								// the dialog is not showing.
								mProgressDialog.dismiss();
								if (response != null
										&& response.getData() != null
										&& response.getCode() == 200) {
									// A non-empty page always leaves hasNext true, so the end is
									// found by one more request. With two pages of data, page 3
									// comes back empty and sets hasNext to false.
									if (response.getData().size() > 0) {
										hasNext = true;
										mListSwitch.showOnSuccessView();
										if (currentPage == 1 && list != null
												&& list.size() > 0) {
											list.clear();
										}
										list.addAll(response.getData());
										mAdapter.notifyDataSetChanged();
									} else {
										// An empty page with items already listed shows no-data
										// only for page 1 after a delete or a 2016 bind result.
										// Otherwise it only stops paging and keeps the rows. With
										// nothing listed, it shows no-data.
										if (list.size() > 0) {
											if (currentPage == 1 && isDelete) {
												mListSwitch.showOnNoDataView();
											} else {
												hasNext = false;
											}
										} else {
											mListSwitch.showOnNoDataView();
										}
									}
								} else {
									// Rolls the counter back so the next scroll asks for the same
									// page again. If page 3 fails, currentPage returns to 2, and
									// the next scroll requests 3.
									if (currentPage > 1) {
										currentPage--;
									}
									showToast("网络请求错误");
									if (list.size() == 0) {
										mListSwitch.showOnNoDataView();
									}
								}
								// Cleared after every completed response, whatever the branch, so
								// a delete affects only the reload it started.
								isDelete = false;
							}

							@Override
							public void loadError(CODE errorCode) {
								mProgressDialog.dismiss();
								if (currentPage > 1) {
									currentPage--;
								}
								showToast("网络请求错误");
								if (list.size() == 0) {
									mListSwitch.showOnNoDataView();
								}
							}
						}).exec();
	}

	@Override
	public void refreshTop() {
		// The pull header is closed as soon as the request is sent. The progress dialog covers the
		// wait until loadFinish or loadError dismisses it.
		mProgressDialog.show();
		if (list != null && list.size() > 0) {
			list.clear();
			mAdapter.notifyDataSetChanged();
		}
		currentPage = 1;
		loadData();
		myListView.onRefreshComplete();
		mListSwitch.JudgePageState(false);
	}

	@Override
	public void refreshBottom() {
		// Pulling from the bottom loads nothing. Further pages come only from the scroll listener
		// in initData.
		myListView.onRefreshComplete();
		mListSwitch.JudgePageState(false);
	}

	@Override
	public void refreshClick() {
	}

	@Override
	public void onBindResult(BindReslut reslut, int mode) {
		// Called through the registration made in onCreate. Mode 2016 sets isDelete so that an
		// empty first page shows the no-data view. Every mode reloads page 1 with the current
		// filter.
		if (mode == 2016) {
			isDelete = true;
		}
		currentPage = 1;
		loadData();
	}
}
