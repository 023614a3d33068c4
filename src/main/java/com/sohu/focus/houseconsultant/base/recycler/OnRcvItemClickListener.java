package com.sohu.focus.houseconsultant.base.recycler;

import android.view.View;

/**
 * Callback for an item tap, given the tapped view and its position.
 */
public interface OnRcvItemClickListener {
    /**
     * item 被点击
     *
     * @param view
     * @param position
     */
    void onItemClick(View view, int position);
}
