/*
 * Abstract base dialog on top of BaseDialog that leaves layout, cancel behaviour and setup to
 * subclasses. onCreateView removes the title, applies the subclass's cancel flag, inflates the
 * subclass layout, then calls initView followed by findView with the inflated view.
 */
package com.sohu.focus.houseconsultant.client.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sohu.focus.houseconsultant.widget.dialog.BaseDialog;

public abstract class DetailPopupDialog extends BaseDialog {
    protected abstract int getDialogLayoutId();

    protected abstract boolean getDialogOverBound();

    protected abstract void initView();

    protected abstract void loadData();

    protected abstract boolean getDialogFragmentCancelable();

    protected abstract void initDefaultData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // One flag controls both back-key cancel and cancel on outside touch.
        getDialog().setCancelable(getDialogFragmentCancelable());
        getDialog().setCanceledOnTouchOutside(getDialogFragmentCancelable());
        View convertView = inflater.inflate(getDialogLayoutId(), container, false);
        // Runs before findView gets the inflated view, so initView cannot use views that findView
        // looks up.
        initView();

        findView(convertView);
        return convertView;

    }

    /**
     * Empty hook that subclasses override to look up child views in the inflated layout.
     */
    protected void findView(View contentView) {
    }
}
