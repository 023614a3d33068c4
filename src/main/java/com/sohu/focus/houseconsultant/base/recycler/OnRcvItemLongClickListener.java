package com.sohu.focus.houseconsultant.base.recycler;

import android.view.View;

/**
 * Callback for an item long press, given the view and its position.
 */
public interface OnRcvItemLongClickListener {
    /**
     * item 被长按
     *
     * @param view
     * @param position
     */
    void onItemLongClick(View view, int position);
}
