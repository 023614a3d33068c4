/*
 * Callback that receives the tapped item view and its list position.
 */
package com.sohu.focus.houseconsultant.widget.listViewGroup;

import android.view.View;

/**
 * 点击某一项的内容部分
 */
public interface ItemClickedListener {
	void onItemClick(View item, int position);
}
