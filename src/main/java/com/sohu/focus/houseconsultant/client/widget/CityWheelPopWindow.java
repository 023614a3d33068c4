/*
 * Shows a bottom popup with three cascading wheels for province, city and district, filled from
 * cached HTTP requests. show() builds the window and adapters on first use, dims the activity,
 * displays the popup, then starts the province load and the city and district loads for id "1".
 * Each finished province scroll reloads cities, and each finished city scroll reloads districts.
 * Each city response also resets the district wheel and reloads districts for the current city.
 * The confirm button sends the three current item texts, joined by commas, to the
 * OnSelectListener. Both buttons end in dismiss(), which drops the window so the next show()
 * rebuilds everything.
 */
package com.sohu.focus.houseconsultant.client.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.model.CityModel;
import com.sohu.focus.houseconsultant.client.model.DistrictModel;
import com.sohu.focus.houseconsultant.client.model.ProvinceModel;
import com.sohu.focus.houseconsultant.client.model.WheelIndexData;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.widget.wheelview.AbstractWheelTextAdapter;
import com.sohu.focus.houseconsultant.widget.wheelview.OnWheelScrollListener;
import com.sohu.focus.houseconsultant.widget.wheelview.WheelView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 滚轮选择框
 */
public class CityWheelPopWindow implements View.OnClickListener {

    /**
     * The activity whose window alpha backgroundAlpaha changes while the popup is open.
     */
    private Activity mActivity;
    private View mContentView;
    /**
     * The anchor view. show() reads its screen position and attaches the popup to its window.
     */
    private View parent;
    /**
     * A null value means not built. show() creates the window, and dismiss() sets it back to null,
     * so views, adapters and loaded lists are recreated on the next show().
     */
    private MyPopWindow mPopupWindow;
    private Context mContext;
    /**
     * Receives the confirmed "province,city,district" text. It must be non-null when the confirm
     * button is clicked.
     */
    private OnSelectListener listener;

    private WheelView mProvinceView;
    private WheelView mCityView;
    private WheelView mDistrictView;

    private WheelAdapter mProvinceAdapter;
    private WheelAdapter mCityAdapter;
    private WheelAdapter mDistrictAdapter;

    private TextView leftView;
    private TextView rightView;

    /**
     * These three strings hold the first, second and third comma-separated parts given to
     * initSelection.
     */
    private String shiStr = "";
    private String tingStr = "";
    private String weiStr = "";

    /**
     * Keeps the last selection string that initSelection accepted.
     */
    private String old = "";


    /**
     * Only stores references. No views exist until show() calls init(), so the constructor is
     * cheap.
     */
    public CityWheelPopWindow(Context context, Activity
            mActivity, View parent, OnSelectListener ls) {
        this.mActivity = mActivity;
        this.mContext = context;
        this.parent = parent;
        this.listener = ls;
    }

    /**
     * Inflates the layout, finds the three wheels and the two header buttons, and creates the
     * popup window. This must run before initData and setScrollListener, which use the wheel
     * fields.
     */
    private void init() {
        mContentView = LayoutInflater.from(mContext).inflate(mContext.getResources()
                .getLayout(R.layout.layout_wheel_pop_window), null);

        mProvinceView = (WheelView) mContentView.findViewById(R.id.one);
        mCityView = (WheelView) mContentView.findViewById(R.id.two);
        mDistrictView = (WheelView) mContentView.findViewById(R.id.three);

        // The city and district wheels are made visible here regardless of their visibility in the
        // layout, so all three columns show.
        mCityView.setVisibility(View.VISIBLE);
        mDistrictView.setVisibility(View.VISIBLE);

        leftView = (TextView) mContentView.findViewById(R.id.guide_topview_left);
        rightView = (TextView) mContentView.findViewById(R.id.guide_topview_right);

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        // 创建一个PopuWidow对象
        mPopupWindow = new MyPopWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // The height is 1000 px on every API level. On API 24 and above, show() also subtracts
        // this height from the anchor's top to get the y offset.
        if (Build.VERSION.SDK_INT >= 24) {
            mPopupWindow.setHeight(1000);
        } else {
            mPopupWindow.setHeight(1000);
        }

        mPopupWindow.setAnimationStyle(R.style.AnimationPopWindow);
        // 不获取焦点
        mPopupWindow.setFocusable(false);
        // 设置允许在外点击消失
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * Gives each wheel its own empty adapter, so the wheels start blank until responses arrive.
     */
    private void initData() {
        mProvinceAdapter = new WheelAdapter(mContext);
        mCityAdapter = new WheelAdapter(mContext);
        mDistrictAdapter = new WheelAdapter(mContext);

        mProvinceView.setViewAdapter(mProvinceAdapter);
        mCityView.setViewAdapter(mCityAdapter);
        mDistrictView.setViewAdapter(mDistrictAdapter);

        // Each shadow fades from opaque white through half-alpha white to fully transparent white.
        mProvinceView.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
        mCityView.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
        mDistrictView.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
    }

    /**
     * Splits the selection string on commas into the three string fields. For example, "a,b,c"
     * sets a, b and c. "a,b" sets the first two, then the index error is caught and logged, and
     * the third field keeps its earlier value.
     */
    public void initSelection(String select) {

        if (CommonUtils.notEmpty(select)) {

            old = select;

            String[] items = select.split(",");
            try {
                shiStr = items[0];
                tingStr = items[1];
                weiStr = items[2];
            } catch (Exception e) {
                LogUtils.e("WheelPopWindow", "初始化选择状态时，int转换失败！！");
            }
        }
    }

    /**
     * The window is rebuilt when null, so it is built on the first call and again after any
     * dismiss(). The background is set, the activity is dimmed and the window is shown before the
     * data loads start, so responses fill wheels that are already on screen.
     */
    public void show() {

        if (mPopupWindow == null) {
            init();
            initData();
            setScrollListener();
        }

        int[] location = new int[2];

        // A half-transparent black background drawable behind the popup content.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        mPopupWindow.setBackgroundDrawable(dw);
        //设置背景色半透明
        backgroundAlpaha(0.5f);
        // Every dismissal path restores the activity's alpha to 1 here: cancel, confirm and an
        // outside touch.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                backgroundAlpaha(1f);
            }
        });

        // location[1] becomes the anchor's top edge in screen pixels.
        parent.getLocationOnScreen(location);
        // 设置好参数之后再show
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and above, the y offset is the anchor's top minus the popup height. For
            // example, a top of 1800 gives 1800 - 1000 = 800.
            MyPopWindow popupWindow = mPopupWindow;
            View view = parent;
            int y = location[1] - mPopupWindow.getHeight();
            // When the window is a PopupWindow, it is shown through VdsAgent.showAtLocation, which
            // takes the same arguments as a direct call. Otherwise showAtLocation is called
            // directly.
            if (!(popupWindow instanceof PopupWindow)) {
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, y);
            } else {
                VdsAgent.showAtLocation((PopupWindow) popupWindow, view, Gravity.BOTTOM, 0, y);
            }
        } else {
            // Below API 24, the popup sits at the bottom centre of the anchor's window with no
            // offset.
            MyPopWindow popupWindow = mPopupWindow;
            View view = parent;
            if (!(popupWindow instanceof PopupWindow)) {
                popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                VdsAgent.showAtLocation((PopupWindow) popupWindow, view,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
        // The initial content is the province list plus the cities of province "1" and the
        // districts of city "1". Because dealCityData also loads districts, districts for the
        // first city can be requested a second time.
        loadProvince();
        loadCity("1");
        loadDistrict("1");

        mPopupWindow.update();
    }

    /**
     * 设置滚动监听
     */
    private void setScrollListener() {
        // When a province scroll stops, the city wheel is reset to its first row and cities reload
        // for the selected province. A null id, from an index past the list's end, skips the
        // reload.
        mProvinceView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int index = wheel.getCurrentItem();
                String provinceId = mProvinceAdapter.getItemID(index);
                mCityView.setCurrentItem(0);
                if (provinceId != null) {
                    loadCity(provinceId);
                }
            }
        });

        // When a city scroll stops, districts reload for the selected city. The district wheel's
        // current row is not reset here, unlike in dealCityData.
        mCityView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int index = wheel.getCurrentItem();
                String cityId = mCityAdapter.getItemID(index);
                if (cityId != null) {
                    loadDistrict(cityId);
                }
            }
        });
    }

    /**
     * 加载省信息
     */
    private void loadProvince() {
        // With cache enabled, both the cached result and the network result pass through
        // dealProvinceData when the code is 200, so the wheel may fill twice. Errors are ignored,
        // and the wheel keeps its previous items.
        Request<ProvinceModel> request = new Request<ProvinceModel>(mContext)
                .url(ParamManage.getProvinceRelativeUrl())
                .cache(true)
                .clazz(ProvinceModel.class)
                .listener(new ResponseListener<ProvinceModel>() {
                    @Override
                    public void loadFinish(ProvinceModel response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            dealProvinceData(response.getData());
                        }

                    }

                    @Override
                    public void loadFromCache(ProvinceModel cacheResponse, long dataTime) {
                        if (cacheResponse != null && cacheResponse.getCode() == 200) {
                            dealProvinceData(cacheResponse.getData());
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                    }
                });
        request.exec();
    }

    /**
     * Uses the same cache-then-network pattern for cities. Each accepted response goes through
     * dealCityData, which in turn triggers a district load.
     */
    private void loadCity(String provinceId) {
        Request<CityModel> request = new Request<CityModel>(mContext)
                .url(ParamManage.getCityRelativeUrl(provinceId))
                .cache(true)
                .clazz(CityModel.class)
                .listener(new ResponseListener<CityModel>() {
                    @Override
                    public void loadFinish(CityModel response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            dealCityData(response.getData());
                        }

                    }

                    @Override
                    public void loadFromCache(CityModel cacheResponse, long dataTime) {
                        if (cacheResponse != null && cacheResponse.getCode() == 200) {
                            dealCityData(cacheResponse.getData());
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                    }
                });
        request.exec();
    }

    /**
     * Uses the same pattern for districts, which are the end of the cascade.
     */
    private void loadDistrict(String cityId) {
        Request<DistrictModel> request = new Request<DistrictModel>(mContext)
                .url(ParamManage.getDistrictRelativeUrl(cityId))
                .cache(true)
                .clazz(DistrictModel.class)
                .listener(new ResponseListener<DistrictModel>() {
                    @Override
                    public void loadFinish(DistrictModel response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            dealDistrictData(response.getData());
                        }

                    }

                    @Override
                    public void loadFromCache(DistrictModel cacheResponse, long dataTime) {
                        if (cacheResponse != null && cacheResponse.getCode() == 200) {
                            dealDistrictData(cacheResponse.getData());
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                    }
                });
        request.exec();
    }

    /**
     * Converts each province into an id and name pair, replaces the adapter's list, and re-sets
     * the adapter so the wheel redraws. A null data list throws in the for-each loop.
     */
    private void dealProvinceData(ArrayList<ProvinceModel.ProvinceData> data) {
        ArrayList<WheelIndexData> list = new ArrayList<>();
        WheelIndexData model = null;
        for (ProvinceModel.ProvinceData item : data) {
            model = new WheelIndexData();

            // String concatenation turns the id into its text form, for example 11 becomes "11".
            // getItemID later returns that text for the next request.
            model.setId("" + item.getProvinceId());
            model.setName(item.getProvinceName());
            list.add(model);
        }
        mProvinceAdapter.setData(list);
        mProvinceView.setViewAdapter(mProvinceAdapter);
    }

    private void dealCityData(ArrayList<CityModel.CityData> data) {
        ArrayList<WheelIndexData> list = new ArrayList<>();
        WheelIndexData model = null;
        for (CityModel.CityData item : data) {
            model = new WheelIndexData();

            model.setId("" + item.getCityId());
            model.setName(item.getCityName());
            list.add(model);
        }
        mCityAdapter.setData(list);
        mCityView.setViewAdapter(mCityAdapter);
        // Resetting the district wheel and reloading districts for the current city keeps the
        // third wheel matched to the second after every city list change.
        mDistrictView.setCurrentItem(0);
        // getItemID returns null when the current row is past the new list's end, for example when
        // an empty city list arrives. In that case no district request is made.
        String cityId = mCityAdapter.getItemID(mCityView.getCurrentItem());
        if (cityId != null) {
            loadDistrict(cityId);
        }
    }

    private void dealDistrictData(ArrayList<DistrictModel.DistrictData> data) {
        ArrayList<WheelIndexData> list = new ArrayList<>();
        WheelIndexData model = null;
        for (DistrictModel.DistrictData item : data) {
            model = new WheelIndexData();

            model.setId("" + item.getDistrictId());
            model.setName(item.getDistrictName());
            list.add(model);
        }
        mDistrictAdapter.setData(list);
        mDistrictView.setViewAdapter(mDistrictAdapter);
    }

    /**
     * Backs one wheel with a list of id and name pairs. Row text comes from the names, and request
     * ids come from the ids.
     */
    private class WheelAdapter extends AbstractWheelTextAdapter {
        ArrayList<WheelIndexData> items = new ArrayList<WheelIndexData>();

        protected WheelAdapter(Context context) {
            super(context, R.layout.item_intent_house_wheel, 0);
            setItemTextResource(R.id.item);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Any index outside the list gives "". With an empty district list, confirm would send
            // "P,C," for province P and city C.
            return (index >= 0 && index < items.size()) ? items.get(index).getName() : "";
        }

        public String getItemID(int index) {

            // Only the upper bound is checked, so callers must pass a non-negative index. Any
            // index at or beyond the size returns null.
            return (items.size() > index && items.get(index) != null) ? items.get(index).getId() : null;

        }

        /**
         * Replaces the whole list, not appending to it, and then notifies the wheel to redraw. A
         * null argument makes addAll throw.
         */
        public void setData(ArrayList<WheelIndexData> data) {
            if (items.size() != 0) {
                items.clear();
            }
            items.addAll(data);

            // 通知view，数据变动
            notifyDataChangedEvent();
        }
    }

    /**
     * popupWindow消失
     */
    public void dismiss() {

        // Setting the field to null discards the window and its adapters. The next show() rebuilds
        // them and loads all data again.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }

        mPopupWindow = null;
    }

    /**
     * pop是否正在显示
     *
     * @return if show true else false
     */
    public boolean isShowing() {
        // Returns false both before the first show() and after dismiss().
        return mPopupWindow != null ? mPopupWindow.isShowing() : false;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is passed to the VdsAgent instrumentation before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.guide_topview_left:
                dismiss();
                break;
            case R.id.guide_topview_right:

                // Joins the current row texts of the three wheels with commas, for example
                // "P,C,D", and then closes the popup.
                listener.onSelectFinish(mProvinceAdapter.getItemText(mProvinceView.getCurrentItem())+","+mCityAdapter.getItemText(mCityView.getCurrentItem())+","+
                        mDistrictAdapter.getItemText(mDistrictView.getCurrentItem()));
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 设置背景透明度(设置背景色半透明)
     *
     * @param bgAlpha
     */
    public void backgroundAlpaha(float bgAlpha) {
        // Sets the activity window's alpha and adds FLAG_DIM_BEHIND. Calling it with 1 restores
        // the alpha but leaves the flag set.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
    }


    /**
     * Implemented by the caller to receive the comma-joined selection text.
     */
    public interface OnSelectListener {
        public void onSelectFinish(String result);
    }


    /**
     * Serializable holder for a list of strings. The constructor and the setter store the list
     * reference they are given.
     */
    public static class WheelViewData implements Serializable {

        private ArrayList<String> perData;

        public WheelViewData() {
        }

        public WheelViewData(ArrayList<String> list) {
            this.perData = list;

        }

        public ArrayList<String> getPerData() {
            return perData;
        }

        public void setPerData(ArrayList<String> perData) {
            this.perData = perData;
        }
    }
}
