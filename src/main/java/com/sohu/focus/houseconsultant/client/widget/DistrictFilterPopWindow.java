/*
 * Shows a drop-down popup under an anchor view where the user picks a city and then one of its
 * districts, and reports the choice to a registered callback. The constructor inflates the layout
 * and wires three lists to their adapters. On first show() it fetches every city with its
 * districts in one request, fills the city list and a city-id-to-districts map, and preselects the
 * first city. A city tap swaps the district list's data from that map. A district tap passes a
 * "cityId&districtId&name" string to the callback and closes the window. setCallBack must be
 * called before any district can be tapped.
 */
package com.sohu.focus.houseconsultant.client.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.adapter.CommonSimpleAdapter;
import com.sohu.focus.houseconsultant.client.model.AllCityModel;
import com.sohu.focus.houseconsultant.client.model.CityModel;
import com.sohu.focus.houseconsultant.client.model.DataKeyValue;
import com.sohu.focus.houseconsultant.client.model.DistrictModel;
import com.sohu.focus.houseconsultant.client.model.ProvinceModel;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DistrictFilterPopWindow {
    
    /**
     * Becomes null after dismiss(); show() checks this to rebuild the view, the window and fresh,
     * empty adapters.
     */
    private PopupWindow           mPopWindow;
    private View                  mParentView;
    private View                  mContentView;
    private Context               mContext;
    private ListView              mProList;
    private ListView              mCityList;
    private ListView              mDistList;
    private List<String>          mDataList;
    private PopCallBack           mCallBack;
    private CommonSimpleAdapter   mProAdapter;
    private CommonSimpleAdapter   mCityAdapter;
    private CommonSimpleAdapter   mDistAdapter;
    /**
     * Cities from the last non-empty load, in response order; index 0 is the default city after a
     * load.
     */
    private ArrayList<DataKeyValue>            mAllCityList;
    /**
     * Keyed by city id string; every list stored here starts with the "全部" entry whose id is "0".
     */
    private HashMap<String, ArrayList<DataKeyValue>>   mDistrictList;
    
    private Activity              mActivity;
    /**
     * Set to the first city after a load and on each city tap; it is the first field of the
     * callback string.
     */
    private String mCityId;
    private String mDistrictId;
    
    /**
     * The context inflates views and builds adapters; the parent view is the anchor that show()
     * drops the window beneath.
     */
    public DistrictFilterPopWindow(Context context, Activity activity, View parentview) {
        this.mContext = context;
        this.mActivity = activity;
        this.mParentView = parentview;
        initView();
        initData();
    }
    
    private void initView() {
        // Inflated with no parent, so the window's size comes from the width and height given to
        // the PopupWindow below.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.district_filter_layout, null);
        // Full screen width, height wrapping the lists; the final true makes the window focusable
        // from the start.
        mPopWindow = new PopupWindow(mContentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setAnimationStyle(R.style.PopWindowAnimation);
        // A background drawable, here transparent, is what lets PopupWindow dismiss on outside
        // touches on older platform versions.
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
    }
    
    /**
     * 初始化
     */
    private void initData() {
        // Must run after initView(), because the lists are looked up inside mContentView.
        mProList = (ListView) mContentView.findViewById(R.id.province_list);
        mCityList = (ListView) mContentView.findViewById(R.id.city_list);
        mDistList = (ListView) mContentView.findViewById(R.id.district_list);
        mProAdapter = new CommonSimpleAdapter(mContext);
        mCityAdapter = new CommonSimpleAdapter(mContext);
        mDistAdapter = new CommonSimpleAdapter(mContext);
        mAllCityList = new ArrayList<DataKeyValue>();
        mDistrictList = new HashMap<String, ArrayList<DataKeyValue>>();
        mProList.setAdapter(mProAdapter);
        mCityList.setAdapter(mCityAdapter);
        mDistList.setAdapter(mDistAdapter);
        // Only the city and district lists react to taps here; the province list just displays its
        // adapter.
        mCityList.setOnItemClickListener(new CityItemListener());
        mDistList.setOnItemClickListener(new DistrictItemListner());
    }
    
    /**
     * 弹出
     */
    public void show() {
        // After dismiss() the window is null. Rebuilding also replaces the adapters, so the
        // empty-count check below reloads the data.
        if (mPopWindow == null) {
           initView();
           initData();
        }
        int[] location = new int[2];
        mParentView.getLocationOnScreen(location);
        PopupWindow popupWindow = mPopWindow;  
        // Drops the window below mParentView through the analytics agent's wrapper of
        // showAsDropDown.
        VdsAgent.showAsDropDown(popupWindow, mParentView);
        mPopWindow.update();
        // Data is fetched only while the city list is empty, so reopening a window that was closed
        // by a district tap reuses the loaded lists.
        if(mCityAdapter.getCount() == 0) {
            loadAllData();
        }
    }
    
    private void loadAllData() {
        // With cache(false) this always goes to the network. The cache and error callbacks are
        // empty, so a failed load leaves the lists as they were.
        new Request<AllCityModel>(mContext)
        .url(UrlManager.ALL_CITY_RELATIVE_LIST)
        .cache(false)
        .clazz(AllCityModel.class)
        .listener(new ResponseListener<AllCityModel>() {
            @Override
            public void loadFinish(AllCityModel response, long time) {
                // Only a response with code 200 is applied.
                if(response != null && response.getCode() == 200) {
                    // The old lists are cleared only when new data has entries, so an empty result
                    // keeps what was shown before.
                    if(response.getData().size() > 0) {
                        mAllCityList.clear();
                        mDistrictList.clear();
                    }
                    // Each city yields one entry for the city list and one district list in the
                    // map, keyed by the same city id.
                    for (int i = 0; i < response.getData().size(); i++) {
                        AllCityModel.AllCityData data = response.getData().get(i);
                        DataKeyValue value = new DataKeyValue();
                        ArrayList<DataKeyValue> distList = new ArrayList<DataKeyValue>();
                        value.setId(data.getCityId());
                        value.setName(data.getCityShortName());
                        mAllCityList.add(value);
                        
                        for (int j = 0; j < data.getDistricts().size(); j++) {
                            DataKeyValue value2 = new DataKeyValue();
                            value2.setId(data.getDistricts().get(j).getDistrictId());
                            value2.setName(data.getDistricts().get(j).getDistrictShortName());
                            distList.add(value2);
                        }
                        // Prepends an "all" choice with id "0". For a city with districts A and B,
                        // the stored list is [全部(0), A, B].
                        DataKeyValue value3 = new DataKeyValue();
                        value3.setId("0");
                        value3.setName("全部");
                        distList.add(0,value3);
                        // If a city id repeats, the later district list replaces the earlier one
                        // in the map, but both city entries stay in mAllCityList.
                        mDistrictList.put(data.getCityId(), distList);
                    }
                    
                    // Preselects the first city: its districts are shown and mCityId is set, so a
                    // district tap before any city tap reports that city.
                    if(CommonUtils.notEmpty(mAllCityList)) {
                        mCityAdapter.setData(mAllCityList);
                        mDistAdapter.setData(mDistrictList.get(mAllCityList.get(0).getId()));
                        mCityId = mAllCityList.get(0).getId();
                    }
                }
            }

            @Override
            public void loadFromCache(AllCityModel response, long time) {
                
            }

            @Override
            public void loadError(FocusResponseError.CODE error) {
                
            }
        }).exec();
    }
    
    /**
     * 加载省信息
     */
    private void loadProvince() {
        // Uses cache(true). Cached and fresh responses both pass through dealProvinceData, so the
        // province adapter may receive data twice.
        new Request<ProvinceModel>(mContext).url(ParamManage.getProvinceRelativeUrl()).cache(true).clazz(ProvinceModel.class)
                .listener(new ResponseListener<ProvinceModel>() {
                    @Override
                    public void loadFinish(ProvinceModel response, long time) {
                        if (response != null && response.getCode() == 200) {
                            dealProvinceData(response.getData());
                        }
                    }
                    
                    @Override
                    public void loadFromCache(ProvinceModel response, long time) {
                        if (response != null && response.getCode() == 200) {
                            dealProvinceData(response.getData());
                        }
                    }
                    
                    @Override
                    public void loadError(FocusResponseError.CODE error) {
                        
                    }
                }).exec();
    }
    
    /**
     * 加载城市信息
     * 
     * @param provinceId
     */
    private void loadCity(String provinceId) {
        // Same pattern as loadProvince. The cities for the given province replace the city
        // adapter's list wholesale.
        new Request<CityModel>(mContext).url(ParamManage.getCityRelativeUrl(provinceId)).cache(true).clazz(CityModel.class)
                .listener(new ResponseListener<CityModel>() {
                    @Override
                    public void loadFinish(CityModel response, long time) {
                        if (response != null && response.getCode() == 200) {
                            dealCityData(response.getData());
                        }
                    }
                    
                    @Override
                    public void loadFromCache(CityModel response, long time) {
                        if (response != null && response.getCode() == 200) {
                            dealCityData(response.getData());
                        }
                    }
                    
                    @Override
                    public void loadError(FocusResponseError.CODE error) {
                        
                    }
                }).exec();
    }
    
    /**
     * 加载区域信息
     * 
     * @param cityId
     */
    private void loadDistrict(String cityId) {
        // Same pattern again. The districts from this response replace the district adapter's
        // list, and no "全部" entry is added here.
        new Request<DistrictModel>(mContext).url(ParamManage.getDistrictRelativeUrl(cityId)).cache(true).clazz(DistrictModel.class)
                .listener(new ResponseListener<DistrictModel>() {
                    @Override
                    public void loadFinish(DistrictModel response, long time) {
                        if (response != null && response.getCode() == 200) {
                            dealDistrictData(response.getData());
                        }
                    }
                    
                    @Override
                    public void loadFromCache(DistrictModel response, long time) {
                        if (response != null && response.getCode() == 200) {
                            dealDistrictData(response.getData());
                        }
                    }
                    
                    @Override
                    public void loadError(FocusResponseError.CODE error) {
                        
                    }
                }).exec();
    }
    
    
    /**
     * 处理省份信息
     * 
     * @param data
     */
    private void dealProvinceData(ArrayList<ProvinceModel.ProvinceData> data){
        // Numeric or other ids are turned into strings by concatenating them with "" before being
        // stored.
        ArrayList<DataKeyValue> mPList = new ArrayList<DataKeyValue>();
        for (ProvinceModel.ProvinceData item : data) {
            DataKeyValue value = new DataKeyValue();
            value.setId(item.getProvinceId() + "");
            value.setName(item.getProvinceName());
            mPList.add(value);
        }
        // Replaces the province adapter's whole list.
        mProAdapter.setData(mPList);
    }
    
    /**
     * 处理城市信息
     * 
     * @param data
     */
    private void dealCityData(ArrayList<CityModel.CityData> data) {
        ArrayList<DataKeyValue> mPList = new ArrayList<DataKeyValue>();
        for (CityModel.CityData item : data) {
            DataKeyValue value = new DataKeyValue();
            value.setId(item.getCityId() + "");
            value.setName(item.getCityName());
            mPList.add(value);
        }
        mCityAdapter.setData(mPList);
    }
    
    /**
     * 处理区域信息
     * 
     * @param data
     */
    private void dealDistrictData(ArrayList<DistrictModel.DistrictData> data){
        ArrayList<DataKeyValue> mPList = new ArrayList<DataKeyValue>();
        for (DistrictModel.DistrictData item : data) {
            DataKeyValue value = new DataKeyValue();
            value.setId(item.getDistrictId() + "");
            value.setName(item.getDistrictName());
            mPList.add(value);
        }
        // Replaces the district adapter's whole list.
        mDistAdapter.setData(mPList);
    }
    
    /**
     * 省第一列监听
     * 
     */
    private class ProvinceItemListener implements AdapterView.OnItemClickListener {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // When the tapped row equals the adapter's last position, nothing changes.
            int  lastPosition = mProAdapter.getLastPosition();
            if(lastPosition != position) {
                mProAdapter.getItemIdInfo(position);
                // Resets the city adapter's last position to -1, so that no earlier city row gets
                // its flag cleared on the next city tap.
                mCityAdapter.setLastPosition(-1);
                
                ((DataKeyValue)mProAdapter.getItem(position)).setSelect(true);
                if(lastPosition > -1) {
                    ((DataKeyValue)mProAdapter.getItem(lastPosition)).setSelect(false);
                }
                mProAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * 城市第二列监听
     * 
     */
    private class CityItemListener implements AdapterView.OnItemClickListener {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // Tapping the row equal to the city adapter's last position does nothing, so the
            // district list is not reloaded.
            int  lastPosition = mCityAdapter.getLastPosition();
            if(lastPosition != position) {
                String cityId = mCityAdapter.getItemIdInfo(position);
                // Stored before the swap below, because the district list is looked up in the map
                // by this id.
                mCityId = cityId;

                ((DataKeyValue)mCityAdapter.getItem(position)).setSelect(true);
                // A last position of -1 means there is no earlier row whose select flag needs
                // clearing.
                if(lastPosition > -1) {
                    ((DataKeyValue)mCityAdapter.getItem(lastPosition)).setSelect(false);
                }
                // Makes the district column visible once a city is chosen.
                mDistList.setVisibility(View.VISIBLE);
                mCityAdapter.notifyDataSetChanged();
                mDistAdapter.setData(mDistrictList.get(mCityId));
                mDistAdapter.notifyDataSetChanged();
            }   
        }
    }
    
    /**
     * 区监听
     * 
     */
    private class DistrictItemListner implements AdapterView.OnItemClickListener {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // The select flags change only when a different row is tapped, but the report and
            // dismissal below happen on every tap, including a repeat.
            int  lastPosition = mDistAdapter.getLastPosition();
            if(lastPosition != position) {
                ((DataKeyValue)mDistAdapter.getItem(position)).setSelect(true);
                if(lastPosition > -1) {
                    ((DataKeyValue)mDistAdapter.getItem(lastPosition)).setSelect(false);
                }
            }

            mDistrictId = mDistAdapter.getItemIdInfo(position);
            String districtName = mDistAdapter.getItemName(position);
            // For city id "1" and the "all" row, this sends "1&0&全部". The callback is called
            // directly, so setCallBack must have run first.
            mCallBack.setPopData(mCityId + "&" + mDistrictId + "&" + districtName);
            // A plain dismiss that keeps mPopWindow set, so the next show() reuses the same views
            // and loaded data.
            mPopWindow.dismiss();
        }
    }
    
    
    public PopupWindow getPopWindow() {
        return mPopWindow;
    }
    
    public boolean isShowing() {
        // Reports false once dismiss() has cleared the window.
        return mPopWindow != null ? mPopWindow.isShowing() : false;
    }
    
    /**
     * Clears the window even when it is not showing. The next show() then rebuilds everything and
     * refetches the cities.
     */
    public void dismiss() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        mPopWindow = null;
    }
    
    /**
     * Receives city id, district id and district name joined by "&", in that order.
     */
    public interface PopCallBack {
        public void setPopData(String str);
    }

    public void setCallBack(PopCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Dismisses the popup on any down event. Returning true consumes it, so the gesture detector
     * keeps receiving the rest of the gesture.
     */
    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (mPopWindow != null) {
                mPopWindow.dismiss();
            }
            return true;
        }
    }
    
}
