package com.sohu.focus.houseconsultant.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Dialog fragment built from a layout. The order is initDefaultData (on create), inflate and bind
 * the views with ButterKnife, initView, then loadData once the view exists.
 */
public abstract class BaseFragmentDialog extends DialogFragment {

    private Unbinder mUnbinder;

    protected abstract int getDialogLayoutId();

    /**
     * true: the dialog spans the full screen width at the bottom, without the window's frame.
     */
    protected abstract boolean getDialogOverBound();

    protected abstract void initView();

    protected abstract void loadData();

    /**
     * Whether back and a touch outside close the dialog.
     */
    protected abstract boolean getDialogFragmentCancelable();

    protected abstract void initDefaultData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDefaultData();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(getDialogFragmentCancelable());
        getDialog().setCanceledOnTouchOutside(getDialogFragmentCancelable());
        View view = inflater.inflate(getDialogLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (getDialogOverBound() && window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
