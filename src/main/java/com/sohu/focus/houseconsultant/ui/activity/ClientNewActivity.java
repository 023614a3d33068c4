/*
 * Lists the signed-in consultant's customers and lets the user open, add and search them, or
 * export them to the phone's contacts. onCreate builds the views, shows the loading state and
 * fetches the list. loadCustomerData is the single refresh path, reused after add, edit, search or
 * bind results and from the failed view's reload button. A successful load keeps mArrayList, the
 * application-wide customer list and the DBManager store in step, and the adapter wraps mArrayList
 * itself. Exporting to contacts reads mArrayList, so it only has something to write after a load
 * has filled it.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.model.Contact;
import com.sohu.focus.houseconsultant.model.CustomerNew;
import com.sohu.focus.houseconsultant.model.CustomerNewList;
import com.sohu.focus.houseconsultant.ui.adapter.CustomerCallHandler;
import com.sohu.focus.houseconsultant.ui.adapter.CustomerListAdapter;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.utils.DBManager;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.CustomersPop;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.listView.CustomerListViewSwitcher;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;

import java.util.ArrayList;

/**
 * Also acts as the click listener for the search bar and the title's right button. It receives
 * bind results through OnBindAndAppoinmentListener once initView has registered it.
 */
public class ClientNewActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnBindAndAppoinmentListener {


    private MyListView mListView;
    private CustomerListViewSwitcher mCustomerListViewSwitcher;
    /**
     * Backing list for the adapter. It stays null until the first successful response; later loads
     * clear and refill the same instance so the adapter keeps pointing at it.
     */
    private ArrayList<CustomerNew> mArrayList;
    private CustomerListAdapter mCustomerListAdapter;
    private CustomersPop mPop;
    private View mainSearchView,nodataView,addBtn;
    /**
     * Shown while contacts are exported and dismissed on each way out of that flow: cancelled
     * permission, no customers, success or exception.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client);

        // initView must run first, because initData and initSetLinsenter use the list view,
        // switcher and buttons it looks up.
        initView();
        initData();
        initSetLinsenter();
    }


    private void initView() {
        initTitle();
        // Registers this activity with the application so that onBindResult is called later.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        mCustomerListViewSwitcher = (CustomerListViewSwitcher) findViewById(R.id.costomer_list);
        mListView = mCustomerListViewSwitcher.getSuccessView();
        mainSearchView = findViewById(R.id.view_search_rel);
        nodataView = findViewById(R.id.no_message_page);
        addBtn = findViewById(R.id.tv_add);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCanceledOnTouchOutside(false);
    }


    private void initData() {
        // With the pull-to-refresh header and load-more footer hidden, the list only changes
        // through loadCustomerData calls.
        mListView.hideHeaderView();
        mListView.hideFooderView();
        //获取客户列表
        mCustomerListViewSwitcher.showOnLoddingView();
        loadCustomerData();
    }

    private void initSetLinsenter() {
        mListView.setOnItemClickListener(this);
        mainSearchView.setOnClickListener(this);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Does the same thing as the first item of the title popup.
                addCustomerForResult();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_right_new:
                showPop();
                break;
            case R.id.view_search_rel:
                Intent intent = new Intent(this, CustomerSearchActivity.class);
                // Request code 2. onActivityResult decides whether to reload from the result code,
                // so this value is not checked on return.
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    private void loadCustomerData() {
        // A missing token yields an empty string, so the request is still sent with an empty token
        // parameter.
        String userToken = PreferenceManager.getInstance(this).getUserStringData("local_user_token", "");
        Request<CustomerNewList> reqeust = new Request<CustomerNewList>(this);
        // Caching is off, so loadFromCache has nothing to do and every call goes to the network.
        reqeust.url(UrlUtils.GET_USER_CUSTOMER_LIST + "?token=" + userToken)
                .cache(false)
                .clazz(CustomerNewList.class)
                .listener(new ResponseListener<CustomerNewList>() {
                    @Override
                    public void loadFromCache(CustomerNewList response, long dataTime) {
                    }

                    @Override
                    public void loadFinish(CustomerNewList response, long dataTime) {
                        // Only code 200 counts as success. Any other code logs the server message
                        // and shows the failed view without a reload callback.
                        if (response.getCode() == 200) {
                            ArrayList<CustomerNew> data = response.getData();
                            if (mArrayList == null) {
                                mArrayList = new ArrayList<>();
                            }
                            // A 200 response with null data changes nothing, so the switcher stays
                            // in its current view, e.g. the loading view on first launch.
                            if (data != null) {
                                mArrayList.clear();
                                mArrayList.addAll(data);
                                // Copies the list into the application-wide store so other screens
                                // can read it without reloading.
                                AppApplication.getInstance().getCustomerList().clear();
                                AppApplication.getInstance().getCustomerList().addAll(mArrayList);
                                // On an empty list, the placeholder view replaces the whole
                                // switcher, and the DB and adapter are left as they were.
                                if (mArrayList.size() == 0) {
                                    nodataView.setVisibility(View.VISIBLE);
                                    mCustomerListViewSwitcher.setVisibility(View.GONE);
                                } else {
                                    //先清除现在存储的通讯录
                                    DBManager.getInstance(ClientNewActivity.this).clearCustomerList();
                                    //将获取的客户列表存储到DB中
                                    for (CustomerNew customerNew : mArrayList) {
                                        // Runs after clearCustomerList with one save per customer;
                                        // a response of 3 customers means one clear followed by 3
                                        // saves.
                                        DBManager.getInstance(ClientNewActivity.this).saveCustomerNew(customerNew);
                                    }
                                    // The adapter is built only once, on the first non-empty load;
                                    // later loads just refill mArrayList and call
                                    // notifyDataSetChanged.
                                    if (mCustomerListAdapter == null) {
                                        mCustomerListAdapter = new CustomerListAdapter(ClientNewActivity.this, mArrayList);
                                        mCustomerListAdapter.setCallback(new CustomerCallHandler(ClientNewActivity.this));
                                        mListView.setAdapter(mCustomerListAdapter);
                                    }

                                    mCustomerListAdapter.notifyDataSetChanged();
                                    nodataView.setVisibility(View.GONE);
                                    mCustomerListViewSwitcher.setVisibility(View.VISIBLE);
                                    // Making the switcher visible again matters after an earlier
                                    // empty result hid it.
                                    mCustomerListViewSwitcher.showOnSuccessView();
                                }

                            }
                        } else {
                            Log.d("获取客户列表：", response.getMsg());
                            mCustomerListViewSwitcher.showOnFailedView();
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // Network-level failure: the failed view offers a reload that repeats this
                        // same request.
                        mCustomerListViewSwitcher.showOnFailedView("获取数据失败，请检查网络", new ReloadIterListener() {
                            @Override
                            public void reload() {
                                loadCustomerData();
                            }
                        });
                    }
                }).exec();
    }

    /**
     * 设置界面标题
     */
    @Override
    protected void initTitleView() {
        super.initTitleView();
        // No back button here; the right-hand "新增" text opens the popup through onClick's
        // title_right_new case.
        mTitleHelper.setLeftVisable(View.GONE);
        mTitleHelper.setRightText("新增");
        mTitleHelper.setCenterText("客户");
        mTitleHelper.setRightByImageClickLisenter(this);
    }

    /**
     * Builds the popup once and reuses it. Position 0 opens the add screen. Position 1 exports all
     * loaded customers to contacts after the WRITE_CONTACTS permission check succeeds. The popup
     * is dismissed after any choice.
     */
    private void showPop() {
        if (mPop == null) {
            mPop = new CustomersPop(this);
            mPop.setListener(new CustomersPop.OnPopClickListener() {
                @Override
                public void onclick(int postion) {
                    if (postion == 0) {
                        addCustomerForResult();
                    } else if (postion == 1) {
                        // The progress dialog goes up before the permission check and stays up
                        // until syncCustomer ends or the user cancels.
                        if (!(mProgressDialog instanceof ProgressDialog)) {
                            mProgressDialog.show();
                        } else {
                            VdsAgent.showDialog((ProgressDialog) mProgressDialog);
                        }
                        // With no loaded customers nothing is exported, and a dialog asks the user
                        // to add customers first.
                        if (mArrayList != null && mArrayList.size() > 0) {
                            PermissionUtils.showCheckPermissionDialog(ClientNewActivity.this, Manifest.permission.WRITE_CONTACTS, new PermissionUtils.PermissionSuccessListener() {
                                @Override
                                public void success() {
                                    syncCustomer();
                                }

                                @Override
                                public void cancel() {
                                    mProgressDialog.dismiss();
                                }
                            });

                        } else {
                            mProgressDialog.dismiss();
                            FocusAlertDialog dialog = new FocusAlertDialog.Builder(ClientNewActivity.this).setMessage("您还没有添加过客户，请添加后重试").
                                    setPositiveButton(R.string.confirm, null).setCancelable(false).create();
                            if (!(dialog instanceof Dialog)) {
                                dialog.show();
                            } else {
                                VdsAgent.showDialog((Dialog) dialog);
                            }
                        }
                    }
                    mPop.dismissPopupWindow();
                }
            });
        }
        // The popup is anchored to the title's right view.
        mPop.showPopupWindow(mTitleHelper.getRightView());
    }

    protected void syncCustomer() {
        saveContacts(mArrayList);
    }

    /**
     * Inserts each customer as a new contact, using one batch per customer: a raw contact with no
     * account, a name row and a mobile phone row. For 3 customers that is 3 applyBatch calls of 3
     * operations each. An exception in any batch ends the loop, keeps the customers already
     * inserted, and shows the failure dialog instead of the success one. Nothing here compares
     * against existing contacts, so exporting twice inserts each customer again.
     */
    public void saveContacts(ArrayList<CustomerNew> exportList) {
        Log.i("size", "exportList: " + exportList.size() + " size");
        try {
            for (CustomerNew cus : exportList) {
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

                // Always 0, because ops is new for each customer. The two data rows use this index
                // as a back reference to get the new raw contact's id.
                int rawContactInsertIndex = ops.size();

                // A null account type and name create a local contact that is not tied to any sync
                // account.
                ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                        .withValue(RawContacts.ACCOUNT_TYPE, null)
                        .withValue(RawContacts.ACCOUNT_NAME, null)
                        .build());
                ops.add(ContentProviderOperation.newInsert(
                        Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex)
                        .withValue(Data.MIMETYPE,
                                StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(StructuredName.DISPLAY_NAME, cus.getName())
                        .build());

                // Phone row for the customer's mobile number, typed as TYPE_MOBILE.
                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex)

                        .withValue(ContactsContract.Data.MIMETYPE,
                                Phone.CONTENT_ITEM_TYPE)

                        .withValue(Phone.NUMBER, cus.getMobile())

                        .withValue(Phone.TYPE, Phone.TYPE_MOBILE)

                        .build());
                /**
                 *插入联系人信息
                 **/
                ContentResolver mContentResolver = getContentResolver();
                // Applies the three inserts together against the contacts provider. This can throw
                // RemoteException or OperationApplicationException, and the catch below handles
                // both.
                mContentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
            }
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // Notifies observers of the raw contacts URI so that contact lists can refresh.
            getContentResolver().notifyChange(ContactsContract.RawContacts.CONTENT_URI, null);
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            // Success dialog; its button only reports the click.
            FocusAlertDialog dialog = new FocusAlertDialog.Builder(this).setMessage("您的电话本已同步成功").
                    setPositiveButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                        }
                    }).setCancelable(false).create();
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((Dialog) dialog);
            }
        } catch (Exception e) {
            // Any exception lands here, including a missing contacts permission.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            e.printStackTrace();
                FocusAlertDialog dialog = new FocusAlertDialog.Builder(this).setMessage("您的电话本同步失败，请检查通讯录的写入权限").
                        setPositiveButton(R.string.confirm, null).setCancelable(false).create();
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialog);
                }
        }
    }

    /**
     * Opens the add screen in mode 1, passes this class's name, and uses request code 1.
     */
    private void addCustomerForResult() {
        Intent mIntent = new Intent(this, CustomerAddUpdateDeleteActivity.class);
        mIntent.putExtra("className", getClass().getName().toString());
        mIntent.putExtra("mode", 1);
        startActivityForResult(mIntent, 1);

    }

    /**
     * Result codes 1, 2 and 4 reload the list, but only when data is non-null. Other codes and
     * null data do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode.
        switch (resultCode) {
            case 1:
                if (data != null) {
                    //刷新列表
                    loadCustomerData();
                }
                break;
            case 2:
                if (data != null) {
                    //刷新列表
                    loadCustomerData();
                }
                break;
            case 4:
                if (data != null) {
                    //刷新列表
                    loadCustomerData();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 判断集合是否包含此人
     *
     * @param cus 客户
     * @return
     */
    public boolean isContainer(CustomerNew cus) {
        // A customer counts as saved only if both name and mobile equal one entry in the
        // application contact list. equals is called on the customer's values.
        for (Contact contact : AppApplication.getInstance().getContactList()) {
            if (cus.getName().equals(contact.getName()) && cus.getMobile().equals(contact.getPhone())) {
                return true;
            }
        }
        return false;
    }

    /**
     * ListView item 点击
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Intent intent = new Intent(this, CustomerPreViewNewActivity.class);
        // The item comes from the adapter, not from mArrayList directly.
        CustomerNew mCustomer = (CustomerNew) parent.getAdapter().getItem(position);
        //将数据存入bundle，并传递
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("customer", mCustomer);
        //判断该客户是否已经保存过
        mBundle.putBoolean("save", isContainer(mCustomer));
        mBundle.putLong("isFromIM", mCustomer.getIsFromIM());
        intent.putExtras(mBundle);
        // Uses request code 2, the same as the search screen.
        startActivityForResult(intent, 2);
    }


    /**
     * 绑定回调
     */
    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Only mode 23 triggers a reload; other bind modes are ignored here.
        switch (mode) {
            case 23:
                //刷新列表
                loadCustomerData();
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_CALL dials without showing the dialer and needs the CALL_PHONE permission at runtime.
     */
    private void phoneCall(String phoneCall) {
        //直接拨打该号码
        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneCall));
        startActivity(mIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is interrupted, shows the phone-permission failure
        // toast whatever the request code, and skips super.
        if ((grantResults == null) || (grantResults.length == 0)) {
            showToast("获取电话权限失败，请前往设置");
            return;
        }
        switch (requestCode) {
            case 21:
                //电话权限
                if(grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    showToast("获取电话权限成功");
                } else {
                    showToast("获取电话权限失败，请前往设置");
                }
                break;
            // A contacts permission result needs no handling in this method.
            case 16:
                //通讯录权限
                break;
            default:
                // All other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }
}
