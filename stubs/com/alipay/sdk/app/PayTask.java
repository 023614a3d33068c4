package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment SDK, whose pay() hands the order to the Alipay app or Alipay's
 * web cashier: a billing service that can't be reached here. Every payment ends unpaid, as when
 * the user cancels in the cashier: pay() answers resultStatus 6001. Only a test may choose another
 * answer, through setNextResultStatusForTest; nothing in the app calls it.
 */
public class PayTask {

    /** 6001: the user cancelled the payment. */
    private static final String USER_CANCEL = "6001";

    private static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * Test hook: the next pay() answers with this resultStatus (e.g. "9000" paid, "4000" failed)
     * instead of the user's cancel; later calls answer cancel again.
     */
    public static void setNextResultStatusForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /**
     * Answers in the SDK's format, resultStatus={..};memo={..};result={..}. Like the real call
     * it may block, so callers run it off the main thread.
     */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        String status = nextResultStatus != null ? nextResultStatus : USER_CANCEL;
        nextResultStatus = null;
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
