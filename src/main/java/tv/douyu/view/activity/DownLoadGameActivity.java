/*
 * Base for web pages that offer game downloads: each subclass supplies the start URL, and the page
 * runs in a JavaScript-enabled WebView that exposes a "Command" bridge. Links to other hosts are
 * handed to the external browser. Page start, finish and error callbacks are posted to handler2,
 * which shows or dismisses a loading dialog or opens an error dialog. The bridge's downLoadApk
 * records the game id, then sends .apk URLs to the download manager, whose service is started and
 * bound in onCreate and unbound in onDestroy; any other URL opens in the browser. getToken gives
 * the page the client token or "-1".
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.manager.DownloadGameManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.framework.service.DouyuDownManger;
import tv.douyu.framework.service.DouyuDownService;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.StrUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.DownloadBean;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;

public abstract class DownLoadGameActivity
        extends BaseBackActivity
{
    /**
     * Message codes for page start, page finish and load error. The web view client and handler2
     * use the same values as literals, so any change must be made in all three places.
     */
    private final int pageStartMsg = 34;
    private final int pageFinishMsg = 36;
    private final int errorMsg = 37;
    @InjectView(R.id.layout)
    protected RelativeLayout layout;
    @InjectView(R.id.webView)
    protected WebView mWebView;
    /**
     * Created by onComplete during initWebView, before the web view client is set, so client
     * callbacks always find it non-null.
     */
    protected Handler handler2;
    LoadingDialog loadingDialog;
    private DownloadGameManager gameManager;
    private DouyuDownManger downManager;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center);

        // initWebView runs before gameManager and downManager are assigned; the bridge reads them
        // only later, when a page calls it.
        initWebView();
        this.gameManager = DownloadGameManager.getInstance(this);
        this.downManager = new DouyuDownManger(getActivity2());

        // The download service is both started and bound here; onDestroy only unbinds it.
        startService(new Intent(this, DouyuDownService.class));
        this.downManager.bindDownloadService();
    }

    protected void reload()
    {
        this.mWebView.reload();
    }

    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void initActionBar()
    {
        super.initActionBar();
        // rightImage and historyBarLayout come from the base action bar; here they act as a
        // refresh button that reloads the current page.
        this.rightImage.setImageResource(R.drawable.icon_refresh_pressed);
        this.historyBarLayout.setVisibility(View.VISIBLE);
        this.historyBarLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                DownLoadGameActivity.this.reload();
            }
        });
    }

    protected DownLoadGameActivity.JavaScriptInterface createJavaScriptInterface()
    {
        return new JavaScriptInterface(this);
    }

    protected void initWebView()
    {
        // getStartUrl is called from onCreate and again by every isStartHost check, so subclasses
        // must return a fixed value that does not depend on state set later.
        String startUrl = getStartUrl();
        this.mWebView.loadUrl(startUrl);

        this.loadingDialog = new LoadingDialog(this);

        // onComplete must run before setWebViewClient below, because every client callback posts
        // to handler2.
        onComplete();

        WebSettings webSetting = this.mWebView.getSettings();

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // Replaces the whole user agent with a fixed string, which pages can use to recognise the
        // app.
        webSetting.setUserAgentString("Douyu_Android");

        webSetting.setSupportZoom(true);

        webSetting.setDefaultTextEncodingName("UTF-8");

        webSetting.setUseWideViewPort(true);

        webSetting.setLoadWithOverviewMode(true);

        // With caching off, every load and reload fetches from the network.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptEnabled(true);
        // Pages reach the bridge under the name "Command", for example Command.downLoadApk(url) or
        // Command.getToken().
        this.mWebView.addJavascriptInterface(createJavaScriptInterface(), "Command");

        this.mWebView.setWebViewClient(new WebViewClient()
        {
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // A link whose host differs from the start URL's host opens in the external
                // browser, and true stops the WebView from loading it. A same-host link is loaded
                // here and returns false.
                if (!DownLoadGameActivity.this.isStartHost(url))
                {
                    DownLoadGameActivity.this.openInBrowser(url);
                    return true;
                }
                view.loadUrl(url);
                return false;
            }

            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                LogUtil.debug("tag1111", "url:" + url);
                // Posting to handler2 keeps the dialog work on the thread the handler was created
                // on, which is the thread that ran onCreate.
                DownLoadGameActivity.this.handler2.sendEmptyMessage(36);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                DownLoadGameActivity.this.handler2.sendEmptyMessage(34);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // Cancelling means a page with a certificate error is never shown.
                handler.cancel();
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // Blanks the current document body before the error dialog appears.
                view.loadUrl("javascript:document.body.innerHTML=\"\"");
                Message msg = new Message();
                // arg1 carries the WebView error code through to getErrorText.
                msg.what = 37;
                msg.arg1 = errorCode;
                DownLoadGameActivity.this.handler2.sendMessage(msg);
            }
        });
    }

    protected abstract String getStartUrl();

    /**
     * Hosts are compared case-insensitively. A URL with no host, such as a javascript: URL, gives
     * null and so counts as foreign.
     */
    private boolean isStartHost(String url)
    {
        String host = Uri.parse(url).getHost();
        String startHost = Uri.parse(getStartUrl()).getHost();
        return (host != null) && host.equalsIgnoreCase(startHost);
    }

    // Handler for page start, page finish and load error messages from the web view client
    private void onComplete()
    {
        this.handler2 = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case 34:
                        DownLoadGameActivity.this.loadingDialog.showMessageRes(R.string.loading);

                        break;
                    case 36:
                        DownLoadGameActivity.this.loadingDialog.dismiss();
                        break;
                    case 37:
                        // A new dialog is created for each error message received.
                        MyAlertDialog dialog = new MyAlertDialog(getActivity2());
                        dialog.setMessage(getErrorText(msg.arg1));
                        dialog.show();
                        break;
                }
            }
        };
    }

    /**
     * Maps WebViewClient.ERROR_TIMEOUT (-8) and ERROR_FILE_NOT_FOUND (-14) to their own texts;
     * every other code gets the general "page cannot be accessed" text.
     */
    private String getErrorText(int errorCode)
    {
        String errorString;
        switch (errorCode)
        {
            case -8:
                errorString = "网络连接超时";
                break;
            case -14:
                errorString = "无法找到Web站点";
                break;
            default:
                errorString = "网页无法访问";
        }
        return errorString;
    }

    private void openInBrowser(String url)
    {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        startActivity(intent);
    }


    protected void onDestroy()
    {
        // The service is unbound before super.onDestroy; the null check covers a downManager that
        // was never assigned.
        if (this.downManager != null) {
            this.downManager.unbindDownloadService();
        }
        super.onDestroy();
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        // Destroying the WebView releases its resources once the dialog is gone.
        if (this.mWebView != null) {
            this.mWebView.destroy();
        }
    }

    public void onBackPressed()
    {
        // Back steps through the page history first and leaves the activity only when there is no
        // history left.
        if ((this.mWebView != null) && (this.mWebView.canGoBack())) {
            this.mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected class JavaScriptInterface
    {
        /**
         * Used to build the toasts shown from bridge calls.
         */
        protected Activity hostActivity;


        protected JavaScriptInterface(Activity activity)
        {
            this.hostActivity = activity;
        }

        @JavascriptInterface
        public void downLoadApk(String url)
        {
            LogUtil.debug("cici", "game apk url: " + url);
            ToastUtils toast = new ToastUtils(this.hostActivity);
            DownloadBean bean = DownLoadGameActivity.this.gameManager.parseDownloadBean(url);
            // A null bean means the URL could not be parsed, which is reported as a server error.
            if (bean == null)
            {
                toast.showToast2(DownLoadGameActivity.this.getResources().getString(R.string.server_error));
                return;
            }
            String id = bean.id;
            String finalUrl = bean.url;
            String name = bean.name;

            if (StrUtils.isEmptyOrNull(id))
            {
                toast.showToast2(DownLoadGameActivity.this.getResources().getString(R.string.game_id_error));
                return;
            }
            // The id is saved before the URL is checked, so a valid id with an empty URL is still
            // recorded.
            DownLoadGameActivity.this.gameManager.saveGameDownload(id);

            if (StrUtils.isEmptyOrNull(finalUrl))
            {
                toast.showToast2(DownLoadGameActivity.this.getResources().getString(R.string.game_url_error));
                return;
            }
            // Only an .apk URL with a download manager present starts a download; otherwise the
            // URL opens in the browser. Integer.parseInt throws if id is not numeric.
            if ((finalUrl.endsWith(".apk")) && (DownLoadGameActivity.this.downManager != null))
            {
                // A result of -2 shows the already-downloading toast; any other result shows
                // nothing here.
                if (DownLoadGameActivity.this.downManager.startDownloadTask(finalUrl, Integer.parseInt(id), name) == -2) {
                    toast.showToast2(DownLoadGameActivity.this.getResources().getString(R.string.game_is_downloading));
                }
            }
            else {
                DownLoadGameActivity.this.openInBrowser(finalUrl);
            }
        }

        @JavascriptInterface
        public String getToken()
        {
            UserInfoManger userManger = UserInfoManger.getInstance();
            String token;
            // Without a nickname, or when the client token is empty, the page receives "-1"
            // instead of a token.
            if (!userManger.hasNickname())
            {
                LogUtil.info("cici", "-1");
                token = "-1";
            }
            else
            {
                LogUtil.info("cici", "getToken");
                token = TextUtils.isEmpty(userManger.getClientToken()) ? "-1" : userManger.getClientToken();
            }
            return token;
        }
    }
}
