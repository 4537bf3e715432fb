/*
 * Loads a web page, usually an advertisement link, in the web activity it extends and adds a
 * custom action bar with reload, share and back buttons. getStartUrl takes the URL from the
 * advertise extra, falls back to the game center, and appends the user's token when signed in.
 * sharingPage chooses between two sources of share content. The share button uses the
 * advertisement's name, link and image, while a JavaScript share call from the page supplies a
 * ShareActivityBean that either opens the share window or shares straight to one platform. Back
 * first closes an open share window, then either returns to main through AdvertiseManager or
 * finishes.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.ShareActivityBean;
import tv.douyu.view.dialog.ShareWindow;

public class ShareActivityActivity extends DownLoadGameActivity {
    private AdvertiseBean advertise;
    private ShareWindow shareWindow;
    private ShareActivityBean shareBean;

    @Override
    protected String getStartUrl() {
        // Keeps the advertisement in a field for initActionBar and shareContent, which both handle
        // a null value.
        advertise = (AdvertiseBean) getIntent().getSerializableExtra("advertise");
        String loadUrl;
        // A missing advertisement or an empty link falls back to the game center URL, and then
        // neither swipe-back nor the token is touched.
        if (advertise == null || TextUtils.isEmpty(advertise.link)) {
            loadUrl = APIHelper.getInstance().getGameCenterUrl();
        } else {
            // Swipe-back is turned off when AdvertiseManager reports shown. onBackPressed uses the
            // same flag to choose between going to main and finishing.
            setSwipeBackEnable(!AdvertiseManager.getInstance(this).getShown());
            LogUtil.debug("tag", "getLoadUrl:" + advertise.link);
            loadUrl = advertise.link;
            loadUrl = openInBrowser(loadUrl);
        }
        return loadUrl;
    }

    /**
     * Appends the client token only for users with a nickname, picking the separator by whether a
     * query already exists. A link ending in /a gets ?token=..., while /a?b=1 gets &token=....
     */
    private String openInBrowser(String loadUrl) {
        boolean hasNickname = UserInfoManger.getInstance().hasNickname();
        if (hasNickname) {
            loadUrl += (loadUrl.contains("?") ? "&" : "?") + "token=" + UserInfoManger.getInstance().getClientToken();
        }
        return loadUrl;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initActionBar() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        View view = LayoutInflater.from(this).inflate(R.layout.view_share_activity_action_bar, null);
        view.findViewById(R.id.reload_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.reload();
            }
        });
        view.findViewById(R.id.share_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag makes shareContent use the advertisement rather than the last
                // bean from the page.
                sharingPage = false;
                shareContent();
            }
        });
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleText = (TextView) view.findViewById(R.id.title_txt);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(view, layoutParams);
        if (advertise != null) {
            titleText.setText(advertise.name);
        }
    }

    boolean sharingPage;
    /**
     * Fills the share window from the advertisement, or from shareBean when sharingPage is set,
     * and then posts showing the window through handler2. With no advertisement and sharingPage
     * clear, it returns without showing anything.
     */
    final void shareContent() {
        if (!sharingPage) {
            if (advertise == null) {
                return;
            }
            String text = advertise.name + "  " + advertise.link;
            getShareWindow().setShareText(text);
            UMImage image = new UMImage(this, advertise.url);
            image.setTitle(advertise.name);
            image.setTargetUrl(advertise.link);
            getShareWindow().setShareMedia(image);
        } else {
            prepareShareContent();
        }
        handler2.post(new Runnable() {
            @Override
            public void run() {
                getShareWindow().show();
            }
        });
    }

    private void shareToPlatform() {
        if (shareBean != null) {
            // Platform 0 opens the share window filled from the bean. Any other value shares
            // directly to the target chosen by getErrorText.
            if (shareBean.platform == 0) {
                sharingPage = true;
                shareContent();
            } else {
                prepareShareContent();
                getShareWindow().share(getErrorText(shareBean.platform));
            }
        }
    }

    /**
     * Maps the page's platform codes 1..5 to share targets; any other code returns null.
     */
    private SHARE_MEDIA getErrorText(int platform) {
        SHARE_MEDIA err = null;
        switch (platform) {
            case 1:
                err = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                err = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                err = SHARE_MEDIA.QZONE;
                break;
            case 4:
                err = SHARE_MEDIA.SINA;
                break;
            case 5:
                err = SHARE_MEDIA.QQ;
                break;
        }
        return err;
    }

    /**
     * Creates the window anchored to layout on first use and reuses it after that.
     */
    final ShareWindow getShareWindow() {
        if (shareWindow == null) {
            shareWindow = new ShareWindow(this, layout);
        }
        return shareWindow;
    }

    private void prepareShareContent() {
        getShareWindow().setShareText(shareBean.content);
        UMImage image = new UMImage(this, shareBean.img_url);
        image.setTitle(shareBean.title);
        image.setTargetUrl(shareBean.link_url);
        getShareWindow().setShareMedia(image);
    }

    public void onComplete() {
        if (shareWindow != null && shareWindow.isShowing()) {
            shareWindow.hide();
        }
    }

    @Override
    protected JavaScriptInterface createJavaScriptInterface() {
        return new ShareJavaScriptInterface(this);
    }

    private class ShareJavaScriptInterface extends JavaScriptInterface {
        public ShareJavaScriptInterface(Activity activity) {
            super(activity);
        }

        @JavascriptInterface
        public void share(String json) {
            LogUtil.debug("tag", "share:" + json);
            if (!TextUtils.isEmpty(json)) {
                shareBean = JSON.parseObject(json, ShareActivityBean.class);
                shareToPlatform();
            }
        }
    }

    public boolean isShareWindowShowing() {
        return shareWindow != null && shareWindow.isShowing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the share window so it can finish a share. Results that arrive
        // before any share window exists are dropped.
        if (shareWindow != null) {
            shareWindow.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // An open share window takes the first back press; only a later press leaves the page.
        if (isShareWindowShowing()) {
            onComplete();
        } else {
            boolean shown = AdvertiseManager.getInstance(this).getShown();
            if (shown) {
                AdvertiseManager.getInstance(this).backToMain(this);
            } else {
                finish();
            }
        }
    }
}
