/*
 * Shows a lead-payment dialog where the user pays with either 焦币 or 积分, whichever the caller marks
 * as sufficient. Builder gathers the required amounts, balance strings, sufficiency flags and an
 * optional positive button into a DialogParams. create() then constructs the dialog and runs
 * apply() to bind the views and choose the starting option. The two option listeners share
 * selectType and mCostNeed with the pay button: selecting an option updates both values and the
 * button label, while tapping an insufficient option opens a top-up page instead. The pay button
 * passes those two values to the Callback given to setCallback and then dismisses.
 */
package com.sohu.focus.houseconsultant.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.ui.activity.BridgeWebViewActivity;
import com.sohu.focus.houseconsultant.ui.activity.RechargeActivity;

/**
 * 经纪人支付线索的dialog
 */

public class PayDialog extends Dialog {

    /**
     * Required coin amount, copied from DialogParams in apply(); it is shown in the coin title and
     * pay label, and becomes mCostNeed when coin is selected.
     */
    public int mCoinNeed;
    /**
     * Required points amount; when both options are sufficient this becomes the default cost,
     * because the points branch in apply() runs last.
     */
    public int mGradeNeed;

    // 焦币选择布局
    private RelativeLayout mCoinChoice;
    private RelativeLayout mGradeChoice;
    // 选中标志
    private ImageView mCoinImg;
    private ImageView mGradeImg;

    // Title
    private TextView mCoinTitle;
    private TextView mGradeTitle;

    // 焦币未获得Layout
    private LinearLayout mCoinGainLayout;
    /**
     * Shown only when the matching option is insufficient; tapping it goes to the same listener as
     * the option row, which then opens the top-up page.
     */
    private LinearLayout mGradeGainLayout;

    // 焦币剩余
    private TextView mCoinRemainTxt;
    private TextView mGradeRemainTxt;

    // 最终支付按钮
    private TextView mPayBtn;

    // 回调处理
    private View.OnClickListener mPositiveOnClickListener;

    // 默认的选中项：焦币
    private int selectType=1;

    // 需要支付多少焦币或者积分
    public int mCostNeed;

    // 上下文对象
    public Context mContext;

    // 支付按钮监听
    private Callback listener;

    /**
     * Inflates pay_clue_dialog in the constructor so that apply(), which Builder.create() calls
     * right afterwards, can find its views.
     */
    protected PayDialog(Context context) {
        super(context);
        // 去标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_clue_dialog);
    }

    /**
     * Without a callback the pay button neither reports nor dismisses, so set it before the user
     * can tap pay.
     */
    public void setCallback(Callback callback){
        listener = callback;
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * Plain holder that the Builder fills and apply() reads once; unset fields keep Java defaults,
     * so colours and counts are 0 and both sufficiency flags are false, which leaves the pay
     * button disabled.
     */
    static class DialogParams {

        /**
         * Balance text, concatenated as-is into the remaining-balance labels; a null value shows
         * as "null".
         */
        public String mCoinRemain;
        public String mGradeRemain;

        /**
         * 上下文
         */
        public final Context mContext;
        /**
         * 按钮字符串
         */
        public String mPositiveButtonText;
        /**
         * 按钮监听
         */
        public View.OnClickListener mPositiveButtonListener;
        /**
         * 按钮文字颜色
         */
        public int mPositiveTextColor;
        /**
         * 按钮背景色
         */
        public int mPositiveBackgroundColor;

        public int mCoinNeed;
        public int mGradeNeed;

        /**
         * Decides per option whether it is selectable (its selection image is shown) or shows its
         * gain layout, which opens a top-up page.
         */
        public boolean isCoinEnough;
        public boolean isGradeEnough;

        DialogParams(Context context) {
            this.mContext = context;
        }
    }

    /**
     * 提供了使用建造者模式，方便使用者创建dialog
     */
    public static class Builder {

        private DialogParams dialogParams;

        public Builder(Context context) {
            dialogParams = new DialogParams(context);
        }

        /**
         * 设置按钮文字
         *
         * @param textId          文字资源id
         * @param listener        按钮监听
         * @return builder
         */
        public Builder setPositiveButton(int textId, View.OnClickListener listener) {
            dialogParams.mPositiveButtonListener = listener;
            // Resolves the resource id to text immediately with the builder's context; an unknown
            // id throws Resources.NotFoundException.
            dialogParams.mPositiveButtonText = dialogParams.mContext.getString(textId);
            return this;
        }

        /**
         * 设置按钮文字
         *
         * @param text            文字
         * @param listener        按钮监听
         * @return builder
         */
        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            dialogParams.mPositiveButtonText = text;
            dialogParams.mPositiveButtonListener = listener;
            return this;
        }

        /**
         * 设置按钮文字，背景，文字颜色
         *
         * @param text            文字
         * @param listener        按钮监听
         * @param backgroundColor 背景色
         * @param textColor       文字颜色
         * @return builder
         */
        public Builder setPositiveButton(String text, View.OnClickListener listener, int backgroundColor, int textColor) {
            dialogParams.mPositiveButtonText = text;
            dialogParams.mPositiveButtonListener = listener;
            dialogParams.mPositiveBackgroundColor = backgroundColor;
            dialogParams.mPositiveTextColor =  textColor;
            return this;
        }

        /**
         * 设置按钮文字和文字颜色
         *
         * @param text            文字
         * @param listener        按钮监听
         * @param textColor       文字颜色
         * @return builder
         */
        public Builder setPositiveButton(String text, View.OnClickListener listener, int textColor) {
            dialogParams.mPositiveButtonText = text;
            dialogParams.mPositiveButtonListener = listener;
            dialogParams.mPositiveTextColor =  textColor;
            return this;
        }

        /**
         * count is display text only; isEnough alone decides selectability, and nothing here
         * compares the balance with the required amount.
         */
        public Builder setCoinCount(String count,boolean isEnough) {
            dialogParams.mCoinRemain = count;
            dialogParams.isCoinEnough = isEnough;
            return this;
        }

        public Builder setGradeCount(String count,boolean isEnough) {
            dialogParams.mGradeRemain = count;
            dialogParams.isGradeEnough = isEnough;
            return this;
        }

        public Builder setCoinNeed(int count) {
            dialogParams.mCoinNeed = count;
            return this;
        }

        public Builder setGradeNeed(int count) {
            dialogParams.mGradeNeed = count;
            return this;
        }

        /**
         * 创建Dialog，并按照builder里面的参数为dialog初始化参数
         *
         * @return 弹出框
         */
        public PayDialog create() {
            // Builds and applies in one step, so the returned dialog already has its views bound,
            // mContext set and its default option chosen; touching outside dismisses it.
            PayDialog dialog = new PayDialog(dialogParams.mContext);
            dialog.apply(dialogParams);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

    }

    /**
     * 应用Builder里面的参数
     */
    private void apply(DialogParams dialogParams) {

        // findViewById works here because the constructor has already set the content view.
        mCoinRemainTxt = (TextView) findViewById(R.id.coin_remain);
        mGradeRemainTxt = (TextView) findViewById(R.id.grade_remain);

        mCoinChoice = (RelativeLayout) this.findViewById(R.id.coin_pay_layout);
        mGradeChoice = (RelativeLayout) this.findViewById(R.id.grade_pay_layout);

        mCoinImg = (ImageView) findViewById(R.id.pay_coin_select);
        mGradeImg = (ImageView) findViewById(R.id.grade_select);

        mPayBtn = (TextView)findViewById(R.id.pay_btn);

        mCoinTitle = (TextView)findViewById(R.id.coin_title);
        mGradeTitle = (TextView)findViewById(R.id.grade_title);

        mCoinGainLayout = (LinearLayout)findViewById(R.id.coin_gain_layout);
        mGradeGainLayout = (LinearLayout)findViewById(R.id.grade_gain_layout);

        mCoinNeed = dialogParams.mCoinNeed;
        mGradeNeed = dialogParams.mGradeNeed;

        // Any one of text, a non-zero background or a non-zero text colour makes positive_btn
        // visible. A colour of 0 counts as unset. The button runs the listener given to
        // setPositiveButton.
        if (!TextUtils.isEmpty(dialogParams.mPositiveButtonText)) {
            findViewById(R.id.positive_btn).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.positive_btn)).setText(dialogParams.mPositiveButtonText);
            findViewById(R.id.positive_btn).setOnClickListener(dialogParams.mPositiveButtonListener);
        }
        if (dialogParams.mPositiveBackgroundColor != 0) {
            findViewById(R.id.positive_btn).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.positive_btn)).setBackgroundColor(dialogParams.mPositiveBackgroundColor);
            findViewById(R.id.positive_btn).setOnClickListener(dialogParams.mPositiveButtonListener);
        }
        if (dialogParams.mPositiveTextColor != 0) {
            findViewById(R.id.positive_btn).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.positive_btn)).setTextColor(dialogParams.mPositiveTextColor);
            findViewById(R.id.positive_btn).setOnClickListener(dialogParams.mPositiveButtonListener);
        }

        // Titles use the raw integers, e.g. mCoinNeed 10 gives "支付10焦币".
        mCoinTitle.setText("支付"+mCoinNeed+"焦币");
        mGradeTitle.setText("支付"+mGradeNeed+"积分");

        // Coin is tried first as the default, and the points block below overrides it if points
        // are also sufficient. Example: coin sufficient with need 10 and points sufficient with
        // need 50 ends with selectType 3, mCostNeed 50 and the label "确认支付  50积分".
        if(dialogParams.isCoinEnough) {
            mCoinImg.setVisibility(View.VISIBLE);
            mCoinGainLayout.setVisibility(View.GONE);
            // 初始化CoinPay为默认选择
            selectType = 1;
            mCostNeed = mCoinNeed;
            mCoinImg.setImageResource(R.drawable.circle_choice);
            // At this point the points image still has its layout visibility, because the points
            // block below has not run yet.
            if(mGradeImg.getVisibility()==View.VISIBLE) {
                mGradeImg.setImageResource(R.drawable.circle_unchoice);
            }
            mPayBtn.setText("确认支付  "+mCoinNeed +"焦币");
        } else {
            mCoinImg.setVisibility(View.GONE);
            mCoinGainLayout.setVisibility(View.VISIBLE);
        }

        // selectType 3 marks points and 1 marks coin; these are the type values passed to
        // Callback.pay.
        if(dialogParams.isGradeEnough) {
            mGradeImg.setVisibility(View.VISIBLE);
            mGradeGainLayout.setVisibility(View.GONE);
            selectType = 3;
            // 初始化gradePay 默认选择
            mCostNeed = mGradeNeed;
            mGradeImg.setImageResource(R.drawable.circle_choice);
            if(mCoinImg.getVisibility()==View.VISIBLE) {
                mCoinImg.setImageResource(R.drawable.circle_unchoice);
            }
            mPayBtn.setText("确认支付  " + mGradeNeed + "积分");
        } else {
            mGradeImg.setVisibility(View.GONE);
            mGradeGainLayout.setVisibility(View.VISIBLE);
        }

        // 焦币积分都不够的情况
        if(!dialogParams.isCoinEnough && !dialogParams.isGradeEnough) {
            mPayBtn.setText("确认支付");
            mPayBtn.setBackgroundColor(ContextCompat.getColor(dialogParams.mContext, R.color.text_unclick));
            // Disabling the button and clearing its listener means neither mButtonClickListener
            // nor the callback can fire while both options are short.
            mPayBtn.setEnabled(false);
            mPayBtn.setOnClickListener(null);
        }else {
            mPayBtn.setOnClickListener(mButtonClickListener);
        }

        // The option listeners read mContext to start the top-up activities, so it must be set
        // before any tap; apply() runs before the dialog is returned.
        mContext = dialogParams.mContext;
        mPositiveOnClickListener = dialogParams.mPositiveButtonListener;
        // The row, image and gain layout of each option share one listener, so any tap in that
        // option either selects it or opens its top-up page, depending on the image's visibility.
        mCoinChoice.setOnClickListener(mCoinSelectListener);
        mCoinImg.setOnClickListener(mCoinSelectListener);
        mGradeChoice.setOnClickListener(mGradeSelectListener);
        mGradeImg.setOnClickListener(mGradeSelectListener);
        mCoinGainLayout.setOnClickListener(mCoinSelectListener);
        mGradeGainLayout.setOnClickListener(mGradeSelectListener);

        mCoinRemainTxt.setText("焦币余额："+dialogParams.mCoinRemain);
        mGradeRemainTxt.setText("剩余积分："+dialogParams.mGradeRemain);
    }


    /**
     * Sends the currently selected cost and type, e.g. (50, 3) after choosing points, then
     * dismisses; with no callback set it does nothing and the dialog stays open.
     */
    View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if(listener!=null){
                listener.pay(mCostNeed,selectType);
                dismiss();
            }
        }
    };

    // 焦币支付监听
    View.OnClickListener mCoinSelectListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // The coin image's visibility stands for "coin sufficient", as set in apply(); when it
            // is hidden, the user is sent to RechargeActivity to top up instead of selecting.
            if(mCoinImg.getVisibility()==View.VISIBLE) {
                selectType = 1;
                mCostNeed = mCoinNeed;
                mCoinImg.setImageResource(R.drawable.circle_choice);
                if(mGradeImg.getVisibility()==View.VISIBLE) {
                    mGradeImg.setImageResource(R.drawable.circle_unchoice);
                }
                mPayBtn.setText("确认支付  "+mCoinNeed +"焦币");
            }else{

                Intent intent = new Intent(mContext,RechargeActivity.class);
                mContext.startActivity(intent);
            }
        }
    };

    // 积分支付监听
    View.OnClickListener mGradeSelectListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Same test for points; when points are insufficient it opens BridgeWebViewActivity
            // with UrlManager.JINGJIREN_SCORE under the "url" extra.
            if(mGradeImg.getVisibility()==View.VISIBLE){
                selectType = 3;
                mCostNeed = mGradeNeed;
                if(mCoinImg.getVisibility()==View.VISIBLE) {
                    mCoinImg.setImageResource(R.drawable.circle_unchoice);
                }
                mGradeImg.setImageResource(R.drawable.circle_choice);
                mPayBtn.setText("确认支付  "+mGradeNeed +"积分");
            }else{
                Intent intent = new Intent(mContext,BridgeWebViewActivity.class);
                intent.putExtra("url", UrlManager.JINGJIREN_SCORE);
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * Implemented by the caller to carry out the payment; needPay is mCostNeed and type is 1 for
     * coin or 3 for points.
     */
    public interface Callback{
        public void pay(int needPay, int type);
    }
}
