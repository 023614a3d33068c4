/*
 * Shows the signed-in user's customer list on a home tab and lets them search it, add or preview
 * customers, open the clue pool, and copy customers into the phone book. On creation the fragment
 * sets the top margin, finds its views, starts the first load and then attaches listeners, in that
 * order, because listeners need the views that initView finds. loadCustomerData fetches the list
 * with the stored token and writes it to mArrayList, to the application-wide customer list and to
 * the local database. Returning screens, some bind/appointment events and the retry button each
 * call that same loader again. The contact export reads mArrayList and runs once request code 22
 * is granted.
 */
package com.sohu.focus.houseconsultant.ui.fragment.home;

import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.sohu.focus.houseconsultant.promote.activity.ClewPoolActivity;
import com.sohu.focus.houseconsultant.ui.activity.CustomerAddUpdateDeleteActivity;
import com.sohu.focus.houseconsultant.ui.activity.CustomerPreViewNewActivity;
import com.sohu.focus.houseconsultant.ui.activity.CustomerSearchActivity;
import com.sohu.focus.houseconsultant.ui.activity.MainActivity;
import com.sohu.focus.houseconsultant.ui.adapter.CustomerCallHandler;
import com.sohu.focus.houseconsultant.ui.adapter.CustomerListAdapter;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.ui.utils.DBManager;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.CustomersPop;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.listView.CustomerListViewSwitcher;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The fragment is passed to setOnClickListener and overrides onClick(View), so it is a
 * View.OnClickListener through BaseFragment as well as an item-click and bind/appointment
 * listener.
 */
public class ClientFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnBindAndAppoinmentListener {

    private static final String TAG = ClientFragment.class.getSimpleName();

    private CustomerListViewSwitcher mCustomerListViewSwitcher;
    private MyListView mListView;
    private CustomerListAdapter mCustomerListAdapter;

    private ImageView mAddClient;
    private TextView mClientClew;

    /**
     * Created on the first 200 response and reused after that, so the adapter built on this same
     * instance sees every later clear and addAll.
     */
    private ArrayList<CustomerNew> mArrayList;

    private CustomersPop mPop;

    //搜索图标
    private View mainSearchView;

    //缺省图片
    private View nodataView;

    private View addBtn;

    /**
     * Built in initView; saveContacts dismisses it on both its success and failure paths, and a
     * denied request 22 dismisses it too.
     */
    private ProgressDialog mProgressDialog;

    private LinearLayout mLayout;

    public static ClientFragment newInstance() {
        ClientFragment fragment = new ClientFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.client, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMargin();
        initView();
        initData();
        initSetLinsenter();
    }

    /**
     * The top margin is the status bar height capped at 20: a height of 24 gives 20, and a height
     * of 18 stays 18. The cast needs ll_main to sit directly in a FrameLayout, or a
     * ClassCastException is thrown.
     */
    private void initMargin() {
        int marginHeight;
        int statusHeight = CommonUtils.getStatusBarHeight(getActivity());
        if (statusHeight > 20) {
            marginHeight = 20;
        } else {
            marginHeight = statusHeight;
        }
        mLayout = (LinearLayout) getView().findViewById(R.id.ll_main);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayout.getLayoutParams();
        layoutParams.topMargin = marginHeight;
        mLayout.setLayoutParams(layoutParams);
    }
    private void initView() {
        // Registering with the application is what lets onBindResult receive events and reload the
        // list.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        mCustomerListViewSwitcher = (CustomerListViewSwitcher) getView().findViewById(R.id.costomer_list);
        mAddClient = (ImageView) getView().findViewById(R.id.add_customer);
        mClientClew = (TextView) getView().findViewById(R.id.client_clew);
        // Adapter and item clicks go on the switcher's success view, so the list only shows once
        // showOnSuccessView is called.
        mListView = mCustomerListViewSwitcher.getSuccessView();
        mainSearchView = getView().findViewById(R.id.view_search_rel);
        nodataView = getView().findViewById(R.id.no_message_page);
        addBtn = getView().findViewById(R.id.tv_add);
        mProgressDialog = new ProgressDialog(baseActivity);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCanceledOnTouchOutside(false);

        mClientClew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, ClewPoolActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        mListView.hideHeaderView();
        mListView.hideFooderView();
        // The loading state stays up until loadCustomerData's callback swaps it for the success or
        // failed view.
        mCustomerListViewSwitcher.showOnLoddingView();
        loadCustomerData();


    }

    private void initSetLinsenter() {
        // The search view and add icon go to onClick(View), which tells them apart by id; addBtn
        // on the empty page has its own listener and is not in that switch.
        mListView.setOnItemClickListener(this);
        mainSearchView.setOnClickListener(this);
        mAddClient.setOnClickListener(this);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCustomerForResult();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        // Search uses request code 2, the same as preview, but onActivityResult switches on
        // resultCode, so the request code does not change what happens on return.
        switch (v.getId()) {
            case R.id.view_search_rel:
                MobclickAgent.onEvent(getContext(),"搜索");
                Intent intent = new Intent(baseActivity, CustomerSearchActivity.class);
                startActivityForResult(intent,2);
                break;

            case R.id.add_customer:
                addCustomerForResult();

                break;

        }
    }


    private void loadCustomerData() {
        // With no stored token the default is used and the request is still sent; the server's
        // code then decides between the list and the failed view.
        String userToken = PreferenceManager.getInstance(baseActivity).getUserStringData("local_user_token", "");
        Request<CustomerNewList> request = new Request<>(baseActivity);
        request.url(UrlUtils.GET_USER_CUSTOMER_LIST + "?token=" + userToken);
        request.cache(false); // 不缓存
        request.clazz(CustomerNewList.class);
        request.listener(new ResponseListener<CustomerNewList>() {
            @Override
            public void loadFromCache(CustomerNewList response, long dataTime) {
            }

            @Override
            public void loadFinish(CustomerNewList response, long dataTime) {
                // On 200 with null data nothing changes, so on the first load the loading view
                // stays shown. Any other code falls to the failed view with a retry.
                if (response.getCode() == 200) {
                    ArrayList<CustomerNew> data = response.getData();
                    if (mArrayList == null) {
                        mArrayList = new ArrayList<>();
                    }
                    if (data != null) {
                        mArrayList.clear();
                        mArrayList.addAll(data);
                        // Mirrors the list into the application-wide copy, which other screens can
                        // read without refetching.
                        AppApplication.getInstance().getCustomerList().clear();
                        AppApplication.getInstance().getCustomerList().addAll(mArrayList);
                        // An empty list shows the no-data page and hides the switcher. The
                        // database and adapter are left as they were, so rows saved by an earlier
                        // non-empty load stay in the database.
                        if (mArrayList.size() == 0) {
                            nodataView.setVisibility(View.VISIBLE);
                            mCustomerListViewSwitcher.setVisibility(View.GONE);

                        } else {
                            // Clearing before saving each customer keeps the database an exact
                            // copy of this response rather than adding to older rows.
                            DBManager.getInstance(baseActivity).clearCustomerList();
                            for (CustomerNew customerNew : mArrayList) {
                                DBManager.getInstance(baseActivity).saveCustomerNew(customerNew);
                            }
                            // The adapter is made once, on the first non-empty load; later loads
                            // only notify it, because it already holds mArrayList.
                            if (mCustomerListAdapter == null) {
                                mCustomerListAdapter = new CustomerListAdapter(baseActivity, mArrayList);
                                mCustomerListAdapter.setCallback(new CustomerCallHandler(baseActivity));
                                mListView.setAdapter(mCustomerListAdapter);
                            }
                            mCustomerListAdapter.notifyDataSetChanged();
                            nodataView.setVisibility(View.GONE);
                            // Makes the switcher visible again in case an earlier empty load hid
                            // it.
                            mCustomerListViewSwitcher.setVisibility(View.VISIBLE);
                            mCustomerListViewSwitcher.showOnSuccessView();
                        }
                    }
                } else {
                    // The no-data page is hidden so that only the failed view with its retry
                    // shows.
                    Log.d("获取客户列表：", response.getMsg());
                    nodataView.setVisibility(View.GONE);
                    mCustomerListViewSwitcher.showOnFailedView("服务器跑到火星去了~", new ReloadIterListener() {
                        @Override
                        public void reload() {
                            // Retry just runs the whole load again, with the same token lookup and
                            // callbacks.
                            loadCustomerData();
                        }
                    });
                }
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                nodataView.setVisibility(View.GONE);
                mCustomerListViewSwitcher.showOnFailedView("服务器跑到火星去了~", new ReloadIterListener() {
                    @Override
                    public void reload() {
                        loadCustomerData();
                    }
                });
            }
        });
        // The listener is attached before exec, so every result goes through the callbacks above.
        request.exec();
    }

    /**
     * 同步电话
     */

    protected void syncCustomer() {
        // Exports whatever mArrayList holds at this moment; in this class it is called only after
        // request code 22 is granted.
        MobclickAgent.onEvent(getContext(),"批量同步");
        saveContacts(mArrayList);
    }

    /**
     * Each customer is written in its own batch. If one fails, the customers before it are already
     * in the phone book and the rest are skipped. Any exception, including a missing contacts
     * write permission or a list not loaded yet, lands in the catch and shows the failure dialog.
     */
    public void saveContacts(ArrayList<CustomerNew> exportList) {
        try {
            Log.i("size", "exportList: " + exportList.size() + " size");
            for (CustomerNew cus : exportList) {
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                //插入raw_contacts表，并得到rawContactId
                int rawContactInsertIndex = ops.size();
                // A null account type and name make the raw contact a local contact on the device,
                // not tied to any sync account.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                        .build());

                //插入data表,向data表插入姓名数据

                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, cus.getName() /* 内容值 */)
                        .build());

                //向data表插入电话数据
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, cus.getMobile() /* 内容值 */)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE /* 内容值 */)
                        .build());
                // Without contacts write permission this throws a SecurityException; batch
                // failures throw checked exceptions. Both reach the catch below.
                baseActivity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            }

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            // Notifies observers of raw contacts so contact lists showing them can refresh.
            baseActivity.getContentResolver().notifyChange(ContactsContract.RawContacts.CONTENT_URI, null);
            //移除ProgressDialog
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // Reached only after every customer's batch was applied without an exception.
            FocusAlertDialog dialog1 = new FocusAlertDialog.Builder(baseActivity)
                    .setMessage("您的电话本已同步成功")
                    .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })

                    .setCancelable(false)
                    .create();
            dialog1.show();

        } catch (Exception e) {
            // Customers written before the failing batch stay in the phone book; this path only
            // reports the failure.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            e.printStackTrace();
            FocusAlertDialog dialog1 = new FocusAlertDialog.Builder(baseActivity)
                    .setMessage("您的电话本同步失败，请检查通讯录的写入权限")
                    .setPositiveButton(R.string.confirm, null)

                    .setCancelable(false)
                    .create();
            dialog1.show();
        }
    }

    /**
     * Mode 1 and this class name are passed to the add screen; request code 1 is used, but the
     * reload depends on the result code.
     */
    private void addCustomerForResult() {
        Intent mIntent = new Intent(baseActivity, CustomerAddUpdateDeleteActivity.class);
        mIntent.putExtra("className", getClass().getName().toString());
        mIntent.putExtra("mode", 1);
        startActivityForResult(mIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 2 reload only when result data came back. Code 4 also switches the
        // main activity to page 1, so the host must be a MainActivity or the cast throws.
        switch (resultCode) {
            case 1:
                if (data != null) {
                    loadCustomerData();
                }
                break;
            case 2:
                if (data != null) {
                    loadCustomerData();
                }
                break;
            case 4:
                if (data != null) {
                    ((MainActivity) getBaseActivity()).selectPage(1);
                    loadCustomerData();
                }
                break;

        }
    }

    /**
     * Linear scan of the application's contact list: true only when both name and mobile match
     * exactly. Customer "A"/"100" matches contact "A"/"100" but not "A"/"101".
     */
    public boolean isContainer(CustomerNew cus) {
        boolean save = false;
        for (Contact contact : AppApplication.getInstance().getContactList()) {

            if (cus.getName().equals(contact.getName()) && cus.getMobile().equals(contact.getPhone())) {
                save = true;
                break;
            }

        }
        return save;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(baseActivity, CustomerPreViewNewActivity.class);
        // The item is read from the parent's adapter, which accounts for any header views the
        // position includes.
        CustomerNew mCustomer = (CustomerNew) parent.getAdapter().getItem(position);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("customer", mCustomer);
        // Tells the preview screen whether this customer is already in the phone book, as
        // isContainer judges it.
        mBundle.putBoolean("save", isContainer(mCustomer));
        mBundle.putLong("isFromIM", mCustomer.getIsFromIM());
        intent.putExtras(mBundle);

        // Request code 2, as for search; a result code of 1, 2 or 4 with data reloads the list.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Modes 23, 24 and 111 each reload the full list; any other mode is ignored.
        switch (mode) {
            case 23:
                loadCustomerData();
                break;
            case 24:
                loadCustomerData();
                break;
            case 111:
                loadCustomerData();
                break;
            default:
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty result array, such as from a cancelled request, shows the failure toast for
        // every request code, including codes that would otherwise go to super.
        if (grantResults == null || grantResults.length == 0) {
            showToast("获取电话权限失败，请前往设置");
            return;
        }
        switch (requestCode) {
            // Code 21 only reports the outcome; nothing else runs.
            case 21:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("获取电话权限成功");
                } else {
                    showToast("获取电话权限失败，请前往设置");
                }
                break;
            // Code 22 starts the contact export when granted; when denied it only dismisses the
            // progress dialog.
            case 22:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    syncCustomer();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
                break;
            default:
                // Unknown request codes are passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
