/*
 * A themed Dialog showing R.layout.progressdialog over a ColorDrawable window background. The
 * constructor sets dimAmount to 0 while adding FLAG_DIM_BEHIND, so the dim flag is on but nothing
 * behind the dialog is darkened.
 */
package com.sohu.focus.houseconsultant.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.sohu.focus.houseconsultant.R;

public class SimpleProgressDialog extends Dialog {
    private Animation mAaimation;
    private Context mContext;
    private ImageView mAnimImg;

    public SimpleProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.progressdialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        ColorDrawable dw = new ColorDrawable(80555566);
        getWindow().setBackgroundDrawable(dw);

        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
