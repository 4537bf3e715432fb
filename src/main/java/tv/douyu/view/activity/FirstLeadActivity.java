/*
 * Shows the first-run layout and waits for its enter button, which opens the main screen.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * First-run screen, started by SplashActivity in its place. Its button leads on to MainActivity.
 */
public class FirstLeadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_lead);
        findViewById(R.id.enter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstLeadActivity.this, MainActivity.class));
                // finish removes this screen from the back stack, so pressing Back in MainActivity
                // does not return to it.
                finish();
            }
        });
    }
}
