package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Stand-in for the UnionPay payment SDK, a jar with native code that no Maven registry serves and
 * whose payment control talks to UnionPay's servers: a billing service that can't be reached
 * here. As in the SDK, startPay opens the payment screen (uppay.PayActivity) for a result, and
 * the payment's end comes back to the caller's onActivityResult as the extra "pay_result". Here
 * every payment ends unpaid: "cancel", as when the user backs out. Only a test may choose another
 * answer, through setNextPayResultForTest; nothing in the app calls it.
 */
public class UPPayAssistEx {

    /** The request code that the SDK starts its payment screen with. */
    private static final int REQUEST_CODE = 10;

    private static volatile String nextPayResult;
    private static volatile String nextResultData;

    /**
     * Test hook: the next payment ends with this pay_result ("success", "fail" or "cancel") and,
     * if not null, this result_data (the signed result that UnionPay adds on success); later
     * payments end in "cancel" again.
     */
    public static void setNextPayResultForTest(String payResult, String resultData) {
        nextPayResult = payResult;
        nextResultData = resultData;
    }

    /**
     * Opens the payment screen for the order tn; mode "00" is production, "01" test. Returns 0,
     * the SDK's "payment control started".
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        intent.putExtra(PayActivity.PAY_RESULT, nextPayResult != null ? nextPayResult : "cancel");
        if (nextPayResult != null && nextResultData != null) {
            intent.putExtra(PayActivity.RESULT_DATA, nextResultData);
        }
        nextPayResult = null;
        nextResultData = null;
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
