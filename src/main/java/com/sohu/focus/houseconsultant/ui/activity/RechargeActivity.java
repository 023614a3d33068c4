/*
 * Lets the user pick a recharge amount from nine preset tiles or type one in, then sends it to
 * CheckstandActivity. initView finds the views and stores them in a ViewHolder. It builds the
 * parallel button, text, select and money arrays, indexed 0 to 8, and starts a network request
 * whose result fills the tiles through dealData. Clicking a tile restyles earlier selections with
 * initData, highlights the clicked tile with changeBg and copies its amount into the input field.
 * A text watcher enables the submit button only while that field is neither empty nor "0". The
 * static instance points at the live activity until it is destroyed.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.mine.pay.CheckstandActivity;
import com.sohu.focus.houseconsultant.model.RechargeModeResponse;
import com.sohu.focus.houseconsultant.model.RechargeModel;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	private ViewHolder mViewHolder;
	/**
	 * Preset amounts from the server, one per tile; slots the server did not fill stay 0.0.
	 */
	private double[] money;
	private double selectNum;
	private TextView[] button;
	private TextView[] text;
	/**
	 * Set for each tile that has been highlighted; initData reads these flags to restore the
	 * normal look of those tiles.
	 */
	private boolean[] select;
	private boolean isClick=false;
	private RelativeLayout mTitle;
	/**
	 * Static reference to the live screen, set in onCreate and cleared in onDestroy only while it
	 * still points here, so an older instance being destroyed does not clear a newer one.
	 */
	public static RechargeActivity instance=null;
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.recharge);
		// The translucent status bar and the title margin apply only when statusBarLightMode does
		// not return -1 and setTranslucentStatus returns 512.
		int flag = StatusBarHelper.statusBarLightMode(this);
		if(flag!=-1){
			SystemStatusManager tintManager = new SystemStatusManager(this);
			if(tintManager.setTranslucentStatus(R.color.white)==512){
				initMargin();
			}
		}
		instance = this;
		initView();
		// initData must run after initView, because it reads the select and button arrays that
		// initView creates; at this point no tile is selected yet, so it changes nothing.
		initData();
	}
	
	private void initMargin(){
		   // Pushes the title bar down by the status bar height, capped at 45: a height of 60
		   // gives a top margin of 45, and a height of 30 stays 30. The cast requires the title's
		   // parent to be a LinearLayout.
		   int height= CommonUtils.getStatusBarHeight(this);
		   if(height>45){
			   height=45;
		   }
		   mTitle = (RelativeLayout)findViewById(R.id.title_order);
		   LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)mTitle.getLayoutParams();
		   param.topMargin=height;
		   mTitle.setLayoutParams(param);
    }
	
	
	public void initView(){
		mViewHolder=new ViewHolder();
		mViewHolder.input_Money  = (EditText)findViewById(R.id.money);
		mViewHolder.money_1=(TextView)findViewById(R.id.money_1);
		mViewHolder.money_2 = (TextView)findViewById(R.id.money_2);
		mViewHolder.money_3 = (TextView)findViewById(R.id.money_3);
		mViewHolder.money_4 = (TextView)findViewById(R.id.money_4);
		mViewHolder.money_5 = (TextView)findViewById(R.id.money_5);
		mViewHolder.money_6= (TextView)findViewById(R.id.money_6);
		mViewHolder.money_7 = (TextView)findViewById(R.id.money_7);
		mViewHolder.money_8 = (TextView)findViewById(R.id.money_8);
		mViewHolder.money_9 = (TextView)findViewById(R.id.money_9);
		mViewHolder.text_1=(TextView)findViewById(R.id.text_1);
		mViewHolder.text_2 = (TextView)findViewById(R.id.text_2);
		mViewHolder.text_3 = (TextView)findViewById(R.id.text_3);
		mViewHolder.text_4 = (TextView)findViewById(R.id.text_4);
		mViewHolder.text_5= (TextView)findViewById(R.id.text_5);
		mViewHolder.text_6= (TextView)findViewById(R.id.text_6);
		mViewHolder.text_7 = (TextView)findViewById(R.id.text_7);
		mViewHolder.text_8 = (TextView)findViewById(R.id.text_8);
		mViewHolder.text_9 = (TextView)findViewById(R.id.text_9);
		mViewHolder.recharge_money = (Button)findViewById(R.id.select_money);
		mViewHolder.money_1.setOnClickListener(this);
		mViewHolder.money_2.setOnClickListener(this);
		mViewHolder.money_3.setOnClickListener(this);
		mViewHolder.money_4.setOnClickListener(this);
		mViewHolder.money_5.setOnClickListener(this);
		mViewHolder.money_6.setOnClickListener(this);
		mViewHolder.money_7.setOnClickListener(this);
		mViewHolder.money_8.setOnClickListener(this);
		mViewHolder.money_9.setOnClickListener(this);
		mViewHolder.recharge_money.setOnClickListener(this);
		button = new TextView[]{mViewHolder.money_1,mViewHolder.money_2,mViewHolder.money_3,
				mViewHolder.money_4,mViewHolder.money_5,mViewHolder.money_6,mViewHolder.money_7,
				mViewHolder.money_8,mViewHolder.money_9};
		text  = new TextView[]{mViewHolder.text_1,mViewHolder.text_2,mViewHolder.text_3,
				mViewHolder.text_4,mViewHolder.text_5,mViewHolder.text_6,mViewHolder.text_7,
				mViewHolder.text_8,mViewHolder.text_9};
		// The arrays are parallel, so index i of button, text, select and money all describe tile
		// money_(i+1); every subsidy label starts hidden and only dealData shows it.
		select = new boolean[9];
		for(int i=0;i<select.length;i++){
			select[i]=false;
			text[i].setVisibility(View.GONE);
		}
		money = new double[9];
		
		//禁止长按弹出Menu
		mViewHolder.input_Money.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
			
			@Override
			public void onDestroyActionMode(ActionMode mode) {
				
			}
			
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}
			
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
		});	
		
		mViewHolder.input_Money.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Rechecks the whole field on every change: empty or exactly "0" disables and
				// greys the submit button, and any other text enables it.
				String money=mViewHolder.input_Money.getText().toString().trim();
				if(money==null||money.equals("0")||money.equals("")){
					mViewHolder.recharge_money.setEnabled(false);
					mViewHolder. recharge_money.setBackgroundResource(R.drawable.commit_gray);
				}else{
					mViewHolder.recharge_money.setBackgroundResource(R.drawable.commit_normal);
					mViewHolder.recharge_money.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// The request is asynchronous, so the tiles show their layout text until dealData fills
		// them.
		loadData();
		initTitle();
		
	}
	
	public void  loadData(){
		Request<RechargeModeResponse> request = new Request<RechargeModeResponse>(this);
		request.url(ParamManage.getRechargeChooseUrl()).cache(false).clazz(RechargeModeResponse.class).listener(new ResponseListener<RechargeModeResponse>() {

			@Override
			public void loadFinish(RechargeModeResponse response, long requestDate) {
				// Only a non-null response with code 200 and non-null data updates the tiles;
				// cached results and errors leave the tiles as they are.
				if(response!=null&&response.getCode()==200&&response.getData()!=null){
					dealData(response.getData());
				}
			}

			@Override
			public void loadFromCache(RechargeModeResponse response, long requestDate) {

			}

			@Override
			public void loadError(FocusResponseError.CODE error) {

			}

        }).exec();
	}
	
	public String calculateSign(){
		Map<String,String> map = new HashMap<String,String>();
		return SignUtil.calSign(map);
	}
	
	/**
	 * Walks the list in order and writes entry k into tile k: the amount goes into money[k] and
	 * the tile text, and a non-zero subsidy becomes a visible label. For example, an entry with
	 * recharge 100 and subsidy 0 shows "100.0" with no label.
	 */
	public void dealData(ArrayList<RechargeModel> rechargeModelList){
		int i=0;
		
		for(RechargeModel model:rechargeModelList){
			money[i]= model.getRecharge();
			if(model.getSubsidy()!=0){
				text[i].setText(String.valueOf(model.getSubsidy()));
				text[i].setVisibility(View.VISIBLE);
			}
			
			button[i].setText(String.valueOf(money[i]));
			i++;
		}
	}
	
	
	@Override
	public void initTitleView() {
		super.initTitleView();
		// The activity handles the title's left button itself; onClick routes it to finishCurrent.
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setCenterText("充值");
		mTitleHelper.setRightVisibility(View.GONE);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		switch(id){
		case R.id.title_left:
			finishCurrent();
			break;
		// Each tile case calls initData before changeBg. In the reverse order the new tile would
		// be restyled back at once, because changeBg has already marked it selected.
		case R.id.money_1:
			initData();
			changeBg(0);
			break;
		case R.id.money_2:
			initData();
			changeBg(1);
			break;
		case R.id.money_3:
			initData();
			changeBg(2);
			break;
		case R.id.money_4:
			initData();
			changeBg(3);
			break;
		case R.id.money_5:
			initData();
			changeBg(4);
			break;
		case R.id.money_6:
			initData();
			changeBg(5);
			break;
		case R.id.money_7:
			initData();
			changeBg(6);
			break;
		case R.id.money_8:
			initData();
			changeBg(7);
			break;
		case R.id.money_9:
			initData();
			changeBg(8);
			break;
		case R.id.select_money:
			gotoRechargeView();
			break;
		default:
			break;
		}
	}
	
	public void initData(){
		// Gives every tile whose select flag is set the unselected background and grey text; the
		// flags themselves stay set.
		for(int i=0;i<select.length;i++){
			if(select[i]){
				button[i].setBackgroundResource(R.drawable.recharge_money_btn);
				button[i].setTextColor(getResources().getColor(R.color.text_new_gray));
			}
		 }
	  }
	
	/**
	 * Uses the typed text rather than selectNum, so a tile choice counts only through the text
	 * changeBg wrote into the field.
	 */
	public void gotoRechargeView(){
		String money=mViewHolder.input_Money.getText().toString().trim();
		// Empty text or "0" does nothing, and text that Double.parseDouble rejects, such as ".",
		// returns without feedback.
		if(money==null||money.equals("0")||money.equals("")){
			
		}else{
			double amount;
			try{
				amount=Double.parseDouble(money);
			}catch(NumberFormatException e){
				return;
			}
			Intent intent = new Intent(this,CheckstandActivity.class);
			// The amount is passed as a double extra under the key "recharge"; the text "100.0"
			// arrives as 100.0.
			intent.putExtra("recharge", amount);
			startActivity(intent);
			addTransition();
		}
	}
	
	/**
	 * Setting the field text fires the text watcher, which enables the submit button for a
	 * non-zero amount. The cursor then moves to the end: for 100.0 the text "100.0" puts it at
	 * position 5.
	 */
	public void changeBg(int select_i){
		button[select_i].setBackgroundResource(R.drawable.recharge_select);
		button[select_i].setTextColor(getResources().getColor(R.color.white));
		select[select_i]=true;
		selectNum = money[select_i];
		mViewHolder.input_Money.setText(String.valueOf(money[select_i]));
		mViewHolder.input_Money.setSelection(String.valueOf(money[select_i]).length());
		
	}
	
	@Override
	protected void onDestroy() {
		if(instance==this){
			instance=null;
		}
		super.onDestroy();
	}
	
	/**
	 * Holds the views found in initView; the numbered tile and label fields are also reached by
	 * index through the button and text arrays.
	 */
	private static class ViewHolder{
		
		EditText input_Money;
		TextView money_1,money_2,money_3,money_4,money_5,money_6,money_7,money_8,money_9;
		TextView text_1,text_2,text_3,text_4,text_5,text_6,text_7,text_8,text_9;
		TextView recharge_money;
	}

}
