/*
 * Shows one customer in a shared fragment and offers actions on that customer: a phone call, an
 * SMS, an IM chat, an export into the device address book, and an edit screen. initIntentData
 * reads the customer and the isFromIM flag from the launching bundle. initView, initData and
 * initListener all read mCustomer, so it must be set before they run. The export button only
 * reacts while the local sync status is 0, and chat only reacts while isFromIM is nonzero. When
 * the edit screen returns result 1 with data, that data is forwarded to this screen's caller as
 * result 2 and the screen closes.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.CustomerNew;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.fragment.CustomerCommonNewFragment;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.tencent.TIMConversationType;

import java.util.ArrayList;

public class CustomerPreViewActivity extends BaseActivity implements View.OnClickListener {

    private CustomerNew mCustomer;
    private CustomerCommonNewFragment mCommonFragment;
    private View callPhone;
    private View semdMessage;
    private ImageView chatImg;
    private View chat;
    /**
     * Read with Bundle.getInt, so it stays 0 when the key is absent; 0 disables the chat button
     * and any other value enables it.
     */
    private int isFromIM = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer);
        // initView looks up callPhone, semdMessage, chat and chatImg, which initListener
        // dereferences, so initView has to run first.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initIntentData(Bundle mBundle) {
        super.initIntentData(mBundle);
        if (mBundle != null) {
            mCustomer = (CustomerNew) mBundle.getSerializable("customer");
            isFromIM = mBundle.getInt("isFromIM");
        }
    }

    private void initListener() {
        // 同步
        if (mCustomer.getLocalSyncStatus() == 0) {
            this.findViewById(R.id.ll_export).setOnClickListener(this);
        }
        callPhone.setOnClickListener(this);
        semdMessage.setOnClickListener(this);

        // Without a nonzero isFromIM, the chat row shows the greyed icon and gets no listener, so
        // chatOther cannot be reached.
        if (isFromIM != 0) {
            chat.setOnClickListener(this);
            chatImg.setImageResource(R.drawable.bg_customer_talk_selector);
        } else {
            chatImg.setImageResource(R.drawable.customer_char_unclick);
        }
    }

    private void initData() {
        // The fragment gets the customer and mode 3; the edit button later reads the customer back
        // from this fragment rather than from mCustomer.
        mCommonFragment = new CustomerCommonNewFragment(this, mCustomer, 3);
        replaceFragment(R.id.customer_commcon, mCommonFragment, false);
    }

    private void initView() {
        super.initTitle();
        mTitleHelper.setTitleBg();
        mTitleHelper.setCenterText("客户");
        mTitleHelper.setRightText("修改");
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setRightOnClickLisenter(this);

        callPhone = findViewById(R.id.ll_call_phone);
        semdMessage = findViewById(R.id.ll_sendmessage);
        chat = findViewById(R.id.ll_chat);
        chatImg = (ImageView) findViewById(R.id.iv_chat);

        // 已经同步
        if (mCustomer.getLocalSyncStatus() == 1) {
            ((ImageView) this.findViewById(R.id.iv_export))
                    .setImageResource(R.drawable.customers_alreadyexport);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes every click to the GrowingIO agent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_left:
                // 返回
                finishCurrent();
                break;
            case R.id.ll_call_phone:
                // 打电话
                makePhone();
                break;
            case R.id.ll_sendmessage:
                // 发短信
                sendMessage();
                break;
            case R.id.ll_chat:
                chatOther();
                break;
            case R.id.ll_export:
                // 同步
                PermissionUtils.showCheckPermissionDialog(this, Manifest.permission.WRITE_CONTACTS, new PermissionUtils.PermissionSuccessListener() {
                    @Override
                    public void success() {
                        saveContacts();
                    }
                });

                break;
            case R.id.title_right:
                // 修改（保存数据回去）,跳转到修改页面
                CustomerNew person = mCommonFragment.getCustomerMode();
                Bundle mBundle = new Bundle();
                mBundle.putInt("mode", 2);
                mBundle.putString("className", this.getClass().getName().toString());
                mBundle.putSerializable("customer", person);
                mBundle.putInt("isFromIM", isFromIM);
                goToOthersForResult(CustomerAddUpdateDeleteActivity.class, mBundle, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
                break;

        }
    }

    public void saveContacts() {

        try {
            // 向RawContacts.CONTENT_URI空值插入
            // 先获取插入后的Rawcontactid，然后在使用android.provider.ContactsContract.CommonDataKinds;
            ArrayList<ContentProviderOperation> operation = new ArrayList<ContentProviderOperation>();
            // This is 0, the position of the RawContacts insert in the batch; both Data inserts
            // back-reference index 0, so their RAW_CONTACT_ID becomes the id created by that first
            // insert, which therefore must stay first.
            int rawContactInsertIndex = operation.size();

            // 调用newInsert()方法创建插入ContentValues对象的构造器
            operation.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());

            // 往data表里写入姓名数据
            operation.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, mCustomer.getName())
                    .build());

            // 往data表里写入电话数据
            operation.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mCustomer.getMobile())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)

                    .build());
            // All three inserts go through one applyBatch call; any exception it throws, such as a
            // missing WRITE_CONTACTS grant, lands in the catch block and shows the failure dialog
            // instead.
            this.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operation);
            FocusAlertDialog dialog = new FocusAlertDialog.Builder(this).setMessage("您的电话本已同步成功")
                    .setPositiveButton(R.string.confirm, null).setCancelable(false).create();
            // When the built dialog is an android Dialog, it is shown through the GrowingIO agent
            // so the display is tracked; otherwise show() is called directly.
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((Dialog) dialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FocusAlertDialog dialog = new FocusAlertDialog.Builder(this).setMessage("您的电话本同步失败，请检查通讯录的写入权限")
                    .setPositiveButton(R.string.confirm, null).setCancelable(false).create();
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((Dialog) dialog);
            }
        }

    }

    private void makePhone() {
        // ACTION_CALL dials without further user confirmation, so the intent is only started from
        // the CALL_PHONE success callback.
        PermissionUtils.showCheckPermissionDialog(this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + mCustomer.getMobile()));
                startActivity(mIntent);
            }
        });
    }

    private void sendMessage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the customer's
        // mobile, and needs no runtime permission.
        intent.setData(Uri.parse("smsto:" + mCustomer.getMobile()));
        startActivity(intent);
    }


    private void chatOther() {
        Intent mintent = new Intent(CustomerPreViewActivity.this, ChatTximActivity.class);
        // The chat screen gets the IM id as a string plus the name, group and mobile, and always
        // opens a one-to-one (C2C) conversation.
        mintent.putExtra("identify", String.valueOf(mCustomer.getIsFromIM()));
        mintent.putExtra("nickname", mCustomer.getName());
        mintent.putExtra("groupname", mCustomer.getGroupName());
        mintent.putExtra("type", TIMConversationType.C2C);
        mintent.putExtra("uPhone", mCustomer.getMobile());
        startActivity(mintent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode; result 1 without data, or any other result,
        // leaves this screen open.
        switch (resultCode) {
            case 1:
                if (data != null) {
                    setResult(2, data);
                    finishCurrent();
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty or null grant array, as happens when the request is interrupted, is reported
        // with the phone-permission failure toast whatever the request code.
        if (grantResults == null || grantResults.length == 0) {
            showToast("获取电话权限失败，请前往设置");
            return;
        }
        switch (requestCode) {
            // Request 21 only reports the outcome; no call is placed here, so the user has to tap
            // the call button again.
            case 21:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("获取电话权限成功");
                } else {
                    showToast("获取电话权限失败，请前往设置");
                }
                break;
            // Request 22 runs the contact export straight away once granted.
            case 22:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveContacts();
                } else {
                    showToast("获取联系人写入权限失败，请前往设置");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
