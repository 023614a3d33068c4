/*
 * Android screen for adding a new client (intent extra "type" equal to 1) or editing an existing
 * one (any other value), collecting contact details and purchase preferences and sending them to
 * the server. On creation it fills the title and fields from the intent, then requests the option
 * lists; only a successful reply builds the wheel pickers, and until then taps on picker fields
 * are ignored. Each picker's selection callback writes the visible text and, for numeric ranges,
 * the matching min and max fields. Tapping submit copies every field into member values and sends
 * either the add or the edit request, and a 200 reply closes the screen. The intended building's
 * text and id are set only in onBindResult.
 */
package com.sohu.focus.houseconsultant.client.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.model.ClientCommonInfo;
import com.sohu.focus.houseconsultant.client.model.ClientDetailModel;
import com.sohu.focus.houseconsultant.client.widget.CityWheelPopWindow;
import com.sohu.focus.houseconsultant.client.widget.WheelViewPopWindow;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.activity.RegisterSelectBuildActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.lib.chat.BaseActivity;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.ArrayList;

/**
 * Registers itself with AppApplication as the bind listener in onCreate; onBindResult is the only
 * method here that sets buildStr and the building text.
 */
public class ClientInfoEditActivity extends BaseActivity implements View.OnClickListener ,OnBindAndAppoinmentListener {
    /**
     * Intent extra keys read in initData, only in add mode, to prefill the name and phone fields.
     */
    public static final String PHONE_NUM = "phone_num";
    public static final String  CLIENT_NAME = "name";
    /**
     * Screen mode from the "type" extra: 1 means add, any other value (including the -1 default)
     * means edit.
     */
    private int mType;
    private WheelViewPopWindow mGenderPop;
    private CityWheelPopWindow mLiveAddressPopWindow;
    private WheelViewPopWindow mTotalPricePop;
    private WheelViewPopWindow mSinglePricePop;
    private WheelViewPopWindow mIntentAreaPop;
    private WheelViewPopWindow mHouseTypePop;
    private TextView mGender;
    private TextView mLiveAddress;
    private TextView mResidence;
    private TextView mIntentionCost;
    private TextView mIntentionPrice;
    private TextView mIntentionArea;
    private TextView mIntentionType;
    private TextView mIntentionBuild;
    private EditText mIntentionRegionEdit;
    private EditText mOrientationEdit;
    private EditText mBuyPurposeEdit;
    private EditText mAttentionFocusEdit;
    private EditText mRemarksEdit;
    private EditText mNameEdit;
    private EditText mPhoneNumEdit;
    private CityWheelPopWindow mResidencePopWindow;
    private TextView mSubmit;
    private String mClientId;
    /**
     * Unit suffixes matched by position to the four house-type picker columns (bedroom, living
     * room, bathroom, kitchen), so their order must follow the order in which initPopWidow adds
     * those columns.
     */
    private String units [] = {"室","厅","卫","厨"};
    private ClientCommonInfo.ClientCommonData mClientStateData;

    /**
     * Range bounds filled only by the picker callbacks; a range the user never picks is sent as 0
     * to 0. mGenderInt is recomputed from the gender label on each submit.
     */
    private int mMinArea,mMaxArea,mMinSinglePrince,mMaxSinglePrice,mMinTotalPrice
            ,mMaxTotalPrice,mGenderInt;
    private String mName,mPhoneNun,mOrientationStr,mPurposeStr,mFocusStr,mDesStr,mIntentTypeStr,mIntentDisStr;
    /**
     * buildStr holds the access token from onBindResult and is sent as the building parameter; it
     * stays null if no building was chosen.
     */
    private String mHouseStr,mLiveStr,buildStr;
    private SimpleProgressDialog mProgressDialog;
    private String contractId;
    /**
     * Both go only into the add request; the edit request does not send them.
     */
    private int src,clueId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_edit_layout);
        // Shown by loadCommonInfo while the option lists load and dismissed by either of its
        // callbacks.
        mProgressDialog = new SimpleProgressDialog(this,R.style.myProgressdialog);
        AppApplication.getInstance().registBindAndAppoinmentListener(this);

        mType = getIntent().getIntExtra("type",-1); // initTitle picks the title from it
        initTitle();
        initView();
        initData();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // Back in the title bar closes the screen without submitting anything typed so far.
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
        if (mType == 1) {
            mTitleHelper.setCenterText("添加客户");
        } else
            mTitleHelper.setCenterText("编辑客户");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    private void initView() {

        mNameEdit = (EditText) findViewById(R.id.client_name_edit);
        mPhoneNumEdit = (EditText) findViewById(R.id.client_phone_edit);
        mIntentionRegionEdit = (EditText) findViewById(R.id.intention_region);
        mBuyPurposeEdit = (EditText) findViewById(R.id.buy_purpose);
        mAttentionFocusEdit = (EditText) findViewById(R.id.attention_focus);
        mOrientationEdit = (EditText) findViewById(R.id.orientation_demand);
        mRemarksEdit = (EditText) findViewById(R.id.remarks);
        mGender = (TextView) findViewById(R.id.client_gender) ;
        mLiveAddress = (TextView) findViewById(R.id.client_live_address);
        mResidence = (TextView) findViewById(R.id.client_residence);
        mIntentionCost = (TextView) findViewById(R.id.intention_total_cost);
        mIntentionPrice = (TextView) findViewById(R.id.intention_total_price);
        mIntentionArea = (TextView) findViewById(R.id.intention_area);
        mIntentionType = (TextView) findViewById(R.id.intention_house_type);
        mSubmit  = (TextView) findViewById(R.id.client_info_submit);
        mIntentionBuild = (TextView) findViewById(R.id.intention_build);
    }



    private void initData() {
        // mClientId stays null when the caller sends no "intentData" bundle.
        if (getIntent().getBundleExtra("intentData")!=null) {
            mClientId = getIntent().getBundleExtra("intentData").getString("clientId");
        }
        mType = getIntent().getIntExtra("type",-1); //1 添加客户  其他 编辑客户
        // Add mode prefills name and phone from the extras; a missing extra gives null, which
        // leaves the field empty.
        if (mType == 1) {
            mPhoneNun =  getIntent().getStringExtra(PHONE_NUM);
            mName = getIntent().getStringExtra(CLIENT_NAME);
            mNameEdit.setText(mName);
            mPhoneNumEdit.setText(mPhoneNun);

            // Puts the cursor after the prefilled text so typing continues at the end.
            mNameEdit.setSelection(mNameEdit.getText().length());
            mPhoneNumEdit.setSelection(mPhoneNumEdit.length());
        } else {

            // Edit mode reads the "contactId" extra; EditSubmit sends it to identify the client,
            // so an edit screen opened without it submits a null id.
            contractId =  getIntent().getStringExtra("contactId");
        }


        // Both default to 0 when the caller does not pass them; only the add request sends them.
        // The caller passes the clue id as text.
        src = getIntent().getIntExtra("src",0);
        String clue = getIntent().getStringExtra("clueId");
        // For example "42" gives 42, and text CommonUtil.isEmpty reports empty gives 0; any other
        // non-numeric text makes parseInt throw NumberFormatException and stops onCreate.
        clueId = CommonUtil.isEmpty(clue) ? 0 : Integer.parseInt(clue);

       // Marks the submit button red when both prefilled fields are non-blank. This is only a
       // look: the click handler calls submit regardless.
       if(!mNameEdit.getText().toString().trim().isEmpty() && !mPhoneNumEdit.getText().toString().trim().isEmpty()){
           mSubmit.setBackgroundResource(R.drawable.shape_red_half_circle);
       }


        // The pickers exist only after this request succeeds; the listeners below are attached
        // right away, and onClick guards against the pickers still being null.
        loadCommonInfo();
        setClickListener();

    }

    public  void setClickListener() {
        mGender.setOnClickListener(this);
        mLiveAddress.setOnClickListener(this);
        mResidence.setOnClickListener(this);
        mIntentionCost.setOnClickListener(this);
        mIntentionPrice.setOnClickListener(this);
        mIntentionArea.setOnClickListener(this);
        mIntentionType.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mIntentionBuild.setOnClickListener(this);
        // Both watchers re-check name and phone on every change and switch the submit background
        // to red once both are non-blank; neither sets it back if a field is cleared.
        mNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!mNameEdit.getText().toString().trim().isEmpty() && !mPhoneNumEdit.getText().toString().trim().isEmpty()) {
                    mSubmit.setBackgroundResource(R.drawable.shape_red_half_circle);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPhoneNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!mNameEdit.getText().toString().trim().isEmpty() && !mPhoneNumEdit.getText().toString().trim().isEmpty()){
                    mSubmit.setBackgroundResource(R.drawable.shape_red_half_circle);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadInfoData() {
        Request<ClientDetailModel> request = new Request<>(this);
        request.url(ParamManage.getClientInfoByIdUrl(mClientId)).clazz(ClientDetailModel.class)
                .listener(new ResponseListener<ClientDetailModel>() {
                    @Override
                    public void loadFinish(ClientDetailModel response, long dataTime) {
                        if (response!=null && 200 == response.getCode()) {
                        }
                    }

                    @Override
                    public void loadFromCache(ClientDetailModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                }).exec();
    }

    private void loadCommonInfo() {
        // The else has no braces, so it governs only the show() call below; exactly one branch
        // shows the dialog, either through the VdsAgent instrumentation hook or directly.
        if (mProgressDialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) mProgressDialog);
        }else

        mProgressDialog.show();
        Request<ClientCommonInfo> request = new Request<>(this);
        request.url(ParamManage.getClientEditInfoUrl()).clazz(ClientCommonInfo.class)
                .listener(new ResponseListener<ClientCommonInfo>() {
                    @Override
                    public void loadFinish(ClientCommonInfo response, long dataTime) {
                        // On a 200 reply the option lists are kept and all pickers are built; any
                        // other code leaves them null, so picker taps keep being ignored.
                        if (response!=null && 200 == response.getCode()) {
                            mClientStateData = response.getData();
                            initPopWidow(response.getData());
                        }
                        // Dismissed whether or not the reply was 200, so the spinner never stays
                        // up after a reply.
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void loadFromCache(ClientCommonInfo cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // A failed load only hides the spinner; nothing retries, so the picker
                        // fields stay inert for the life of this screen.
                        mProgressDialog.dismiss();
                    }
                }).exec();

    }


    private void submit() {

        // Turns the displayed gender label into the numeric code the server receives (see
        // getGender).
        mGenderInt = getGender(mGender.getText().toString().trim());
        mName = mNameEdit.getText().toString().trim();
        mPhoneNun= mPhoneNumEdit.getText().toString().trim();
        mLiveStr = mLiveAddress.getText().toString().trim();
        mHouseStr = mResidence.getText().toString().trim();
        mIntentTypeStr = mIntentionType.getText().toString().trim();
        mIntentDisStr = mIntentionRegionEdit.getText().toString().trim();
        mOrientationStr = mOrientationEdit.getText().toString().trim();
        mPurposeStr = mBuyPurposeEdit.getText().toString().trim();
        mFocusStr = mAttentionFocusEdit.getText().toString().trim();
        mDesStr= mRemarksEdit.getText().toString().trim();
        // Same mode flag as the title: 1 sends a new client, anything else updates the client
        // named by contractId.
        if (mType == 1) {
            AddSubmit();
        }else
            EditSubmit();

    }

    public  void AddSubmit() {
        Request<BaseResponse> request = new Request<>(this);

        // Sent values come straight from the fields just read: text fields trimmed, ranges as last
        // picked (0 if never picked), buildStr null if no building was bound, plus src and clueId
        // from the intent.
        request.url(ParamManage.addClient(mPhoneNun,mName,mGenderInt,src,
                mLiveStr,mHouseStr,buildStr,mMinSinglePrince,mMaxSinglePrice,mMinArea,mMaxArea
                ,mIntentTypeStr,mIntentDisStr,mOrientationStr,mPurposeStr,mFocusStr,mDesStr,mMinTotalPrice,mMaxTotalPrice,clueId)).clazz(BaseResponse.class)
                .cache(false)
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {
                        // Only code 200 shows the success toast and closes the screen; any other
                        // code leaves the form open with no message, so the user can submit again.
                        if (response.getCode()==200 ) {
                            Toast toast=Toast.makeText(ClientInfoEditActivity.this,"添加成功",Toast.LENGTH_SHORT);
                            if(toast instanceof  Toast)
                            {
                                VdsAgent.showToast((Toast)toast);
                            }else
                                toast.show();
                            finishCurrent();
                        }
                    }

                    @Override
                    public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // A transport or parse failure shows the failure toast on the application
                        // context and keeps the form for retry.
                        VdsAgent.showToast(Toast.makeText(ClientInfoEditActivity.this.getApplicationContext(), "添加失败", Toast.LENGTH_SHORT));
                    }
                }).exec();
    }



    public  void EditSubmit() {
        Request<BaseResponse> request = new Request<>(this);

        // Unlike the add request this sends contractId instead of src and clueId, omits the
        // total-price range, and does not call cache(false).
        request.url(ParamManage.getClientSubmitUrl(contractId,mPhoneNun,mName,mGenderInt,
                mLiveStr,mHouseStr,buildStr,mMinSinglePrince,mMaxSinglePrice,mMinArea,mMaxArea
                ,mIntentTypeStr,mIntentDisStr,mOrientationStr,mPurposeStr,mFocusStr,mDesStr))
                .clazz(BaseResponse.class)
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {
                        // A 200 reply closes the screen silently; other codes do nothing.
                        if (response.getCode()==200 ) {
                            finishCurrent();
                        }
                    }

                    @Override
                    public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        Toast toast=Toast.makeText(ClientInfoEditActivity.this.getApplicationContext(),"编辑失败",Toast.LENGTH_SHORT);
                        if(toast instanceof  Toast)
                        {
                            VdsAgent.showToast((Toast)toast);
                        }else
                            toast.show();
                    }
                }).exec();
    }

    private void dealData(ClientDetailModel mode){

    }

    /**
     * Each list passed to a picker holds one WheelViewData per wheel column, and the selection
     * comes back as the chosen values of those columns joined by commas, which the callbacks
     * split.
     */
    private void initPopWidow(ClientCommonInfo.ClientCommonData data) {
        ArrayList<WheelViewPopWindow.WheelViewData> genderData = new ArrayList<>();
        ArrayList<WheelViewPopWindow.WheelViewData> areaData = new ArrayList<>();
        ArrayList<WheelViewPopWindow.WheelViewData> residenceData = new ArrayList<>();
        ArrayList<WheelViewPopWindow.WheelViewData> singlePrice = new ArrayList<>();
        ArrayList<WheelViewPopWindow.WheelViewData> totalPrice = new ArrayList<>();
        //性别数据
        ArrayList<String> genderStrings = new ArrayList<>();
        for(ClientCommonInfo.GenderData gender:data.getGenders()) {
            genderStrings.add(gender.getGender());
        }
          // Gender has one column built from the label of each gender entry.
          genderData.add(new WheelViewPopWindow.WheelViewData(genderStrings));
        //意向面积数据  --最小面积  --最大面积
        areaData.add(new WheelViewPopWindow.WheelViewData(data.getIntentArea()));
        // Area, unit price and total price each use the same list twice so one column gives the
        // minimum and the other the maximum.
        areaData.add(new WheelViewPopWindow.WheelViewData(data.getIntentArea()));
        //居住房型
        residenceData.add(new WheelViewPopWindow.WheelViewData(data.getResidence().getBedroom()));
        residenceData.add(new WheelViewPopWindow.WheelViewData(data.getResidence().getLivingRoom()));
        residenceData.add(new WheelViewPopWindow.WheelViewData(data.getResidence().getBathroom()));
        residenceData.add(new WheelViewPopWindow.WheelViewData(data.getResidence().getKitchen()));
        //意向单价   --（最小单价，最大单价）
        singlePrice.add(new WheelViewPopWindow.WheelViewData(data.getSinglePrice()));
        singlePrice.add(new WheelViewPopWindow.WheelViewData(data.getSinglePrice()));
        //意向总价   --（最小总价  --最大总价）
        totalPrice.add(new WheelViewPopWindow.WheelViewData(data.getTotalPrice()));
        totalPrice.add(new WheelViewPopWindow.WheelViewData(data.getTotalPrice()));
        // Appends each column's unit to every entry from position 1 on, leaving position 0 as
        // received; for example bedroom entries 1 and 2 at positions 1 and 2 become 1室 and 2室.
        for (int i=0;i<residenceData.size();i++)
            for (int j=1;j<residenceData.get(i).getPerData().size();j++)
                residenceData.get(i).getPerData().set(j,residenceData.get(i).getPerData().get(j)+units[i]);

        // All pickers are anchored to the bottom_view; mResidencePopWindow is assigned last, which
        // is why onClick tests it to know that every picker is ready.
        mGenderPop = new WheelViewPopWindow(this, this, findViewById(R.id.bottom_view), new WheelViewPopWindow.OnSelectListener() {
            @Override
            public void onSelectFinish(String result) {
                mGender.setText(result);
            }
        }, genderData);

        mIntentAreaPop = new WheelViewPopWindow(this, this, findViewById(R.id.bottom_view), new WheelViewPopWindow.OnSelectListener() {
            @Override
            public void onSelectFinish(String result) {
                // A result such as "50,90" sets mMinArea 50 and mMaxArea 90 and shows "50 ~ 90
                // m²"; both values must be plain integers or parseInt throws.
                String[] areas = result.split(",");
                mMinArea=Integer.parseInt(areas[0]);
                mMaxArea=Integer.parseInt(areas[1]);
                SpannableString sst = new SpannableString(areas[0] + " ~ " + areas[1] + " m²");
                // The spans color only the two numbers: with "50" the first covers 0 to 2, and the
                // second starts after the three-character " ~ " at 5 and ends at 7.
                sst.setSpan(new ForegroundColorSpan(Color.parseColor("#555566")), 0, areas[0].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sst.setSpan(new ForegroundColorSpan(Color.parseColor("#555566")), areas[0].length()+3, areas[0].length()+3+areas[1].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mIntentionArea.setText(sst);
            }
        }, areaData);

        mHouseTypePop = new WheelViewPopWindow(this, this, findViewById(R.id.bottom_view), new WheelViewPopWindow.OnSelectListener() {
            @Override
            public void onSelectFinish(String result) {
                // Joins the chosen column values without separators and drops any equal to 不限; for
                // example "2室,1厅,不限,1厨" shows "2室1厅1厨", and all 不限 gives an empty field.
                String[] areas =result.split(",");
                String temp = "";
                for (int i=0;i<areas.length;i++){
                    if(!areas[i].equals("不限"))
                    temp = temp + areas[i];
                }
                mIntentionType.setText(temp);
            }
        }, residenceData);

        mSinglePricePop = new WheelViewPopWindow(this, this, findViewById(R.id.bottom_view), new WheelViewPopWindow.OnSelectListener() {
            @Override
            public void onSelectFinish(String result) {
                // Same parsing and coloring as the area picker, storing the unit-price bounds in a
                // different unit label and color.
                String[] areas =result.split(",");
                mMinSinglePrince=Integer.parseInt(areas[0]);
                mMaxSinglePrice=Integer.parseInt(areas[1]);
                SpannableString sst = new SpannableString(areas[0]+" ~ "+areas[1]+" "+"万元/m²");
                sst.setSpan(new ForegroundColorSpan(Color.parseColor("#DD3322")), 0, areas[0].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sst.setSpan(new ForegroundColorSpan(Color.parseColor("#DD3322")), areas[0].length()+3, areas[0].length()+3+areas[1].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mIntentionPrice.setText(sst);
            }
        }, singlePrice);

        mTotalPricePop = new WheelViewPopWindow(this, this, findViewById(R.id.bottom_view), new WheelViewPopWindow.OnSelectListener() {
            @Override
            public void onSelectFinish(String result) {
                // Same parsing as above for the total-price bounds, which only the add request
                // sends.
                String[] areas =result.split(",");
                mMinTotalPrice=Integer.parseInt(areas[0]);
                mMaxTotalPrice=Integer.parseInt(areas[1]);
                SpannableString sst = new SpannableString(areas[0] + " ~ " + areas[1] + " " + "万元");
                sst.setSpan(new ForegroundColorSpan(Color.parseColor("#DD3322")), 0, areas[0].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sst.setSpan(new ForegroundColorSpan(Color.parseColor("#DD3322")), areas[0].length()+3, areas[0].length()+3+areas[1].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mIntentionCost.setText(sst);
            }
        }, totalPrice);

        mLiveAddressPopWindow = new CityWheelPopWindow(this, this, findViewById(R.id.bottom_view), new CityWheelPopWindow.OnSelectListener() {
            @Override
            public void onSelectFinish(String result) {
               // Shows the first three comma-separated parts joined with no separator; a result
               // with fewer than three parts throws ArrayIndexOutOfBoundsException.
               String[] areas =result.split(",");
                mLiveAddress.setText(areas[0] + areas[1]+areas[2]);
            }
        });

        mResidencePopWindow = new CityWheelPopWindow(this, this, findViewById(R.id.bottom_view), new CityWheelPopWindow.OnSelectListener() {
            @Override
            public void onSelectFinish(String result) {
                // Same joining as the live-address picker, written to the residence field.
                String[] areas =result.split(",");
                mResidence.setText(areas[0] + areas[1] + areas[2]);
            }
        });

    }

    public void selectBuild() {
        Intent intent = new Intent(this, RegisterSelectBuildActivity.class);
        // Request type 112 for the building selection screen, passing the current building text
        // when it is non-blank.
        intent.putExtra("type", 112);
        if (!CommonUtil.isEmpty(mIntentionBuild.getText().toString().trim()))
            intent.putExtra("build", mIntentionBuild.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // While the pickers are not built, every tap is ignored except the building field and
        // submit, which need no picker.
        if (mResidencePopWindow == null && view.getId() != R.id.intention_build && view.getId() != R.id.client_info_submit)
            return;
        switch (view.getId()) {
            case R.id.client_gender:
                if ((Object) mGenderPop instanceof Dialog) {
                    VdsAgent.showDialog((Dialog) (Object) mGenderPop);
                } else
                mGenderPop.show();
                break;
            case R.id.client_live_address:
                if ((Object) mLiveAddressPopWindow instanceof Dialog) {
                    VdsAgent.showDialog((Dialog) (Object) mLiveAddressPopWindow);
                } else
                mLiveAddressPopWindow.show();
                break;
            case R.id.client_residence:
                if ((Object) mResidencePopWindow instanceof Dialog) {
                    VdsAgent.showDialog((Dialog) (Object) mResidencePopWindow);
                } else
                mResidencePopWindow.show();
                break;
            case R.id.intention_build:
                selectBuild();
                break;
            // The total-cost view opens the total-price picker, while the view with id
            // intention_total_price opens the unit-price picker and displays that range.
            case R.id.intention_total_cost:
                if ((Object) mTotalPricePop instanceof Dialog) {
                    VdsAgent.showDialog((Dialog) (Object) mTotalPricePop);
                } else
                mTotalPricePop.show();
                break;
            case R.id.intention_total_price:
                if ((Object) mSinglePricePop instanceof Dialog) {
                    VdsAgent.showDialog((Dialog) (Object) mSinglePricePop);
                } else
                mSinglePricePop.show();
                break;
            case R.id.intention_area:
                if ((Object) mIntentAreaPop instanceof Dialog) {
                    VdsAgent.showDialog((Dialog) (Object) mIntentAreaPop);
                } else
                mIntentAreaPop.show();
                break;
            // Each picker case calls show() through VdsAgent when the window is a Dialog,
            // otherwise directly.
            case R.id.intention_house_type:
                if ((Object) mHouseTypePop instanceof Dialog) {
                    VdsAgent.showDialog((Dialog) (Object) mHouseTypePop);
                } else
                mHouseTypePop.show();
                break;
            case R.id.client_info_submit:
                submit();
                break;
            default:
                break;
        }
    }


    /**
     * 获取 性别  名称
     */

    public  int  getGender(String str) {

        int mGender =0;

        // "男" maps to 1 and "女" to 2; any other label, including the empty text before a gender is
        // picked, maps to 0.
        if (str.equals("男")) {
            mGender = 1;
        }else if(str.equals("女")){
            mGender=2;
        }
        return mGender;
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // The bound value has every "-" replaced by "," before display, so "A-B" shows as "A,B";
        // the access token, not the displayed text, is what submit sends as the building.
        String temp = reslut.getValue();
        if (!CommonUtil.isEmpty(temp))
            temp = temp.replace("-", ",");
        buildStr = reslut.getAccessToken();
        mIntentionBuild.setText(temp);
    }
}
