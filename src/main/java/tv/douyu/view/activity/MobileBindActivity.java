/*
 * Asks for a phone number to bind, with an area code that starts as 86 and can be changed by
 * picking a country in CountryChooseActivity. gotoNext checks the number and opens one of two
 * follow-up screens chosen by the area code, passing the number along. Under 86, the number must
 * pass ValidateUtils.isChinaMobile. Under any other code, it only has to be non-empty.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.ValidateUtils;
import tv.douyu.view.helper.NiftyNotification;

public class MobileBindActivity extends BaseBackActivity {

    private TextView countryTxt;
    private TextView areaCodeTxt;
    private EditText mobileEdit;

    /**
     * Passed to startActivityForResult in chooseCountry. onActivityResult compares the result
     * against it.
     */
    private final int requestCode = 0x111;
    // 区号，用于判断国内或者国际
    private String areaCode = "86";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_bind);

        initViews();
    }

    private void initViews() {
        findViews();
    }

    private void findViews() {
        countryTxt = (TextView)findViewById(R.id.country_txt);
        areaCodeTxt = (TextView)findViewById(R.id.mobile_area_code_txt);
        mobileEdit = (EditText)findViewById(R.id.mobile_txt);
    }

    public void chooseCountry(View v) {
        startActivityForResult(new Intent(this, CountryChooseActivity.class), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or another request code leaves the previous area code and labels
        // unchanged.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            String countryName = data.getStringExtra("country");
            areaCode = data.getStringExtra("mobile_area_code");
            // The label shows the code with a leading plus sign, such as +86.
            areaCodeTxt.setText("+" + areaCode);
            countryTxt.setText(countryName);
        }
    }

    public void gotoNext(View v) {
        String mobile = mobileEdit.getText().toString();
        if (!validateMobile()) {
            return;
        }
        Intent intent;
        // The exact code 86 leads to the China flow. Every other value, including one returned by
        // the chooser, goes to the foreign flow.
        if ("86".equals(areaCode)) {
            intent = new Intent(this, MobileBindChinaActivity.class);
        } else {
            intent = new Intent(this, MobileBindForeignActivity.class);
        }
        intent.putExtra("mobile", mobile);
        startActivity(intent);
    }

    private boolean validateMobile() {
        String mobile = mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            // An empty number shows a notification and returns false.
            NiftyNotification.getInstance().showNotification(getActivity2(), "请输入手机号码", R.id.notify_phone, null);
        }
        else if ("86".equals(areaCode) && !ValidateUtils.isChinaMobile(mobile)) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "请输入正确手机号码", R.id.notify_phone, null);
        }
        else {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used here and in onPause, so start and end are paired.
        UMengUtils.trackPageStart(this, "手机绑定");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.trackPageEndWithFlush(this, "手机绑定");
    }
}
