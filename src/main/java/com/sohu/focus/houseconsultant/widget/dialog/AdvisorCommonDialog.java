/*
 * The builder creates one dialog up front and writes straight into its fields, and create hands
 * back that same instance. Builder calls made after create still take effect until onCreateView
 * reads the fields. onCreateView hides the title, fills the message and wires one or both buttons
 * through setButton.
 */
package com.sohu.focus.houseconsultant.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;

/**
 * A message with a confirm button and, unless left out, a cancel button; either button closes
 * the dialog and then runs its listener, if one was given. Built with CommonDialogBuilder.
 */
public class AdvisorCommonDialog extends BaseDialog {

    private String content;
    private String cancelText;
    private String confirmText;
    /**
     * A colour of 0 counts as unset and keeps the layout's colour, so fully transparent black
     * cannot be chosen.
     */
    private int cancelTextColor;
    private int confirmTextColor;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;
    /**
     * When false, the negative button is never made visible, so its visibility from the layout
     * stands.
     */
    private boolean needCancelButton = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the content is set up, so this comes before
        // inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.common_dialog_layout, container, false);
        view.findViewById(R.id.title).setVisibility(View.GONE);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setVisibility(View.VISIBLE);
        message.setText(content);
        if (needCancelButton) {
            setButton((TextView) view.findViewById(R.id.negative_btn), cancelText, cancelTextColor, cancelListener);
        }
        setButton((TextView) view.findViewById(R.id.positive_btn), confirmText, confirmTextColor, confirmListener);
        return view;
    }

    /**
     * Shows the button; an empty text or a colour of 0 keeps the layout's.
     */
    private void setButton(TextView button, String text, int color, final View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        // A null or empty text keeps the layout's label; confirmText("") leaves the positive
        // button's default label.
        if (text != null && text.length() > 0) {
            button.setText(text);
        }
        if (color != 0) {
            button.setTextColor(color);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs while the dialog is already closing.
                // dismissAllowingStateLoss also works after the host's state has been saved, where
                // a plain dismiss would throw.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static class CommonDialogBuilder {

        /**
         * Created eagerly, so one builder yields one dialog, and calling create twice returns the
         * same object.
         */
        private final AdvisorCommonDialog dialog = new AdvisorCommonDialog();

        /**
         * The context is not used.
         */
        public CommonDialogBuilder(Context context) {
        }

        public CommonDialogBuilder content(String content) {
            dialog.content = content;
            return this;
        }

        public CommonDialogBuilder cancelText(String text) {
            dialog.cancelText = text;
            return this;
        }

        public CommonDialogBuilder cancelTextColor(int color) {
            dialog.cancelTextColor = color;
            return this;
        }

        public CommonDialogBuilder cancelListener(View.OnClickListener listener) {
            dialog.cancelListener = listener;
            return this;
        }

        public CommonDialogBuilder confirmText(String text) {
            dialog.confirmText = text;
            return this;
        }

        public CommonDialogBuilder confirmTextColor(int color) {
            dialog.confirmTextColor = color;
            return this;
        }

        public CommonDialogBuilder confirmListener(View.OnClickListener listener) {
            dialog.confirmListener = listener;
            return this;
        }

        /**
         * false leaves the cancel button out.
         */
        public CommonDialogBuilder isNeedCancelButton(boolean need) {
            dialog.needCancelButton = need;
            return this;
        }

        /**
         * false: back and a touch outside do not close the dialog.
         */
        public CommonDialogBuilder cancelable(boolean cancelable) {
            // Applied to the dialog object at once, unlike the other settings, which wait in
            // fields for onCreateView.
            dialog.setCancelable(cancelable);
            return this;
        }

        public AdvisorCommonDialog create() {
            return dialog;
        }
    }
}
