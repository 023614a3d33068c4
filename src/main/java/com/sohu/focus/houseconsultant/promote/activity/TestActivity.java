/*
 * Shows the progress dialog layout as a full screen and starts the rotate animation on its image,
 * with a linear interpolator so the spin keeps a constant speed.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;

public class TestActivity extends BaseActivity {

    private ImageView mAnimImg;

    private Animation mAnimation;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.progress_dialog);
        initView();
    }

    public void initView() {
        mAnimImg = (ImageView) findViewById(R.id.dialog_img);
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
        LinearInterpolator lin = new LinearInterpolator(); //设置动画匀速运动
        mAnimation.setInterpolator(lin);
        // Started once from onCreate; how long it runs or repeats comes from the rotate_animation
        // resource.
        mAnimImg.startAnimation(mAnimation);
    }
}
