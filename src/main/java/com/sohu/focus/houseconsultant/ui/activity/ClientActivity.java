/*
 * Customer list screen that reloads the locally stored customers on every resume and can copy them
 * into the phone's contacts. GetCustomerList queries DBManager off the UI thread, refills the
 * shared mArrayList and shows either the list or the empty page. The title's right button opens a
 * popup whose second entry runs LoadContactsTask. That task reads the phone contacts into the
 * application-wide contact list; syncCustomer then marks customers already present by name and
 * mobile as synced, and saveContacts writes the rest. mProgressDialog is shown when that task
 * starts and is dismissed by whichever of those paths ends the sync.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.Contact;
import com.sohu.focus.houseconsultant.model.CustomerNew;
import com.sohu.focus.houseconsultant.ui.adapter.CustomerCallHandler;
import com.sohu.focus.houseconsultant.ui.adapter.CustomerListAdapter;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.utils.DBManager;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.widget.CustomerSearchView;
import com.sohu.focus.houseconsultant.widget.CustomersPop;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.listView.CustomerListViewSwitcher;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @tag 我的客户
 * 
 */
public class ClientActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private View mainSearchView;
	private LinearLayout mSearchLayout;
	private View mainLayout;
	private MyListView mListView;
	private View nodataView;
	private CustomerListAdapter mCustomerListAdapter;
	private CustomerSearchView mCustomerSearchView;
	private CustomerListViewSwitcher mCustomerListViewSwitcher;
	/**
	 * Backing list of the adapter. Each load clears and refills this same instance, so the
	 * adapter, built once around it, sees the new rows.
	 */
	private ArrayList<CustomerNew> mArrayList ;
	private View addBtn;
	private CustomersPop mPop;
	/**
	 * Shared by LoadContactsTask, which shows it, and by the sync methods, which dismiss it.
	 */
	private ProgressDialog mProgressDialog ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client);
		// Views must be found before initData and initSetLinsenter use them, or those calls would
		// hit null fields.
		initView();
		initData();
		initSetLinsenter();
	}

	private void initData() {
		mListView.hideHeaderView();
		mListView.hideFooderView();
	}

	private void initSetLinsenter() {
		mListView.setOnItemClickListener(this);
		mainSearchView.setOnClickListener(this);
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				addCustomerForResult();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up changes made while another screen was in front.
		new GetCustomerList().execute();
	}

	private void initView() {
		initTitle();
		mCustomerListViewSwitcher = (CustomerListViewSwitcher) findViewById(R.id.costomer_list);
		mListView = mCustomerListViewSwitcher.getSuccessView();
		mainSearchView = findViewById(R.id.view_search_rel);
		mainLayout = findViewById(R.id.ll_main);
		mSearchLayout = (LinearLayout) findViewById(R.id.search);
		nodataView = findViewById(R.id.no_message_page);
		addBtn = findViewById(R.id.tv_add);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.loading));
		mProgressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		mTitleHelper.setLeftVisable(View.GONE);
		mTitleHelper.setRightText("新增");
		mTitleHelper.setCenterText("客户");
		mTitleHelper.setRightByImageClickLisenter(this);
	}
	
	/**
	 * The popup is built once and reused. Position 0 opens the editor, position 1 starts the
	 * contact sync, and either choice closes it.
	 */
	private void showPop() {
		if(mPop == null){
			mPop = new CustomersPop(this);
			mPop.setListener(new CustomersPop.OnPopClickListener() {
				
				@Override
				public void onclick(int postion) {
					if(postion == 0){//新增客户
						addCustomerForResult();
					}else if(postion == 1){//同步通讯录
						new LoadContactsTask().execute();
					}
					mPop.dismissPopupWindow();
				}
			});
		}
		mPop.showPopupWindow(mTitleHelper.getRightView());
	}
	
	/**
	 * A customer counts as already in the phone book only when both its name and its mobile equal
	 * those of a loaded contact. Matches are marked synced in the database and the rest are
	 * exported. With no customers, a notice is shown and the progress dialog is closed here,
	 * because saveContacts, which closes it otherwise, is not reached.
	 */
	protected void syncCustomer() {
		if(mArrayList != null && !mArrayList.isEmpty()){
			// An empty contact list means nothing can match, so every customer is exported.
			if(!AppApplication.getInstance().getContactList().isEmpty()){
				ArrayList<CustomerNew> updateList = new ArrayList<CustomerNew>();
				ArrayList<CustomerNew> exportList = new ArrayList<CustomerNew>();
				for(CustomerNew cus : mArrayList){  
					boolean contain = false;
					for(Contact contact : AppApplication.getInstance().getContactList()){
						if(cus.getName().equals(contact.getName()) && cus.getMobile().equals(contact.getPhone())){
							updateList.add(cus);
							contain = true;
						}
					}
					if(!contain){
						exportList.add(cus);
					}
				}
				//更新本地数据的通讯录同步状态
				for(CustomerNew cus : updateList){
					cus.setLocalSyncStatus(1);
					DBManager.getInstance(ClientActivity.this).updateCustomerNew(cus);
				}
				//保存客户到通讯录
				saveContacts(exportList);
			}else{
				//保存客户到通讯录
				saveContacts(mArrayList);
			}
		}else{
			FocusAlertDialog.Builder builder = new FocusAlertDialog.Builder(ClientActivity.this);
			FocusAlertDialog dialog = builder.setMessage("您还没有客户，无需同步").setPositiveButton(R.string.confirm, null).setCancelable(true).create();
			if(!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog((Dialog) dialog);
			}
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
			}
		}
	}
	/**
	 * Uses the same name-and-mobile rule as syncCustomer against the application-wide contact list
	 * that LoadContactsTask fills, so while that list is empty it returns false.
	 */
	public boolean isContainer(CustomerNew cus){
	  	for(Contact contact : AppApplication.getInstance().getContactList()){
	  		if(cus.getName().equals(contact.getName()) 
					&& cus.getMobile().equals(contact.getPhone())){
	  			return true;
	  		}
	  	}
		return false;
	}
	
	
	/**
	 * Each customer gets its own batch of three inserts: a raw contact with no account, a
	 * display-name row and a mobile-number row. Because batches are applied one customer at a
	 * time, an exception midway leaves the earlier customers written and marked synced, then shows
	 * the permission failure message.
	 */
	public void saveContacts(ArrayList<CustomerNew> exportList){
		Log.i("size", "exportList: "+exportList.size()+" size");
		try {
			for(CustomerNew cus : exportList){
				ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
				// Always 0 in the new list; the two data rows use it as a back reference so they
				// attach to the raw contact inserted by this same batch.
				int rawContactInsertIndex = ops.size();
				ops.add(ContentProviderOperation
						.newInsert(RawContacts.CONTENT_URI)
						.withValue(RawContacts.ACCOUNT_TYPE, null)
						.withValue(RawContacts.ACCOUNT_NAME, null).build());

				ops.add(ContentProviderOperation
						.newInsert(Data.CONTENT_URI)
						.withValueBackReference(Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(Data.MIMETYPE,
								StructuredName.CONTENT_ITEM_TYPE)
						.withValue(StructuredName.DISPLAY_NAME, cus.getName())
						.build());

				ops.add(ContentProviderOperation
						.newInsert(
								android.provider.ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								android.provider.ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(
								android.provider.ContactsContract.Data.MIMETYPE,
								android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(
								android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
								cus.getMobile())
						.withValue(
								android.provider.ContactsContract.CommonDataKinds.Phone.TYPE,
								android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
						.build());

				getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
				// Marked synced only after its batch was applied.
				cus.setLocalSyncStatus(1);
				DBManager.getInstance(this).updateCustomerNew(cus);
			}
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
			}
			// Tells observers of raw contacts that the provider changed.
			getContentResolver().notifyChange(RawContacts.CONTENT_URI, null);
			FocusAlertDialog.Builder builder = new FocusAlertDialog.Builder(ClientActivity.this);
			FocusAlertDialog dialog = 	builder.setMessage("您的电话本已同步成功").setPositiveButton(R.string.confirm, new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// Confirming reloads the list so the new sync states are shown.
						new GetCustomerList().execute();
					}
				}).setCancelable(false).create();
			if(!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog((Dialog) dialog);
			}
		} catch (Exception e) {
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
			}
			e.printStackTrace();
			FocusAlertDialog.Builder builder = new FocusAlertDialog.Builder(ClientActivity.this);
			FocusAlertDialog dialog = 	builder.setMessage("您的电话本同步失败，请检查通讯录的写入权限").setPositiveButton(R.string.confirm, null).setCancelable(false).create();
			if(!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog((Dialog) dialog);
			}
		}
	}
	
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The search area opens the search screen with request code 2; the title's right view
		// opens the add/sync popup.
		int id = v.getId();
		switch (id) {
		case R.id.view_search_rel:
			goToOthersForResult(CustomerSearchActivity.class, null, 2);
			addTransition();
			break;
		case R.id.title_right_new:
			showPop();
			break;
		default:
			break;
		}
	}

	private void initAutoCompleteView() {
		// Guards against adding a second search view to mSearchLayout.
		if (mCustomerSearchView == null) {
			mCustomerSearchView = new CustomerSearchView(ClientActivity.this);
			mSearchLayout.addView(mCustomerSearchView.getView());
		}
	}

	/**
	 * Shows either the main list or the search layout, never both.
	 */
	private void switchPage(boolean isSearchMode) {
		if (isSearchMode) {
			mainLayout.setVisibility(View.GONE);
			mSearchLayout.setVisibility(View.VISIBLE);
		} else {
			mainLayout.setVisibility(View.VISIBLE);
			mSearchLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike ChatActivity, className and mode go in as direct extras rather than inside an
	 * intentData bundle; the request code is 1.
	 */
	private void addCustomerForResult() {
		Intent mIntent = new Intent(this, CustomerAddUpdateDeleteActivity.class);
		mIntent.putExtra("className", this.getClass().getName().toString());
		mIntent.putExtra("mode", 1);
		startActivityForResult(mIntent, 1);
		addTransition();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code. Codes 1 and 2 reload the list
		// when data came back, and any other code changes nothing.
		switch (resultCode) {
		case 1:
			if (data != null) {
				new GetCustomerList().execute();
			}
			break;
		case 2:
			if (data != null) {
				new GetCustomerList().execute();
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Loads customers off the UI thread and updates views on it; a null result leaves the loading
	 * view showing.
	 */
	private class GetCustomerList extends
			AsyncTask<Void, Void, List<CustomerNew>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mCustomerListViewSwitcher.showOnLoddingView();
		}

		@Override
		protected List<CustomerNew> doInBackground(Void... arg0) {
			// An empty name is passed as the filter, and whatever DBManager returns for it becomes
			// the displayed list.
			List<CustomerNew> allCustomers = DBManager.getInstance(
					ClientActivity.this).getAllCustomersNewFromName("");
			return allCustomers;
		}

		@Override
		protected void onPostExecute(List<CustomerNew> result) {
			super.onPostExecute(result);
			if(result!=null){
			if(mArrayList==null){
				mArrayList = new ArrayList<CustomerNew>();
			}
			mArrayList.clear();
			mArrayList.addAll((ArrayList<CustomerNew>)result);
			nodataView.setVisibility(View.GONE);
			mCustomerListViewSwitcher.setVisibility(View.VISIBLE);
			// The empty page and the list are mutually exclusive: visibility is reset first, then
			// flipped back when no customers were found.
			if (mArrayList.size() == 0) {
				nodataView.setVisibility(View.VISIBLE);
				mCustomerListViewSwitcher.setVisibility(View.GONE);
			} else {
				// The adapter and its item callback are created only on the first non-empty load;
				// later loads just notify.
				if (mCustomerListAdapter == null) {
					mCustomerListAdapter = new CustomerListAdapter(ClientActivity.this, mArrayList);
					mCustomerListAdapter.setCallback(new CustomerCallHandler(ClientActivity.this));
					mListView.setAdapter(mCustomerListAdapter);
				}
				mCustomerListAdapter.notifyDataSetChanged();
				mCustomerListViewSwitcher.showOnSuccessView();
			}
			
			}
		}

	}
	
	/**
	 * Reads the phone contacts in the background while the progress dialog is up. A read exception
	 * is swallowed and yields null, which closes the dialog and skips the sync.
	 */
	class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<Contact>> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialog dialog = mProgressDialog;
			if(!(dialog instanceof ProgressDialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog((ProgressDialog) dialog);
			}
		}
		
		@Override
		protected ArrayList<Contact> doInBackground(Void... params) {
			ArrayList<Contact> list  = null;
			try{
				list = CommonUtils.readContactsFromPhone(ClientActivity.this);
			}catch(Exception e){
				
			}
			return list;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Contact> mListDataDB) {
			super.onPostExecute(mListDataDB);
			if(mListDataDB == null){
				Log.i("size", "Contact: read failed");
				if(mProgressDialog!=null){
					mProgressDialog.dismiss();
				}
				return;
			}
			// The application-wide list is replaced before syncCustomer runs on the UI thread, and
			// it is cleared even when the read found no contacts.
			AppApplication.getInstance().getContactList().clear();
			// the list is null when reading the phone's contacts failed
			if(mListDataDB != null && !mListDataDB.isEmpty()){
				Log.i("size", "Contact: "+mListDataDB.size()+" size");
				AppApplication.getInstance().getContactList().addAll(mListDataDB);
			}
			syncCustomer();
		}
	}

	/**
	 * Opens the preview for the tapped customer with request code 2, passing a save flag that says
	 * whether isContainer found it in the loaded contacts.
	 */
	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		CustomerNew mCustomer = (CustomerNew) parent.getAdapter().getItem(position);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("customer", mCustomer);
		mBundle.putBoolean("save", isContainer(mCustomer));
		goToOthersForResult(CustomerPreViewNewActivity.class,mBundle,2);
		addTransition();
	}

}
