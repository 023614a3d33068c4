/*
 * Shows one customer's details (name, phone, price range, remark, live address, floor preference,
 * gender and household registration) in a form, and builds a CustomerNew back from it on request.
 * onActivityCreated finds the views, then applies the mode's visibility and listeners, then fills
 * defaults, option lists and the customer's values; each later step needs the views found first.
 * Tapping a choice row opens CustomerDetailSelectActivity with a list and a code, and
 * onActivityResult writes the picked label back into that row. getCustomerMode copies the form
 * into the customer, and valiData and updataPhone check that copy. Mode 3 makes the form read-only
 * and can offer chat, while mode 2 shows a delete button that calls OnDeleteCustomerListener.
 */
package com.sohu.focus.houseconsultant.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.CustomerNew;
import com.sohu.focus.houseconsultant.ui.activity.ChatTximActivity;
import com.sohu.focus.houseconsultant.ui.activity.CustomerDetailSelectActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.ui.wrapperclasses.ValidDataEditNameWatcher;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.tencent.TIMConversationType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * ValidFragment is suppressed because state comes through the non-default constructors, not an
 * arguments Bundle; a copy rebuilt through the empty constructor has no context, customer or mode.
 */
@SuppressLint({"ValidFragment","UseSparseArrays"})
public class CustomerCommonNewFragment extends BaseFragment implements View.OnClickListener{

	private RelativeLayout mEnjoy,mSex,mhousehold;
	private EditText mPhone,mName,mpriceL,mpriceR,mRemarket,mlive;
	/**爱好楼层数据,对应layer*/
	private ArrayList<String> loveFloorArr;
	private ArrayList<String> sexArr;
	private ArrayList<String> housholdRegistrationArr;
	private TextView tvEnjoy,tvSet,tvhousehold;
	private Context mContext;
	private View mView;
	private String currentPhone;
	private String name;
	private View btnExit;
	private View showSingleLine;
	// Only 2, 3 and 4 are tested; the default 0 gives an editable form with no delete button or
	// chat icon.
	private int mode = 0;
	private ImageView tvChatWithOther;
	private LinearLayout showPhoneLayout;
	// This and the next two are set by onActivityResult, but setCustomerMode reads the shown
	// labels instead.
	private int loveFloor = 0;
	private int sex = 1;
	private String householdRegistration = "本地";
	// Non-zero hides the phone row and its separator in modes 2 and 4 (mode 4 hides them anyway)
	// and, in mode 3, turns on the chat click.
	private long isFromIM = 0;
	private CustomerNew mCustomer;
	private OnDeleteCustomerListener mDeleteCustomerListener;

	public CustomerCommonNewFragment(){
	}
	
	public CustomerCommonNewFragment(Context context, CustomerNew customer){
		this.mContext = context;
		this.mCustomer = customer;
	}
	
	public CustomerCommonNewFragment(Context context, CustomerNew customer, int mode){
		this.mContext = context;
		this.mCustomer = customer;
		this.mode = mode;
	}

	public CustomerCommonNewFragment(Context context, CustomerNew customer, int mode, long fromIM){
		this.mContext = context;
		this.mCustomer = customer;
		this.mode = mode;
		this.isFromIM = fromIM;
	}
	public CustomerCommonNewFragment(Context context, CustomerNew customer, int mode, OnDeleteCustomerListener listener, long fromIM){
		this.mContext = context;
		this.mCustomer = customer;
		this.mode = mode;
		this.mDeleteCustomerListener = listener;
		this.isFromIM = fromIM;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.customer_common_new, null);
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mView = getView();
		initView();
		initSetLinstener();
		initData();
	}

	private void initData() {
		initDefault();
		//爱好楼层
		seloveFloorArrtLoveFloorMap();
		//性别
		setSexMap();
		//户籍地
		setHousholdRegistrationMap();
		// Runs after initDefault so customer values replace the default labels; with a null
		// customer the defaults stay.
		setInitView(mCustomer);
		if(mCustomer != null){
			// Kept as the phone at load time, so updataPhone can tell whether the user changed it.
			currentPhone = mCustomer.getMobile();
			name = mCustomer.getName();
		}
	}

	private void initDefault() {
		tvhousehold.setText("本地");
		tvSet.setText("男");
		tvEnjoy.setText("不限");
		if(mode == 3){
			setEditInvalid(false);
		}
		// Mode 4 reads the customer's content directly, so it expects a non-null customer.
		if(mode == 4){
			mRemarket.setText(mCustomer.getContent());
			showSingleLine.setVisibility(View.GONE);
			showPhoneLayout.setVisibility(View.GONE);
		}
		if(mode == 2 && isFromIM != 0){
			showPhoneLayout.setVisibility(View.GONE);
			showSingleLine.setVisibility(View.GONE);
		}
		if (mode == 3) {
			mView.findViewById(R.id.iv_icon).setVisibility(View.GONE);
			mView.findViewById(R.id.iv_icon2).setVisibility(View.GONE);
			mView.findViewById(R.id.iv_icon3).setVisibility(View.GONE);
		}
	}


	private void setInitView(CustomerNew customer) {
		if(customer != null){
			mName.setText(customer.getName());
			mpriceL.setText(String.valueOf(customer.getMinPrice()));
			mpriceR.setText(String.valueOf(customer.getMaxPrice()));
			mRemarket.setText(customer.getContent());
			mlive.setText(customer.getLiveAddress());
			tvSet.setText(getSexString(customer.getGender()));
			tvEnjoy.setText(getLayerString(customer.getLayer()));
			tvhousehold.setText(getLocalString(customer.getOrgAddress()));
			mPhone.setText(CommonUtils.getDataNotNull(customer.getMobile()));
			// The phone is editable only when the clue id is exactly "0".
			if("0".equals(customer.getClueId())){
				mPhone.setEnabled(true);
			}else{
				mPhone.setEnabled(false);
			}
		}
	}

	private void initSetLinstener() {
		mEnjoy.setOnClickListener(this);
		mSex.setOnClickListener(this);
		mhousehold.setOnClickListener(this);
		// Mode 2 shows the delete button; the customer is removed through the listener, not here.
		if (mode == 2) {
			btnExit.setVisibility(View.VISIBLE);
			btnExit.setOnClickListener(this);
			tvChatWithOther.setVisibility(View.GONE);
			if (isFromIM != 0) {
				showPhoneLayout.setVisibility(View.GONE);
				showSingleLine.setVisibility(View.GONE);
			}
		}
		// The name watcher is attached in every mode, including read-only mode 3.
		ValidDataEditNameWatcher mValidDataEditNameWatcher = new ValidDataEditNameWatcher(mName);
		mName.addTextChangedListener(mValidDataEditNameWatcher);
		if (mode == 3) {
			tvChatWithOther.setVisibility(View.VISIBLE);
			// Only customers reached from IM get the active chat icon and a click handler; others
			// see a disabled icon with no listener.
			if (isFromIM != 0) {
				showPhoneLayout.setVisibility(View.GONE);
				showSingleLine.setVisibility(View.GONE);
				tvChatWithOther.setImageResource(R.drawable.contract_online);
				tvChatWithOther.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						//友盟统计
						MobclickAgent.onEvent(getContext(), "在线沟通");
						chatOther();
					}
				});
			} else {
				tvChatWithOther.setImageResource(R.drawable.contract_online_enable);
			}
		} else {
			tvChatWithOther.setVisibility(View.GONE);
		}
	}


	private void initView() {
		showSingleLine = mView.findViewById(R.id.show_single_line);
		showPhoneLayout = (LinearLayout)mView.findViewById(R.id.show_phone_layout);
		mName = (EditText)mView.findViewById(R.id.tv_name);
		mpriceL = (EditText)mView.findViewById(R.id.et_price_l);
		mpriceR = (EditText)mView.findViewById(R.id.et_price_r);
		mRemarket = (EditText)mView.findViewById(R.id.ed_remarket);
		mEnjoy = (RelativeLayout)mView.findViewById(R.id.rl_enjoy);
		mSex = (RelativeLayout)mView.findViewById(R.id.rl_sex);
		mhousehold = (RelativeLayout)mView.findViewById(R.id.rl_household);
		mlive = (EditText)mView.findViewById(R.id.et_live);
		tvhousehold = (TextView)mView.findViewById(R.id.tv_household_type);
		tvEnjoy = (TextView)mView.findViewById(R.id.tv_type);
		tvSet = (TextView)mView.findViewById(R.id.tv_sex_type);
		btnExit= mView.findViewById(R.id.btn_exit);
		tvChatWithOther = (ImageView) mView.findViewById(R.id.tv_chat_with_other);
		mPhone = (EditText) mView.findViewById(R.id.et_cphone);
	}


	/**
	 * 设置客户数据
	 */
	private void setCustomerMode() {
		// Creating an empty customer here means getCustomerMode never returns null.
		if (mCustomer == null) mCustomer = new CustomerNew();
		mCustomer.setName(mName.getText().toString().trim());
		String priceL = mpriceL.getText().toString().trim();
		// A blank price field leaves the stored price as it was; text that Integer.valueOf
		// rejects, such as "abc", sets 0.
		if(!TextUtils.isEmpty(priceL)){
			try {
				mCustomer.setMinPrice(Integer.valueOf(priceL));
			} catch (Exception e) {
				mCustomer.setMinPrice(0);
			}
		}
		String priceR = mpriceR.getText().toString().trim();
		if(!TextUtils.isEmpty(priceR)){
			try {
				mCustomer.setMaxPrice(Integer.valueOf(priceR));
			} catch (Exception e) {
				mCustomer.setMaxPrice(0);
			}
		}
		mCustomer.setContent(mRemarket.getText().toString().trim());
		mCustomer.setLiveAddress(mlive.getText().toString().trim());
		// The layer is the label's index in loveFloorArr, e.g. "中楼层" gives 2; an unknown label
		// gives 0.
		String loveF = tvEnjoy.getText().toString().trim();
		mCustomer.setLayer(getLovefloorInt(loveF));
		String sexString = tvSet.getText().toString().trim();
		// "男" maps to 1 and any other label to 2.
		sex = getSexInt(sexString);
		mCustomer.setGender(sex);
		String local = tvhousehold.getText().toString().trim();
		// "外地" maps to 1 and anything else to 0.
		mCustomer.setOrgAddress(getLocalInt(local));
		mCustomer.setMobile(mPhone.getText().toString().trim());
	}


	/**
	 * 爱好楼层
	 */
	private void seloveFloorArrtLoveFloorMap() {
		if (loveFloorArr == null) {
			loveFloorArr = new ArrayList<String>();
			loveFloorArr.add("不限");
			loveFloorArr.add("低楼层");
			loveFloorArr.add("中楼层");
			loveFloorArr.add("高楼层");
			loveFloorArr.add("中高层");
		}
	}

	/**
	 * 性别
	 */
	private void setSexMap() {
		if (sexArr == null) {
			sexArr = new ArrayList<String>();
			sexArr.add("男");
			sexArr.add("女");
		}
	}

	/**
	 * 户籍
	 */
	private void setHousholdRegistrationMap() {
		if (housholdRegistrationArr == null) {
			housholdRegistrationArr = new ArrayList<String>();
			housholdRegistrationArr.add("本地");
			housholdRegistrationArr.add("外地");
		}
	}

	/**
	 * 爱好楼层
	 * @param key
	 * @return
	 */
	private int getLovefloorInt(String key) {
		// The list index is the layer code, so this list order must match getLayerString.
		for (int i = 0; i < loveFloorArr.size(); i++) {
			if (key.equals(loveFloorArr.get(i))) {
				return i;
			}
		}
		return 0;
	}

	private String getLovefloorString(int key) {
		for (int i = 0; i < loveFloorArr.size(); i++) {
			if (key == i) {
				return loveFloorArr.get(i);
			}
		}
		return "不限";
	}
	/**
	 * 性别
	 * @param key
	 * @return
	 */
	private int getSexInt(String key) {
		// Starts at 2, so any label other than "男" ends up as 2.
		int gender = 2;
		if ("男".equals(key)) {
			gender = 1;
		} else if ("女".equals(key)) {
			gender = 2;
		}
		return gender;
	}

	private String getSexString(int key) {
		// 1 shows "男"; every other value, 0 and 2 included, shows "女".
		return key == 1? "男" : key == 0 ?"女":"女";
	}

	private String getLocalString(int key) {
		// 1 shows "外地"; any other value shows "本地".
		return key == 0 ? "本地" : key == 1 ? "外地" : "本地";
	}

	/**
	 * 户籍地
	 * @param key
	 * @return
	 */
	private int getLocalInt(String key) {
		return "本地".equals(key) ? 0 : "外地".equals(key) ? 1 : 0;
	}
	
	
	private String getLayerString(int key) {
		// Codes 0 to 4 follow the order of loveFloorArr; anything else shows "不限".
		return key == 0 ? "不限" : key == 1 ? "低楼层" : key == 2 ? "中楼层" : key == 3 ? "高楼层"
				: key == 4 ? "中高层" : "不限";
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		// Dispatches on resultCode, so the selection screen must return the same 1, 2 or 3 that
		// onClick passed as its code.
		switch (resultCode) {
		case 1:
			if(arg2 != null){
				String key = arg2.getString("key");
				loveFloor = getLovefloorInt(key);
				tvEnjoy.setText(key);
			}
			break;
		case 2:
			if(arg2 != null){
				String key = arg2.getString("key");
				sex = getSexInt(key);
				tvSet.setText(key);
			}
			break;
		case 3:
			if(arg2 != null){
				// Stores the raw label, not a 0 or 1 code.
				householdRegistration = arg2.getString("key");
				tvhousehold.setText(householdRegistration);
			}
			break;
		}
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.rl_enjoy:
			intentToSelect(loveFloorArr, 1, "中意楼层");
			break;
		case R.id.rl_sex:
			intentToSelect(sexArr, 2, "性别");
			break;
		case R.id.rl_household:
			intentToSelect(housholdRegistrationArr, 3, "户籍地");
			break;
		case R.id.btn_exit:
			//删除客户
			if (mDeleteCustomerListener != null) {
				mDeleteCustomerListener.deleteCustomer();
			}
			break;
		}
	}
	
	private void intentToSelect(ArrayList<String> tempMap, int code, String title) {
		Bundle bundle = new Bundle();
		// The option list, the code and the title go in the bundle, and the same code is passed
		// again as the request code.
		bundle.putString("className", getClass().getName().toString());
		bundle.putStringArrayList("tempMap", tempMap);
		bundle.putInt("requestCode", code);
		bundle.putString("title", title);
		goToOthersForResult(CustomerDetailSelectActivity.class, bundle, code);
		// Replaces the default transition with a slide-in for the selection screen.
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
	}
	
	
	/**
	 * 获取客户信息
	 * @return
	 */
	public CustomerNew getCustomerMode() {
		// Always rebuilds from the current form first, so the result reflects unsaved edits.
		setCustomerMode();
		return mCustomer;
	}


	// Passing false disables the five text fields and stops the three choice rows from being
	// clicked.
	private void setEditInvalid(boolean bollean) {
		mName.setEnabled(bollean);
		mpriceL.setEnabled(bollean);
		mpriceR.setEnabled(bollean);
		mRemarket.setEnabled(bollean);
		mlive.setEnabled(bollean);
		mEnjoy.setClickable(bollean);
		mSex.setClickable(bollean);
		mhousehold.setClickable(bollean);
	}


	public boolean updataPhone() {
		// Compares the trimmed phone from getCustomerMode with the one captured at load; if no
		// customer was given, currentPhone is null and any phone counts as changed.
		return !mCustomer.getMobile().equals(currentPhone);
	}


	public String getCurrentCustomerName() {
		// Returns the name captured at load, not the one currently typed.
		return name;
	}


	public boolean valiData() {
		boolean bollean = false;
		// Checks run in order, and the first failure shows its toast and returns false.
		if (TextUtils.isEmpty(mCustomer.getName())) {
			bollean = false;
			showToast("姓名不能为空");
		} else if (CommonUtils.notEmpty(mCustomer.getMobile()) && !mCustomer.getMobile().equals("undefined") && 
				!(mCustomer.getMobile().startsWith("1") && mCustomer.getMobile().length() == 11)){
			bollean = false;
			showToast("请输入正确的手机号");
		} else if (mCustomer.getMinPrice() > mCustomer.getMaxPrice()) {
			bollean = false;
			showToast("请您正确填写心理价位");
		} else {
			bollean = true;
		}
		return bollean;
	}

	/**
	 * 开始聊天
	 */
	private void chatOther() {
		Intent intent = new Intent(getActivity(), ChatTximActivity.class);
		//跳转至聊天页面
		intent.putExtra("identify", String.valueOf(mCustomer.getIsFromIM()));
		intent.putExtra("nickname", mCustomer.getName());
		intent.putExtra("groupname", mCustomer.getGroupName());
		intent.putExtra("type", TIMConversationType.C2C);
		intent.putExtra("uPhone", mCustomer.getMobile());
		startActivity(intent);
	}

	/**
	 * 外部删除客户回调
	 *
	 */
	public interface OnDeleteCustomerListener {
		/**
		 * Called from onClick when btn_exit is tapped, and that button is shown only in mode 2.
		 */
		public void deleteCustomer();
	}
}
