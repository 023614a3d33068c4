/*
 * A dialog with no title bar that spins the image in R.layout.progress_dialog while it is visible.
 * The rotation is loaded on the first show with a linear interpolator for constant speed,
 * restarted on every show, and cleared on dismiss.
 */
package com.sohu.focus.houseconsultant.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.sohu.focus.houseconsultant.R;

public class CircleProgressDialog extends Dialog {
    private ImageView mAnimImg;
    private Animation mAaimation;
    private Context mContext;

    public CircleProgressDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void init() {
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setContentView(R.layout.progress_dialog);
        mAnimImg = (ImageView) findViewById(R.id.dialog_img);
    }

    @Override
    public void show() {
        super.show();
        if (mAaimation == null) {
            mAaimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_animation);// 加载xml动画
            LinearInterpolator lin = new LinearInterpolator();

            mAaimation.setInterpolator(lin);

        }
        mAnimImg.startAnimation(mAaimation);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mAaimation != null) {
            // Skipped when show never ran, since the animation is only created there.
            mAnimImg.clearAnimation();
        }
    }
}
