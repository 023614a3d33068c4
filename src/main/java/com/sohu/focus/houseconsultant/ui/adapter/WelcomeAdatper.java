/*
 * Pages a fixed list of prebuilt ImageViews in a ViewPager. Each page adds its ImageView to the
 * container and uses that view as the page key.
 */
package com.sohu.focus.houseconsultant.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The first-run guide's pages, one image each.
 */
public class WelcomeAdatper extends PagerAdapter {

    private List<ImageView> mData;

    public WelcomeAdatper(List<ImageView> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = mData.get(position);
        // A view can have only one parent, so destroyItem must remove it before the pager adds it
        // again for the same position.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
