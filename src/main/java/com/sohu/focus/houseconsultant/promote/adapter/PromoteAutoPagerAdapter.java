/*
 * Pages through views that the caller builds. Each view is added to the ViewPager when shown and
 * removed when dropped; nothing is created or inflated here.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图的页面：每页一个已建好的 View
 */
public class PromoteAutoPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<View> mViews = new ArrayList<>();

    public PromoteAutoPagerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the pages; the caller notifies the adapter afterwards.
     */
    public void setListData(List<View> views) {
        // Because the list is copied, later changes to the caller's list don't reach the adapter
        // until setListData is called again.
        mViews = new ArrayList<>(views);
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent, so it is detached from any current one before being
        // added to the pager.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-add all pages after setListData and a notify.
        return POSITION_NONE;
    }
}
