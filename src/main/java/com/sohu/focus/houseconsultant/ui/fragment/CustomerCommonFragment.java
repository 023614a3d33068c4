/*
 * Shows and edits one Customer. onActivityCreated finds the form views, wires listeners and fills
 * the form from the customer, and getCustomerMode later copies the form back into that same
 * Customer. The floor, sex and household rows open CustomerDetailSelectActivity with a list of
 * choices. The chosen text comes back through onActivityResult into the row's label, and
 * setCustomerMode turns that label back into a code. valiData reads the Customer, not the form, so
 * getCustomerMode has to run before it for edits to count.
 */
package com.sohu.focus.houseconsultant.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.Customer;
import com.sohu.focus.houseconsultant.ui.activity.CustomerDetailSelectActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.ui.wrapperclasses.ValidDataEditNameWatcher;

import java.util.ArrayList;

/**
 * Form for one customer. mode 3 is read-only, mode 2 shows the delete button, and other values are
 * editable. State comes through the constructors; customer and mode are kept in the saved state
 * for an instance that the host recreates with the no-arg constructor.
 */
@SuppressLint({ "ValidFragment", "UseSparseArrays" })
public class CustomerCommonFragment extends BaseFragment implements View.OnClickListener {

	// Holds getView() from onActivityCreated; every lookup in initView and initDefault goes
	// through it.
	private View mView;//布局文件
	private Context mContext;
	
	private Customer mCustomer;//客户 的 bean
	private EditText mcphone;
	private EditText mName;//名字
	private EditText mpriceL;//价位左边
	private EditText mpriceR;//价位右边
	private EditText mRemarket;//备注
	private EditText mlive;//居住
	private RelativeLayout mEnjoy;//中意楼层
	private RelativeLayout mSex;//性别
	private RelativeLayout mhousehold;//户籍
	private TextView tvEnjoy;//中意楼层—显示
	private TextView tvSet;//性别-显示
	private TextView tvhousehold;//户籍地-显示
	private ArrayList<String> loveFloorArr;//喜欢楼层
	private ArrayList<String> sexArr;//性别
	private ArrayList<String> housholdRegistrationArr;
	// Captured once in initData from the customer as loaded; updataPhone compares against it after
	// the form has been copied back.
	private String currentPhone;//当前电话，用以比对电话是否改变
	private String name;//客户名字
	/**
	 * 状态
	 */
	private int mode = 0;
	// Set from selections in onActivityResult, but the floor written to the customer is read from
	// tvEnjoy's text instead.
	private int loveFloor = 0;//默认楼层
	private int sex = 1;//默认性别
	private String householdRegistration = "本地";//默认户籍地
	
	private View btnExit;
	
	public CustomerCommonFragment(){
	}
	
	// Mode stays 0, which means editable with no delete button, and no delete listener is set.
	public CustomerCommonFragment(Context context,Customer customer){
		mContext = context;
		mCustomer = customer;
	}
	
	public CustomerCommonFragment(Context context,Customer customer,int mode){
		mContext = context;
		mCustomer = customer;
		this.mode = mode;
	}
	
	// The only constructor that sets a delete listener; without one, tapping the delete button
	// does nothing.
	public CustomerCommonFragment(Context context,Customer customer,int mode,OnDeleteCustomerListener deleteCustomerListener){
		mContext = context;
		mCustomer = customer;
		this.mode = mode;
		this.mDeleteCustomerListener = deleteCustomerListener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the view is not attached here; the fragment manager adds
		// it to the container.
		return inflater.inflate(R.layout.customer_common, null);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Recreated by the host through the no-arg constructor: customer and mode come back from
		// the saved state.
		if (savedInstanceState != null) {
			mCustomer = (Customer) savedInstanceState.getSerializable("customer");
			mode = savedInstanceState.getInt("mode");
		}
		mView = getView();
		// initView must run first, because both the listener setup and the data fill use the
		// fields it assigns.
		initView();//初始化组件
		initSetLinstener();
		initData();//初始化数据 
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written on every save, so a recreated instance restores the same customer and mode.
		outState.putSerializable("customer", mCustomer);
		outState.putInt("mode", mode);
	}

	 private void initData() {
		 // Defaults go first so setInitView overwrites them only when a customer exists. The lists
		 // are built before setInitView, which maps the stored floor index through loveFloorArr.
		 initDefault();//模式
		 seloveFloorArrtLoveFloorMap();//数据
		 setSexMap();//数据
		 setHousholdRegistrationMap();//数据
		 setInitView(mCustomer);
		 // Name and phone are recorded as loaded; with no customer, both stay null.
		 if(mCustomer != null){
			 currentPhone = mCustomer.getPhone();
			 name = mCustomer.getName();
		 }
	}

	private void initDefault(){
		
		tvhousehold.setText("本地");
		tvSet.setText("男");
		tvEnjoy.setText("不限");
		 
		// mode 3: 只读查看
		if(mode == 3){
			// Mode 3 disables all text fields and makes the three selector rows unclickable.
			setEditInvalid(false);
		}	
		 
		 if(mode == 3){
			 // The three row icons are hidden as well, since the rows cannot be opened in this
			 // mode.
			 mView.findViewById(R.id.iv_icon).setVisibility(View.GONE);
			 mView.findViewById(R.id.iv_icon2).setVisibility(View.GONE);
			 mView.findViewById(R.id.iv_icon3).setVisibility(View.GONE);
		 }
	}

	/**
	 * 给定数值
	 * @param mCustomer
	 */
	private void setInitView(Customer mCustomer) {
		if(mCustomer != null){
			 mName.setText(mCustomer.getName());
			 mcphone.setText(mCustomer.getPhone());
			 mpriceL.setText(String.valueOf(mCustomer.getPriceMin()));
			 mpriceR.setText(String.valueOf(mCustomer.getPriceMax()));
			 mRemarket.setText(mCustomer.getRemark());
			 mlive.setText(mCustomer.getResidence());
			 // An empty stored value keeps the 本地 default set by initDefault.
			 if(!TextUtils.isEmpty(mCustomer.getHouseholdRegistration()))
			 tvhousehold.setText(mCustomer.getHouseholdRegistration());
			 // Codes map to labels: sex 2 gives 女, and 1 or any other value gives 男. Floor 3 gives
			 // 高楼层, and any index outside 0 to 4 gives 不限.
			 tvSet.setText(getSexString(mCustomer.getSex()));
	         tvEnjoy.setText(getLovefloorString(mCustomer.getLoveFloor()));
		}
	}
	
	private void initSetLinstener(){
		mEnjoy.setOnClickListener(this);
		mSex.setOnClickListener(this);
		mhousehold.setOnClickListener(this);
		// mode 2: 编辑，可删除客户
		if (mode==2) {
			 btnExit.setVisibility(View.VISIBLE);
			 btnExit.setOnClickListener(this);
		}
		//对“姓名”进行输入限定
		ValidDataEditNameWatcher mValidDataEditNameWatcher = new ValidDataEditNameWatcher(mName);
		mName.addTextChangedListener(mValidDataEditNameWatcher);
		// Only the digits 0 to 9 are accepted from key input, under a numeric input type; other
		// characters are dropped.
		mcphone.setKeyListener(new NumberKeyListener() {
			
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_NUMBER;
			}
			
			@Override
			protected char[] getAcceptedChars() {
				char[] numberChars = { '1', '2', '3', '4', '5', '6', '7', '8',
						'9', '0' };
				return numberChars;
			}
		});
	}
	
	
	private void initView(){
		 mName = (EditText) mView.findViewById(R.id.tv_name);
		 mcphone = (EditText) mView.findViewById(R.id.et_cphone);
		 mpriceL = (EditText) mView.findViewById(R.id.et_price_l);
		 mpriceR = (EditText) mView.findViewById(R.id.et_price_r);
		 mRemarket = (EditText) mView.findViewById(R.id.ed_remarket);
		 mEnjoy = (RelativeLayout) mView.findViewById(R.id.rl_enjoy);
		 mSex = (RelativeLayout) mView.findViewById(R.id.rl_sex);
		 mhousehold= (RelativeLayout)mView.findViewById(R.id.rl_household);
		 mlive = (EditText) mView.findViewById(R.id.et_live);
		 tvhousehold = (TextView) mView.findViewById(R.id.tv_household_type);
		 tvEnjoy = (TextView) mView.findViewById(R.id.tv_type);
		 tvSet = (TextView) mView.findViewById(R.id.tv_sex_type);
		 btnExit = mView.findViewById(R.id.btn_exit);
		
	}
	
	private void setCustomerMode(){
		if (mCustomer==null) {
			// A fragment built without a customer gets a new one here, so getCustomerMode never
			// returns null.
			mCustomer = new Customer();
		}
		mCustomer.setName(mName.getText().toString().trim());
		mCustomer.setPhone(mcphone.getText().toString().trim());
		String priceMin = mpriceL.getText().toString().trim();
		// An empty price field leaves the customer's earlier value untouched. Text that does not
		// parse as an int, such as 12.5 or 99999999999, is stored as 0.
		if(!TextUtils.isEmpty(priceMin)){
			try {
				mCustomer.setPriceMin(Integer.valueOf(priceMin));
			} catch (Exception e) {
				mCustomer.setPriceMin(0);
			}
		}
		
		String priceMax = mpriceR.getText().toString().trim();
		if(!TextUtils.isEmpty(priceMax)){
			try {
				mCustomer.setPriceMax(Integer.valueOf(priceMax));
			} catch (Exception e) {
				mCustomer.setPriceMax(0);
			}
		}
		mCustomer.setRemark(mRemarket.getText().toString().trim());
		mCustomer.setResidence(mlive.getText().toString().trim());
		// Floor and sex are rebuilt from the displayed labels: 中楼层 becomes 2, and 女 becomes 2.
		String loveF = tvEnjoy.getText().toString().trim();
		mCustomer.setLoveFloor(getLovefloorInt(loveF));
		sex = getSexInt(tvSet.getText().toString().trim());
		mCustomer.setSex(sex);
		mCustomer.setHouseholdRegistration(tvhousehold.getText().toString().trim());
	}
	
	private void seloveFloorArrtLoveFloorMap() {
		// Built once. List order defines the floor codes 0 to 4, so reordering it changes what
		// stored values mean.
		if(loveFloorArr == null){
			loveFloorArr = new ArrayList<String>();
			loveFloorArr.add("不限");
			loveFloorArr.add("低楼层");
	    	loveFloorArr.add("中楼层");
	    	loveFloorArr.add("高楼层");
	    	loveFloorArr.add("中高层");
		}
	}
	
	private void setSexMap(){
		if(sexArr==null){
			sexArr=new ArrayList<String>();
			sexArr.add("男");
			sexArr.add("女");
		}
	}
	
	private void setHousholdRegistrationMap(){
		if(housholdRegistrationArr==null){
			housholdRegistrationArr=new ArrayList<String>();
			housholdRegistrationArr.add("本地");
			housholdRegistrationArr.add("外地");
		}
	}

    // Returns the label's position, for example 低楼层 gives 1; an unknown label gives 0, the 不限
    // entry.
    private int getLovefloorInt(String key) {
        for (int i = 0; i <loveFloorArr.size(); i++) {
            if (key.equals(loveFloorArr.get(i))) {
                return i;
            }
        }
        return 0;
    }
    
    private String getLovefloorString(int index){
		for (int i = 0; i <loveFloorArr.size(); i++) {
        	if(index==i){
        		return loveFloorArr.get(i);
        	}
        }
		return "不限";
		
	}
    
    // Sex codes are 1 and 2; any other text, empty included, falls back to 1.
    private int getSexInt(String key) {
        if ("男".equals(key)) {
            return 1;
        } else if("女".equals(key)){
            return 2;
        }
        return 1;
    }
    
    private String getSexString(int sex){
		if(sex == 1){
			return "男";
		}else if(sex == 2){
			return "女";
		}
		return "男";
	}
	

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is picked by resultCode, using the same 1, 2, 3 numbering that intentToSelect
		// sends as requestCode. A null data bundle leaves the row unchanged.
		switch (resultCode) {
		case 1:// 楼层
			if (data != null) {
				String value = data.getString("key");
				loveFloor = getLovefloorInt(value);
				tvEnjoy.setText(value);
			}
			break;
		case 2://性别
			if (data != null) {
				String value = data.getString("key");
				sex = getSexInt(value);
				tvSet.setText(value);
			}

			break;
		case 3://户籍地
			if (data != null) {
				householdRegistration = data.getString("key");
				tvhousehold.setText(householdRegistration);
			}
			break;
			
		default:
			break;
		}

	}


	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.rl_enjoy://中意楼层
			
			intentToSelect(loveFloorArr,1,"中意楼层");
			break;
		case R.id.rl_sex://性别
			
			intentToSelect(sexArr,2,"性别");
			break;
		case R.id.rl_household://户籍
			intentToSelect(housholdRegistrationArr,3,"户籍地");
			break;
		case R.id.btn_exit:
			// Reachable only in mode 2, where the button is shown and wired.
			if (mDeleteCustomerListener!=null) {
				mDeleteCustomerListener.deleteCustomer();
			}
			
			break;

		default:
			break;
		}
		
	}
	
	private void intentToSelect(ArrayList<String> loveFloorMap,int code,String title){
		
		Bundle bundle = new Bundle();
		// The bundle carries the calling class name, the option list, the code and the screen
		// title for the select screen.
		bundle.putString("className", getClass().getName().toString());
		bundle.putStringArrayList("tempMap", loveFloorMap);
		bundle.putInt("requestCode", code);
		bundle.putString("title", title);
		
		// code doubles as the requestCode for the result.
		this.goToOthersForResult(CustomerDetailSelectActivity.class, bundle,code);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
		
	}
	
	
	  // Copies the form into mCustomer and returns that same object, so a customer passed to the
	  // constructor is updated in place.
	  public Customer getCustomerMode(){
		    setCustomerMode();
			return mCustomer;
		}
	  
	  private void setEditInvalid(boolean bollean){
		  mName.setEnabled(bollean);
		  mcphone.setEnabled(bollean);
		  mpriceL.setEnabled(bollean);
		  mpriceR.setEnabled(bollean);
		  mRemarket.setEnabled(bollean);
		  mlive.setEnabled(bollean);
		  mEnjoy.setClickable(bollean);
		  mSex.setClickable(bollean);
		  mhousehold.setClickable(bollean);
		  
	  }
	  
	  public boolean updataPhone(){
		  // True when the phone copied back by getCustomerMode differs from the one loaded in
		  // initData. If no customer was loaded, currentPhone is null, so any phone counts as
		  // changed.
		  return !mCustomer.getPhone().equals(currentPhone);
	  }
	  
	  public String getCurrentCustomerName(){
		  return name;
	  }
	  
	  public String getCurrentPhone(){
		  // Before the view exists, mcphone is null and the loaded phone is returned; after that,
		  // the live field text wins.
		  return mcphone!=null ? mcphone.getText().toString().trim() : currentPhone;
	  }
	  
	  public void forbidNotifyPhone(){
		  // Needs initView to have run, since mcphone is assigned there.
		  mcphone.setEnabled(false);
	  }
	  
	/**
	 * 数据合法性验证。true=通过验证 ， false =未通过验证
	 * @return
	 */
	public boolean valiData(){
		boolean result = false;
	  // Checks run in order, and only the first failure is toasted: name, then phone, then price
	  // range. For example, min 300 with max 200 fails with the price message, while a min equal
	  // to the max passes.
	  if (TextUtils.isEmpty(mCustomer.getName())) {
		    showToast("姓名不能为空");
		}else if (TextUtils.isEmpty(mCustomer.getPhone())){
			showToast("电话不能为空");
		}
		 else if (mCustomer.getPriceMin()>mCustomer.getPriceMax()) {
			 showToast("请您正确填写心理价位");
		}else {
			result = true;
		}
		return result;
	}
	
	
// Set only by the four-argument constructor; while it is null, the delete click does nothing.
private OnDeleteCustomerListener mDeleteCustomerListener;
	
	public interface OnDeleteCustomerListener{
		public void deleteCustomer();
	}
	
	

}
