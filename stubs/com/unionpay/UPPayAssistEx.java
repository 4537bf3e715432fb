// Stand-in for UnionPay (com.unionpay, not served): starts the pay screen, which answers pay_result "cancel"; only a test may set it to paid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;

    private static volatile boolean paidForTest;

    /** For tests only: true makes the next payments succeed. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static boolean isPaidForTest() {
        return paidForTest;
    }

    /** Opens the pay screen for the order tn; its result comes back to the activity's onActivityResult. */
    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                    String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
