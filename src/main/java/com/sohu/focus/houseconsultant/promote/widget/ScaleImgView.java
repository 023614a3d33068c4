/*
 * Shows a list of bitmaps full screen in a dialog that appears as soon as its constructor returns.
 * The constructor wires the pager, a "current/total" counter that the page-change listener keeps
 * in step, and the delete button. Tapping an image only closes the dialog. Delete reports the page
 * on screen to the listener, then closes.
 */
package com.sohu.focus.houseconsultant.promote.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.adapter.ImageCheckViewPagerAdapter;

import java.util.List;

/**
 * 全屏查看图片：左右滑动切换，点击图片关闭。默认可以删除当前图片（回调 OnDeleteImg 后关闭），
 * 类型 2055 只看不删。构造后立即显示。
 */
public class ScaleImgView extends Dialog {

    /**
     * Type of a view-only check: the delete button is hidden.
     */
    public static final int TYPE_ONLY_SHOW = 2055;

    private List<Bitmap> mBitmaps;
    private ViewPager mPager;
    private TextView mIndex;
    private TextView mDelete;
    private OnImageCheckListener mListener;

    /**
     * index is the page opened first. The counter shows index + 1 over the list size, so index 0
     * with 3 bitmaps shows "1/3".
     */
    public ScaleImgView(Context context, List<Bitmap> bitmaps, int index) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.mBitmaps = bitmaps;
        setContentView(R.layout.scale_img_view);
        mPager = (ViewPager) findViewById(R.id.scale_img_pager);
        mIndex = (TextView) findViewById(R.id.scale_img_index);
        mDelete = (TextView) findViewById(R.id.scale_img_delete);
        mPager.setAdapter(new ImageCheckViewPagerAdapter(context, mBitmaps, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time, so it is the page on screen and not the
                    // starting index.
                    mListener.OnDeleteImg(mPager.getCurrentItem());
                }
                dismiss();
            }
        });
        mPager.setCurrentItem(index);
        // ViewPager fires no onPageSelected when setCurrentItem targets the page it is already on,
        // such as 0 at start, so the counter is set by hand here.
        showIndex(index);
        // show() runs inside the constructor, so setmType and setOnImageCheckListener act on a
        // dialog already on screen. The listener only has to be set before delete is tapped.
        show();
    }

    private void showIndex(int position) {
        mIndex.setText((position + 1) + "/" + mBitmaps.size());
    }

    /**
     * Any type other than TYPE_ONLY_SHOW makes the delete button visible again.
     */
    public void setmType(int type) {
        mDelete.setVisibility(type == TYPE_ONLY_SHOW ? View.GONE : View.VISIBLE);
    }

    public void setOnImageCheckListener(OnImageCheckListener listener) {
        this.mListener = listener;
    }

    public interface OnImageCheckListener {
        void OnDeleteImg(int position);
    }
}
