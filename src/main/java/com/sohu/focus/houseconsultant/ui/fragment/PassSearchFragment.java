/*
 * Shows the password-recovery form: phone, code and new-password inputs under a title bar with
 * back and confirm actions. The host activity is taken as a CallBack when the fragment attaches,
 * and back is passed to its finishBack. The confirm button and the code field's right-side view
 * only show a toast.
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

public class PassSearchFragment extends BaseFragment implements View.OnClickListener{

    private CallBack mCallBack;
    private LoginEditLayout phoneView;
    private LoginEditLayout codeView;
    private LoginEditLayout newPassView;

    public static PassSearchFragment getInstance() {
        PassSearchFragment fragment = new PassSearchFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must implement CallBack. Otherwise this cast throws ClassCastException while
        // attaching, before super.onAttach runs.
        mCallBack = (CallBack) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_pass, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        phoneView = (LoginEditLayout) getView().findViewById(R.id.phoneView);
        codeView = (LoginEditLayout) getView().findViewById(R.id.codeView);
        newPassView = (LoginEditLayout) getView().findViewById(R.id.passView);
        // Only the code field's right view gets a listener here. Its clicks reach onClick with the
        // id rightView.
        codeView.setRightViewOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        // Both ends of the title bar report to onClick, as title_left and title_right.
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("找回密码");
        mTitleHelper.setRightText("确定");
        mTitleHelper.setRightOnClickLisenter(this);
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
            case R.id.title_right:
                toast = Toast.makeText(getActivity(), "找回密码确定按钮", Toast.LENGTH_LONG);
                // makeText returns a Toast, so this test is false and the toast goes to
                // VdsAgent.showToast instead of show().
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
