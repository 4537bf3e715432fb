/*
 * Binds a mainland phone number by voice call. The number arrives in the Intent and a picture code
 * is fetched at start; the user then requests a voice call and submits the code it gives. Each
 * network action first checks connectivity and then a busy flag (loadingPic, voiceSending,
 * binding). The flag is set before the request and cleared in both its success and error
 * callbacks, so repeat taps while a request is pending are ignored. A failed voice or bind request
 * reloads the picture code. That also clears the cached picCode, so the user must type the new
 * one. On success the number is saved locally, a user-info update broadcast is sent and a profile
 * or task screen is opened.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.PictureCallBack;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 国内手机号验证
 */
public class MobileBindChinaActivity extends BaseBackActivity {

    private TextView mobileTxt;
    private LinearLayout picCodeLayout;
    ImageView verificationCodePicImage;
    private EditText verificationCodeTxt;
    Button resendBtn;
    private EditText picCodeTxt;

    /**
     * Read once from the "mobile" extra in initData, shown as "+86 " plus this value, and sent
     * with the voice-code request.
     */
    String mobile;
    ProgressDialog progressDialog;
    /**
     * Each of these busy flags is true only while its request is pending, and both callbacks of
     * that request reset it.
     */
    boolean voiceSending; // 正在发送语音验证码
    boolean loadingPic; // 加载中
    boolean binding; // 绑定中
    /**
     * Cached by validatePicCode from the text field and reset to null by loadPicCode. While it is
     * non-empty, later edits to the field are not read again.
     */
    private String picCode;

    /**
     * Set by startCountdown and cancelled in onDestroy, so a running timer does not keep updating
     * the button after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_bind_china);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        findViews();
        showMobile();
        loadPicCode();
    }

    /**
     * Locks the redial button for 60 seconds after a call starts. The timer runs 60 000 ms with 1
     * 000 ms ticks, and each tick keeps the dialing label. onFinish re-enables the button with the
     * redial label.
     */
    final void startCountdown() {
        resendBtn.setEnabled(false);
        countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) { // adjust the milli seconds here

            @Override
            public void onTick(long millisUntilFinished) {
                resendBtn.setText("拨号中...");
            }

            @Override
            public void onFinish() {
                resendBtn.setEnabled(true);
                resendBtn.setText("重新拨打");
            }
        };
        countDownTimer.start();
    }

    private void findViews() {
        mobileTxt = (TextView) findViewById(R.id.mobile_txt);
        verificationCodeTxt = (EditText) findViewById(R.id.verification_code_txt);
        resendBtn = (Button) findViewById(R.id.resend_btn);
        picCodeLayout = (LinearLayout) findViewById(R.id.pic_code_layout);
        picCodeTxt = (EditText) findViewById(R.id.pic_code_txt);
        verificationCodePicImage = (ImageView) findViewById(R.id.verification_code_pic_image);
    }

    private void showMobile() {
        mobileTxt.setText("+86 " + mobile);
    }

    /**
     * Has the signature of a click handler; the View is unused and it only requests a new picture
     * code.
     */
    public void reload(View view) {
        loadPicCode();
    }

    final void loadPicCode() {
        // Cleared before the connectivity check, so even when offline the old code is discarded
        // and the field must be filled again.
        picCode = null;
        picCodeTxt.setText("");
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "网络未连接", R.id.notify_phone_china, null);
            return;
        }
        if (loadingPic) return; // 已经在请求中了
        loadingPic = true;
        // Blocking dialog that both callbacks dismiss, and each also clears loadingPic.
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
     * 检查图形验证码是否已输入
     */
    private boolean validatePicCode() {
        // The field is read only when nothing is cached. For example, after loadPicCode sets
        // picCode to null, typed "ab12" becomes the cached value and later voice and bind calls
        // reuse it.
        if (TextUtils.isEmpty(picCode)) {
            picCode = picCodeTxt.getText().toString();
        }
        if (TextUtils.isEmpty(picCode)) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "请输入校验码", R.id.notify_phone_china, null);
            picCodeTxt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 语音拨号
     *
     */
    public void getVoiceCode(View view) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "网络未连接", R.id.notify_phone_china, null);
            return;
        }
        if (voiceSending) return; // 已经在请求中了
        // The flag is raised before validation and lowered again if the picture code is missing,
        // so a failed check does not leave voice requests blocked.
        voiceSending = true;
        if (!validatePicCode()) {
            voiceSending = false;
            return;
        }
        APIHelper.getInstance().sendCodeByPhoneVoice(this, mobile, picCode, new DefaultStringCallback("result") {

            @Override
            public void onStringResult(String string) {
                super.onStringResult(string);

                NiftyNotification.getInstance().showNotification(getActivity2(), "开始拨打语音成功", R.id.notify_phone_china, null);
                // 开始电话倒计时
                startCountdown();
                voiceSending = false;
            }

            @Override
            public void onError(String code, String error) {
                if (error != null) {
                    NiftyNotification.getInstance().showNotification(getActivity2(), error, R.id.notify_phone_china, null);
                }
                voiceSending = false;
                // A rejected request gets a fresh picture code, which also empties picCode for the
                // next attempt.
                loadPicCode();
            }
        });
    }

    public void bindMobile(View view) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "网络未连接", R.id.notify_phone_china, null);
            return;
        }
        if (binding) return; // 已经在请求中了
        String verificationCode = verificationCodeTxt.getText().toString();
        // Checked before binding is set, so an empty code returns with no flag to reset.
        if (TextUtils.isEmpty(verificationCode)) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "请输入验证码", R.id.notify_phone_china, null);
            return;
        }
        binding = true;
        // Same pattern as the voice path: binding is cleared again if no picture code was entered.
        if (!validatePicCode()) {
            binding = false;
            return;
        }

        APIHelper.getInstance().bindMobile(this, verificationCode, picCode, new DefaultStringCallback(
                "result") {

            @Override
            public void onStringResult(String string) {
                super.onStringResult(string);
                // Records the bound number and a phone_status of "1" in local config before
                // leaving the screen.
                UserInfoManger.getInstance().saveConfigString("mobile_phone", mobile);
                UserInfoManger.getInstance().saveConfigString("phone_status", "1");
                new ToastUtils(getActivity2()).showToast2("绑定手机号码成功");
                Intent intent = new Intent(MobileBindChinaActivity.this, UserInfoActivity.class);
                // When loggedInFlag is set the target becomes TaskActivity instead of
                // UserInfoActivity. With CLEAR_TOP, an existing instance of the target in the task
                // is brought forward and the activities above it are removed.
                if (SoraApplication.getInstance().loggedInFlag)
                    intent = new Intent(MobileBindChinaActivity.this, TaskActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Tells local receivers registered for this action to refresh user info.
                LocalBroadcastManager.getInstance(getActivity2()).sendBroadcast(new Intent(
                        "air.mobilegametv.douyu.android.action.update.user.info"));
                startActivity(intent);
                binding = false;
            }

            @Override
            public void onError(String code, String error) {
                if (error != null) {
                    NiftyNotification.getInstance().showNotification(getActivity2(), error, R.id.notify_phone_china, null);
                }
                binding = false;
                // After a failed bind the image is replaced, so the same picture code cannot be
                // resent.
                loadPicCode();
            }
        });
    }
}
