// Stand-in for UnionPay (com.unionpay, not served): the pay screen; the user cancels, so it returns pay_result "cancel" unless a test set paid.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", UPPayAssistEx.isPaidForTest() ? "success" : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
