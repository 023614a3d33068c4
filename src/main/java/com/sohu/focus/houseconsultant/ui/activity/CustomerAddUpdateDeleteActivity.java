/*
 * Adds, edits or deletes one customer. An intent-supplied mode builds a CustomerCommonNewFragment
 * form and picks the analytics event: modes 1 and 4 create, and any other mode builds the edit
 * form. On save, the form's CustomerNew is sent through addClient or loadData, depending on mode
 * and source. In edit mode, the form's delete callback leads through a confirm dialog to
 * loadDeleteData. A reply with code 200 from any of these requests goes to backToCustomerList,
 * which hands the customer back to the screen named by the className extra and closes this one.
 * One ProgressDialog is shared by all requests and dismissed on finish or error.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.BaseParamUtils;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.AddClientModel;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.model.CustomerNew;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.fragment.CustomerCommonNewFragment;
import com.sohu.focus.houseconsultant.ui.fragment.home.ClientFragment;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;
import com.sohu.focus.lib.chat.utils.MyApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述:添加/修改/删除客户
 */

public class CustomerAddUpdateDeleteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Target for backForResult after success, resolved from className in initData; it stays null
     * if the lookup throws ClassNotFoundException.
     */
    private Class<?> clazz;
    private String className;
    private CustomerCommonNewFragment mCommonFragment;
    private ProgressDialog mProgressDialog;
    /**
     * Set from the bundle. 1 and 4 create, 2 edits, and any other value builds the edit form but
     * saving only dismisses the progress dialog.
     */
    private int mode;
    /**
     * Customer given to the form. It is replaced by a new CustomerNew holding only name, mobile
     * and clue id when all three of those extras are present.
     */
    private CustomerNew mCUstomer;
    /**
     * In mode 1, a value of 1 routes saving through addClient, and success then also fires
     * notifyOnBind code 111.
     */
    private int mSource = 0;
    private String mName;
    private String mPhone;
    private String clueId;
    /**
     * Always true here; it is put into the returned bundle under isVisiteNet.
     */
    private boolean isvisitorNet = true;
    /**
     * Copied from the passed customer and sent as src by loadData; addClient sends a fixed 2
     * instead.
     */
    private int mSrc;
    /**
     * Replaced by the identify extra in mode 4 only; in that mode it is sent as isFromIM in place
     * of isFromIm.
     */
    private String mIdentify = "1";
    private String groupName = "";
    /**
     * Read from the isFromIM extra. It is sent as isFromIM outside mode 4 and passed to the edit
     * form.
     */
    private long isFromIm;
    private static final String TAG = "CustomerAddUpdateDeleteActivity";
    private RelativeLayout mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_detail);
        // The title bar margin is adjusted only when the light status bar call does not return -1
        // and the translucent call returns 512; otherwise the layout keeps its default top
        // position.
        if(StatusBarHelper.statusBarLightMode(this) != -1){
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int state = tintManager.setTranslucentStatus(R.color.white);
            if(state == 512){
                initMargin();
            }
        }
        initView();
        initData();
        // initData has already used mode by this point; modes 1 and 4 get the add title, and every
        // other mode gets the generic title.
        if (mode == 1||mode== 4) {
            mTitleHelper.setCenterText("\u6dfb\u52a0\u5ba2\u6237");
        } else {
            mTitleHelper.setCenterText("\u5ba2\u6237");
        }
    }

    /**
     * Pushes the title bar below the status bar, capping the height at 45, so a reported 60
     * becomes 45 and 30 stays 30. The cast requires the title's parent to be a LinearLayout.
     */
    private void initMargin() {
        int statusBarHeight = CommonUtils.getStatusBarHeight(this);
        if (statusBarHeight > 45){
            statusBarHeight = 45 ;
        }
        mTitle = (RelativeLayout) findViewById(R.id.title);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = statusBarHeight;
        mTitle.setLayoutParams(params);
    }

    private void initView() {
        // The title must be initialised before mTitleHelper is used; both side buttons then route
        // to this activity's onClick.
        super.initTitle();
        mTitleHelper.setRightText("\u4fdd\u5b58");
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setRightOnClickLisenter(this);
    }

    /**
     * Fills the fields that initData and the request builders read. mode, className, mCUstomer and
     * the mode 4 values are assigned only here.
     */
    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        if (bundle != null) {
            mCUstomer = (CustomerNew) bundle.getSerializable("customer");
            if (mCUstomer !=null) {
                mSrc = mCUstomer.getSrc();
            }
            mName = bundle.getString("name");
            mPhone = bundle.getString("phone");
            mSource = bundle.getInt("source");
            clueId = bundle.getString("clueId");
            // The name/phone/clueId trio overrides any serialized customer, so the form then
            // starts from just those three fields.
            if (mName != null && mPhone != null && clueId != null) {
                mCUstomer = new CustomerNew();
                mCUstomer.setName(mName);
                mCUstomer.setMobile(mPhone);
                mCUstomer.setClueId(clueId);
            }
            className = bundle.getString("className");
            mode = bundle.getInt("mode");
            // Mode 4 reads the group name from mCUstomer, so that mode needs a customer extra or
            // the name/phone/clueId trio.
            if (mode == 4) {
                mIdentify = bundle.getString("identify");
                groupName = mCUstomer.getGroupName();
            }
            isFromIm = bundle.getLong("isFromIM");
        }
    }

    /**
     * Add modes (1, 4) build the form without a delete listener. The edit form also receives
     * mDeleteCustomerListener and isFromIm, and that listener is the only path to deletion.
     */
    private void initData() {
        if (mode == 1) {
            MobclickAgent.onEvent(MyApplication.getContext(),"\u5ba2\u6237\u6dfb\u52a0\u5ba2\u6237");
            mCommonFragment = new CustomerCommonNewFragment(this, mCUstomer, 1);
            replaceFragment(R.id.customer_commcon, mCommonFragment, false);
        } else if (mode == 4) {
            MobclickAgent.onEvent(MyApplication.getContext(),"\u804a\u5929\u6dfb\u52a0\u5ba2\u6237");
            mCommonFragment = new CustomerCommonNewFragment(this, mCUstomer, 4);
            replaceFragment(R.id.customer_commcon, mCommonFragment, false);
        } else {
            MobclickAgent.onEvent(MyApplication.getContext(),"\u4fee\u6539");
            mCommonFragment = new CustomerCommonNewFragment(this, mCUstomer, 2, mDeleteCustomerListener,isFromIm);
            replaceFragment(R.id.customer_commcon, mCommonFragment, false);
        }

        try {
            // 传进来的非null的className,如果没有传className属性,则不能跳回来
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        // Created once and reused: every request shows this same dialog and dismisses it when the
        // request ends.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.uploading));

    }

    /**
     * Back and the exit button both close the screen. Save reads the form's customer but sends it
     * only when valiData returns true, so invalid input never shows the progress dialog.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_left:
                finishCurrent();
                break;
            case R.id.btn_exit:
                finishCurrent();
                break;
            case R.id.title_right:
                MobclickAgent.onEvent(MyApplication.getContext(),"\u5ba2\u6237\u4fdd\u5b58");
                CustomerNew customerMode = mCommonFragment.getCustomerMode();
                if (mCommonFragment.valiData()) {
                    loadNewCustomerDataToServer(customerMode);
                }
                break;
        }
    }

    /**
     * 添加和修改
     *
     * @param customerMode
     */
    private void loadNewCustomerDataToServer(CustomerNew customerMode) {
        // The dialog is shown before the switch, so every branch that sends nothing must dismiss
        // it itself, as the duplicate-mobile and default branches do.
        VdsAgent.showDialog(mProgressDialog);
        switch (mode) {
            case 1:
                // A mode 1 add with source 1 goes to addClient, which sends the real clue id and
                // src 2. Other sources use loadData, which sends clue id 0 and mSrc.
                if (mSource == 1) {
                    addClient(customerMode, 0);
                } else {
                    loadData(customerMode, 0);
                }
                break;
            case 2:
                // x = 1 is used only here and makes the request carry the customer's id; the add
                // paths send an empty id.
                loadData(customerMode, 1);
                break;
            case 4:
                // Mode 4 first checks the app's cached customer list. A non-empty mobile, other
                // than the literal "undefined", that equals a listed customer's mobile stops the
                // save at the first match, with a toast naming that customer and no request sent.
                for (CustomerNew customerNew : AppApplication.getInstance().getCustomerList()) {
                    if (CommonUtils.notEmpty(customerMode.getMobile())) {
                        if (!customerMode.getMobile().equals("undefined")) {
                            if (customerMode.getMobile().equals(customerNew.getMobile())) {
                                mProgressDialog.dismiss();
                                // The whole message goes through ToSBC, so the matched name's
                                // ASCII characters are shifted too.
                                showToast(ToSBC("\u5f53\u524d\u624b\u673a\u53f7\u5df2\u5b58\u5728\uff0c\u4e0e\u5ba2\u6237\u59d3\u540d\u201c" + customerNew.getName() + "\u201d\u76f8\u540c"));
                                return;
                            }
                        }
                    }
                }

                loadData(customerMode, 0);
                break;
            default:
                mProgressDialog.dismiss();
                break;
        }
    }

    /**
     * Builds the form-encoded body by hand: name, mobile, content, addresses and group name go
     * through encodeValue, while gender, clue id, layer and prices are appended raw. isFromIM
     * carries mIdentify in mode 4 and isFromIm otherwise.
     */
    public void addClient(final CustomerNew customerMode, int x) {
        PreferenceManager preferenceManager = PreferenceManager.getInstance(CustomerAddUpdateDeleteActivity.this);
        // Empty when no token has been stored, in which case the request goes out with an empty
        // token.
        String token = preferenceManager.getUserStringData("local_user_token", "");
        new Request<AddClientModel>(CustomerAddUpdateDeleteActivity.this)
                .url(UrlUtils.GET_USER_CUSTOMER_LIST).cache(false).clazz(AddClientModel.class)
                .postContent("token=" + token + "&name=" + BaseParamUtils.encodeValue(customerMode.getName()) + "&mobile=" + BaseParamUtils.encodeValue(customerMode.getMobile()) + "&id=" + (x == 1 ? customerMode.getId() : "") + "&content=" + BaseParamUtils.encodeValue(customerMode.getContent()) + "&gender=" + customerMode.getGender() + "&clueId=" + customerMode.getClueId() + "&layer=" + customerMode.getLayer() + "&liveAddress=" + BaseParamUtils.encodeValue(customerMode.getLiveAddress()) + "&orgAddress=" + BaseParamUtils.encodeValue(customerMode.getOrgAddress()) + "&src=" + 2 + "&minPrice=" + customerMode.getMinPrice() + "&maxPrice=" + customerMode.getMaxPrice()+"&isFromIM="+(mode==4?mIdentify:isFromIm)+"&groupName="+BaseParamUtils.encodeValue(customerMode.getGroupName()))
                .listener(new ResponseListener<AddClientModel>() {
                    @Override
                    public void loadFinish(AddClientModel data, long dataTime) {
                        mProgressDialog.dismiss();
                        // 200 returns to the list. 401 shows a single-button, non-cancelable
                        // dialog that names the existing customer when the reply data has a name.
                        // Any other code only shows a toast.
                        if(data.getCode()==200){
                            backToCustomerList(customerMode);
                        }else if(data.getCode()==401){
                            String result="\u8be5\u7535\u8bdd\u5df2\u7ecf\u6dfb\u52a0\u8fc7";
                            if(CommonUtils.notEmpty(data.getData().getName())){
                                result="\u5f53\u524d\u624b\u673a\u53f7\u5df2\u5b58\u5728\uff0c\u4e0e\u5ba2\u6237\u59d3\u540d\""+data.getData().getName()+" \"\u76f8\u540c";
                            }
                            AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(getApplicationContext()).content(result).isNeedCancelButton(false).confirmText("\u786e\u5b9a").confirmTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.text_new_gray)).cancelable(false).create();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            if (!(dialog instanceof DialogFragment)) {
                                dialog.show(fragmentManager, TAG);
                            } else {
                                VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, TAG);
                            }
                        }else{
                            CustomerAddUpdateDeleteActivity.this.showToast("\u64cd\u4f5c\u672a\u6210\u529f\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }
                    }
                    @Override
                    public void loadError(FocusResponseError.CODE code) {
                        mProgressDialog.dismiss();
                        CustomerAddUpdateDeleteActivity.this.showToast("\u7f51\u7edc\u9519\u8bef,\u8bf7\u68c0\u67e5\u7f51\u7edc");
                    }

                    @Override
                    public void loadFromCache(AddClientModel data, long dataTime) {

                    }
                }).exec();
    }

    /**
     * Rewrites characters in place. Space (32) becomes 12288, and every other character below 127
     * is raised by 65248, so 'A' (65) becomes 65313 and '1' (49) becomes 65297. Characters of 127
     * and above pass through unchanged.
     */
    public static String ToSBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    /**
     * 网络请求
     *
     * @param customerMode
     */
    private void loadData(final CustomerNew customerMode, int x) {
        PreferenceManager preferenceManager = PreferenceManager.getInstance(CustomerAddUpdateDeleteActivity.this);
        String token = preferenceManager.getUserStringData("local_user_token", "");
        new Request<AddClientModel>(CustomerAddUpdateDeleteActivity.this)
                .url(UrlUtils.GET_USER_CUSTOMER_LIST).cache(false).clazz(AddClientModel.class)
                .postContent("token=" + token + "&name=" + BaseParamUtils.encodeValue(customerMode.getName()) + "&mobile=" + BaseParamUtils.encodeValue(customerMode.getMobile()) + "&id=" + (x == 1 ? customerMode.getId() : "") + "&content=" + BaseParamUtils.encodeValue(customerMode.getContent()) + "&gender=" + customerMode.getGender() + "&clueId=" + 0+ "&layer=" + customerMode.getLayer() + "&liveAddress=" + BaseParamUtils.encodeValue(customerMode.getLiveAddress()) + "&orgAddress=" + BaseParamUtils.encodeValue(customerMode.getOrgAddress()) + "&src=" + mSrc + "&minPrice=" + customerMode.getMinPrice() + "&maxPrice=" + customerMode.getMaxPrice()+"&isFromIM="+(mode==4?mIdentify:isFromIm)+"&groupName="+BaseParamUtils.encodeValue(customerMode.getGroupName()))
                .listener(new ResponseListener<AddClientModel>() {
                    @Override
                    public void loadFinish(AddClientModel data, long dataTime) {
                        mProgressDialog.dismiss();
                        if(data.getCode()==200){
                            backToCustomerList(customerMode);
                        }else if(data.getCode()==401){
                                String result="\u8be5\u7535\u8bdd\u5df2\u7ecf\u6dfb\u52a0\u8fc7";
                            if(CommonUtils.notEmpty(data.getData().getName())){
                                 result="\u5f53\u524d\u624b\u673a\u53f7\u5df2\u5b58\u5728\uff0c\u4e0e\u5ba2\u6237\u59d3\u540d\""+data.getData().getName()+" \"\u76f8\u540c";
                            }
                            AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(getApplicationContext()).content(result).isNeedCancelButton(false).confirmText("\u786e\u5b9a").confirmTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.text_new_gray)).cancelable(false).create();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            if (!(dialog instanceof DialogFragment)) {
                                dialog.show(fragmentManager, TAG);
                            } else {
                                VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, TAG);
                            }
                        }else{
                            CustomerAddUpdateDeleteActivity.this.showToast("\u64cd\u4f5c\u672a\u6210\u529f\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE code) {
                        mProgressDialog.dismiss();
                        CustomerAddUpdateDeleteActivity.this.showToast("\u7f51\u7edc\u9519\u8bef,\u8bf7\u68c0\u67e5\u7f51\u7edc");
                    }

                    @Override
                    public void loadFromCache(AddClientModel data, long dataTime) {

                    }
                }).exec();
    }

    /**
     * 返回客户界面
     *
     * @param customer 客户Mode
     */
    private void backToCustomerList(CustomerNew customer) {
        Intent intent = new Intent(this, ClientNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("customer", customer);
        bundle.putBoolean("isVisiteNet", isvisitorNet);
        intent.putExtras(bundle);
        if (mode == 4) {
            BindReslut reslut = new BindReslut();
            AppApplication.getInstance().notifyOnBind(reslut, 23,ClientFragment.class.toString());
        }
        // 隐藏输入键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }

        if(mSource==1){
            BindReslut reslut = new BindReslut();
            AppApplication.getInstance().notifyOnBind(reslut, 111,ClientFragment.class.toString());
        }
        backForResult(clazz, bundle, 1);
        // Runs after backForResult, so the result is handed over before this screen closes.
        finishCurrent();
    }

    /**
     * 删除客户
     */
    private void loadDeleteData() {
        VdsAgent.showDialog(mProgressDialog);
        PreferenceManager preferenceManager = PreferenceManager.getInstance(CustomerAddUpdateDeleteActivity.this);
        String token = preferenceManager.getUserStringData("local_user_token", "");
        new Request<CustomerNew>(CustomerAddUpdateDeleteActivity.this)
                .url(UrlUtils.GET_USER_DELETE_CUSTOMER + "?token=" + token + "&" + "contactId=" + mCommonFragment.getCustomerMode().getId()).cache(false).clazz(CustomerNew.class)
                .listener(new ResponseListener<CustomerNew>() {
                    @Override
                    public void loadFinish(CustomerNew data, long dataTime) {
                        // On success, the form's current customer, not the server reply, is passed
                        // back to the list.
                        if (data.getCode() == 200) {
                            mProgressDialog.dismiss();
                            backToCustomerList(mCommonFragment.getCustomerMode());
                        } else {
                            mProgressDialog.dismiss();
                            showToast("\u64cd\u4f5c\u672a\u6210\u529f\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE code) {
                        mProgressDialog.dismiss();
                        showToast("\u7f51\u7edc\u9519\u8bef,\u8bf7\u68c0\u67e5\u7f51\u7edc");
                    }

                    @Override
                    public void loadFromCache(CustomerNew data, long dataTime) {

                    }
                }).exec();
    }

    /**
     * 删除对话框
     */
    private void showDailogDelete(String message) {
        FocusAlertDialog dialog = new FocusAlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadDeleteData();
                    }
                })
                .setNegativeButton("\u53d6\u6d88",null)
                .setCancelable(false).create();
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }


    /**
     * Given only to the edit-mode form; its callback asks for confirmation instead of deleting at
     * once.
     */
    private CustomerCommonNewFragment.OnDeleteCustomerListener mDeleteCustomerListener = new CustomerCommonNewFragment.OnDeleteCustomerListener() {
        @Override
        public void deleteCustomer() {
            showDailogDelete("\u662f\u5426\u5220\u9664\u8be5\u5ba2\u6237");
        }
    };
}
