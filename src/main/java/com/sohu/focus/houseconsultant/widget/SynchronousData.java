/*
 * Syncs customer records between the local database and the server through the Request helper.
 * synchrodata reads the customers DBManager returns for upload, serializes them to JSON with
 * fastjson and posts them with the access token. updateDBData fetches the customer list and writes
 * it into the database. Both return without any callback unless the network is available and an
 * access token exists. Otherwise the outcome arrives through PostDataState.getPostSate, with true
 * only when the response error code is 0.
 */
package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.http.BaseParamUtils;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.Customer;
import com.sohu.focus.houseconsultant.model.CustomerList;
import com.sohu.focus.houseconsultant.ui.utils.DBManager;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.ConnUtil;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SynchronousData {
	private Context mContext;
	public SynchronousData(Context context){
		this.mContext = context;
	}

	/**
	 * The boolean the callback returns is not read by any caller in this class.
	 */
	public interface PostDataState{
		public boolean getPostSate(boolean isSuccess);
	}
	
	/**
	 * 同步数据
	 * @param mState
	 */
	public void synchrodata(final PostDataState mState){
		if(ConnUtil.isNetworkAvailable(mContext)&& !TextUtils.isEmpty(AccountManger.getInstance().getAccessToken())){
			List<Customer> dBdataList = getCustomerListFromDBdata();
			String json = listCustomerToJSON(dBdataList);
			LogUtils.i("kelvo",json);
			postDataToService(json,mState);
		}
	}
	
	/**
	 * 更新本地数据
	 * @param mState
	 */
	public void updateDBData(final PostDataState mState){
		if(ConnUtil.isNetworkAvailable(mContext)&& !TextUtils.isEmpty(AccountManger.getInstance().getAccessToken())){
			loadDataFromService(mState);
		}
	}
	/**
	 * 数据上传服务器
	 * @param json
	 */
	private void postDataToService(String json,final PostDataState mState) {
		new Request<BaseResponse>(mContext)
		.url(UrlUtils.getCustomerUpdateUrl())
		.cache(false)
		.clazz(BaseResponse.class)
		.method(1)
		.postContent("access_token=" + AccountManger.getInstance().getAccessToken() + "&param=" + BaseParamUtils.encodeValue(json) )
		.listener(new ResponseListener<BaseResponse>() {
			
			@Override
			public void loadFromCache(BaseResponse response, long dataTime) {
				// A response delivered from cache is reported as a failure.
				mState.getPostSate(false);
			}
			
			@Override
			public void loadFinish(BaseResponse response, long dataTime) {
				if(response.getErrorCode() == 0){
					mState.getPostSate(true);
				}else{
					mState.getPostSate(false);
				}
			}
			
			@Override
			public void loadError(FocusResponseError.CODE errorCode) {
			}
		}).exec();
	}
	
	protected void loadDataFromService(final PostDataState mState) {
		String mUrl = UrlUtils.getCustomersListUrl("0");
		Request<CustomerList> req = new Request<CustomerList>(mContext);
		req.url(mUrl).cache(false).clazz(CustomerList.class)
		.listener(new ResponseListener<CustomerList>() {
			@Override
			public void loadFromCache(CustomerList response, long dataTime) {
				mState.getPostSate(false);
			}
			@Override
			public void loadFinish(CustomerList response, long dataTime) {
				// A nonzero error code reports false.
				if(response.getErrorCode() == 0){
					ArrayList<Customer> data = response.getData();
					// Only a successful response writes to the database. Every failure path leaves
					// local rows untouched.
					DBManager.getInstance(mContext).upDataCustomerList(data);
					LogUtils.i("kelvo", "更新本地缓存成功");
					mState.getPostSate(true);
				}else{
					mState.getPostSate(false);
				}
			}
			@Override
			public void loadError(FocusResponseError.CODE errorCode) {
				mState.getPostSate(false);
			}
		}).exec();
	}
	
	/**
	 * 将list转为json
	 * @param dBdataList
	 * @return
	 */
	private String listCustomerToJSON(List<Customer> dBdataList){
		// A null list yields null, while an empty list yields "[]".
		if(dBdataList != null ){
			String jsonString = JSON.toJSONString(dBdataList);
			return jsonString;
		}
		return null;
	}
	
	/**
	 * 从数据库中获取需要更新的数据
	 */
	private List<Customer> getCustomerListFromDBdata(){
		return DBManager.getInstance(mContext).getCustomersByIsAsyT();
	}
}
