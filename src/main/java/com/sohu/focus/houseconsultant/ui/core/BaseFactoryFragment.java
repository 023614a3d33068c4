/*
 * Keeps the host screen as baseActivity from onAttach and passes fragment swaps to it. Results
 * reaching onActivityResult(int,int,Intent) go on to the Bundle overload that subclasses override,
 * carrying the intent's extras, or null when no intent came back.
 */
package com.sohu.focus.houseconsultant.ui.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Root of the app's fragments: keeps its host screen in baseActivity, and hands results back as a
 * Bundle to onActivityResult(int,int,Bundle).
 */
public class BaseFactoryFragment extends Fragment implements View.OnClickListener {

    protected BaseFragmentActivity baseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseFragmentActivity, or this cast throws ClassCastException.
        // baseActivity is null until onAttach runs.
        baseActivity = (BaseFragmentActivity) context;
    }

    @Override
    public void onClick(View v) {
    }

    public BaseFragmentActivity getBaseActivity() {
        return baseActivity;
    }

    protected void replaceFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        // Uses the host's replace, which commits allowing state loss and adds to the back stack
        // only when asked.
        baseActivity.replaceFragment(containerId, fragment, addToBackStack);
    }

    protected void goToOthersForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(baseActivity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResult(requestCode, resultCode, data == null ? null : data.getExtras());
    }

    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
    }
}
