/*
 * Shows the outcome screen after a clue purchase, using the order details passed in the launching
 * intent. When the "clue_buy_from" extra is 11 or 12, loadData first posts the order and only
 * continues on a 200 reply; otherwise showData treats the payment as already done. Both paths then
 * fetch the call number, load suggested clues and add the buyer as a client, and send notifyOnBind
 * refresh signals to other screens. Fields filled in initData are read later by these requests and
 * by click listeners. Suggested clues call back into phoneCall, which can relaunch this activity
 * with new payment extras.
 */
package com.sohu.focus.houseconsultant.clue.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.fragment.HomeClientFragment;
import com.sohu.focus.houseconsultant.clue.adapter.ClueHomeAdapter;
import com.sohu.focus.houseconsultant.clue.mode.ClientUnit;
import com.sohu.focus.houseconsultant.clue.mode.ClueHomeModel;
import com.sohu.focus.houseconsultant.clue.mode.OrderCompleteModel;
import com.sohu.focus.houseconsultant.clue.mode.Phone400Model;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.model.CustomerNew;
import com.sohu.focus.houseconsultant.promote.fragment.HomeFragment;
import com.sohu.focus.houseconsultant.ui.activity.ClueHistoryActivity;
import com.sohu.focus.houseconsultant.ui.activity.RechargeActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.fragment.MineInfoFragment;
import com.sohu.focus.houseconsultant.ui.fragment.home.ClientFragment;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;
import com.sohu.focus.lib.chat.utils.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the adapter callback so that a tap on a suggested clue's call action lands in phoneCall.
 */
public class OrderCompleteActivity extends BaseActivity implements ClueHomeAdapter.HomeAdapterCallback {
    private static final String TAG = "OrderCompleteActivity";
    private RelativeLayout mTitle;
    private TextView mOrderResultTv;
    private TextView mUserInfoTv;  //用户信息
    private TextView mPhoneCallTv; //电话拨打按钮
    private LinearLayout mSuggestLayout;
    private TextView mDetailTv; //详情
    private TextView mIntentionTv; //客户意向

    private ListView mListView;
    private ClueHomeAdapter mAdapter;

    /**
     * Price as received in the "price" extra; it is sent unchanged as the "price" request
     * parameter.
     */
    private String mCost;
    private String mIntention;
    /**
     * Defaults to 0 when the extra is absent; phoneCall relaunches with 2 for a free call and 1
     * for a paid one.
     */
    private int mPayType;
    /**
     * Filled only by a successful load400 reply; the call button reads it when tapped.
     */
    private String mPhoneNum;
    /**
     * The clue id from the "clueId" extra, used by the order, phone, client and detail requests.
     */
    private String mPhoneId;
    private String mUserName;          //姓名
    /**
     * Taken from the intent first; a successful loadData replaces it with the server's value
     * before addClient sends it.
     */
    private String mUserMobile;        //手机号
    private float mRemaind;            //账户余额

    //进入这个界面的来源
    private int mIntentType = 0; //0-未知，
    /**
     * Compared with the "clue_buy_from" extra in initData; both this value and INTENT_BY_SELF lead
     * to loadData.
     */
    private int INTENT_BY_HOME = 11;
    private int INTENT_BY_SELF = 12;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pay_complete);
        // The title margin is only adjusted when light status bar mode is applied and
        // setTranslucentStatus returns 512.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            int result = new SystemStatusManager(this).setTranslucentStatus(R.color.white);
            if (result == 512) {//适配顶部状态栏的高度
                initMargin();
            }
        }
        // initData overwrites this from the intent right after, so the reset only clears any
        // earlier value.
        mIntentType = 0;
        initTitle();
        initView();
        initData();
    }

    @Override
    public void onStart() {
        // onStart runs after onCreate, so this reset happens after initData has already used the
        // launch source; it does not change which path was taken.
        super.onStart();
        //每次回到前台时重置进入来源
        mIntentType = 0;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // The back arrow closes this screen through finishCurrent.
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("订单");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    private void initView() {
        mOrderResultTv = (TextView) findViewById(R.id.order_pay_result);
        mSuggestLayout = (LinearLayout) findViewById(R.id.suggest_layout);
        mUserInfoTv = (TextView) findViewById(R.id.user_info);
        mIntentionTv = (TextView) findViewById(R.id.user_group);
        mPhoneCallTv = (TextView) findViewById(R.id.phone_call);
        mDetailTv = (TextView) findViewById(R.id.detail);
        mListView = (ListView) findViewById(R.id.listview);

    }

    /**
     * Pushes the title bar down by the status bar height so the translucent status bar does not
     * cover it.
     */
    private void initMargin() {
        int statusBarHeight1 = CommonUtils.getStatusBarHeight(this);
        // The height is capped at 45; for example, a reported 60 becomes 45, and 24 stays 24.
        if (statusBarHeight1 > 45) {
            statusBarHeight1 = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.title);
        // The title's parent must be a LinearLayout, because this cast fails for any other
        // LayoutParams type.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = statusBarHeight1;
        mTitle.setLayoutParams(params);
    }

    private void initData() {
        // Each extra is read once here; later requests and listeners use these fields rather than
        // the intent.
        mPhoneId = getIntent().getStringExtra("clueId");
        mCost = getIntent().getStringExtra("price");
        mPayType = getIntent().getIntExtra("payType", 0);
        mIntention = getIntent().getStringExtra("intention");
        mUserName = getIntent().getStringExtra("name");
        // A missing extra gives 0, which is neither 11 nor 12, so the screen goes to showData
        // without posting an order.
        mIntentType = getIntent().getIntExtra("clue_buy_from", 0);
        mUserMobile = getIntent().getStringExtra("mobile");

        // The layout's default text stays when name or intention is null or empty.
        if (CommonUtils.notEmpty(mUserName)) {
            mUserInfoTv.setText(mUserName);
        }
        if (CommonUtils.notEmpty(mIntention)) {
            mIntentionTv.setText(mIntention);
        }
        mAdapter = new ClueHomeAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the history screen for the tapped suggested clue, not for the clue just
                // bought.
                ClientUnit item = (ClientUnit) mAdapter.getItem(position);
                Intent intent = new Intent(OrderCompleteActivity.this, ClueHistoryActivity.class);
                Bundle bundle = new Bundle();
                String intention = "";

                StringBuilder intentionStr = new StringBuilder();
                // Group names are joined with commas and no trailing comma, so groups A, B and C
                // give "A,B,C". A null or empty list gives the fixed no-intention text.
                if (item.getGroups() != null && item.getGroups().size() > 0) {
                    for (int i = 0; i < item.getGroups().size(); i++) {
                        intentionStr.append(item.getGroups().get(i).getName());
                        if (i != item.getGroups().size() - 1) {
                            intentionStr.append(",");
                        }
                    }
                    intention = intentionStr.toString();
                } else {
                    intention = "暂无意向楼盘";
                }
                // The sign is built from the current broker id and this item's clue id, the same
                // way as in calculateSign.
                bundle.putString("sign", calculateSign(item.getClueId()));
                bundle.putString("clueId", item.getClueId());
                bundle.putString("broker", AccountManger.getInstance().getUid());
                bundle.putString("intention", intention);
                bundle.putString("name", item.getName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mAdapter.setCallback(this);
        // Both known sources post the order first; every other value skips the request and shows
        // success directly.
        if (mIntentType == INTENT_BY_HOME) {
            loadData();
        } else if (mIntentType == INTENT_BY_SELF) {
            loadData();
        } else {
            showData();
        }

    }

    //提交订单完成的请求
    private void loadData() {
        // All values come from initData; a missing price extra puts null into the map.
        Map<String, String> params = new HashMap<>();
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("price", mCost);
        params.put("id", mPhoneId);
        params.put("payType", mPayType + "");
        Request mRequest = new Request(OrderCompleteActivity.this)
                .url(UrlManager.CLUE_ORDER_COMPLETE_URL)
                .method(1).postContent(ParamManage.getPostContent(params))
                .clazz(OrderCompleteModel.class).listener(new ResponseListener<OrderCompleteModel>() {
                    @Override
                    public void loadFinish(OrderCompleteModel response, long dataTime) {
                        // A null reply or any code other than 200 counts as a failed payment, and
                        // none of the follow-up requests run.
                        if (response != null && response.getCode() == 200) {
                            mOrderResultTv.setText("付款成功！");
                            AppApplication.getInstance().notifyOnBind(new BindReslut(), 1026, HomeFragment.class.toString());
                            // Assigned before addClient, so the client record uses the mobile
                            // number returned by the server.
                            mUserMobile = response.getData().getMobile();
                            load400();
                            loadSuggestData();
                            addClient();
                            AppApplication.getInstance().notifyOnBind(new BindReslut(), 12, HomeClueActivity.class.toString());
                            AppApplication.getInstance().notifyOnBind(new BindReslut(), 12, MineInfoFragment.class.toString());

                            // The detail link is wired only after a successful order; on failure
                            // this method attaches no listener to it.
                            mDetailTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(OrderCompleteActivity.this, ClueHistoryActivity.class);
                                    Bundle bundle = new Bundle();
                                    Map<String, String> params = new HashMap<>();
                                    params.put("brokerId", AccountManger.getInstance().getUid());
                                    params.put("clueId", mPhoneId);
                                    String sign = SignUtil.calSign(params);
                                    bundle.putString("sign", sign);
                                    bundle.putString("clueId", mPhoneId);
                                    bundle.putString("broker", AccountManger.getInstance().getUid());
                                    bundle.putInt("type", 11);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // The call button gets no listener on this branch.
                            mOrderResultTv.setText("付款失败！");
                        }
                    }

                    @Override
                    public void loadFromCache(OrderCompleteModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // On a network error the call button only shows a toast, since no number
                        // will be fetched.
                        mOrderResultTv.setText("付款失败！");
                        mPhoneCallTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast("暂时无法获取电话，请稍后到客户中拨打电话");
                            }
                        });
                    }
                });
        mRequest.exec();
    }

    /**
     * The success path used when no order request is needed. It runs the same follow-up steps as a
     * successful loadData, and also sends a 24 notice to HomeClientFragment, which loadData does
     * not send.
     */
    public void showData() {
        mOrderResultTv.setText("付款成功！");
        load400();
        loadSuggestData();
        addClient();
        AppApplication.getInstance().notifyOnBind(new BindReslut(), 12, HomeClueActivity.class.toString());
        AppApplication.getInstance().notifyOnBind(new BindReslut(), 12, MineInfoFragment.class.toString());
        mDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderCompleteActivity.this, ClueHistoryActivity.class);
                Bundle bundle = new Bundle();
                Map<String, String> params = new HashMap<>();
                params.put("brokerId", AccountManger.getInstance().getUid());
                params.put("clueId", mPhoneId);
                String sign = SignUtil.calSign(params);
                bundle.putString("sign", sign);
                bundle.putString("clueId", mPhoneId);
                bundle.putString("broker", AccountManger.getInstance().getUid());
                bundle.putInt("type", 11);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Sent right after the requests above start, so it does not wait for addClient to finish.
        AppApplication.getInstance().notifyOnBind(new BindReslut(), 24, HomeClientFragment.class.toString());

    }

    /**
     * Looks up the call number for mPhoneId and replaces the call button's listener with one that
     * matches the result.
     */
    private void load400() {
        Request mRequest = new Request(OrderCompleteActivity.this)
                .url(ParamManage.getPhone400(mPhoneId)).clazz(Phone400Model.class)
                .listener(new ResponseListener<Phone400Model>() {
                    @Override
                    public void loadFinish(Phone400Model response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            // Kept in a field so the click handler reads the value current at the
                            // time of the tap.
                            mPhoneNum = response.getData().getPhone400();
                            mPhoneCallTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // split always returns at least one element unless the string
                                    // holds nothing but '-' characters. For example, "-" gives an
                                    // empty array and the else branch, while "" gives one empty
                                    // element.
                                    final String[] strings = mPhoneNum.split("-");
                                    int index = strings.length - 1;
                                    if(index >= 0) {
                                        PermissionUtils.showCheckPermissionDialog(OrderCompleteActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                            @Override
                                            public void success() {
                                                // The confirm dialog shows the last '-' segment, and
                                                // the confirm button dials the first segment. For a
                                                // number without '-' both are the whole string.
                                                showDialog(strings[index], "呼叫", "取消", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Reached only from the permission success callback,
                                                        // which is required because call uses ACTION_CALL.
                                                        call(strings[0]);
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        PermissionUtils.showCheckPermissionDialog(OrderCompleteActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                            @Override
                                            public void success() {
                                                showDialog(mPhoneNum + "", "呼叫", "取消", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        call(mPhoneNum);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // A non-200 reply leaves mPhoneNum unset, so the button shows a toast
                            // instead of dialing.
                            mPhoneCallTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showToast("暂时无法获取电话，请稍后到客户中拨打电话");
                                }
                            });
                        }
                    }

                    @Override
                    public void loadFromCache(Phone400Model cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        ParamManage.getPhone400(mPhoneId);
                        mPhoneCallTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast("暂时无法获取电话，请稍后到客户中拨打电话");
                            }
                        });
                    }
                });
        mRequest.exec();
    }

    /**
     * 加载推荐线索列表
     */
    private void loadSuggestData() {
        // Built on the application context rather than this activity.
        Request mRequest = new Request(MyApplication.getContext())
                .url(ParamManage.getClueHomeUrl(2, 1, 0, ""))
                .clazz(ClueHomeModel.class)
                .listener(new ResponseListener<ClueHomeModel>() {
                    @Override
                    public void loadFinish(ClueHomeModel response, long dataTime) {
                        // A 200 reply with null data changes nothing, so the suggestion block
                        // keeps its layout visibility.
                        if (response != null && response.getCode() == 200) {
                            if (response.getData() != null) {
                                dealData(response.getData());
                            }
                        }
                    }

                    @Override
                    public void loadFromCache(ClueHomeModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // Only a network error hides the block here; an empty list is handled in
                        // dealData.
                        mSuggestLayout.setVisibility(View.GONE);
                    }
                });
        mRequest.exec();
    }

    private void addClient() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance(OrderCompleteActivity.this);
        // Falls back to an empty string when no token is stored, and that empty token is still
        // sent.
        String mToken = preferenceManager.getUserStringData("local_user_token", "");

        // The form body is built by hand. Only the name is passed through Uri.encode, so
        // characters such as '&' or spaces in it cannot split the body into extra fields.
        Request mRequest = new Request(OrderCompleteActivity.this)
                .url(UrlUtils.GET_USER_CUSTOMER_LIST)
                .cache(false)
                .clazz(CustomerNew.class)
                .postContent("token=" + mToken + "&name=" + Uri.encode(mUserName) + "&mobile=" + mUserMobile + "&src=2&id=&content=&gender=0&layer=0&liveAddress=&orgAddress=0&minPrice=0&maxPrice=0&isFromIM=0&groupName=&clueId=" + mPhoneId)
                .listener(new ResponseListener<CustomerNew>() {
                    @Override
                    public void loadFromCache(CustomerNew response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(CustomerNew response, long dataTime) {
                        // Only a 200 reply tells ClientFragment to refresh; any other code is
                        // ignored silently.
                        if (response != null && response.getCode() == 200) {
                            AppApplication.getInstance().notifyOnBind(new BindReslut(), 24, ClientFragment.class.toString());

                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // Shown on network failure only; the payment result text is left
                        // unchanged.
                        showToast("网络错误,请检查网络");
                    }
                });
        mRequest.exec();

    }

    /**
     * The suggestion block is shown only when the list has at least one entry. A null or empty
     * list hides it, so no empty header is left behind.
     */
    private void dealData(ClueHomeModel.ClueHomePager data) {
        if (data.getList() != null && data.getList().size() > 0) {
            mSuggestLayout.setVisibility(View.VISIBLE);
            mAdapter.setData(data.getList());
        } else {
            mSuggestLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uri.fromParts escapes the number as the scheme-specific part of a tel URI.
     */
    private void call(String phoneCall) {
        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneCall, null));
        // The new-task flag lets the dialer start as its own task.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        OrderCompleteActivity.this.startActivity(mIntent);
    }


    //主要用于处理跳转到请求界面的弹窗
    @Override
    public void phoneCall(final String clueId, final float cost, int freeCount, String intention, String name, float mRemaind) {
        // The first branch that fits wins. Free calls are offered before the balance is checked,
        // so with 1 free call left the balance is never compared with the cost.
        if (freeCount > 0) {
            showDialog("今天还有" + freeCount + "次免费拨打客户的机会，是否使用？", "确定", "算了吧", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderCompleteActivity.this, OrderCompleteActivity.class);
                    intent.putExtra("clueId", clueId);
                    intent.putExtra("price", "0");
                    intent.putExtra("payType", 2);
                    intent.putExtra("intention", intention);
                    intent.putExtra("name", name);
                    intent.putExtra("clue_buy_from", INTENT_BY_SELF);
                    startActivity(intent);
                }
            });
        } else if (mRemaind >= cost) {
            // This starting value is always replaced below. Whole costs lose their ".0", so 198.0
            // becomes "198", while 198.55 keeps its decimals.
            String cost_str = cost + "";
            if (cost == (int) cost) {  //如果没有小数点的情况下，比如198.0变为198
                cost_str = "" + (int) cost;
            } else {
                cost_str = "" + cost; //如果有小数点的话，比如198.55，那么就返回
            }
            showDialog("是否花费" + cost_str + "点，拨打客户电话？", "确定", "算了吧", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Relaunches this same activity with source 12, so the new instance posts the
                    // order through loadData with price 0 and pay type 2.
                    Intent intent = new Intent(OrderCompleteActivity.this, OrderCompleteActivity.class);
                    intent.putExtra("clueId", clueId);
                    // The float cost is sent as text, for example 198.0 becomes "198.0", unlike
                    // the rounded text shown in the dialog.
                    intent.putExtra("price", cost + "");
                    intent.putExtra("payType", 1);
                    intent.putExtra("intention", intention);
                    intent.putExtra("name", name);
                    intent.putExtra("clue_buy_from", INTENT_BY_SELF);
                    startActivity(intent);
                }
            });
        } else {
            // Reached when there are no free calls and the balance passed in is lower than the
            // cost.
            showDialog("账户余额不足，充值后再购买吧~", "去充值", "算了吧", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoRecharge();
                }
            });
        }
    }

    public void gotoRecharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        startActivity(intent);

    }

    /**
     * Shows a two-button confirm dialog; only the confirm button gets the given listener.
     */
    private void showDialog(String content, String confirmText, String cancelText, View.OnClickListener listener) {
        Context applicationContext = getApplicationContext();
        // cancelable(false) keeps the dialog open until one of its buttons is pressed.
        DialogFragment newFragment = new AdvisorCommonDialog.CommonDialogBuilder(applicationContext)
                .content(content).cancelText(cancelText).cancelTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.text_new_gray))
                .confirmText(confirmText).confirmTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.text_new_red))
                .confirmListener(listener).cancelable(false).create();
        // Every dialog uses the same TAG, so several dialogs can share one fragment tag.
        FragmentManager fm = getSupportFragmentManager();
        newFragment.show(fm, TAG);
    }

    /**
     * Signs the current broker id together with the given clue id. The history screen receives
     * this sign along with both values.
     */
    public String calculateSign(String clueId) {
        Map<String, String> params = new HashMap<>();
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("clueId", clueId);
        String sign = SignUtil.calSign(params);
        return sign;
    }
}
