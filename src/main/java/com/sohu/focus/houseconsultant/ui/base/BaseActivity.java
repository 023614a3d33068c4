/*
 * Subclasses first bind their status views by resource id, then switch among them with the state
 * methods. Each state method sets all four views, so one call fully decides what is shown.
 * Title-margin, toast, preference and transition helpers wrap app utilities and platform calls.
 * The back key is routed through finishCurrent, so leaving by back plays the same slide-out
 * animation as any other call to it.
 */
package com.sohu.focus.houseconsultant.ui.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.ui.core.BaseFragmentActivity;
import com.sohu.focus.houseconsultant.ui.utils.TitleHelper;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.NoDataHelper;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Base activity for the app. It registers with AppApplication from onCreate to onDestroy, and a
 * screen that listens for bind results leaves them at onDestroy. It reports resume and pause to
 * MobclickAgent, and switches between four status views.
 */
public class BaseActivity extends BaseFragmentActivity {

    /**Title 相关控件**/
    protected TitleHelper mTitleHelper; // title 控制器
    /**
     * Filled by the initTitle...Margin methods with the view whose id is title, which is cast to
     * RelativeLayout, so that view must be one.
     */
    private RelativeLayout mTitle;

    /***View-Status***/
    protected View mRefreshView; //正在刷新
    /**
     * Its layout must contain a child with id reload, which onFailed wires to the retry callback.
     */
    protected View mFailedView; //刷新失败
    protected View mSucceedView; //展示界面
    protected View mNoDataView; //无数据界面
    /**
     * Created only by initNoDataView.
     */
    private NoDataHelper mNoDataHelper; //空界面 控制器

    /**BUNDLE_INTENT**/
    protected final String BUNDLE_INTENT = "intent";

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same instance is later passed to finishActivity in onDestroy, so the registry entry
        // lives from here until destruction.
        AppApplication.getInstance().addActivity(BaseActivity.this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    /***
     *
     *  View-Refresh
     *
     ***/

    //view shown while refreshing, e.g. a progressBar
    protected void setRefreshView(int resId) {
        // findViewById searches the activity's content, so these setters must run after
        // setContentView; before that they store null, and the state methods below would then fail
        // on it.
        mRefreshView = findViewById(resId);
    }

    //view shown when loading failed
    protected void setFailedView(int resId) {
        mFailedView = findViewById(resId);
    }

    protected void setSucceedView(int resId) {
        mSucceedView = findViewById(resId);
    }

    protected void setNoDataView(int resId) {
        mNoDataView = findViewById(resId);
    }

    /***
     *  like this :
     *  onFailed(new ReloadIterListener() {
     *      @Override
     *      public void reload() {
     * 			//do something .
     *      }
     *  })
     *
     */
    public void onFailed(final ReloadIterListener listener) {
        // Every state method touches all four views, so all four setters must have run first. The
        // reload click listener is set again on each call and replaces the one from the previous
        // failure, so a tap runs only the latest listener.
        mSucceedView.setVisibility(View.GONE);
        mRefreshView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.VISIBLE);
        mFailedView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.reload();
            }
        });
        mNoDataView.setVisibility(View.GONE);
    }

    public void onSucceed() {
        mSucceedView.setVisibility(View.VISIBLE);
        mRefreshView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
    }

    public void onRefresh() {

        mSucceedView.setVisibility(View.GONE);
        mRefreshView.setVisibility(View.VISIBLE);
        mFailedView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
    }

    public void onNoData() {
        mSucceedView.setVisibility(View.GONE);
        mRefreshView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all four views, the content view included, so no state is visible at all.
     */
    public void onHideFailedAndNoData() {
        mSucceedView.setVisibility(View.GONE);
        mRefreshView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
    }

    /***
     *   LinearLayout title 的 顶部间距
     */
    protected void initTitleLinearMargin() {
        // The status bar height becomes the title's top margin, which pushes the title down by
        // exactly that height.
        int paddingTop = CommonUtils.getStatusBarHeight(this);
        mTitle = (RelativeLayout)this.findViewById(R.id.title);
        // The cast requires the title's parent to be a LinearLayout. initTitleRelaMargin is the
        // variant for a RelativeLayout parent, and picking the wrong one throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = paddingTop;
        mTitle.setLayoutParams(params);
    }

    /***
     *   RelativeLayout title 的 顶部间距
     */
    protected void initTitleRelaMargin() {
        int paddingTop = CommonUtils.getStatusBarHeight(this);
        mTitle = (RelativeLayout)this.findViewById(R.id.title);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = paddingTop;
        mTitle.setLayoutParams(params);
    }

    protected void showToast(String text, int duration) {
        CommonUtils.makeToast(getApplicationContext(), text, duration);
    }

    protected void showToast(String text) {
        // The one-argument overloads default to Toast.LENGTH_SHORT.
        CommonUtils.makeToast(getApplicationContext(), text, Toast.LENGTH_SHORT);
    }

    protected void showToast(int resId, int duration) {
        CommonUtils.makeToast(getApplicationContext(), resId, duration);
    }

    protected void showToast(int resId) {
        CommonUtils.makeToast(getApplicationContext(), resId, Toast.LENGTH_SHORT);
    }

    protected PreferenceManager getPreferenceManager() {
        return PreferenceManager.getInstance(getApplicationContext());
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and returns true, so super never sees it and the framework's
        // default back handling does not run. Other keys fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCurrent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 
     * TitleHelper
     * 
     */
    protected void initTitle() {
        // TitleHelper is built before initTitleView runs, so an override of initTitleView can
        // already use mTitleHelper.
        mTitleHelper = new TitleHelper(this);
        initTitleView();
    }

    /**
     * Empty hook that subclasses override to set up their title.
     */
    protected void initTitleView() {
    }

    protected void initNoDataView() {
        mNoDataHelper = new NoDataHelper(this);
    }

    protected void finishCurrent() {
        this.finish();
        // Called right after finish: 0 gives no enter animation for the screen beneath, and
        // slide_out_right animates this one out.
        this.overridePendingTransition(0, R.anim.slide_out_right);
    }
    
    protected void addParentTransition(){
        // getParent() is the activity that embeds this one, so this applies only to an activity
        // hosted inside another, and the transition is set on that parent.
        getParent().overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
        
    }
    
    protected void addTransition(){
        overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppApplication.getInstance().finishActivity(BaseActivity.this);
        // A screen that registered for bind results in onCreate leaves the listeners with it.
        if (this instanceof OnBindAndAppoinmentListener) {
            AppApplication.getInstance().unregistBindAndAppoinmentListener((OnBindAndAppoinmentListener) this);
        }
    }
}
