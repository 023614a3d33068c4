/*
 * Chat screen that ties the shared chat activity to the app's local customer store. It turns a
 * peer uid into a saved customer's name or a placeholder, reports whether the uid is saved, and
 * opens the customer editor prefilled with the peer's details. Both save paths fill the one reused
 * Customer and start the editor with request code 1.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sohu.focus.houseconsultant.model.Customer;
import com.sohu.focus.houseconsultant.ui.utils.DBManager;
import com.sohu.focus.lib.chat.MessageChatActivity;

/**
 * @tag 
 *   聊天详情
 *
*/
public class ChatActivity extends MessageChatActivity {
	/**
	 * Created on the first save and then reused, so fields a later call leaves unset keep their
	 * earlier values; saveCustomByNick, for example, never touches the phone.
	 */
	private Customer mCustomer;

	@Override
	protected void initTitleView() {
		super.initTitleView();
	}

	@Override
	public void saveCustomByPhone(long uuid, String phone, String name) {
		if(mCustomer == null){
			mCustomer = new Customer();
		}
		// The int cast keeps only the low 32 bits of the uid.
		mCustomer.setUid((int)uuid);
		mCustomer.setPhone(phone);
		mCustomer.setName(name);
		Intent mIntent = new Intent(this,CustomerAddUpdateDeleteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("className", this.getClass().getName()
				.toString());
		bundle.putInt("mode", 1);
		bundle.putSerializable("customer", mCustomer);
		mIntent.putExtra("intentData", bundle);
		startActivityForResult(mIntent, 1);
		addParentTransition();
	}

	@Override
	public void saveCustomByNick(long uuid, String nick) {
		if(mCustomer == null){
			mCustomer = new Customer();
		}
		mCustomer.setUid((int)uuid);
		mCustomer.setName(nick);
		Intent mIntent = new Intent(this,CustomerAddUpdateDeleteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("className", this.getClass().getName()
				.toString());
		bundle.putInt("mode", 1);
		bundle.putSerializable("customer", mCustomer);
		mIntent.putExtra("intentData", bundle);
		startActivityForResult(mIntent, 1);
		addParentTransition();
	}

	@Override
	public String getNickname(long uuid) {
		Customer c = DBManager.getInstance(this).getCustomerByUidAndState(uuid +"", 0);
		String s = "示例网友";
		// Short uids skip the saved name, so 123 gives 示例网友123. Longer ones use the saved name, or
		// else the last four digits, so 1234567 gives 示例网友4567.
		if ((uuid+"").length() <= 4) {
			return s + uuid;
		}
		String uu = (uuid+"").substring((uuid+"").length() - 4, (uuid+"").length());
		return  c == null ? s+uu : c.getName();
	}
	
	@Override
	public boolean hasInPhoneBook(long uid){
		return DBManager.getInstance(this).getCustomerByUidAndState(uid +"", 0) != null;	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
