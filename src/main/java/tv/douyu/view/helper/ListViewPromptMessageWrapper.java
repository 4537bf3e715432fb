/*
 * Wraps an EmptyLayout bound to a ListView or GridView so callers can switch that list between
 * empty, loading and error prompts. Each show method first puts text or a drawable on the
 * EmptyLayout and then asks it to display that state. The set methods only change the empty
 * content, which appears on a later showEmpty. Loading and error texts are read from string
 * resources through the stored context, and a tap on the error prompt calls the reload listener
 * given at construction.
 */
package tv.douyu.view.helper;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.kanak.emptylayout.EmptyLayout;

import tv.douyu.misc.util.LogUtil;

public class ListViewPromptMessageWrapper {

    private Context context;
    private EmptyLayout emptyLayout;

    /**
     * Both constructors do the same setup and differ only in the adapter view type passed to
     * EmptyLayout. The error prompt is made clickable so reloadListener can fire.
     */
    public ListViewPromptMessageWrapper(Context context,
                                        View.OnClickListener reloadListener, ListView listview) {
        emptyLayout = new EmptyLayout(context, listview);
        emptyLayout.setErrorClickable(true);
        emptyLayout.setErrorClickListener(reloadListener);
        this.context = context;
    }

    public ListViewPromptMessageWrapper(Context context,
                                        View.OnClickListener reloadListener, GridView gridview) {
        emptyLayout = new EmptyLayout(context, gridview);
        emptyLayout.setErrorClickable(true);
        emptyLayout.setErrorClickListener(reloadListener);
        this.context = context;
    }

    public void showEmptyMessage(String message) {
        emptyLayout.setEmptyMessage(message);
        emptyLayout.showEmpty();
    }

    public void showEmptyResource(int drawableId) {
        emptyLayout.setEmptyDrawable(drawableId);
        emptyLayout.showEmpty();
    }

    public void showLoadingError() {
        // The context is kept for this: the message is read from resources each time the method is
        // called, not stored.
        emptyLayout.setErrorMessage(context.getResources().getString(R.string.loading_error));
        emptyLayout.showError();
    }

    public void showLoading() {
        LogUtil.debug("cici1", "showLoadingData");
        emptyLayout.setLoadingMessage(context.getResources().getString(R.string.loading));
        emptyLayout.showLoading();
    }

    /**
     * Unlike showEmptyMessage, this only stores the text; it appears once showEmpty runs.
     */
    public void setEmptyMessage(String message) {
        emptyLayout.setEmptyMessage(message);

    }

    public void setEmptyResource(int drawableId) {
        emptyLayout.setEmptyDrawable(drawableId);

    }

    public void showEmpty() {
        emptyLayout.showEmpty();
    }

}
