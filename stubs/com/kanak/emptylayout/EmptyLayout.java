// Stand-in for EmptyLayout (com.kanak.emptylayout, not served): loading, empty and error states shown as a list's empty view, the error state retrying on click.
package com.kanak.emptylayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class EmptyLayout {

    private final AbsListView list;
    private final LinearLayout view;
    private final ProgressBar progress;
    private final ImageView image;
    private final TextView message;
    private String loadingMessage;
    private String emptyMessage;
    private String errorMessage;
    private boolean hasImage;
    private boolean errorClickable;
    private View.OnClickListener errorClickListener;

    public EmptyLayout(Context context, ListView listView) {
        this(context, (AbsListView) listView);
    }

    public EmptyLayout(Context context, GridView gridView) {
        this(context, (AbsListView) gridView);
    }

    private EmptyLayout(Context context, AbsListView list) {
        this.list = list;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        image = new ImageView(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        view.addView(progress);
        view.addView(image);
        view.addView(message);
        progress.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        attach();
    }

    /** Whether a click on the error state calls the error click listener. */
    public void setErrorClickable(boolean clickable) {
        errorClickable = clickable;
    }

    /** The listener called when the error state is clicked (a retry). */
    public void setErrorClickListener(View.OnClickListener listener) {
        errorClickListener = listener;
    }

    /** The loading message. */
    public void setLoadingMessage(String text) {
        loadingMessage = text;
    }

    /** The empty message. */
    public void setEmptyMessage(String text) {
        emptyMessage = text;
    }

    /** The error message. */
    public void setErrorMessage(String text) {
        errorMessage = text;
    }

    /** The empty image. */
    public void setEmptyDrawable(int drawableId) {
        image.setImageResource(drawableId);
        hasImage = true;
    }

    /** Shows the empty state. */
    public void showEmpty() {
        show(false, hasImage, emptyMessage, false);
    }

    /** Shows the loading state. */
    public void showLoading() {
        show(true, false, loadingMessage, false);
    }

    /** Shows the error state. */
    public void showError() {
        show(false, false, errorMessage, errorClickable);
    }

    private void show(boolean loading, boolean withImage, String text, boolean clickable) {
        attach();
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        image.setVisibility(withImage ? View.VISIBLE : View.GONE);
        message.setText(text);
        if (clickable) {
            view.setOnClickListener(errorClickListener);
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    /** Puts the state view beside the list, in its place, as the list's empty view: it shows while the list has no items. */
    private void attach() {
        if (view.getParent() == null && list.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) list.getParent();
            parent.addView(view, parent.indexOfChild(list) + 1, list.getLayoutParams());
            list.setEmptyView(view);
        }
    }
}
