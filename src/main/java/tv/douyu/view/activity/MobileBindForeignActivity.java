/*
 * Binds an overseas phone number using only a picture code. The number comes from the "mobile"
 * Intent extra, and the text typed under the fetched image is sent as the code. The image is
 * fetched on create and again after any failed bind. Both requests are guarded by a connectivity
 * check and a busy flag that each callback clears. On success the number and a bound status are
 * saved locally, the profile screen is opened and a user-info update broadcast is sent. Page
 * visits are reported to the analytics helper in onResume and onPause.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.PictureCallBack;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 国外手机号验证
 */
public class MobileBindForeignActivity extends BaseBackActivity {
    private EditText picCodeTxt;
    ImageView verificationCodePicImage;
    /**
     * Busy flags that ignore repeat taps while their request is pending; success and error
     * callbacks both reset them.
     */
    boolean loadingPic; // 加载中
    boolean binding; // 绑定中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_bind_foreign);
        initData();
    }

    private void initData() {
        findViews();
        loadPicCode();
    }

    private void findViews() {
        picCodeTxt = (EditText) findViewById(R.id.pic_code_txt);
        verificationCodePicImage = (ImageView) findViewById(R.id.verification_code_pic_image);
    }

    /**
     * Has the signature of a click handler; the View is unused and it just fetches a new image.
     */
    public void reload(View view) {
        loadPicCode();
    }

    public void bindMobile(View view) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "网络未连接", R.id.notify_phone_foreign, null);
            return;
        }
        if (binding) return; // 已经在请求中了
        // On this screen the picture-code field serves as the verification code, and no voice or
        // SMS code is involved.
        String verificationCode = picCodeTxt.getText().toString();
        if (TextUtils.isEmpty(verificationCode)) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "请输入验证码", R.id.notify_phone_foreign, null);
            return;
        }
        // Set only after both input checks pass, so an early return leaves nothing to reset.
        binding = true;
        // The number is read from the Intent at call time and again on success, and both reads
        // return the same extra.
        APIHelper.getInstance().bindForeignMobile(this, getIntent().getStringExtra("mobile"), verificationCode, new DefaultStringCallback("result") {

            @Override
            public void onStringResult(String string) {
                super.onStringResult(string);
                //保存用户信息对象
                new ToastUtils(getActivity2()).showToast2("绑定手机号码成功");
                // Stores the bound number and a phone_status of "1", the same keys the mainland
                // flow writes.
                UserInfoManger.getInstance().saveConfigString("mobile_phone", getIntent().getStringExtra("mobile"));
                UserInfoManger.getInstance().saveConfigString("phone_status", "1");
                Intent intent = new Intent(MobileBindForeignActivity.this, UserInfoActivity.class);
                // CLEAR_TOP returns to an existing profile screen in the task and removes the
                // activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                LocalBroadcastManager.getInstance(getActivity2()).sendBroadcast(new Intent(
                        "air.mobilegametv.douyu.android.action.update.user.info"));
                binding = false;
            }

            @Override
            public void onError(String code, String error) {
                if (error != null) {
                    NiftyNotification.getInstance().showNotification(getActivity2(), error, R.id.notify_phone_foreign, null);
                }
                binding = false;
                // A rejected code gets a fresh image so the user must read a new one.
                loadPicCode();
            }
        });
    }

    final void loadPicCode() {
        // The typed text is cleared before the network check, so an offline reload still empties
        // the field.
        picCodeTxt.setText("");
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "网络未连接", R.id.notify_phone_foreign, null);
            return;
        }
        if (loadingPic) return; // 已经在请求中了
        loadingPic = true;
        APIHelper.getInstance().getForeignPicCode(this, new PictureCallBack() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                super.onBitmapLoaded(bitmap);
                loadingPic = false;
                verificationCodePicImage.setImageBitmap(bitmap);
            }

            @Override
            public void onError(String code, String error) {
                super.onError(code, error);
                loadingPic = false;
                // A null message shows no notification; only the flag is reset.
                if (error != null) {
                    NiftyNotification.getInstance().showNotification(getActivity2(), error, R.id.notify_phone_foreign, null);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with trackPageEndWithFlush in onPause under the same page name.
        UMengUtils.trackPageStart(this, "国外手机验证");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.trackPageEndWithFlush(this, "国外手机验证");
    }
}
