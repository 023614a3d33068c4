/*
 * A ListView that sorts a click on a row into a header click or a body click. onTouchEvent records
 * the y of the last press or release. The item click handler then compares that y with the bottom
 * of the row's header view, which it finds by MailAdapter.HEADER_TAG.
 */
package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sohu.focus.houseconsultant.widget.listViewGroup.ItemClickedListener;
import com.sohu.focus.houseconsultant.widget.listViewGroup.ItemHeaderClickedListener;
import com.sohu.focus.houseconsultant.widget.listViewGroup.MailAdapter;

/**
 * 标题加内容的分组列表（配合 MailAdapter）：点中一项时按点中的位置分别回调标题点击或内容点击。
 */
public class MailListView extends ListView {

	private ItemHeaderClickedListener mHeaderListener;
	private ItemClickedListener mItemListener;
	/** 最近一次点击的 y（相对列表） */
	private float mTouchY;

	public MailListView(Context context) {
		super(context);
		init();
	}

	public MailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MailListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				View header = view.findViewWithTag(MailAdapter.HEADER_TAG);
				// mTouchY and view.getTop() are both measured from the list, so their difference
				// is the touch's y inside the row. For a row at top 200 whose header ends at 40, a
				// touch at y 230 is a header click and one at y 250 is a body click. Rows without
				// a header always go to the item listener.
				if (header != null && mTouchY - view.getTop() < header.getBottom()) {
					if (mHeaderListener != null) {
						mHeaderListener.onItemHeaderClick(header, position, id);
					}
				} else if (mItemListener != null) {
					mItemListener.onItemClick(view, position);
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The y is recorded on ACTION_UP as well as ACTION_DOWN, and before super handles the
		// event. So the item click, which follows the release, sees where the finger lifted.
		if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
			mTouchY = ev.getY();
		}
		return super.onTouchEvent(ev);
	}

	public void setOnItemHeaderClickedListener(ItemHeaderClickedListener listener) {
		this.mHeaderListener = listener;
	}

	public void setOnItemClickedListener(ItemClickedListener listener) {
		this.mItemListener = listener;
	}
}
