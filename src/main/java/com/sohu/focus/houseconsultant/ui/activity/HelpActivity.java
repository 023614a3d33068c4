/*
 * Shows the help screen: sets the help layout, makes the status bar light with dark text and
 * translucent, then gives the sliding view the point indicator found in the same layout.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarCompat;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.widget.LeftRightSlidingView;
import com.sohu.focus.houseconsultant.widget.PointLayout;

public class HelpActivity extends Activity{
	private LeftRightSlidingView mGridView;
	private PointLayout mPointLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		//状态栏亮色且黑色字体
		StatusBarHelper.statusBarLightMode(this);
		StatusBarCompat.translucentStatusBar(this, true);
		mGridView = (LeftRightSlidingView)findViewById(R.id.gridView);
		mPointLayout = (PointLayout)findViewById(R.id.pointLayout);
		// Runs after both lookups, because called any earlier the sliding view would receive null.
		mGridView.setmPointLayout(mPointLayout);
	}
	
}
