/*
 * Shows the app's "我的" (mine) tab: a header with avatar, nickname, score and coin balance, plus
 * rows that each open another screen. onActivityCreated registers the fragment for bind results,
 * looks up the views, then wires click handlers and starts the first loads. onResume refreshes the
 * score and wallet balance through asynchronous Request calls whose callbacks write straight into
 * the header text views. Returning from the personal or settings page reloads the user profile,
 * which is stored in AccountManger so the next creation can show it before any network reply. The
 * title's scan button opens the QR scanner only after a camera permission check, and a logout path
 * clears chat, push and account state before sending the user to the login screen.
 */
package com.sohu.focus.houseconsultant.mine.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.live.activity.MineLiveActivity;
import com.sohu.focus.houseconsultant.mine.activity.QRSacnActivity;
import com.sohu.focus.houseconsultant.mine.activity.WalletActivity;
import com.sohu.focus.houseconsultant.mine.model.ScoreModel;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.model.BrokerWallet;
import com.sohu.focus.houseconsultant.model.LoginBean;
import com.sohu.focus.houseconsultant.model.LoginUserInfo;
import com.sohu.focus.houseconsultant.promote.activity.MyDynamicActivity;
import com.sohu.focus.houseconsultant.promote.activity.WebViewActivity;
import com.sohu.focus.houseconsultant.ui.activity.BridgeWebViewActivity;
import com.sohu.focus.houseconsultant.ui.activity.LoginActivityNative;
import com.sohu.focus.houseconsultant.ui.activity.MainActivity;
import com.sohu.focus.houseconsultant.ui.activity.NewBridgeWebViewActivity;
import com.sohu.focus.houseconsultant.ui.activity.NewSettingActivity;
import com.sohu.focus.houseconsultant.ui.activity.PersonalMessageActivity;
import com.sohu.focus.houseconsultant.ui.activity.SaledGroupActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.ui.interf.CallBack;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.CircleImageView;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.lib.chat.ChatUtils;
import com.sohu.focus.houseconsultant.chat.utils.MessageEvent;
import com.sohu.focus.houseconsultant.chat.model.UserInfo;
import com.sohu.focus.houseconsultant.chat.utils.FriendshipInfo;
import com.sohu.focus.houseconsultant.chat.utils.LoginBusiness;
import com.sohu.focus.houseconsultant.chat.utils.TlsBusiness;
import com.tencent.TIMCallBack;
import com.umeng.analytics.MobclickAgent;

public class MineFragment extends BaseFragment implements View.OnClickListener, CallBack, OnBindAndAppoinmentListener {

    /**
     * Request code shared by the personal-detail page and the settings page, so returning from
     * either one lands in the same onActivityResult branch and reloads the profile.
     */
    private final int PERSONAL_REQUEST = 1;

    private CircleImageView mAvatarImg;
    private RelativeLayout mScoreLayout;
    private RelativeLayout mRelativeLayout;
    private RelativeLayout mTitle;
    private RelativeLayout mVedioLayout;
    private RelativeLayout mWalletLayout;
    private RelativeLayout mMineInfoLayout;
    private TextView mNickName;

    private RelativeLayout mRankLayout;
    private RelativeLayout mGroupLayout;
    private RelativeLayout mSettingLayout;
    private RelativeLayout mDynamicLayout;
    private RelativeLayout mHouseSourceLayout;
    private RelativeLayout mLiveLayout;
    private TextView mMoney;
    private TextView mIntegral;

    /**
     * Set only in newInstance. It holds whichever instance was created last.
     */
    private static MineFragment fragment;
    private ProgressDialog mProgressDialog;

    /**
     * Last score received, kept as a string; it stays "" until a score request succeeds with code
     * 200.
     */
    private String mIntegration = "";
    private String mGrade = "";
    private LoginBean.UserInfo mUserInfo;

    public MineFragment() {

    }

    public static MineFragment newInstance() {
        fragment = new MineFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is only inflated here; views are looked up later in initView through
        // getView(), which returns this view once onCreateView has returned.
        View view = inflater.inflate(R.layout.mine_new, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for bind and appointment results so onBindResult can refresh the balance or
        // score when another part of the app reports a change.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        // initView must run before initData, because initData sets listeners on the fields that
        // initView fills; swapping them would hit null views.
        initView();
        initData();
    }

    /**
     * Pushes the title bar down by the status bar height, capped at 45. For example, a reported
     * height of 60 becomes a top margin of 45, while 24 stays 24. The cast requires the title's
     * parent to be a LinearLayout.
     */
    private void initMargin() {
        int headMoveTop = 45;
        int statusHegiht = CommonUtils.getStatusBarHeight(getContext());
        if (statusHegiht > headMoveTop) {
            statusHegiht = headMoveTop;
        }
        mTitle = (RelativeLayout) getView().findViewById(R.id.title_divider);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHegiht;
        mTitle.setLayoutParams(layoutParams);
    }

    private void initView() {
        initTitle();
        // Each lookup assumes the id exists in R.layout.mine_new with the cast type; a missing id
        // leaves the field null and initData would then fail when it sets listeners.
        mMineInfoLayout = (RelativeLayout) getView().findViewById(R.id.ll_head);
        mLiveLayout = (RelativeLayout) getView().findViewById(R.id.mine_live_layout);
        mWalletLayout = (RelativeLayout) getView().findViewById(R.id.mine_wallet_layout);
        mDynamicLayout = (RelativeLayout) getView().findViewById(R.id.mine_dynamic_layout);
        mHouseSourceLayout = (RelativeLayout) getView().findViewById(R.id.mine_house_source_layout);
        mScoreLayout = (RelativeLayout) getView().findViewById(R.id.mine_score_layout);
        mVedioLayout = (RelativeLayout) getView().findViewById(R.id.mine_vedio_layout);
        mRankLayout = (RelativeLayout) getView().findViewById(R.id.mine_rank_layout);
        mGroupLayout = (RelativeLayout) getView().findViewById(R.id.mine_group_layout);
        mSettingLayout = (RelativeLayout) getView().findViewById(R.id.mine_setting_layout);
        mAvatarImg = (CircleImageView) getView().findViewById(R.id.user_avatar);
        mNickName = (TextView) getView().findViewById(R.id.user_nicknName);
        mIntegral = (TextView) getView().findViewById(R.id.user_integral);
        mMoney = (TextView) getView().findViewById(R.id.user_money);

    }

    @Override
    public void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftVisable(View.GONE);
        mTitleHelper.setCenterText("我的");
        mTitleHelper.setRightViewImg(R.drawable.qr_scan);
        mTitleHelper.setRightByImageClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "wode_shaoyishao");
                checkPhotoPermission();

            }
        });
    }

    /**
     * The header and the avatar share this fragment as their click handler, and onClick tells them
     * apart by view id. The cached avatar and name from AccountManger are shown at once, so the
     * header is not blank while requests are running; null values leave the default views in
     * place.
     */
    private void initData() {
        mMineInfoLayout.setOnClickListener(this);
        mWalletLayout.setOnClickListener(this);
        mDynamicLayout.setOnClickListener(this);
        mScoreLayout.setOnClickListener(this);
        mVedioLayout.setOnClickListener(this);
        mRankLayout.setOnClickListener(this);
        mGroupLayout.setOnClickListener(this);
        mSettingLayout.setOnClickListener(this);
        mAvatarImg.setOnClickListener(this);
        mHouseSourceLayout.setOnClickListener(this);
        mLiveLayout.setOnClickListener(this);
        // Starts the score request right away. onResume requests it again, so the value also
        // refreshes each time the user comes back to this tab.
        requestData();
        if (AccountManger.getInstance().getUserAvatar() != null) {
            showUserAvatarFromUrl(AccountManger.getInstance().getUserAvatar());
        }
        if (AccountManger.getInstance().getUserName() != null) {
            showUserName(AccountManger.getInstance().getUserName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("mine info onresume");
        // Refreshes score and balance on each resume, so changes made on the wallet or score pages
        // appear when the user returns.
        requestData();
        loadWalletRemaind();
    }

    //显示用户头像
    private void showUserAvatarFromUrl(String url) {
        // An empty or null URL shows the built-in head image instead of passing an empty address
        // to the image loader.
        if (!TextUtils.isEmpty(url)) {
            RequestLoader.getInstance(baseActivity).displayImage(
                    url,
                    mAvatarImg,
                    ImageView.ScaleType.FIT_XY,
                    R.drawable.tab_me_pressed, R.drawable.tab_me_pressed, "reciverImg", null);
        } else {
            mAvatarImg.setImageResource(R.drawable.userinfo_headimg);
        }
    }

    private void showUserName(String niceName) {
        mNickName.setText(niceName);
    }

    private void checkPhotoPermission() {
        // The dialog receives this instance, so the result returns to the fragment that asked.
        PermissionUtils.showCheckPermissionDialog(getActivity(), this, Manifest.permission.CAMERA,
                new PermissionUtils.PermissionSuccessListener() {
                    @Override
                    public void success() {
                        // Runs only when the permission helper reports success; a denial that
                        // arrives later is handled in onRequestPermissionsResult.
                        gotoScan();
                    }
                });
    }

    private void gotoScan() {

        Intent intent = new Intent(getContext(), QRSacnActivity.class);
        startActivity(intent);

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The head area and the avatar open the same page, and the video
        // row only shows a "coming soon" toast. Any other id falls through without doing anything.
        switch (view.getId()) {
            case R.id.ll_head:
            case R.id.user_avatar:
                gotoSShowPersonalDetailActivity();
                break;
            case R.id.mine_wallet_layout:
                gotoWallet();
                break;
            case R.id.mine_dynamic_layout:
                goDynamic();
                break;
            case R.id.mine_live_layout:
                MobclickAgent.onEvent(getContext(), "wode_wodezhibo");

                gotoLiveActivity();
                break;
            case R.id.mine_vedio_layout:
                showToast("马上开放");
                break;
            case R.id.mine_house_source_layout:
                MobclickAgent.onEvent(getContext(), "wode_wodefangyuan");
                goHouseSourceList();
                break;
            case R.id.mine_score_layout:
                gotoIntegrationPage();
                break;
            case R.id.mine_rank_layout:
                gotoBuildsPage();
                break;
            case R.id.mine_group_layout:
                gotoSaledBuild();
                break;
            case R.id.mine_setting_layout:
                gotoSettingActivity();
                break;
            default:
                break;
        }
    }


    public void gotoLiveActivity() {
        Intent intent = new Intent(getContext(), MineLiveActivity.class);
        startActivity(intent);
        addParentTransition();
    }

    /**
     * 跳转到个人详情页
     */
    private void gotoSShowPersonalDetailActivity() {

        Intent mIntent = new Intent(baseActivity, PersonalMessageActivity.class);
        // Started for a result so that onActivityResult reloads the nickname and avatar after the
        // user edits them on that page.
        startActivityForResult(mIntent, PERSONAL_REQUEST);
        MobclickAgent.onEvent(getContext(), "wode_touxiang");

        addParentTransition();
    }

    private void gotoSettingActivity() {

        Intent mIntent = new Intent(baseActivity, NewSettingActivity.class);
        // Uses the same request code as the personal page, because settings can also change the
        // profile shown in the header.
        startActivityForResult(mIntent, PERSONAL_REQUEST);
        MobclickAgent.onEvent(getContext(), "wode_shezhi");

        addParentTransition();
    }

    /**
     * 跳转到积分页面
     */
    public void gotoIntegrationPage() {
        // The web page address is passed under the "url" extra. Unlike most other entries, this
        // event is logged just before the activity starts, with a Chinese event name rather than a
        // "wode_" key.
        Intent intent = new Intent(baseActivity, BridgeWebViewActivity.class);
        intent.putExtra("url", UrlManager.JINGJIREN_SCORE);
        MobclickAgent.onEvent(getContext(), "积分列表");

        startActivity(intent);
        addParentTransition();
    }

    /**
     * 跳转到营销榜单页面
     */
    public void gotoBuildsPage() {
        Intent intent = new Intent(baseActivity, WebViewActivity.class);
        // The flag is concatenated with nothing in between, so JINGJIREN_BUILDS_RANK has to end
        // with a query separator such as "?" or "&" for this to form a valid URL.
        intent.putExtra("url", UrlManager.JINGJIREN_BUILDS_RANK + "appnavigationbar=no");
        startActivity(intent);
        addParentTransition();
    }

    /**
     * 跳转到钱包页面
     */
    public void gotoWallet() {
        // The wallet, dynamic and group pages are started without addParentTransition, unlike the
        // live, personal, settings, score, rank and house-source pages.
        Intent intent = new Intent(baseActivity, WalletActivity.class);
        MobclickAgent.onEvent(getContext(), "wode_wodeqianbao");

        startActivity(intent);


    }

    public void goDynamic() {
        Intent intent = new Intent(baseActivity, MyDynamicActivity.class);
        MobclickAgent.onEvent(getContext(), "wode_wodedongtai");

        startActivity(intent);
    }

    /**
     * 跳转到我的房源列表
     */
    public void goHouseSourceList() {
        Intent intent = new Intent(baseActivity, NewBridgeWebViewActivity.class);
        intent.putExtra("url", UrlManager.MY_HOUSE_SOURCE_LIST_URL);
        startActivity(intent);
        addParentTransition();
    }

    public void gotoSaledBuild() {
        Intent intent = new Intent(baseActivity, SaledGroupActivity.class);
        MobclickAgent.onEvent(getContext(), "wode_wodeloupan");
        startActivity(intent);
    }

    private void loadUserInfo() {//获取用户信息
        // The chat token is read with "0" as the fallback when none is stored, and it is put
        // unencoded into the query string.
        String token = ChatUtils.getData("im_token", "0");
        new Request<LoginUserInfo>(getActivity()).url(UrlUtils.GET_USER_INFO + "?token=" + token).cache(false).clazz(LoginUserInfo.class).listener(new ResponseListener<LoginUserInfo>() {
            @Override
            public void loadFromCache(LoginUserInfo loginUserInfo, long cacheTime) {
            }

            @Override
            public void loadFinish(LoginUserInfo loginUserInfo, long notModified) {
                // Only code 200 with a non-null data block changes anything. The avatar and
                // nickname are first saved in AccountManger, then shown, so initData can show the
                // same values on the next creation without waiting for the network.
                if (loginUserInfo.getCode() == 200) {
                    if (loginUserInfo.getData() != null) {
                        AccountManger.getInstance().setUserAvatar(loginUserInfo.getData().getAvatar());
                        AccountManger.getInstance().setUserName(loginUserInfo.getData().getNickName(), 1);
                        showUserAvatarFromUrl(loginUserInfo.getData().getAvatar());
                        showUserName(loginUserInfo.getData().getNickName());
                    }
                } else {
                    loginUserInfo.getMsg();
                }
            }

            @Override
            public void loadError(FocusResponseError.CODE code) {
            }
        }).exec();

    }

    /**
     * Fetches the broker score with caching off, so only loadFinish carries data. A null model, a
     * code other than 200 or a null data block leaves the label as it was. For example, a score of
     * 120 sets the label to "积分：120".
     */
    private void requestData() {
        PreferenceManager.getInstance(baseActivity).getUserStringData("local_user_token", "");
        new Request<>(baseActivity).url(ParamManage.getBrokerScore())
                .cache(false)
                .clazz(ScoreModel.class)
                .listener(new ResponseListener<ScoreModel>() {
                    @Override
                    public void loadFromCache(ScoreModel scoreModel, long cacheTime) {

                    }

                    @Override
                    public void loadFinish(ScoreModel scoreModel, long notModified) {
                        if (scoreModel == null) {
                            return;
                        }
                        if (scoreModel.getCode() == 200) {
                            if (scoreModel.getData() != null) {
                                mIntegration = "" + scoreModel.getData().getScore();
                                mIntegral.setText("积分：" + mIntegration);
                            }

                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE code) {

                    }
                }).exec();


    }

    @Override
    public void onBindResult(BindReslut result, int int_mode_bind) {
        // Mode 201 reloads the wallet balance and mode 202 reloads the score; any other mode is
        // ignored.
        switch (int_mode_bind) {
            case 201:
                loadWalletRemaind();
                break;
            case 202:
                requestData();
                break;
        }
    }

    /**
     * 获取钱包剩余数额
     */
    private void loadWalletRemaind() {

        // Same shape as the score request. A reply with code 200 and data sets the label to "焦币："
        // followed by the remainder, and errors or empty replies keep the previous text.
        new Request<BrokerWallet>(baseActivity).url(ParamManage.getWalletUrl())
                .cache(false).clazz(BrokerWallet.class)
                .listener(new ResponseListener<BrokerWallet>() {
                    @Override
                    public void loadFinish(BrokerWallet brokerWallet, long notModified) {
                        if (brokerWallet == null) {
                            return;
                        }
                        if (brokerWallet.getCode() == 200) {
                            if (brokerWallet.getData() != null) {
                                mMoney.setText("焦币：" + brokerWallet.getData().getRemainder());
                            }

                        }

                    }

                    @Override
                    public void loadFromCache(BrokerWallet brokerWallet, long cacheTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE code) {
                    }
                }).exec();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so the profile is reloaded even when the user leaves the
        // personal or settings page without saving.
        switch (requestCode) {
            case PERSONAL_REQUEST:
                loadUserInfo();
                break;

        }
    }

    private void showDailogLogout(String info) {
        // Asks for confirmation first. Only a successful chat logout runs the local logout(); on
        // failure the user stays logged in and sees a retry toast.
        FocusAlertDialog alertDialog = new FocusAlertDialog.Builder(baseActivity)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginBusiness.logout(new TIMCallBack() {
                            @Override
                            public void onError(int code, String errMsg) {
                                if (MineFragment.this != null) {
                                    Log.d("腾讯云Im", String.valueOf(code) + " " + errMsg);
                                    Toast.makeText(getActivity(), "登出失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onSuccess() {
                                if (MineFragment.this != null) {
                                    logout();
                                    Log.d("腾讯云Im", "登出成功");
                                }

                            }
                        });

                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .create();
        alertDialog.show();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty result array is treated as a denial, as happens when the system permission
        // prompt is interrupted, so grantResults[0] below is never read from an empty array.
        if (grantResults == null || grantResults.length == 0) {
            showToast("获取拍照权限失败，请前往设置");
            return;
        }

        switch (requestCode) {

            // Request code 17 is handled here: the scanner opens only if the first result is
            // granted. Any other code is passed to the base class.
            case 17:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gotoScan();
                } else {
                    showToast("获取拍照权限失败，请前往设置");
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * 登出处理
     */
    private void logout() {

        // Clears chat data, the account uid and local data, then resets the push alias.
        ChatUtils.clear();
        AccountManger.getInstance().setUid("", 1);
        AppApplication.getInstance().clearLocalData(baseActivity);
        AppApplication.getInstance().setJpushAlias();
        // TLS logout reads the user id before the next line sets it to null; reversing the two
        // would log out with a null id.
        TlsBusiness.logout(UserInfo.getInstance().getId());
        UserInfo.getInstance().setId(null);
        MessageEvent.getInstance().clear();
        FriendshipInfo.getInstance().clear();
        ChatAgent.stopAdvisior(baseActivity);

        // Opens the login screen and closes the host activity. MainActivity is also finished if
        // one is still alive, so pressing back cannot return to the logged-in screens.
        Intent mIntent = new Intent(baseActivity, LoginActivityNative.class);
        startActivity(mIntent);
        finish();
        baseActivity.overridePendingTransition(R.anim.wave_scale_in, R.anim.slide_out_right);
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().finish();
        }
    }

    @Override
    public void showCustomers() {

    }

    @Override
    public void serachPass() {

    }

    @Override
    public void finishBack() {

    }

    @Override
    public void finishBack(Object object) {

    }

    @Override
    public void login() {

    }

    @Override
    public void register() {

    }
}
