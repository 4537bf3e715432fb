/*
 * Builds a share panel once in the constructor and adds or removes it on the parent view through
 * show and hide, with a flag that keeps the view from being added twice. The text and media are
 * held in fields and handed to the social service only when a share starts, so they must be set
 * before a platform is tapped. When a post finishes, a toast reports success or failure and the
 * panel hides. The host activity passes its results to handleActivityResult, which forwards
 * sign-in results to the matching sign-in handler.
 */
package tv.douyu.view.dialog;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.ShareAdapter;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.ShareBean;

/**
 * 分享窗口: the share platforms over the bottom of parent; a tap on one shares the text and media
 * set here to that platform.
 */
public class ShareWindow {

    private Activity activity;
    private ViewGroup parent;
    private View contentView;
    private boolean showing;
    /**
     * One service instance serves both posting in share and the sign-in callbacks in
     * handleActivityResult.
     */
    private UMSocialService socialService;
    private String shareText;
    private UMediaObject shareMedia;

    public ShareWindow(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
        socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        initView();
    }

    private void initView() {
        // Inflated with no root, so the layout's own root parameters are dropped; show supplies
        // MATCH_PARENT parameters when it adds the view.
        contentView = LayoutInflater.from(activity).inflate(R.layout.window_share, null);
        // This list feeds both the adapter and the click handler, so a grid position indexes the
        // same platform in both; the order of the adds is the grid order.
        final List<ShareBean> platforms = new ArrayList<ShareBean>();
        platforms.add(createPlatform(SHARE_MEDIA.WEIXIN, "微信", R.drawable.share_weixin));
        platforms.add(createPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, "朋友圈", R.drawable.share_weixin_circle));
        platforms.add(createPlatform(SHARE_MEDIA.QQ, "QQ", R.drawable.share_qq));
        platforms.add(createPlatform(SHARE_MEDIA.QZONE, "QQ空间", R.drawable.share_qzone));
        platforms.add(createPlatform(SHARE_MEDIA.SINA, "新浪微博", R.drawable.share_sina));
        GridView shareGrid = (GridView) contentView.findViewById(R.id.share_grid);
        shareGrid.setAdapter(new ShareAdapter(platforms));
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // For example, position 2 is the third bean added, so the tap shares to QQ.
                share(platforms.get(position).media);
            }
        });
        View.OnClickListener hideListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        };
        // The cancel text and the dismiss area only hide the panel; neither starts a share.
        contentView.findViewById(R.id.cancel_txt).setOnClickListener(hideListener);
        contentView.findViewById(R.id.dismiss_view).setOnClickListener(hideListener);
    }

    private ShareBean createPlatform(SHARE_MEDIA media, String text, int icon) {
        ShareBean bean = new ShareBean();
        bean.media = media;
        bean.text = text;
        bean.type = icon;
        return bean;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareMedia(UMediaObject shareMedia) {
        this.shareMedia = shareMedia;
    }

    public void show() {
        // Without this guard, a second show would add a view that already has a parent, and
        // addView throws for that.
        if (showing) {
            return;
        }
        parent.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void hide() {
        // When the panel is not showing this does nothing, so the cancel listeners and the post
        // callback can call it without checking first.
        if (showing) {
            parent.removeView(contentView);
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * The page's script bridge calls this off the main thread, so the share runs on the main
     * thread.
     */
    public void share(final SHARE_MEDIA platform) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Text and media are read when the share runs, not when the panel is shown, so
                // values set after show but before the tap are still used.
                socialService.setShareContent(shareText);
                socialService.setShareMedia(shareMedia);
                socialService.postShare(activity, platform, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode) {
                        // Any code other than the success code shows the failure toast; the panel
                        // hides in both cases.
                        if (eCode == StatusCode.ST_CODE_SUCCESSED) {
                            new ToastUtils(activity).showToast2("分享成功");
                        } else {
                            new ToastUtils(activity).showToast2("分享失败");
                        }
                        hide();
                    }
                });
            }
        });
    }

    /**
     * A platform's sign-in page answers through the host activity's onActivityResult.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The handler is looked up by request code; when none matches, the result is ignored, so
        // results meant for other parts of the host activity pass through untouched.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
