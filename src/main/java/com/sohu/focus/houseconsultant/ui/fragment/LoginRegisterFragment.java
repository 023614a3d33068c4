/*
 * Shows the choice between login and register and passes a tap on either button to the host
 * through CallBack. The fragment does no navigation itself.
 */
package com.sohu.focus.houseconsultant.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.ui.interf.CallBack;

/**
 * 登录注册入口：选择登录或注册，由宿主页面（CallBack）切换到对应页面。
 */
public class LoginRegisterFragment extends BaseFragment implements View.OnClickListener {

    private CallBack mCallBack;

    /**
     * A plain factory that sets no arguments.
     */
    public static LoginRegisterFragment getInstance() {
        return new LoginRegisterFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must implement CallBack.
        mCallBack = (CallBack) activity;
        // mCallBack is assigned before super.onAttach. A host that doesn't implement CallBack
        // fails here with ClassCastException.
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_register, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bound in onActivityCreated, after onCreateView has returned the layout, so getView is
        // not null here.
        getView().findViewById(R.id.login_register_login).setOnClickListener(this);
        getView().findViewById(R.id.login_register_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view id do nothing.
        switch (v.getId()) {
            case R.id.login_register_login:
                mCallBack.login();
                break;
            case R.id.login_register_register:
                mCallBack.register();
                break;
        }
    }
}
