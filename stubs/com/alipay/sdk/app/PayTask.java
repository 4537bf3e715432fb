// Stand-in for the Alipay SDK (com.alipay.sdk, not served): pay answers "cancelled by the user" (6001); only a test may set it to paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: true makes the next payments succeed. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** The Alipay result string: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={user cancelled};result={}";
    }
}
