/*
 * Shows short messages through one Toast, created from the application context on first use. Each
 * showToast inflates a fresh layout, sets the text, centers the toast and shows it through
 * VdsAgent.
 */
package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.sohu.focus.houseconsultant.R;

public class CustomToast {

    /**
     * Reused across calls, so each new message sets a fresh view on the same Toast object instead
     * of creating another toast.
     */
    private static Toast mToast = null;
    private static TextView mTVContent;
    private static ImageView mIVFace;

    private static Toast getToast(Context c) {
        if (mToast == null) {
            mToast = new Toast(c.getApplicationContext());
        }
        return mToast;
    }

    public static void showToast(Context c, String content) {

        Toast mSuccessToast = getToast(c);
        View toastView = LayoutInflater.from(c.getApplicationContext()).inflate(R.layout.integerl_custom_toast, null);

        mTVContent = (TextView) toastView.findViewById(R.id.time);
        mTVContent.setText(content);
        mSuccessToast.setGravity(Gravity.CENTER, 0, 0);
        mSuccessToast.setView(toastView);
        mSuccessToast.setDuration(3000);
        VdsAgent.showToast(mSuccessToast);
    }


}
