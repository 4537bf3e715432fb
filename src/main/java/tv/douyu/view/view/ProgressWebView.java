/*
 * A WebView that shows a thin horizontal progress bar across its top while a page loads. The
 * constructor adds the bar as a child placed with absolute layout params. onScrollChanged moves it
 * by the scroll offset so it stays at the visible top, and the inner chrome client updates the bar
 * and hides it from load progress.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * create progress-bar in WebView
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;


    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width and 5dp high (5 times the density, e.g. 15px at density 3), placed at 0,0 in
        // content coordinates.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (5 * DisPlayUtil.getDensity(context)), 0, 0));
        addView(progressBar);

        setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        // Children of the web view scroll with its content, so matching x and y to the scroll
        // offset keeps the bar at the visible top-left.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden at 100 and shown again when a later load reports lower progress.
            if (newProgress == 100) {
                //100%
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
