package com.sohu.focus.houseconsultant.widget;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

import com.sohu.focus.houseconsultant.AppApplication;

/**
 * A list adapter that takes bind results only while a list shows it: the list registers as it
 * takes the adapter or comes back on screen, and lets go as it leaves the window, with its dialog
 * or screen.
 */
public abstract class BindListenerAdapter extends BaseAdapter implements OnBindAndAppoinmentListener {

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        AppApplication.getInstance().unregistBindAndAppoinmentListener(this);
    }
}
