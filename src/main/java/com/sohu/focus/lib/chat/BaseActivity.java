package com.sohu.focus.lib.chat;

import android.app.Activity;

import com.sohu.focus.houseconsultant.ui.utils.TitleHelper;

/**
 * Base of the chat library's screens: the title bar helper (call initTitle after setContentView;
 * subclasses fill the bar in initTitleView) and the slide transitions when a screen closes or opens
 * inside a parent.
 */
public class BaseActivity extends Activity {

	protected TitleHelper mTitleHelper;

	protected void initTitle() {
		mTitleHelper = new TitleHelper(this);
		initTitleView();
	}

	protected void initTitleView() {
	}

	protected void finishCurrent() {
		finish();
		overridePendingTransition(0, R.anim.slide_out_right);
	}

	protected void addParentTransition() {
		getParent().overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
	}
}
