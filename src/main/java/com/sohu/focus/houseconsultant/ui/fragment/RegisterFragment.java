/*
 * Shows the registration form: phone, code and password inputs, a register button, and a title bar
 * with only a back action. The host activity is cast to CallBack when the fragment attaches, and
 * back is passed to its finishBack. The register button and the code field's right-side view each
 * just show a toast through VdsAgent.
 */
package com.sohu.focus.houseconsultant.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.ui.interf.CallBack;
import com.sohu.focus.houseconsultant.widget.LoginEditLayout;

public class RegisterFragment extends BaseFragment implements View.OnClickListener{

    private CallBack mCallBack;
    private LoginEditLayout phoneView;
    private LoginEditLayout codeView;
    private LoginEditLayout passWordView;
    public RegisterFragment() {

    }

    public static RegisterFragment getInstance() {
        RegisterFragment fragment = new RegisterFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement CallBack, or attaching throws ClassCastException before
        // super.onAttach runs.
        mCallBack = (CallBack) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.register, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        // The register button and the code field's right view both send their clicks to onClick,
        // which tells them apart by the ids btn_register and rightView.
        getView().findViewById(R.id.btn_register).setOnClickListener(this);
        phoneView = (LoginEditLayout) getView().findViewById(R.id.phoneView);
        codeView = (LoginEditLayout) getView().findViewById(R.id.codeView);
        passWordView = (LoginEditLayout) getView().findViewById(R.id.passView);
        codeView.setRightViewOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        // The base title setup runs first, and then this screen's changes are applied. The
        // right-hand title view is hidden, so title_left is the only title id that can reach
        // onClick.
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setCenterText("注册");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Toast toast;
        switch (v.getId()) {
            case R.id.title_left:
                mCallBack.finishBack();
                break;
            case R.id.btn_register:
                toast = Toast.makeText(getActivity(), "注册", Toast.LENGTH_LONG);
                // A Toast from makeText always passes the instanceof test, so this branch is
                // skipped and VdsAgent.showToast displays the toast.
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                break;
            case R.id.rightView:
                toast = Toast.makeText(getActivity(), "获取验证码", Toast.LENGTH_LONG);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                break;
        }


    }
}
