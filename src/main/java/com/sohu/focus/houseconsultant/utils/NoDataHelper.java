/*
 * Drives an empty-state placeholder. It finds the no_data_bg image and the no_data_text label
 * once, inside a given View or an Activity's content, and later calls set their text, image and
 * visibility.
 */
package com.sohu.focus.houseconsultant.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;

/**
 * 无数据显示提示
 */
public class NoDataHelper {
    private ImageView mNoDataImg;
    private TextView mNoDataText;


    /**
     * If the layout lacks either id, findViewById returns null and the later setters throw
     * NullPointerException.
     */
    public NoDataHelper(View view) {
        mNoDataImg = (ImageView) view.findViewById(R.id.no_data_bg);
        mNoDataText = (TextView) view.findViewById(R.id.no_data_text);
    }

    public NoDataHelper(Activity activity) {
        mNoDataImg = (ImageView) activity.findViewById(R.id.no_data_bg);
        mNoDataText = (TextView) activity.findViewById(R.id.no_data_text);
    }

    /**
     * 无数据显示的文字提示
     * @param text
     */
    public void setNoDataText(String text) {
        // A null text is shown as empty.
        mNoDataText.setText(text == null ? "" : text);
    }

    /**
     * 设置无数据时显示的图片
     * @param rId
     */
    public void setNoDataImg(int rId) {
        mNoDataImg.setImageResource(rId);
    }

    /**
     * The lowercase i makes this a separate method name, not an overload of setNoDataImg.
     */
    public void setNoDataimg(Bitmap bitmap) {
        mNoDataImg.setImageBitmap(bitmap);
    }

    public void setNoDataImg(Drawable dataImg) {
        mNoDataImg.setImageDrawable(dataImg);
    }

    /**
     * 无数据时 图片是否可见
     * @param visibility
     */
    public void setImgVisibility(boolean visibility) {
        // Hiding uses GONE, so the view also gives up its layout space.
        if(visibility) {
            mNoDataImg.setVisibility(View.VISIBLE);
        } else {
            mNoDataImg.setVisibility(View.GONE);
        }
    }

    /**
     * 无数据时 文字提示是否可见
     * @param visibility
     */
    public void setTextVisibility(boolean visibility) {
        if(visibility) {
            mNoDataText.setVisibility(View.VISIBLE);
        } else {
            mNoDataText.setVisibility(View.GONE);
        }
    }
}
