/*
 * Wraps the views of a title bar, looked up once by id from either a containing View or an
 * Activity's content: a left text, a center text, a right text, a right image, a single right view
 * and the bar layout. Callers then set texts, sizes, colors, visibility, enabled state and click
 * listeners through it. The right text and right image share one slot, and
 * setRightByImageClickLisenter hides the text and shows the image.
 */
package com.sohu.focus.houseconsultant.ui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;

/**
 * 顶部,用helper的方式
 */
public class TitleHelper {

    private TextView leftView;
    private TextView centerView;
    private TextView rightView;
    private ImageView rightViewImage;
    private RelativeLayout mRelativeLayout;
    private TextView mRightViewSingle;

    /**
     * An id missing from the given layout leaves its field null. Only setTitleBg checks for null,
     * so other setters on a missing view throw NullPointerException.
     */
    public TitleHelper(View view) {
        leftView = (TextView) view.findViewById(R.id.title_left);
        centerView = (TextView) view.findViewById(R.id.title_center);
        rightView = (TextView) view.findViewById(R.id.title_right);
        rightViewImage = (ImageView) view.findViewById(R.id.title_right_new);
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rel_title_1);
        mRightViewSingle = (TextView) view.findViewById(R.id.title_right_single);
    }

    /**
     * Same lookups as the View constructor, resolved against the Activity's current content view.
     */
    public TitleHelper(Activity context) {
        leftView = (TextView) context.findViewById(R.id.title_left);
        centerView = (TextView) context.findViewById(R.id.title_center);
        rightView = (TextView) context.findViewById(R.id.title_right);
        rightViewImage = (ImageView) context.findViewById(R.id.title_right_new);
        mRelativeLayout = (RelativeLayout) context.findViewById(R.id.rel_title_1);
        mRightViewSingle = (TextView) context.findViewById(R.id.title_right_single);
    }

    // for left
    public void setLeftText(String str) {
        // Null is shown as an empty string.
        leftView.setText(str == null ? "" : str);
    }
    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setLeftVisable(int visable) {
        leftView.setVisibility(visable);
    }
    // for right single
    public void setmRightViewSingleImg(int srcId) {
        // Sets the background of the single right view, not an image source.
        mRightViewSingle.setBackgroundResource(srcId);
    }
    public void setmRightViewSingleVisible(int visible) {
        mRightViewSingle.setVisibility(visible);
    }
    public void setmRightViewSingleListener(View.OnClickListener l) {
        mRightViewSingle.setOnClickListener(l);
    }
    public void setLeftOnClickLisenter(View.OnClickListener l) {
        leftView.setOnClickListener(l);
    }
    // for right image
    public void setRightImageVisible(int visible) {
        rightViewImage.setVisibility(visible);
    }

    public void setRightImgEnable(boolean enable) {
        rightViewImage.setEnabled(enable);
    }

    // for center text
    public void setCenterText(String str) {
        centerView.setText(str == null ? "" : str);
    }

    public void setCenterSize(int size) {
        // The int goes to TextView.setTextSize, which treats it as scaled pixels.
        centerView.setTextSize(size);
    }

    public void setCenterOnClickLisenter(View.OnClickListener l) {
        centerView.setOnClickListener(l);
    }

    public void setCenterColor(int color) {
        centerView.setTextColor(color);
    }

    // for right text
    public void setRightText(String str) {
        rightView.setText(str == null ? "" : str);
    }

    public void setRightSize(int size) {
        rightView.setTextSize(size);
    }

    public void setRightOnClickLisenter(View.OnClickListener l) {
        rightView.setOnClickListener(l);
    }

    public void setRightVisibility(int visable) {
        rightView.setVisibility(visable);
    }
    public void setRightEnable(boolean enable) {
        rightView.setEnabled(enable);
    }
    public void setRightYellowColor() {
        rightView.setTextColor(Color.parseColor("#E8D034"));
    }
    public void setRightRedColor() {
        rightView.setTextColor(Color.parseColor("#DD3322"));
    }
    public void setRightColor(int color) {
        rightView.setTextColor(color);
    }

    /**
     * Switches the right slot from text to image and attaches the listener to the image only.
     */
    public void setRightByImageClickLisenter(View.OnClickListener l) {
        rightView.setVisibility(View.GONE);
        rightViewImage.setVisibility(View.VISIBLE);
        rightViewImage.setOnClickListener(l);
    }
    /**
     * Has the same effect as setRightViewImg below.
     */
    public void setRightViewImageSrc(int id) {
        rightViewImage.setImageResource(id);
    }
    public void setRightViewImg(int id) {
        rightViewImage.setImageResource(id);
    }

    public void setTitleBg(){
        // The layout field is null when the layout has no such id, so the call is skipped then.
        if (mRelativeLayout != null) {
            mRelativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /** Returns the right image view. */
    public View getRightView() {
        // Returns the right image view, not the right text view.
        return rightViewImage;
    };
}
