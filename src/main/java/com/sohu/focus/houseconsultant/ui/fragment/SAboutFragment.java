/*
 * Shows the about page and, when a city is stored, fetches that city's contact phone and makes the
 * contact view dial it. initData reads the city id from user preferences and skips the request if
 * none is stored. loadData gets the URL from UrlUtils, logs it, and on error code 0 takes the
 * first phone in the returned list. Only a non-empty phone gives the contact view a click listener
 * that starts a call. Network errors are passed to CommonUtils.netErrorTost.
 */
package com.sohu.focus.houseconsultant.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.AboutUsPhoneResponse;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;

import java.util.ArrayList;

public class SAboutFragment extends BaseFragment implements View.OnClickListener {

    private String phones;
    private View btnP;

    public static SAboutFragment getInstance() {
        SAboutFragment fragment = new SAboutFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.s_about, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first, because the response handler started by initData uses btnP.
        initView();
        initData();
    }

    private void initData() {
        String city = PreferenceManager.getInstance(getActivity()).getUserStringData(
                "user_cityid", null);

        // With no stored city id, no request is made and the contact view gets no listener from
        // this fragment.
        if (city != null) {
            loadData(city);
        }
    }

    private void initView() {
        initTitle();
        // The view is looked up through the activity rather than getView(), so any view with this
        // id anywhere in the activity's hierarchy can match.
        btnP = getActivity().findViewById(R.id.tv_contact);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("关于我们");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }

    }

    private void loadData(String cityid) {
        String consultantInfoUrl = UrlUtils.getAbutPhone(cityid);
        LogUtils.i("devtag", "consultantInfoUrl " + consultantInfoUrl);
        new Request<AboutUsPhoneResponse>(getActivity())
                .url(consultantInfoUrl)
                .cache(false)
                .clazz(AboutUsPhoneResponse.class)
                .listener(new ResponseListener<AboutUsPhoneResponse>() {
                    @Override
                    public void loadFromCache(AboutUsPhoneResponse response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(AboutUsPhoneResponse response, long dataTime) {
                        // Only error code 0 is handled; any other code leaves the contact view
                        // unchanged. An empty or null list returns early. Of a list with, say, two
                        // phones, only the first entry is used.
                        if (response.getErrorCode() == 0) {
                            ArrayList<AboutUsPhoneResponse.Phone> data = response.getData();
                            if (data == null || data.isEmpty()) {
                                return;
                            }

                            phones = data.get(0).getPhone();
                            if (!TextUtils.isEmpty(phones)) {
                                // The phones field is read when the view is clicked, so a later
                                // response that sets a new phone changes the number dialled.
                                btnP.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        // ACTION_CALL places the call directly instead of opening
                                        // the dialer, and Android requires the CALL_PHONE
                                        // permission for it.
                                        Intent mIntent = new Intent(
                                                Intent.ACTION_CALL,
                                                Uri.parse("tel:" + phones)
                                        );
                                        startActivity(mIntent);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // Request failures are reported through CommonUtils.netErrorTost, and the
                        // contact view keeps any listener it already had.
                        CommonUtils.netErrorTost(errorCode);
                    }
                })
                .exec();
    }
}
