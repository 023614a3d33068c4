package com.sohu.focus.houseconsultant.ui.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Root of the app's screens: hands the start intent's extras to initIntentData before the
 * subclass's own onCreate code, and results back as a Bundle to onActivityResult(int,int,Bundle).
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    protected Activity mContext;
    protected BaseFragmentActivity mBaseFragmentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mBaseFragmentActivity = this;
        initIntentData(getIntent().getExtras());
    }

    protected void initIntentData(Bundle extras) {
    }

    /**
     * Binds the screen's @BindView fields and @OnClick methods (its generated _ViewBinding class)
     * to the views just set; screens without bindings are left as they are.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
    }

    protected void goToOthersForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sets this screen's result, the bundle as its extras, for the screen that started it.
     */
    protected void backForResult(Class<?> clazz, Bundle bundle, int resultCode) {
        Intent intent = clazz == null ? new Intent() : new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        setResult(resultCode, intent);
    }

    public void replaceFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResult(requestCode, resultCode, data == null ? null : data.getExtras());
    }

    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
    }
}
