/*
 * Shows a web page in a WebView, taking its URL, title and "type" from the launching intent, and
 * finishes with RESULT_OK once the page navigates to the API host's root URL. The "type" value
 * decides whether onResume and onPause report page start and page end through UMengUtils for the
 * register or forgot-password page. Any other value, including the default 0 and TYPE_OTHER,
 * tracks nothing.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.util.UMengUtils;

public class WebActivity extends BaseBackActivity {

    private WebView webView;

    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_FORGET_PASSWORD = 2;
    public static final int TYPE_OTHER = 3;
    private int type;//0：未指定类型，1：注册，2：忘记密码,3其他


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
    }

    protected void initView() {
        webView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE, every load goes to the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A missing "url" extra gives null, which is passed to loadUrl as is.
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);

        setTitle(getIntent().getStringExtra("title"));
        type = getIntent().getIntExtra("type", 0);
        // The client is set after the first loadUrl call, but later navigations from that page
        // still pass through it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is an exact string match against hostUrl plus one trailing slash, so the
                // same host with any path or query after the slash keeps loading in the view.
                if ((APIHelper.hostUrl + "/").equals(url)) {
                    WebActivity.this.setResult(RESULT_OK);
                    WebActivity.this.finish();
                    return true;
                } else {
                    view.loadUrl(url);
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler means a page with any certificate error is not loaded.
                handler.cancel();
            }
        });
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // type was read in initView during onCreate, so it is already set before the first
        // onResume.
        if (type == TYPE_REGISTER) {
            UMengUtils.trackPageStart(this, "注册");
        } else if (type == TYPE_FORGET_PASSWORD) {
            UMengUtils.trackPageStart(this, "忘记密码");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These branches match onResume's, so each tracked page start is closed under the same
        // page name.
        if (type == TYPE_REGISTER) {
            UMengUtils.trackPageEndWithFlush(this, "注册");
        } else if (type == TYPE_FORGET_PASSWORD) {
            UMengUtils.trackPageEndWithFlush(this, "忘记密码");
        }
    }
}
