/*
 * Shows one private letter, fetched from the server by the id passed in the launching intent.
 * onCreate builds the loading helper in its loading state, binds the views and reads the id, then
 * calls onRetry. onRetry either shows a network error or starts the request. The request's
 * callback fills the title, sender, time, content and avatar on success, or shows an empty-state
 * message and a toast on error. Because onRetry is also the LoadingListener hook, the loading
 * helper can start the same path again. The fields it reads must already be set by initViews.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.PersonalLetterInfoModel;
import tv.douyu.view.helper.LoadingHelper;
import tv.douyu.view.helper.LoadingListener;

public class PersonalLetterInfoActivity extends BaseBackActivity implements LoadingListener {

    TextView titleText;
    TextView senderText;
    TextView timeText;
    TextView contentText;
    ImageView avatarView;

    ToastUtils toast;

    private UserInfoManger userInfoManager;

    LoadingHelper loadingHelper;
    String avatarUrl;
    private String letterId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_letter_info);

        // The order matters: onRetry uses loadingHelper, letterId and userInfoManager, and the
        // callback writes into the views, so both init methods must run first.
        initLoadingHelper();
        initViews();
        onRetry();
    }

    private void initLoadingHelper() {
        loadingHelper = new LoadingHelper(this,
                findViewById(R.id.loading_prompt_linear),
                findViewById(R.id.loading_empty_prompt_linear)
        );
        loadingHelper.showLoading();
        loadingHelper.setLoadingListener(this);
    }

    private void initViews(){
        // The extra is read as-is; if the intent has no "id" extra, null is passed to the request.
        letterId = getIntent().getStringExtra("id");
        toast = new ToastUtils(this);
        userInfoManager = UserInfoManger.getInstance();

        titleText = (TextView) findViewById(R.id.textview_title_personal_letter_info);
        senderText = (TextView) findViewById(R.id.textview_sender_personal_letter_info);
        timeText = (TextView) findViewById(R.id.textview_time_personal_letter_info);
        contentText = (TextView) findViewById(R.id.textview_content_personal_letter_info);
        avatarView = (ImageView) findViewById(R.id.iamgeview_title_personal_letter_info);

        titleText.setFocusable(true);

    }

    @Override
    public void onRetry(){
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            // The loading layout is hidden before the network error state is shown, so the two do
            // not appear together.
            loadingHelper.setLayoutVisibility(View.GONE);
            loadingHelper.showNetworkError();
        } else {
            loadLetter();
            loadingHelper.showLoading();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The default title and logo are turned off so the custom top layout set below is the only
        // content of the action bar.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.personal_letter_info_top_layout, null);
        // MATCH_PARENT in both directions makes the custom view fill the whole action bar.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT
        );
        getSupportActionBar().setCustomView(v, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.trackPageStart(this, "私信详情");
    }


    private void loadLetter(){
        APIHelper.getInstance().getPersonalLetterInfo(
                SoraApplication.getInstance(),
                userInfoManager.getClientToken(),
                letterId,
                createLetterCallback()
        );
    }


    /**
     * Creates a new callback for each request. It writes to this activity's views and fields from
     * onSuccess and onError.
     */
    private DefaultCallback createLetterCallback(){
        return new DefaultCallback<PersonalLetterInfoModel>() {


            @Override
            public void onSuccess(PersonalLetterInfoModel result) {
                showLetter(result);
            }

            @Override
            public void onFinish() {
                if (!SoraApplication.getInstance().isNetworkConnected()) {

                }
            }

            public void showLetter(PersonalLetterInfoModel letterInfo) {
                loadingHelper.setLayoutVisibility(View.GONE);

                titleText.setText(letterInfo.sub);
                senderText.setText("发件人：" + letterInfo.src_nick);
                // ts is parsed as a decimal string. A null or non-numeric value throws
                // NumberFormatException here, after the title and sender are already set.
                timeText.setText("时间：" + formatTime(Long.parseLong(letterInfo.ts)));
                contentText.setText(letterInfo.body);

                // For example, a src_id of 123 gives hostUrl + "/avatar.php?uid=123&size=small".
                // The round avatar drawable is shown as the placeholder.
                avatarUrl = APIHelper.hostUrl + "/avatar.php?uid=" + letterInfo.src_id + "&size=small";
                ImageLoaderUtil.displayImage(avatarUrl, avatarView, R.drawable.image_avatar_round);

            }


            @Override
            public void onError(String errorCode, String message) {

                loadingHelper.setLayoutVisibility(View.GONE);
                loadingHelper.showEmptyMessage("服务器异常");
                toast.showToast2("服务器异常");
            }
        };
    }

    // time is given in seconds
    private String formatTime(Long time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds are turned into milliseconds before formatting. For example, 1400000000 becomes
        // 1400000000000 ms, which is then printed in the device's default time zone using the
        // pattern above.
        return format.format(time * 1000);
    }
}
