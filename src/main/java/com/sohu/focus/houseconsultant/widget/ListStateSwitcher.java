/*
 * Stacks four full-size children (no-data, list, loading and failed views) in one RelativeLayout
 * and switches which of them is visible, starting on the loading view. Callers call the showOn*
 * methods after each load and fill the list through getSuccessView. After each page,
 * JudgePageState ends the pull-to-refresh and swaps between the list's own loading footer and a
 * fixed end-of-list footer. Text and click handlers on the no-data and failed views are set
 * through the setters or the richer showOn* overloads.
 */
package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.iter.GoOtherListener;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;

/**
 * 加载状态切换布局
 */
public class ListStateSwitcher extends RelativeLayout {

	private Context mContext;
	private RelativeLayout.LayoutParams mLayoutParams;
	private View mNoDataView;
	private View mFailedView;
	private View mLoddingView;
	private MyListView mSuccessView;
	private ImageView mFailedImage;
	private TextView mAddContentTv;
	private TextView mFailedTextTile;
	private TextView mContentTv;
	private TextView mGoStrTv;
	private LinearLayout mAddContentLayout;
	/**
	 * Inflated once and reused, so it can be removed and re-added without making copies.
	 */
	private View mNoMoreDataFooter;
	
	public void setmListener(OnGetScoreClickListener mListener) {
		this.mListener = mListener;
	}

	public ListStateSwitcher(Context context) {
		super(context);
		init(context);
	}

	public ListStateSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// One shared MATCH_PARENT params object is set on every state view so each fills the
		// switcher.
		mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	    mNoMoreDataFooter = LayoutInflater.from(context).inflate(R.layout.layout_list_footer_end, null);
		// Children are added in this order, so later ones draw above earlier ones if several are
		// visible.
		addNoDataView();
		addSuccessView();
		addLoddingView();
		addFailedView();
		// Loading is the initial state; the other views start hidden, except the no-data view,
		// which this call hides.
		showOnLoddingView();
	};

	/**
	 * 暂无数据视图
	 */
	private void addNoDataView() {
		mNoDataView = LayoutInflater.from(getContext()).inflate(R.layout.layout_no_data, null);
		mNoDataView.setLayoutParams(mLayoutParams);
		mAddContentLayout=(LinearLayout) mNoDataView.findViewById(R.id.addition_content_layout);
		mAddContentTv = (TextView) mNoDataView
				.findViewById(R.id.addition_content);
		mContentTv = (TextView) mNoDataView.findViewById(R.id.content);
		mGoStrTv = (TextView) mNoDataView.findViewById(R.id.go_other);
		addView(mNoDataView);
	}
	
	public void setButtonText(String str){
		// Shows the action text in place of the main content line.
		mGoStrTv.setVisibility(View.VISIBLE);
		mGoStrTv.setText(str);
		mContentTv.setVisibility(View.GONE);
	}
	
	public void setButtonClick(OnClickListener listener){
		mGoStrTv.setOnClickListener(listener);
	}
	
	public void setContentVisible(boolean flags){
		if (flags) {
			mContentTv.setVisibility(View.VISIBLE);
		}else {
			mContentTv.setVisibility(View.GONE);
		}
	}
	
	public void setAddContentText(String str){
		// Setting the text also makes the extra-content layout visible; showOnNoDataView() hides
		// it again.
		mAddContentLayout.setVisibility(View.VISIBLE);
		mAddContentTv.setText(str);
	}

	/**
	 * 网络错误视图
	 */
	private void addFailedView() {
		mFailedView = LayoutInflater.from(getContext()).inflate(R.layout.layout_failed_view, null);
		mFailedView.setLayoutParams(mLayoutParams);
		mFailedImage=(ImageView) mFailedView.findViewById(R.id.failed_imageview);
		mFailedTextTile=(TextView) mFailedView.findViewById(R.id.content);
		mFailedView.setVisibility(View.GONE);
		addView(mFailedView);
	}

	/**
	 * lodding视图
	 */
	private void addLoddingView() {
		mLoddingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loding_view, null);
		mLoddingView.setLayoutParams(mLayoutParams);
		mLoddingView.setVisibility(View.GONE);
		addView(mLoddingView);
	}

	/**
	 * 成功视图
	 */
	private void addSuccessView() {
		mSuccessView = (MyListView) LayoutInflater.from(getContext()).inflate(R.layout.layout_success_view, null);
		mSuccessView.setLayoutParams(mLayoutParams);
		mSuccessView.setVisibility(View.GONE);
		addView(mSuccessView);
	}

	/**
	 * 设置错误视图标题
	 */
	public void setFailedText(int titleText,int contentText) {
		// Only the title is applied from here, and a title id of 0 hides the title line.
		if (titleText!=0) {
			mFailedTextTile.setVisibility(View.VISIBLE);
			mFailedTextTile.setText(titleText);
		}else {
			mFailedTextTile.setVisibility(View.GONE);
		}
		
	}

	public void cancelTextBold(){
	}
	/**
	 * 显示Lodding视图
	 */
	public void showOnLoddingView() {
		// Skips the switch entirely when loading is already visible.
		if (mLoddingView.getVisibility()!=View.VISIBLE) {
			mLoddingView.setVisibility(View.VISIBLE);
			mFailedView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.GONE);
			mSuccessView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示无数据视图
	 */
	public void showOnNoDataView() {
		mSuccessView.setVisibility(View.GONE);
		mLoddingView.setVisibility(View.GONE);
		mFailedView.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.VISIBLE);
		// The plain no-data state hides the extra content and shows a fixed no-data message.
		mAddContentLayout.setVisibility(View.GONE);
		mContentTv.setVisibility(View.VISIBLE);
		mContentTv.setText("暂无数据");
	}
	
	public void showOnNoDataView(String str) {
		mSuccessView.setVisibility(View.GONE);
		mLoddingView.setVisibility(View.GONE);
		mFailedView.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.VISIBLE);
		mAddContentLayout.setVisibility(View.GONE);
		mContentTv.setVisibility(View.VISIBLE);
		mContentTv.setText(str);

	}
	
	public void showOnNoDataView(final GoOtherListener listener,String content,String addContent,String goStr) {
		mSuccessView.setVisibility(View.GONE);
		mLoddingView.setVisibility(View.GONE);
		mFailedView.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.VISIBLE);
		// Each of the three texts is shown only when CommonUtils.notEmpty accepts it; otherwise
		// its view is hidden.
		mAddContentLayout.setVisibility(View.VISIBLE);
		if (CommonUtils.notEmpty(content)) {
			mContentTv.setVisibility(View.VISIBLE);
			mContentTv.setText(content);
		}else {
			mContentTv.setVisibility(View.GONE);
		}
		if (CommonUtils.notEmpty(addContent)) {
			mAddContentTv.setVisibility(View.VISIBLE);
			mAddContentTv.setText(addContent);
		}else {
			mAddContentTv.setVisibility(View.GONE);
		}
		if (CommonUtils.notEmpty(goStr)) {
			mGoStrTv.setVisibility(View.VISIBLE);
			mGoStrTv.setText(goStr);
		}else {
			mGoStrTv.setVisibility(View.GONE);
		}
		// With a null listener the action view keeps whatever click handler it had before.
		if (listener!=null) {
			mGoStrTv.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					listener.goOther();
				}
			});
		}

	}

	OnGetScoreClickListener mListener;
	public interface OnGetScoreClickListener{
		void onclick();
	}
	
	/**
	 * 显示错误视图
	 */
	public void showOnFailedView(final ReloadIterListener listener) {
		mLoddingView.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.GONE);
		mFailedView.setVisibility(View.VISIBLE);
		mSuccessView.setVisibility(View.GONE);
		// This overload always switches, resets the image to the no-network picture and installs a
		// fresh reload handler on each call.
		mFailedImage.setImageResource(R.drawable.no_network);
		mFailedView.findViewById(R.id.reload).setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// A null listener makes the reload button do nothing.
				if (listener!=null) {
					listener.reload();
				}
			}
		});
	}
	
	/**
	 * 显示错误视图
	 */
	public void showOnFailedView(String failTitleResId) {
		// Does nothing while the failed view is showing; here only the title's visibility is
		// decided, by whether the argument is null, and its text is not set.
		if (mFailedView.getVisibility()!=View.VISIBLE) {
			if (failTitleResId!=null) {
				mFailedTextTile.setVisibility(View.VISIBLE);
			}else {
				mFailedTextTile.setVisibility(View.GONE);
			}
			mSuccessView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.GONE);
			mLoddingView.setVisibility(View.GONE);
			mFailedView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示错误视图
	 */
	public void showOnFailedView(int imageResId,int failTitleResId) {
		// Also skipped while the failed view is showing, so a second call cannot change the image
		// or title in place; an image id of 0 keeps the current image and a title id of 0 hides
		// the title.
		if (mFailedView.getVisibility()!=View.VISIBLE) {
			if (imageResId!=0) {
				mFailedImage.setImageResource(imageResId);
			}
			if (failTitleResId!=0) {
				mFailedTextTile.setVisibility(View.VISIBLE);
				mFailedTextTile.setText(failTitleResId);
			}else {
				mFailedTextTile.setVisibility(View.GONE);
			}
			mSuccessView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.GONE);
			mLoddingView.setVisibility(View.GONE);
			mFailedView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示成功视图
	 */
	public void showOnSuccessView() {
		mSuccessView.setVisibility(View.VISIBLE);
		mLoddingView.setVisibility(View.GONE);
		mFailedView.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.GONE);
	}

	/**
	 * 判断是否正在显示成功视图
	 */
	public boolean isShowSuccessView() {
		// isShown is also false when an ancestor is hidden or the view is not attached to a
		// window.
		return mSuccessView.isShown();
	}
	/**
	 * 获得刷新视图
	 */
	public View getRefreshView() {
		return mLoddingView;
	}

	/**
	 * 获得成功视图
	 */
	public MyListView getSuccessView() {
		return mSuccessView;
	}

	public void JudgePageState(boolean hasNext){
		// Ends the list's refresh state before the footers change.
		mSuccessView.onRefreshComplete();
		if (!hasNext) {
			mSuccessView.hideFooderView();
			// Removing first keeps the end footer from being added twice; it is added as not
			// selectable and with no data object.
			mSuccessView.removeFooterView(mNoMoreDataFooter);
			mSuccessView.addFooterView(mNoMoreDataFooter, null, false);
		}else {
			// With more pages the list's own footer is shown and the end footer is removed.
			mSuccessView.showFooderView();
			mSuccessView.removeFooterView(mNoMoreDataFooter);
		}
	}
	
	public void hideFooderView(){
		// Hides both the list header and its footer and drops the end footer.
		mSuccessView.hideFooderView();
		mSuccessView.hideHeaderView();
		mSuccessView.removeFooterView(mNoMoreDataFooter);
	}

}
