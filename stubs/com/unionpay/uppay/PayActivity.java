package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay SDK's payment screen (see com.unionpay.UPPayAssistEx): no card can be
 * paid here, so it closes at once and hands back the answer that startPay put in its intent
 * ("pay_result", and "result_data" when given). Like the SDK's screen, the app's manifest must
 * declare it.
 */
public class PayActivity extends Activity {

    public static final String PAY_RESULT = "pay_result";
    public static final String RESULT_DATA = "result_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(PAY_RESULT, getIntent().getStringExtra(PAY_RESULT));
        if (getIntent().hasExtra(RESULT_DATA)) {
            data.putExtra(RESULT_DATA, getIntent().getStringExtra(RESULT_DATA));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
