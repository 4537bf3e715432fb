/*
 * Shows the signed-in user's profile, with the avatar, the nickname, the balances and whether
 * email, mobile and QQ are bound, all read from UserInfoManger. onCreate registers with EventBus
 * and runs initData, which creates the main-thread handler, fills the views and registers a local
 * broadcast receiver; onDestroy releases both registrations. The bind rows are redrawn when a bind
 * screen returns or when the update broadcast arrives. A UserInfoEvent marks the profile for a
 * fresh fetch on the next onResume. Avatar changes go through AvatarWindow and the gallery, camera
 * and crop results in onActivityResult.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import de.greenrobot.event.EventBus;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.UMPushUtil;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.UserBean;
import tv.douyu.view.dialog.AvatarWindow;
import tv.douyu.view.eventbus.UserInfoEvent;

public class UserInfoActivity extends BaseBackActivity {

    ImageView avatarImage;// 头像

    private TextView emailText;// 邮箱
    private TextView bindEmailButton;
    private TextView mobileText;// 手机
    private TextView bindMobileButton;
    private TextView qqText;// QQ
    private TextView bindQqButton;

    UserInfoManger userInfoManager;// 用户管理

    private AvatarWindow avatarWindow; // 修改截图页面

    private boolean receiverRegistered;

    private String avatarUrl;

    private Handler handler8; // 异步处理
    /**
     * handleMessage tells this code apart from MSG_LOGOUT_DELAY, which is 68.
     */
    private final int MSG_AVATAR_BITMAP = 144179; // 个人头像回调
    /**
     * The request codes have the form n << 4 | n: 17 for email, 34 for mobile and 51 for QQ, so
     * none of them clashes with the avatar codes 0 to 2 handled in onActivityResult.
     */
    private final int REQUEST_EMAIL_BIND = 1 << 4 | 1;// 邮箱
    private final int REQUEST_MOBILE_BIND = 2 << 4 | 2;// 手机号
    private final int REQUEST_QQ_BIND = 3 << 4 | 3;// qq号
    /**
     * Handler code 4 << 4 | 4 = 68, which logout posts so that push is stopped 4000 ms later.
     */
    private final int MSG_LOGOUT_DELAY = 4 << 4 | 4;

    @InjectView(R.id.main_layout)
    RelativeLayout main_layout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_info);
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Runs on the main thread for each UserInfoEvent and only raises profileChanged; the fetch
     * itself happens in onResume.
     */
    public void onEventMainThread(UserInfoEvent event) {
        profileChanged = true;
    }

    private void fetchUserInfo() {
        UserInfoManger userInfoManger = UserInfoManger.getInstance();
        // Nothing is fetched unless a nickname is stored; on success the profile is saved back and
        // only the yuci count on screen is updated.
        if (userInfoManger.hasNickname()) {
            APIHelper.getInstance().getUserInfo(this, new LoginCallback() {
                @Override
                public void onUserLoaded(UserBean userBean) {
                    super.onUserLoaded(userBean);
                    UserInfoManger.getInstance().saveUserInfo(userBean);
                    TextView txtYuci = (TextView) findViewById(R.id.yuci_txt);
                    txtYuci.setText(userInfoManager.getYuCi());
                }

                @Override
                public void onError(String errorno, String msg) {
                    super.onError(errorno, msg);
                }
            });
        }

    }

    private void registerReceiver2() {
        // The flag stops the receiver from being registered twice and lets unregister skip the
        // call when it never was registered.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("air.mobilegametv.douyu.android.action.update.user.info");
            LocalBroadcastManager.getInstance(this).registerReceiver(userInfoReceiver, filter);
            receiverRegistered = true;
        }
    }

    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any update broadcast redraws the avatar and the bind rows from the values
            // UserInfoManger holds at that moment.
            if ("air.mobilegametv.douyu.android.action.update.user.info".equals(intent.getAction())) {
                refreshBindStatus();
            }
        }
    };

    private void unregister() {
        EventBus.getDefault().unregister(this);
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver);
            receiverRegistered = false;
        }
    }

    public void modifyAvatar(View view) {
        if (avatarWindow == null) {
            avatarWindow = new AvatarWindow(UserInfoActivity.this, main_layout);
        }
        avatarWindow.show();
    }

    public void recharge(View view) {
        //充值
        Intent intent = new Intent(UserInfoActivity.this, RechargeActivity.class);
        SwitchUtil.switchActivity(this, intent);
    }

    /**
     * Set by a UserInfoEvent and cleared by onResume before it fetches, so one or more events lead
     * to one fetch.
     */
    private boolean profileChanged;// 数据发生了修改

    public void logout(View view) {
        //退出登录

        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        dialog.setTitleText("正在退出...");
        dialog.setCancelable(false);
        dialog.show();

        // Records the current uid as the last user and removes its push alias and tags; push
        // itself is stopped 4000 ms later through handler8.
        UserInfoManger.getInstance().saveLastUserId(UserInfoManger.getInstance().getConfigString("uid"));
        UMPushUtil.getInstance().new RemoveAliasTask(UserInfoManger.getInstance().getConfigString("uid"), "dy_uid").execute();
        UMPushUtil.getInstance().new ResetTagTask().execute();  //清空所有的tag
        handler8.sendEmptyMessageDelayed(MSG_LOGOUT_DELAY, 4000);

        // The nested request is issued from the outer one's onStart. The session is cleared, the
        // dialog dismissed and the screen closed from the inner onStart, not after any response.
        APIHelper.getInstance().ssoLogout(UserInfoManger.getInstance().getLongToken(), new DefaultStringCallback() {
            @Override
            public void onStart() {
                APIHelper.getInstance().ssoLogout(UserInfoManger.getInstance().getLongToken(), new DefaultStringCallback() {
                    @Override
                    public void onStart() {
                        UserInfoManger.getInstance().clearUserInfo();
                        dialog.dismiss();
                        UserInfoActivity.this.finish();
                    }
                });
            }
        });
    }

    private void findViews() {
        avatarImage = (ImageView) findViewById(R.id.avatar_image);
        emailText = (TextView) findViewById(R.id.email_txt);
        bindEmailButton = (TextView) findViewById(R.id.bind_email_btn);
        mobileText = (TextView) findViewById(R.id.mobile_txt);
        bindMobileButton = (TextView) findViewById(R.id.bind_mobile_btn);
        qqText = (TextView) findViewById(R.id.qq_txt);
        bindQqButton = (TextView) findViewById(R.id.bind_qq_btn);
    }

    private void loadAvatar() {
        // An avatarUrl from the intent is used as given. Otherwise it is built from the stored
        // avatar plus the time in seconds, so at 12345678 ms it ends in &time=12345, and a URL
        // built in a later second differs.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = userInfoManager.getConfigString("avatar") + "&time=" + (System.currentTimeMillis() / 1000);
        }

        LogUtil.info("cici", "avatarUrl2: " + avatarUrl);
        ImageLoaderUtil.displayImage(avatarUrl, avatarImage, R.drawable.image_avatar_round);
    }

    private void sendAvatarBitmap(Bitmap bitmap) {
        // handler8 was created on the main thread in initData, so the bitmap is set on that
        // thread.
        Message msg = new Message();
        msg.what = MSG_AVATAR_BITMAP;
        msg.obj = bitmap;
        handler8.sendMessage(msg);
    }

    private void setupContent() {
        TextView txtNickname = (TextView) findViewById(R.id.user_txt);
        txtNickname.setText(userInfoManager.getConfigString("nickname"));
        TextView txtYuwan = (TextView) findViewById(R.id.yuwan_txt);
        txtYuwan.setText(userInfoManager.getConfigString("gold1"));
        TextView txtYuci = (TextView) findViewById(R.id.yuci_txt);
        txtYuci.setText(userInfoManager.getYuCi());

        // 邮箱绑定
        OnClickListener listener = new OnClickListener();
        bindEmailButton.setOnClickListener(listener);
        // 手机绑定
        bindMobileButton.setOnClickListener(listener);
        // QQ绑定
        bindQqButton.setOnClickListener(listener);

        qqText.setOnClickListener(listener);
    }

    protected void initData() {
        avatarUrl = getIntent().getStringExtra("avatarUrl"); // 头像链接

        LogUtil.info("cici", "avatarUrl1: " + avatarUrl);

        userInfoManager = UserInfoManger.getInstance();
        // Must exist before logout or an avatar result posts to it; since it is built during
        // onCreate, it handles messages on the main thread.
        handler8 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_AVATAR_BITMAP:
                        Bitmap bitmap = (Bitmap) msg.obj;
                        avatarImage.setImageBitmap(bitmap);
                        break;
                    case MSG_LOGOUT_DELAY:
                        UMPushUtil.getInstance().stopUMPush();
                        break;
                }
            }
        };
        // The views must be found before setupContent and refreshBindStatus write to them.
        findViews();
        setupContent();
        refreshBindStatus();

        registerReceiver2();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open avatar window and leaves the screen only when none is showing.
        if (avatarWindow != null && avatarWindow.isShowing()) {
            avatarWindow.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.trackPageStart(this, "资料详情");
        LogUtil.debug("tag", "onResume");
        if (profileChanged) {
            profileChanged = false;
            fetchUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregister();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.trackPageEndWithFlush(this, "资料详情");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("tag", "onActivityResult");

        if (resultCode == Activity.RESULT_OK) {
            // Only the avatar results 0 to 2 use the window, so it is created here if the screen
            // has none yet.
            if (avatarWindow == null && requestCode >= 0 && requestCode <= 2) {
                avatarWindow = new AvatarWindow(UserInfoActivity.this, main_layout);
            }
            switch (requestCode) {
                case 0: // picked from gallery
                    if (data != null) {
                        android.net.Uri uri = data.getData();
                        avatarWindow.cropImage(uri);
                    }
                    break;
                case 1: // taken with camera
                    // For a camera result the picture is taken from the window's capture file, not
                    // from data.
                    android.net.Uri uri2 = android.net.Uri.fromFile(avatarWindow.getCaptureFile());
                    avatarWindow.cropImage(uri2);
                    break;
                case 2: // cropped picture
                    if (data != null) {
                        Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                        LogUtil.debug("tag", "REQUEST_EDIT_PIC");
                        sendAvatarBitmap(bitmap);
                        avatarWindow.uploadAvatar(bitmap);
                        // Clearing the URL makes the next loadAvatar build a new timestamped one
                        // instead of reusing the old link.
                        avatarUrl = null;
                    }
                    break;
                case REQUEST_EMAIL_BIND:
                case REQUEST_MOBILE_BIND:
                case REQUEST_QQ_BIND:
                    // All three bind screens lead to the same redraw; any result other than
                    // RESULT_OK changes nothing.
                    refreshBindStatus();
                    break;
            }
        }
    }

    final void refreshBindStatus() {
        loadAvatar();
        String email = userInfoManager.getConfigString("email");
        // A status of "1" shows the stored email and hides its bind button; any other value,
        // including empty, shows the button.
        if ("1".equals(userInfoManager.getConfigString("email_status"))) {
            emailText.setVisibility(View.VISIBLE);
            emailText.setText(email);
            bindEmailButton.setVisibility(View.GONE);
        } else {
            emailText.setVisibility(View.GONE);
            bindEmailButton.setVisibility(View.VISIBLE);
        }

        String mobile = userInfoManager.getConfigString("mobile_phone");
        if ("1".equals(userInfoManager.getConfigString("phone_status"))) {
            mobileText.setVisibility(View.VISIBLE);
            mobileText.setText(mobile);
            bindMobileButton.setVisibility(View.GONE);
        } else {
            mobileText.setVisibility(View.GONE);
            bindMobileButton.setVisibility(View.VISIBLE);
        }

        String qq = userInfoManager.getConfigString("qq");
        // QQ has no status flag, so a non-empty qq value counts as bound.
        if (!TextUtils.isEmpty(qq)) {
            qqText.setVisibility(View.VISIBLE);
            qqText.setText(qq);
            bindQqButton.setVisibility(View.GONE);
        } else {
            qqText.setVisibility(View.GONE);
            bindQqButton.setVisibility(View.VISIBLE);
        }

    }

    private class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // isFastClick drops quick repeat taps. The QQ text and the QQ button both open QQ
            // binding.
            if (!CommonUtils.isFastClick()) {
                switch (view.getId()) {
                    case R.id.qq_txt:
                    case R.id.bind_qq_btn:
                        SwitchUtil.switchActivityForResult(getActivity2(), QQBindActivity.class, null, REQUEST_QQ_BIND);
                        break;
                    case R.id.bind_email_btn:
                        SwitchUtil.switchActivityForResult(getActivity2(), EmailBindActivity.class, null, REQUEST_EMAIL_BIND);
                        break;
                    case R.id.bind_mobile_btn:
                        SwitchUtil.switchActivityForResult(getActivity2(), MobileBindActivity.class, null, REQUEST_MOBILE_BIND);
                        break;
                }
            }
        }
    }
}
