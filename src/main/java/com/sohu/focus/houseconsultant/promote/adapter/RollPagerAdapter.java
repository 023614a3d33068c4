/*
 * Serves a fixed list of prebuilt Views as pager pages, adding each one to the container when the
 * pager asks for it and removing it when the page is destroyed.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 首页广告轮播（RollPagerView）的页面
 */
public class RollPagerAdapter extends PagerAdapter {

    private ArrayList<View> mViews;

    public RollPagerAdapter(ArrayList<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the View itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A View can have only one parent, and adding it while it is still attached elsewhere
        // throws IllegalStateException.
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
}
