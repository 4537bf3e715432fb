/*
 * Shows the activity_connect_error layout when created and adds nothing beyond what
 * BaseBackActivity provides.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.os.Bundle;

import tv.douyu.base.BaseBackActivity;

public class ConnectErrorActivity extends BaseBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_error);
    }
}
