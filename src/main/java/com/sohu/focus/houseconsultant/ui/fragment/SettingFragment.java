/*
 * Builds the settings menu shown inside SettingActivity. Nine rows are wired to one click handler,
 * which either opens a sub-screen in the content_set container, shows a toast, asks for logout
 * confirmation, or checks for a new version. Logout and the version check are network requests
 * built with the Request builder, and their listeners treat errorCode 0 as success. A successful
 * logout clears chat and local account data, stops the chat service, and opens the login screen.
 * It then finishes both this activity and MainActivity, if MainActivity is still alive.
 */
package com.sohu.focus.houseconsultant.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.upgrade.UpgradeDialog;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.utils.ChatUtils;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.CheckModeResponse;
import com.sohu.focus.houseconsultant.ui.activity.LoginActivityNative;
import com.sohu.focus.houseconsultant.ui.activity.MainActivity;
import com.sohu.focus.houseconsultant.ui.activity.SettingActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.lib.chat.model.BaseResponse;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private ProgressDialog progressDialog;
    private String mUrl;
    private ViewContent mViewContent;
    /**
     * Set in onAttach and used by the back button. Holds the host activity cast to
     * SettingActivity.
     */
    private SettingActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        // Because of this cast, the fragment can only be attached to a SettingActivity. Any other
        // host throws ClassCastException here, before super.onAttach runs.
        mActivity = (SettingActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing the container with attachToRoot false applies the root element's layout
        // parameters without adding the view; the fragment manager adds it itself.
        return inflater.inflate(R.layout.settingfragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
    }


    private void initView(View v) {
        initTitle();
        // The holder keeps the nine row views together. Each row gets this fragment as its click
        // listener, so onClick has a case for each of their ids.
        mViewContent = new ViewContent();
        mViewContent.rel_gfzs = v.findViewById(R.id.rel_gfzs);
        mViewContent.rel_pg = v.findViewById(R.id.rel_pg);
        mViewContent.view_notify = v.findViewById(R.id.view_notify);
        mViewContent.view_alter_pass = v.findViewById(R.id.view_alter_pass);
        mViewContent.view_about = v.findViewById(R.id.view_about);
        mViewContent.view_helper = v.findViewById(R.id.view_help);
        mViewContent.view_fk = v.findViewById(R.id.view_fk);
        mViewContent.view_update = v.findViewById(R.id.view_update);
        mViewContent.rel_exit = v.findViewById(R.id.rel_exit);

        mViewContent.rel_gfzs.setOnClickListener(this);
        mViewContent.rel_pg.setOnClickListener(this);
        mViewContent.view_notify.setOnClickListener(this);
        mViewContent.view_alter_pass.setOnClickListener(this);
        mViewContent.view_about.setOnClickListener(this);
        mViewContent.view_helper.setOnClickListener(this);
        mViewContent.view_fk.setOnClickListener(this);
        mViewContent.view_update.setOnClickListener(this);
        mViewContent.rel_exit.setOnClickListener(this);
    }


    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setCenterText("设置");
        mTitleHelper.setLeftOnClickLisenter(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        FragmentTransaction mFragmentTransaction;
        switch (v.getId()) {
            case R.id.title_left:
                // Finishes the whole host activity rather than popping a fragment.
                mActivity.finish();
                break;
            case R.id.view_about: //关于
                replaceFragment(R.id.content_set, SAboutFragment.getInstance(), true);
                break;
            case R.id.rel_exit://退出登录
                showDailogDelete("是否退出登录");
                break;
            case R.id.view_notify://通知
                // The notification screen uses a hand-built transaction instead of
                // replaceFragment. It is added to the back stack so Back returns to this menu.
                // setCustomAnimations is called before replace because animations only apply to
                // operations added after it. The four animations cover enter, exit, pop-enter and
                // pop-exit.
                mFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.wave_scale_out, R.anim.wave_scale_in, R.anim.slide_out_right);
                mFragmentTransaction.replace(R.id.content_set, SNotifyFragment.newInstanse());
                mFragmentTransaction.commit();
                break;
            case R.id.view_alter_pass://修改密码
                replaceFragment(R.id.content_set, SAlterPassFragment.getInstance(), true);
                break;
            case R.id.view_help://使用帮助
                replaceFragment(R.id.content_set, SHelpFragment.getInstance(), true);
                break;
            case R.id.view_fk://反馈
                // A long toast is shown and then the feedback screen replaces this menu, so both
                // appear together.
                Toast feedbackToast = Toast.makeText(getActivity(), "用户反馈", 1);
                if(!(feedbackToast instanceof Toast)){
                    feedbackToast.show();
                }else{
                    VdsAgent.showToast(feedbackToast);
                }
                replaceFragment(R.id.content_set, new SFKFragment(), true);
                break;
            case R.id.view_update://版本更新
                loadData();
                break;
            case R.id.rel_gfzs://购房顾问推荐
                showToast("购房顾问推荐");
                break;
            case R.id.rel_pg://品格推荐
                Toast toast= Toast.makeText(getActivity(), "品格推荐", 1);
                if(!(toast instanceof Toast)){
                    toast.show();
                }else{
                    VdsAgent.showToast(toast);
                }
                break;
        }

    }


    /**
     * 退出登录确认框
     *
     * @param message
     */
    private void showDailogDelete(String message) {
        // The negative button has a null listener, so "否" just closes the dialog; only "是" calls
        // logout.
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        logout();
                    }
                }).setNegativeButton("否", null);
        // A builder from new AlertDialog.Builder is always an AlertDialog.Builder, so the dialog
        // is shown through VdsAgent.showAlertDialogBuilder.
        if(!(alert instanceof AlertDialog.Builder)){
            alert.show();
        }else{
            VdsAgent.showAlertDialogBuilder(alert);
        }
    }


    /**
     * Static, so it keeps no reference to the fragment. Its fields are filled once in initView.
     */
    private static class ViewContent {
        View rel_gfzs, rel_pg, view_notify, view_alter_pass, view_about, view_helper, view_fk, view_update, rel_exit;
    }

    /**
     * 退出登录
     */
    private void logout() {
        // A new progress dialog is created on each logout attempt and dismissed in loadFinish or
        // loadError. loadFromCache has an empty body, so that path does not close the dialog.
        progressDialog = new ProgressDialog(getActivity());
        if(!(progressDialog instanceof ProgressDialog)){
            progressDialog.show();
        }else{
            VdsAgent.showDialog(progressDialog);
        }
        Request<BaseResponse> request = new Request<>(getActivity());
        request.url(UrlUtils.getUrlLoginOut())
                .cache(false)//是否缓存
                .clazz(BaseResponse.class)//返回的类
                .method(1)//请求的方式
                .postContent("uid=" + AccountManger.getInstance().getUid())//参数
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFromCache(BaseResponse response, long dataTime) {
                    }

                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {
                        progressDialog.dismiss();
                        // Only errorCode 0 counts as success. Any other code leaves the local data
                        // in place and shows "退出不成功", and a request error does the same.
                        if (response.getErrorCode() == 0) {//退出成功
                            //清除本地数据
                            ChatUtils.clear();
                            AppApplication.getInstance().clearLocalData(getActivity());
                            AppApplication.getInstance().setJpushAlias();
                            //停止聊天服务
                            ChatAgent.stopAdvisior(getActivity());
                            //跳转到登录
                            Intent mIntent = new Intent(getActivity(), LoginActivityNative.class);
                            startActivity(mIntent);
                            getActivity().finish();
                            // overridePendingTransition is called right after startActivity and
                            // finish, which is when Android applies it to this transition.
                            getActivity().overridePendingTransition(R.anim.wave_scale_in, R.anim.slide_out_right);
                            // MainActivity is finished through its static instance when one
                            // exists, so it is not left in the task behind the login screen.
                            if (MainActivity.getInstance() != null) {
                                MainActivity.getInstance().finish();
                            }
                        } else {
                            showToast("退出不成功");
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        progressDialog.dismiss();
                        showToast("退出不成功");
                    }
                }).exec();
    }

    /**
     * 版本更新的请求
     */
    private void loadData() {

        // The version check sends the app_id string resource and the literal version string shown
        // here. The response's isNewVersion decides the outcome.
        String mUrl = ParamManage.getCheckNewVersion(getResources().getString(R.string.app_id), "2.6.4");
        Request<CheckModeResponse> req = new Request<CheckModeResponse>(getActivity());
        req.url(mUrl)
                .cache(false)
                .clazz(CheckModeResponse.class)
                .listener(
                        new ResponseListener<CheckModeResponse>() {
                            @Override
                            public void loadFromCache(CheckModeResponse response,
                                                      long dataTime) {

                            }

                            @Override
                            public void loadFinish(CheckModeResponse response, long dataTime) {
                                // An errorCode other than 0, or a request error, shows "更新失败". No
                                // new version shows "版本是最新的". A new version with a non-empty url
                                // opens UpgradeDialog with the description, the strict flag and
                                // the url. A new version with an empty url shows nothing.
                                if (response.getErrorCode() == 0) {
                                    if (response.getData().isNewVersion()) {
                                        //版本更新
                                        if (!TextUtils.isEmpty(response.getData().getUrl())) {
                                            UpgradeDialog upgradeDialog = new UpgradeDialog(getActivity(), response.getData().getDesc(), response.getData().isStrict(), response.getData().getUrl(), R.drawable.app_icon);
                                            // When upgradeDialog is a Dialog, display goes through
                                            // VdsAgent.showDialog instead of show().
                                            if(!(upgradeDialog instanceof Dialog)){
                                                upgradeDialog.show();
                                            }else{
                                                VdsAgent.showDialog(upgradeDialog);
                                            }
                                        }
                                    } else {
                                        //不用版本更新
                                        showToast("版本是最新的");
                                    }
                                } else {
                                    showToast("更新失败");
                                }
                            }

                            @Override
                            public void loadError(FocusResponseError.CODE errorCode) {
                                showToast("更新失败");
                            }
                        }).exec();
    }


}
