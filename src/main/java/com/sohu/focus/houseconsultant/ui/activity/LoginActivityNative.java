/*
 * Login screen with two tabs, phone verification code and account password, hosted in a ViewPager
 * under a TabLayout. onCreate sets the status bar, offsets the title, then builds the tabs; the
 * phone tab gets a RegisterSuccess argument when the launching extras carried that key. The
 * CallBack finishBack methods open MainActivity and close this screen, while the IM callbacks
 * record a status on ImAccountManager. Permission results are passed on to the visible tab.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.LoginUserInfo;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.fragment.LoginFragmentNativeEnterAccount;
import com.sohu.focus.houseconsultant.ui.fragment.LoginFragmentNativeEnterPhone;
import com.sohu.focus.houseconsultant.ui.interf.CallBack;
import com.sohu.focus.houseconsultant.chat.ImAccountManager;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarCompat;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;

import com.tencent.TIMCallBack;

import java.util.ArrayList;
import java.util.List;

public class LoginActivityNative extends BaseActivity implements CallBack, TIMCallBack {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private RelativeLayout mTitle;
    /**
     * Index 0 titles the phone tab and 1 the account tab. getPageTitle reads them by page
     * position, so their order must match mFragments.
     */
    public static final String[] tabTitles = {"手机验证码登录", "账号密码登录"};
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private TextView textView;

    private TextView versionMsgTV;

    private Boolean isFromRegister =false;
    private LoginUserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_native);
        StatusBarHelper.statusBarLightMode(this);
        StatusBarCompat.translucentStatusBar(this, true);
        initMargin();
        initViews();
        initFragment();
    }

    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        // Caps the offset at 45, so a height of 60 gives 45.
        if (statusHeight > 45) {
            statusHeight = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.login_title);
        // The title's parent must be a RelativeLayout for this cast to succeed.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        // Any RegisterSuccess value counts, even an empty one. isFromRegister only affects the
        // tabs if this runs before onCreate reaches initFragment.
        if (bundle != null) {
            String judge = bundle.getString("RegisterSuccess");
            if(judge != null) {
                isFromRegister = true;
            }
        }
    }

    private void initViews() {
        initTitle();
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    /**
     * 初始化登录页的两个标签页
     */
    private void initFragment() {
        // Both branches put the phone fragment first; only the register case attaches the
        // RegisterSuccess argument.
        if (isFromRegister) {
            Bundle b = new Bundle();
            b.putString("RegisterSuccess", "RegisterSuccess");
            Fragment f = LoginFragmentNativeEnterPhone.createFragment(tabTitles[0]);
            f.setArguments(b);
            mFragments.add(f);
        } else {
            mFragments.add(LoginFragmentNativeEnterPhone.createFragment(tabTitles[0]));
        }

        
        mFragments.add(LoginFragmentNativeEnterAccount.createFragment(tabTitles[1]));
        // The adapter serves fragments straight from mFragments, so its two entries and tabTitles
        // must stay the same length.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        // Called after setAdapter so the tabs are built from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setCenterText("登录");
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setLeftVisable(View.GONE);
    }

    /**
     * The CallBack methods from here through serachPass do nothing on this screen.
     */
    @Override
    public void login() {

    }

    @Override
    public void register() {

    }

    @Override
    public void showCustomers() {

    }

    @Override
    public void serachPass() {

    }

    @Override
    public void finishBack() {
        LogUtils.i("finishBack");
        // Goes to the main screen without user info, leaving mUserInfo as it was.
        showPage();
    }

    @Override
    public void finishBack(Object obj) {
        LogUtils.i("finishBack obj");
        // A null object is ignored and the screen stays. A non-null one must be a LoginUserInfo,
        // or the cast throws.
        if (obj!=null) {
            mUserInfo = (LoginUserInfo) obj;
            showPage();
        }
    }

    /**
     * The tabs log into the IM with this screen as the callback; the status tells logout whether
     * an IM logout is due.
     */
    @Override
    public void onSuccess() {
        ImAccountManager.getInstance().setStatus(32);
    }

    @Override
    public void onError(int code, String desc) {
        ImAccountManager.getInstance().setStatus(33);
    }

    private void showPage() {
        //登录完毕后，跳转到主界面
        Intent intentMine = new Intent(LoginActivityNative.this,MainActivity.class);
        // Passes code 3 to MainActivity. The slide and scale animations are set right after
        // starting it and finishing this screen.
        intentMine.putExtra("code",3);
        startActivity(intentMine);
        finishCurrent();
        overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result only to the tab currently shown, indexing mFragments by the pager
        // position.
        mFragments.get(mViewPager.getCurrentItem()).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i("LoginActivity destory");
    }

}
