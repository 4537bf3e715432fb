/*
 * Asks for a picture code before a mainland phone number is verified, then forwards it. The image
 * is fetched in onResume rather than onCreate, so every return to this screen clears the field and
 * shows a new image. loadingPic blocks overlapping fetches while a blocking progress dialog is
 * shown. Submitting checks that the field is not empty, then starts MobileBindChinaActivity with
 * the typed code and the "mobile" extra this screen received.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.PictureCallBack;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.helper.NiftyNotification;

// 国内手机验证校验码验证
public class MobileBindPicCodeActivity extends BaseBackActivity {

    private EditText picCodeTxt;
    ImageView verificationCodePicImage;
    boolean loadingPic; // 加载中
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_bind_pic_code);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.trackPageStart(this, "国内手机验证");
        // Runs on first display and on every return, for example after backing out of the next
        // screen, so a used code is replaced.
        loadPicCode();
    }

    private void initViews() {
        findViews();
    }

    private void findViews() {
        picCodeTxt = (EditText) findViewById(R.id.pic_code_txt);
        verificationCodePicImage = (ImageView) findViewById(R.id.verification_code_pic_image);
    }

    public void reload(View view) {
        loadPicCode();
    }

    private void loadPicCode() {
        // Cleared before the connectivity check, so the field is emptied even when no image can be
        // fetched.
        picCodeTxt.setText("");
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "网络断开", R.id.notify_phone_piccode, null);
            return;
        }
        if (loadingPic) return; // 已经在请求中了
        loadingPic = true;
        // Dismissed in both callbacks, which also clear loadingPic.
        progressDialog = ProgressDialog.show(this, "", "正在获取..", true);
        APIHelper.getInstance().getPicCode(this, new PictureCallBack() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                super.onBitmapLoaded(bitmap);
                progressDialog.dismiss();
                loadingPic = false;
                verificationCodePicImage.setImageBitmap(bitmap);
            }

            @Override
            public void onError(String code, String error) {
                super.onError(code, error);
                progressDialog.dismiss();
                loadingPic = false;
            }
        });
    }

    /**
     * Passes the code under "pic_code" and the number under "mobile"; this activity is not
     * finished, so it stays in the back stack.
     */
    private void gotoNext(String mobile, String picCode) {
        Intent intent = new Intent(getActivity2(), MobileBindChinaActivity.class);
        intent.putExtra("pic_code", picCode);
        intent.putExtra("mobile", mobile);
        startActivity(intent);
    }

    /**
     * Public overload with a View parameter that serves as the click handler. It validates input
     * and delegates to the private overload.
     */
    public void gotoNext(View view) {
        String picCode = picCodeTxt.getText().toString();
        String mobile = getIntent().getStringExtra("mobile");
        // Only the picture code is checked; the mobile extra is forwarded as read, null included.
        if (TextUtils.isEmpty(picCode)) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "请输入图形验证码", R.id.notify_phone_piccode, null);
            return;
        }
        gotoNext(mobile, picCode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page visit opened in onResume under the same name and flushes the analytics
        // data.
        UMengUtils.trackPageEndWithFlush(this, "国内手机验证");
    }
}
