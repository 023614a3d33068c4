/*
 * Pages through a list of ready bitmaps. It creates a new full-size ImageView for each page the
 * ViewPager asks for and removes it when the page is dropped. Every image shares the one click
 * listener passed in.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 查看大图：每页一张图片，点击图片回调 onClick
 */
public class ImageCheckViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<Bitmap> mBitmaps;
    private View.OnClickListener mImageClickListener;

    public ImageCheckViewPagerAdapter(Context context, List<Bitmap> bitmaps, View.OnClickListener imageClickListener) {
        this.mContext = context;
        this.mBitmaps = bitmaps;
        this.mImageClickListener = imageClickListener;
    }

    @Override
    public int getCount() {
        return mBitmaps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the ImageView returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_CENTER keeps the whole image visible, with its aspect ratio, inside the page.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(mBitmaps.get(position));
        imageView.setOnClickListener(mImageClickListener);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so changes to the bitmap
        // list are picked up.
        return POSITION_NONE;
    }
}
