/*
 * Shows a searchable, letter-indexed list of buildings loaded from the server for one city, and
 * hands the tapped building back to the caller as the activity result. onCreate finds the views,
 * then initData resolves the result class and starts the request, then the listeners are attached.
 * initData relies on className, cityID, key and isFacebusiness already being filled by
 * initIntentData. When a successful response arrives, dealList normalizes each entry's sort key,
 * sorts the entries with PinyinComparator, and builds the adapter and the side bar letters. After
 * that, typing in the search box re-filters sourceDateList, and touching a side bar letter scrolls
 * to that letter's first row.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.BuildMode;
import com.sohu.focus.houseconsultant.model.BuildModeResponse;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.contactslist.ClearEditText;
import com.sohu.focus.houseconsultant.widget.contactslist.PinyinComparator;
import com.sohu.focus.houseconsultant.widget.contactslist.SideBar;
import com.sohu.focus.houseconsultant.widget.contactslist.SortAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConsultantListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView sortListView;
	private SideBar sideBar; // 右侧的字母界面
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	private PinyinComparator pinyinComparator;

	private ProgressDialog mProgressDialog;

	private View mParent;
	/**
	 * 从这个Intent获取这个类执行
	 */
	private String className;
	/**
	 * The server request is made only when this is non-empty; otherwise the list stays empty.
	 */
	private String cityID;
	/** key **/
	private String key;
	/**
	 * 来自 "ispostkey" 参数
	 */
	private boolean isFacebusiness;
	/**
	 * 任务对象
	 */
	private Class<?> clazz;

	/**
	 * Holds the normalized, sorted entries from the last successful response and is null until
	 * then; filterData always filters from this full list, never from the currently shown subset.
	 */
	private List<BuildMode> sourceDateList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultant_list);

		initView();
		initData();
		setOnlistener();

	}

	@Override
	protected void initIntentData(Bundle bundle) {
		super.initIntentData(bundle);
		if (bundle != null) {
			className = bundle.getString("className");
			cityID = bundle.getString("cityID");
			key = bundle.getString("key");
			isFacebusiness = bundle.getBoolean("ispostkey");
		}
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		mTitleHelper.setRightVisibility(View.INVISIBLE);
		mTitleHelper.setCenterText("绑定楼盘");
		mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finishCurrent();
			}

		});
	}

	private void setOnlistener() {
		sideBar.setOnTouchingLetterChangedListener(// 设置触摸监听
				new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// The adapter only exists once dealList has run, and -1 means no row
						// carries that letter, so the list is not moved.
						if (adapter != null) {
							// 该字母首次出现的位置
							int position = adapter.getPositionForSection(s
									.charAt(0));
							if (position != -1) {
								sortListView.setSelection(position);
							}
						}
					}
				});

		sortListView.setOnItemClickListener(this);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit, so each keystroke rebuilds the shown list from the full
				// source.
				filterData(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// An empty filter reuses sourceDateList itself. Otherwise an entry is kept when its name
		// contains the text or its sort key starts with it. Sort keys are already uppercase or
		// "#", so "A" matches key "ABC" but "a" matches only by name.
		List<BuildMode> filterDateList = new ArrayList<BuildMode>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();

			if (sourceDateList != null)
				for (BuildMode sortModel : sourceDateList) {

					String name = sortModel.getBuildName();
					String sort = sortModel.getSort();
					if (name.indexOf(filterStr.toString()) != -1
							|| sort.startsWith(filterStr.toString())) {
						filterDateList.add(sortModel);
					}
				}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	private void initData() {

		try {
			// The resolved class becomes the target of the result Intent in onItemClick; if the
			// lookup fails, the error is only printed and clazz stays null.
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		pinyinComparator = new PinyinComparator();
		if (!TextUtils.isEmpty(cityID)) {
			getGroupList(key, cityID, isFacebusiness);
		}

	}

	private void initView() {

		initTitle();

		sortListView = (ListView) findViewById(R.id.lv_temp);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// This second lookup replaces the view found from lv_temp, so country_lvcountry is the
		// list that receives the adapter and the click listener.
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mParent = findViewById(R.id.fl_parent);
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// The item is read from the list's current adapter, so the position matches the filtered
		// rows actually on screen.
		BuildMode mBuildMode = (BuildMode) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, clazz);
		intent.putExtra("mBuildMode", mBuildMode);
		// Result code 1 carries the selected BuildMode under the "mBuildMode" extra.
		setResult(1, intent);
		finishCurrent();
	}

	private void getGroupList(String key, String cityid, boolean ispostKey) {

		mProgressDialog = new ProgressDialog(this);
		// A freshly created ProgressDialog always passes the instanceof check, so the dialog is
		// shown through VdsAgent.showDialog.
		if (!(mProgressDialog instanceof ProgressDialog)) {
			mProgressDialog.show();
		} else {
			VdsAgent.showDialog(mProgressDialog);
		}
		// The list area and search box stay hidden until a successful response arrives.
		displayLoadingView(false);
		String consultantInfoUrl = UrlUtils.getConsultantBuildUrl(cityid, "0",
				ispostKey);
		LogUtils.i("devlog", consultantInfoUrl);
		LogUtils.i("devlog", "consultantInfoUrl " + consultantInfoUrl);
		new Request<BuildModeResponse>(this)
				.url(consultantInfoUrl)
				.cache(false)
 	    		.clazz(BuildModeResponse.class)
 	    		.listener(new ResponseListener<BuildModeResponse>() {

 					// Caching is turned off for this request; if this path runs anyway, it only
 					// closes the dialog and keeps the list hidden.
 					@Override
 					public void loadFromCache(BuildModeResponse response,
 							long dataTime) {
 						displayLoadingView(false);
 						mProgressDialog.dismiss();
 					}

 					@Override
 					public void loadFinish(BuildModeResponse response,
 							long dataTime) {
 						mProgressDialog.dismiss();
 						// Error code 0 is the only case that reveals the list and hands the nested
 						// data list to dealList; any other code keeps the list hidden.
 						if (response.getErrorCode() == 0) {
 							displayLoadingView(true);
 							List<BuildMode> mBuildModeList = response.getData().getData();
 							dealList(mBuildModeList);
 						} else {
 							mProgressDialog.dismiss();
 							displayLoadingView(false);
 						}
 					}

 					@Override
 					public void loadError(FocusResponseError.CODE errorCode) {
 						// On a network failure, the dialog is closed and the list stays hidden
 						// before CommonUtils reports the error code.
 						mProgressDialog.dismiss();
 						displayLoadingView(false);
 						CommonUtils.netErrorTost(errorCode);
 					}
 				}).exec();
	}

	/**
	 * INVISIBLE rather than GONE, so the hidden views keep their layout space.
	 */
	private void displayLoadingView(boolean isDisplay) {

		if (isDisplay) {
			mParent.setVisibility(View.VISIBLE);
			mClearEditText.setVisibility(View.VISIBLE);
		} else {
			mParent.setVisibility(View.INVISIBLE);
			mClearEditText.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * A null list leaves the previous adapter and side bar untouched.
	 */
	protected void dealList(List<BuildMode> mBuildModeList) {

		if (mBuildModeList != null) {
			sourceDateList = filledData(mBuildModeList);
			// 根据a-z进行排序源数据
			Collections.sort(sourceDateList, pinyinComparator);
			adapter = new SortAdapter(this, sourceDateList);
			sortListView.setAdapter(adapter);

			// filledData has already rewritten the sort keys on these same objects, so this pass
			// sees normalized keys. For example, keys "b", "Abc" and a Chinese word become "B",
			// "ABC" and "#", and are sorted case-insensitively to "#", "ABC", "B".
			List<String> indexArr = getIndexArr(mBuildModeList);
			String[] indexStrings = new String[indexArr.size()];
			indexStrings = indexArr.toArray(indexStrings);
			Arrays.sort(indexStrings, String.CASE_INSENSITIVE_ORDER);
			sideBar.setLetterString(indexStrings);
		}
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param loadDate
	 * @return
	 */
	private List<BuildMode> filledData(List<BuildMode> loadDate) {
		List<BuildMode> mSortList = new ArrayList<BuildMode>();

		if (loadDate != null)
			for (int i = 0; i < loadDate.size(); i++) {
				// The BuildMode is modified in place, so the caller's list sees the new key too;
				// the returned list holds the same objects.
				BuildMode sortModel = loadDate.get(i);
				String sortString = loadDate.get(i).getSort();
				// 正则表达式，判断是否全为英文字母
				if (sortString.matches("^[A-Za-z]+$")) {
					// Keys made only of Latin letters are uppercased so they compare and match in
					// one case.
					sortModel.setSort(sortString.toUpperCase());
				} else {
					// Any other key, such as one with digits or Chinese characters, is grouped
					// under "#".
					sortModel.setSort("#");
				}
				mSortList.add(sortModel);
			}

		return mSortList;
	}

	/**
	 * 获取有数据的索引
	 * 
	 * @param loadDate
	 * @return
	 */
	private List<String> getIndexArr(List<BuildMode> loadDate) {
		// The set removes duplicate letters, while the list keeps the order in which each was
		// first seen; the caller sorts it afterwards.
		Set<String> set = new HashSet<String>();

		ArrayList<String> marrList = new ArrayList<String>();
		if(loadDate != null){
			for (int i = 0; i < loadDate.size(); i++) {
				// 获取该索引是否存在 若不存在，则加入字母列表
				String sortString = loadDate.get(i).getSort();
				// 正则表达式，判断是否全为英文字母
				if (sortString.matches("^[A-Za-z]+$")) {
					// set.add returns false for a key already present, so each index letter enters
					// the list only once.
					if (set.add(sortString.toUpperCase())) {
						marrList.add(sortString.toUpperCase());
					}
				} else {
					if (set.add("#")) {
						marrList.add("#");
					}
				}
			}
		}

		return marrList;
	}
}
