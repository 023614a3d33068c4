/*
 * Searches locally stored customers by name as the user types, and lists the matches. Tapping a
 * match opens CustomerPreViewNewActivity. Each list entry can start either a direct call or a call
 * to a 400 number that is fetched from the server by clue id. Both paths first check CALL_PHONE,
 * then show a confirm dialog, and only the dialog's confirm button dials. The text watcher refills
 * mCustomerList and notifies the adapter built on it, and it toggles between the list and the
 * no-data view.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.clue.mode.Phone400Model;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.CustomerNew;
import com.sohu.focus.houseconsultant.ui.adapter.CustomerSearchViewAdapter;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.utils.DBManager;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;
import com.sohu.focus.lib.chat.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "CustomerSearchActivity";

    private ListView listView;
    private EditText autoCompleteTextView;
    private TextView mTextView;
    /**
     * The adapter is built on this list; the watcher clears and refills this same object before
     * calling notifyDataSetChanged.
     */
    private List<CustomerNew> mCustomerList;
    private CustomerSearchViewAdapter mCustomerSearchViewAdapter;
    private RelativeLayout mTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_search);

        /**
         * 添加沉浸式状态栏支持
         */
        int type = StatusBarHelper.statusBarLightMode(this);
        if (type != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            if (tintManager.setTranslucentStatus(R.color.white) == 512) {
                initMargin();
            }
        }

        // initView must run first, because initData calls listView.setAdapter and the list view is
        // only looked up there.
        initView();
        initData();
    }

    /**
     * 以状态栏高度作为标题栏的上边距，最大取45
     */
    private void initMargin() {
        int height = CommonUtils.getStatusBarHeight(this);
        mTitle = (RelativeLayout) findViewById(R.id.title);
        // Caps the margin at 45, so for example 60 becomes 45.
        if (height > 45) {
            height = 45;
        }

        // Here the cast is to LinearLayout params, so the title's parent in customer_search must
        // be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = height;
        mTitle.setLayoutParams(layoutParams);
    }

    private void initData() {
        mCustomerList = new ArrayList<>();
        mCustomerSearchViewAdapter = new CustomerSearchViewAdapter(mCustomerList, this);
        mCustomerSearchViewAdapter.setCallback(new CustomerSearchViewAdapter.CustomerSearchAdapterCallback() {
            @Override
            public void call400(final String clueId) {
                // The 400 number is requested from the server only after CALL_PHONE is available;
                // dialing happens later, from the dialog built in load400.
                PermissionUtils.showCheckPermissionDialog(CustomerSearchActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                    @Override
                    public void success() {
                        load400(clueId);
                    }
                });
            }

            @Override
            public void callPhone(final String phone) {
                PermissionUtils.showCheckPermissionDialog(CustomerSearchActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                    @Override
                    public void success() {
                        // For a known number, no request is made; the confirm dialog shows the raw
                        // number and dials it on confirm.
                        showDialog(phone, new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                call(phone);
                            }
                        });
                    }
                });
            }
        });
        listView.setAdapter(mCustomerSearchViewAdapter);
    }

    private void initView() {
        autoCompleteTextView = (EditText) this.findViewById(R.id.edt_test);
        listView = (ListView) findViewById(R.id.ll_list);
        autoCompleteTextView.addTextChangedListener(new MyWatcher());
        mTextView = (TextView) findViewById(R.id.no_data);

        Button channl = (Button) this.findViewById(R.id.btn_channl);
        channl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
        listView.setOnItemClickListener(this);

    }

    private class MyWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence str, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String key = s.toString().trim();

            // An empty or whitespace-only key does nothing, so clearing the field leaves the last
            // results and visibility as they were.
            if (!TextUtils.isEmpty(key)) {
                List<CustomerNew> customers = DBManager.getInstance(CustomerSearchActivity.this).getAllCustomersNewFromName(key);
                mCustomerList.clear();
                mCustomerList.addAll(customers);

                // Zero matches show the no-data text and hide the list; any match reverses this.
                if (mCustomerList.size() == 0) {
                    mTextView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    mTextView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }

                mCustomerSearchViewAdapter.notifyDataSetChanged();

            }
        }

    }

    /**
     * 列表项的点击事件
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Reads the customer from the adapter at the tapped position, so the item shown is the one
        // opened.
        CustomerNew mCustomer = (CustomerNew) parent.getAdapter().getItem(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("customer", mCustomer);
        // The key is only written for a nonzero IM id; the preview's getLong then reads 0 when the
        // key is absent, so both cases reach it as 0.
        if (mCustomer.getIsFromIM() != 0) {
            bundle.putLong("isFromIM", mCustomer.getIsFromIM());
        }

        // Request code 2 opens the new preview screen.
        goToOthersForResult(CustomerPreViewNewActivity.class,
                bundle, 2);
        overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle bundle) {
        super.onActivityResult(requestCode, resultCode, bundle);
        // A preview screen that returns result 2 with data makes this screen also return result 2,
        // with no data, and close, so the result passes up the chain.
        switch (resultCode) {
            case 2:
                if (bundle != null) {
                    //这块没有处理，直接返回了
                    backForResult(null, null, 2);
                    finishCurrent();
                }
                break;
        }
    }

    /**
     * 获取400电话并拨打
     *
     * @param clueId
     */
    private void load400(String clueId) {
        Request request = new Request(MyApplication.getContext());
        request.url(ParamManage.getPhone400(clueId)).clazz(Phone400Model.class).listener(new ResponseListener<Phone400Model>() {
            @Override
            public void loadFinish(Phone400Model response, long dataTime) {
                // Only code 200 is treated as success; any other response, or a null one, gets the
                // same toast as a network error.
                if (response != null && response.getCode() == 200) {
                    String phoneNum = response.getData().getPhone400();
                    // With "A-B", B is shown as the extension and A is dialled. With no "-", the
                    // whole number is shown and dialled.
                    final String[] mSplit = phoneNum.split("-");
                    int length = mSplit.length;
                    // split("-") on a value made only of dashes returns an empty array, and then
                    // no dialog is shown.
                    if (length - 1 >= 0) {
                        showDialog(length > 1 ? "电话拨通后，请您手动拨打分机号" + mSplit[length - 1] : phoneNum, new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                //彻底隐藏键盘
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                }
                                // Splits again and dials only the part before the first dash, so
                                // the extension is never part of the dialed number.
                                call(phoneNum.split("-")[0]);
                            }
                        });
                    }
                } else {
                    showToast("暂时无法获取电话，请稍后重试");
                }
            }

            @Override
            public void loadFromCache(Phone400Model cacheResponse, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                showToast("暂时无法获取电话，请稍后重试");
            }
        }).exec();
    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Uri.fromParts builds a tel: URI from the number as given.
        intent.setData(Uri.fromParts("tel", phone, null));
        // NEW_TASK starts the dialer as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showDialog(String content, View.OnClickListener confirmListener) {
        // The builder gets the application context, while the dialog itself is attached through
        // this activity's support FragmentManager under TAG.
        AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(MyApplication.getContext().getApplicationContext())
                .content(content)
                .cancelText("取消")
                .cancelTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.text_new_gray))
                .confirmText("呼叫")
                .confirmTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.text_new_red))
                .confirmListener(confirmListener)
                .cancelable(false)
                .create();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A DialogFragment result is shown through the GrowingIO agent so its display is tracked;
        // otherwise show() is called directly with the same manager and tag.
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(supportFragmentManager, TAG);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, supportFragmentManager, TAG);
        }
    }

}
