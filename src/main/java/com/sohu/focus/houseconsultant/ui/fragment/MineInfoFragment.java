/*
 * Shows the signed-in consultant's profile page with avatar, nickname, wallet balance and level
 * medal, plus rows that open other screens. On activity creation it moves the header below the
 * status bar and registers for bind results. It then caches its views in a ViewHolder, fills them
 * from AccountManger and fires two network requests: one for score, level and icon, and one for
 * the wallet remainder signed over the broker id. Score, level and icon URL are kept in fields so
 * gotoIntegrationPage can pass them on. Returning from the settings or personal screens reloads
 * the user info, and a bind result re-runs initData.
 */
package com.sohu.focus.houseconsultant.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.utils.ChatUtils;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.mine.activity.WalletActivity;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.model.BrokerWallet;
import com.sohu.focus.houseconsultant.model.LoginUserInfo;
import com.sohu.focus.houseconsultant.model.UserAttrInfoModel;
import com.sohu.focus.houseconsultant.ui.activity.IntegrationGradeActivity;
import com.sohu.focus.houseconsultant.ui.activity.NewSettingActivity;
import com.sohu.focus.houseconsultant.ui.activity.OptionAndAdviceActivity;
import com.sohu.focus.houseconsultant.ui.activity.PersonalMessageActivity;
import com.sohu.focus.houseconsultant.ui.activity.RechargeActivity;
import com.sohu.focus.houseconsultant.ui.activity.SHelpActivity;
import com.sohu.focus.houseconsultant.ui.activity.SaledGroupActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.ui.interf.CallBack;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Of the interfaces implemented here, only onBindResult and onClick do any work; every CallBack
 * method below has an empty body.
 */
public class MineInfoFragment extends BaseFragment implements CallBack, View.OnClickListener, OnBindAndAppoinmentListener {

    private ViewHolder mViewHolder;
    /**
     * One request code is shared by the settings screen and the personal detail screen, so
     * returning from either one leads to the same reload in onActivityResult.
     */
    private final int PERSONAL_REQUEST = 1;
    /**
     * Score and level text from the attribute request. initData resets both to empty, so until a
     * reply arrives gotoIntegrationPage passes empty strings on.
     */
    private String mIntegration = "";
    private String mGrade = "";
    /**
     * Last wallet balance. It is shown as plain integer text, so 150 becomes "150".
     */
    private int remainder;
    /**
     * Read once when the instance is built. A later change of the account uid doesn't reach
     * calculateSign or the wallet URL for this instance.
     */
    private String broker = AccountManger.getInstance().getUid();
    /**
     * Icon URL from the attribute reply. initData does not clear it, so it keeps the previous
     * value across refreshes.
     */
    private String mUrlIcon = "";
    private RelativeLayout mLayout;

    public MineInfoFragment() {
    }

    public static MineInfoFragment getInstance() {
        MineInfoFragment fragment = new MineInfoFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newminepage, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initMargin and initView both need getView(), which exists here because onCreateView has
        // returned. initView must run before initData, because initData's display calls write into
        // mViewHolder.
        initMargin();
        // Hands this fragment to the application as its OnBindAndAppoinmentListener; bind results
        // then come back through onBindResult.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        initView();
        initData();
        if (AccountManger.getInstance().getUserAvatar() != null)
            displayUserAvatarFromUrl(AccountManger.getInstance().getUserAvatar());
        if (AccountManger.getInstance().getUserName() != null) {
            displayUserName(AccountManger.getInstance().getUserName());
        }
    }

    /**
     * 将页面顶部下移状态栏高度
     */
    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(getActivity());
        mLayout =(RelativeLayout)getView().findViewById(R.id.rl_mine_parent);
        // The cast assumes the parent of rl_mine_parent is a FrameLayout; with any other parent
        // type it throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayout.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mLayout.setLayoutParams(layoutParams);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before it is dispatched on the view id.
        VdsAgent.onClick(this, v);
        // Some views get this listener in initView but have no case below: the notify and setting
        // icons, the promote and track rows, and the nickname. Their clicks fall through with no
        // action.
        switch (v.getId()) {
            case R.id.user_avatar:
                //个人信息
                gotoSShowPersonalDetailActivity();
                break;
            //充值按钮
            case R.id.recharge_btn:
                recharge();
                break;
            //订单
            case R.id.order_btn:
                gotoOrder();
                break;
            //积分等级
            case R.id.layout_integral:
                gotoIntegrationPage();
                break;

            case R.id.layout_advice:
                gotoAdviceAndOptionActivity();
                break;
            case R.id.layout_sale:
                gotoSaledBuild();
                break;
            case R.id.layout_setting:
                gotoSettingActivity();
                break;

        }
    }

    public void gotoOrder() {
        Intent intent = new Intent(baseActivity, WalletActivity.class);
        startActivity(intent);
    }

    public void gotoSaledBuild() {
        Intent intent = new Intent(baseActivity, SaledGroupActivity.class);
        startActivity(intent);
    }

    public void gotoAdviceAndOptionActivity() {
        startActivity(new Intent(baseActivity, OptionAndAdviceActivity.class));
    }

    public void recharge() {
        Intent intent = new Intent(baseActivity, RechargeActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the current score, level and icon URL under the keys Integration, Grade and iconUrl.
     * These are empty strings while a refresh is pending, or whatever the server returned, which
     * may be null.
     */
    public void gotoIntegrationPage() {
        Intent intent = new Intent(baseActivity, IntegrationGradeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Integration", mIntegration);
        bundle.putString("Grade", mGrade);
        bundle.putString("iconUrl", mUrlIcon);
        intent.putExtras(bundle);
        startActivity(intent);
        addParentTransition();
    }

    /**
     * 前去设置界面
     */
    private void gotoSettingActivity() {
        Intent mIntent = new Intent(baseActivity, NewSettingActivity.class);
        // Started for a result under PERSONAL_REQUEST, so coming back from this screen triggers
        // loadUserInfo.
        startActivityForResult(mIntent, PERSONAL_REQUEST);
        addParentTransition();

    }

    /**
     * 前去个人信息界面
     */
    private void gotoSShowPersonalDetailActivity() {
        Intent mIntent = new Intent(baseActivity, PersonalMessageActivity.class);
        startActivityForResult(mIntent, PERSONAL_REQUEST);
        addParentTransition();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked. Any result code, a cancel included, reloads the
        // profile.
        switch (requestCode) {
            case PERSONAL_REQUEST:
                loadUserInfo();
                break;
        }
    }

    /**
     * Opens SHelpActivity, not NewSettingActivity, with the parent transition. The settings row
     * uses gotoSettingActivity instead.
     */
    public void gotoSettingPage() {
        Intent intent = new Intent(baseActivity, SHelpActivity.class);
        startActivity(intent);
        addParentTransition();
    }

    private void loadUserInfo() {
        // The token is the chat token stored under im_token, or the string "0" when none is
        // stored. It comes from a different source than the token used in requestData.
        String token = ChatUtils.getData("im_token", "0");
        new Request<LoginUserInfo>(getActivity())
                .url(UrlUtils.GET_USER_INFO + "?token=" + token)
                .cache(false)
                .clazz(LoginUserInfo.class)
                .listener(new ResponseListener<LoginUserInfo>() {
                    @Override
                    public void loadFromCache(LoginUserInfo cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadFinish(LoginUserInfo response, long dataTime) {
                        // On code 200 with data, the avatar and nickname are first stored in
                        // AccountManger, so later initData calls redisplay them, and are then
                        // shown. Any other code changes nothing on screen.
                        int code = response.getCode();
                        if (code == 200) {
                            if (response.getData() != null) {
                                AccountManger.getInstance().setUserAvatar(response.getData().getAvatar());
                                AccountManger.getInstance().setUserName(response.getData().getNickName(), 1);
                                displayUserAvatarFromUrl(response.getData().getAvatar());
                                displayUserName(response.getData().getNickName());
                            }
                        } else {
                            response.getMsg();
                        }
                    }

                    // Failures are ignored, and the name and avatar already shown stay in place.
                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                }).exec();

    }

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

    }

    @Override
    public void finishBack(Object obj) {

    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Any bind result, whatever its mode, clears score and level and requests both endpoints
        // again.
        initData();
    }

    public void initView() {
        mViewHolder = new ViewHolder();
        mViewHolder.image_notify = (ImageView) getView().findViewById(R.id.notify_btn);
        mViewHolder.image_setting = (ImageView) getView().findViewById(R.id.setting_btn);
        mViewHolder.image_user = (ImageView) getView().findViewById(R.id.user_avatar);
        mViewHolder.btn_order = (TextView) getView().findViewById(R.id.order_btn);
        mViewHolder.btn_recharge = (TextView) getView().findViewById(R.id.recharge_btn);
        mViewHolder.layout_integral = (RelativeLayout) getView().findViewById(R.id.layout_integral);
        mViewHolder.layout_promote = (RelativeLayout) getView().findViewById(R.id.layout_promote);
        mViewHolder.layout_track = (RelativeLayout) getView().findViewById(R.id.layout_track);
        mViewHolder.text_userName = (TextView) getView().findViewById(R.id.user_nicknName);
        mViewHolder.image_wallet = (TextView) getView().findViewById(R.id.image_wallet);
        mViewHolder.mAdviceAndOption = (RelativeLayout) getView().findViewById(R.id.layout_advice);
        mViewHolder.mImageMedal = (ImageView) getView().findViewById(R.id.medal_image);
        mViewHolder.mSaledBuild = (RelativeLayout) getView().findViewById(R.id.layout_sale);
        mViewHolder.mSetting = (RelativeLayout) getView().findViewById(R.id.layout_setting);
        // Every view found above gets this fragment as its click listener except the wallet text
        // and the medal image. onClick then decides what to do by view id.
        mViewHolder.image_setting.setOnClickListener(this);
        mViewHolder.image_notify.setOnClickListener(this);
        mViewHolder.image_user.setOnClickListener(this);
        mViewHolder.btn_recharge.setOnClickListener(this);
        mViewHolder.btn_order.setOnClickListener(this);
        mViewHolder.layout_promote.setOnClickListener(this);
        mViewHolder.layout_track.setOnClickListener(this);
        mViewHolder.layout_integral.setOnClickListener(this);
        mViewHolder.text_userName.setOnClickListener(this);
        mViewHolder.mAdviceAndOption.setOnClickListener(this);
        mViewHolder.mSaledBuild.setOnClickListener(this);
        mViewHolder.mSetting.setOnClickListener(this);
    }

    public void initData() {
        // Score and level are cleared before the request, so stale values aren't passed on while
        // the reply is pending.
        mGrade = "";
        mIntegration = "";
        requestData();
        if (AccountManger.getInstance().getUserName() != null) {
            displayUserName(AccountManger.getInstance().getUserName());
        }
        if (AccountManger.getInstance().getUserAvatar() != null) {
            displayUserAvatarFromUrl(AccountManger.getInstance().getUserAvatar());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onActivityCreated, so on first display both requests go out from here
        // as well as from initData. On later returns to the fragment, only this call refreshes
        // them.
        requestData();

    }

    private void requestData() {
        // The user token comes from preferences under local_user_token and falls back to an empty
        // string.
        String userToken = PreferenceManager.getInstance(baseActivity).getUserStringData("local_user_token", "");
        new Request<UserAttrInfoModel>(baseActivity)
                .url(UrlUtils.GET_USER_ATTR_INFO + "?token=" + userToken)
                .cache(false)
                .clazz(UserAttrInfoModel.class)
                .listener(new ResponseListener<UserAttrInfoModel>() {
                    @Override
                    public void loadFromCache(UserAttrInfoModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadFinish(UserAttrInfoModel response, long dataTime) {
                        // A null reply, or any code other than 200, is dropped without touching
                        // the fields.
                        if (response != null && response.getCode() == 200) {
                            if (response.getData() != null) {
                                mIntegration = response.getData().getScore();
                                mGrade = response.getData().getLevelStr();
                                mUrlIcon = response.getData().getIconUrl();
                                // The medal updates only when a level string came back and the
                                // icon URL is non-null. This check also keeps showLevel's string
                                // switch from ever seeing a null grade.
                                if (!TextUtils.isEmpty(mGrade) && mUrlIcon != null) {
                                    showLevel(mGrade);
                                }
                            }
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                }).exec();

        // This second request is independent of the first. Its URL is built from the broker id and
        // a signature over it. The two replies may arrive in either order, since they write
        // different fields.
        new Request<>(baseActivity)
                .url(UrlUtils.getBrokerWallet(broker, calculateSign())).cache(false).clazz(BrokerWallet.class)
                .listener(new ResponseListener<BrokerWallet>() {
                    @Override
                    public void loadFinish(BrokerWallet response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            if (response.getData() != null) {
                                remainder = response.getData().getRemainder();
                                // A remainder of 0 shows "0"; there is no formatting or currency
                                // unit.
                                mViewHolder.image_wallet.setText(String.valueOf(remainder));
                            }
                        }
                    }

                    @Override
                    public void loadFromCache(BrokerWallet cacheResponse, long dataTime) {
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                }).exec();


    }

    /**
     * Maps mGrade, not the iconUrl argument, to a medal drawable: A1 and A2 give bronze, A3 and A4
     * silver, A5 and A6 medal. For example, "A4" yields R.drawable.silver. Any other grade leaves
     * the id at 0 before setImageResource is called.
     */
    public void showLevel(String iconUrl) {
        int imageUrl = 0;
        switch (mGrade) {
            case "A1":
            case "A2":
                imageUrl = R.drawable.bronze;
                break;
            case "A3":
            case "A4":
                imageUrl = R.drawable.silver;
                break;
            case "A5":
            case "A6":
                imageUrl = R.drawable.medal;
                break;
        }
        mViewHolder.mImageMedal.setImageResource(imageUrl);
    }

    /**
     * Signs a one-entry map that holds only the broker id, using SignUtil.calSign. The result is
     * placed in the wallet URL.
     */
    public String calculateSign() {
        Map<String, String> map = new HashMap<>();
        map.put("broker", broker);
        return SignUtil.calSign(map);
    }

    /**
     * Holds the views looked up once in initView, so later updates from network callbacks don't
     * repeat findViewById.
     */
    private static class ViewHolder {
        TextView text_userName;
        ImageView image_notify, image_setting, image_user;
        TextView image_wallet;
        TextView btn_order, btn_recharge;
        RelativeLayout layout_integral, layout_track, layout_promote;
        RelativeLayout mSetting, mAdviceAndOption, mSaledBuild;
        ImageView mImageMedal;
    }

    private void displayUserAvatarFromUrl(String url) {
        // A null or empty URL is skipped and the current avatar stays. Otherwise RequestLoader
        // loads the image into image_user, stretched with FIT_XY, with tab_me_pressed given for
        // both drawable arguments.
        if (!TextUtils.isEmpty(url)) {
            RequestLoader.getInstance(baseActivity).displayImage(url, mViewHolder.image_user, ImageView.ScaleType.FIT_XY, R.drawable.tab_me_pressed, R.drawable.tab_me_pressed, "reciverImg", null);
        }

    }

    private void displayUserName(String niceName) {
        mViewHolder.text_userName.setText(niceName);
    }
}
