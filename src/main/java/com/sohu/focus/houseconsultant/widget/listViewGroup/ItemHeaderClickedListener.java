/*
 * Callback that receives the tapped header view, its item's position and a header id.
 */
package com.sohu.focus.houseconsultant.widget.listViewGroup;

import android.view.View;

/**
 * 点击某一项的标题部分
 */
public interface ItemHeaderClickedListener {
	void onItemHeaderClick(View header, int position, long headerId);
}
