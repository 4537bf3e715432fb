/*
 * Shows the app version on an about screen and opens fixed web pages or mail-compose screens when
 * its click handlers run. The debug panel is always hidden in onCreate, so none of its views are
 * used here. Page tracking starts in onResume and ends in onPause under the same label, so each
 * visible period is recorded as one page view.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.misc.util.UMengUtils;

/**
 * 关于界面
 */
public class AboutActivity extends BaseBackActivity {
    private static final String[] BUILD_TYPES = {"RELEASE--发布", "DEBUG--联调dev站",
            "TEST--测试live站", "ONLINE_TEST--预发布",
            "PRESSURE_TEST--压力测试", "PHP_TEST--个人站"};
    private TextView versionView;
    private EditText inputField;

    private TextView titleView;
    private TextView summaryView;
    private View debugLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        try {
            TextView versionText = (TextView) findViewById(R.id.about_version);
            // Builds the text as the version label resource followed by the package's versionName;
            // the lookup is for this app's own package, so the catch only runs if the package
            // manager cannot find it, leaving the layout's default text.
            versionText.setText(getResources().getString(R.string.label_version) + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        debugLayout = findViewById(R.id.debug_layout);
        // The debug panel is hidden on every start, and nothing in this class makes it visible
        // again.
        debugLayout.setVisibility(View.GONE);
    }

    /**
     * Each of these public handlers takes a View so that it can serve as a click handler, and the
     * argument is ignored; ACTION_VIEW lets the system pick a browser or other app for the URI.
     */
    public void GoToSinaWB(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://weibo.com/u/0000000000"));
        startActivity(intent);
    }

    public void GoToTencentWB(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://t.qq.com/sampletv"));
        startActivity(intent);
    }

    public void GoToIndex(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.streamsite.example"));
        startActivity(intent);
    }

    /**
     * ACTION_SENDTO with a mailto URI opens a compose screen addressed to that mailbox;
     * startActivity throws ActivityNotFoundException if no app can handle it, and nothing here
     * catches it.
     */
    public void SendEmail(View view) {
        Intent intentStartEmail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:bd@streamsite.example"));
        startActivity(intentStartEmail);
    }

    public void SendEmailByMobile(View view) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:mobile@streamsite.example"));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label must match the one in onPause so the tracker can pair the start and end of the
        // page view.
        UMengUtils.trackPageStart(this, "关于我们");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.trackPageEndWithFlush(this, "关于我们");
    }
}
