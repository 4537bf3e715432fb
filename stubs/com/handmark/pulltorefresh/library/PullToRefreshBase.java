// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh, not served): a list wrapper that calls its refresh listeners and shows a label while refreshing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    /** Which ends of the list may start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The labels of the refresh indicators. */
    public interface ILoadingLayout {
        void setLastUpdatedLabel(CharSequence label);

        void setPullLabel(CharSequence label);

        void setRefreshingLabel(CharSequence label);

        void setReleaseLabel(CharSequence label);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final Labels labels = new Labels();
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private AbsListView.OnScrollListener onScrollListener;
    private boolean lastItemVisible;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The list is made from the same XML attributes (columns, spacing, divider, padding,
        // background), so the wrapper drops its own padding and background.
        setPadding(0, 0, 0, 0);
        setBackground(null);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(NO_ID);
        refreshableView.setVisibility(VISIBLE);
        refreshableView.setOnScrollListener(new ScrollWatcher());
        header = createIndicator(context);
        footer = createIndicator(context);
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        indicator.setPadding(padding, padding, padding, padding);
        indicator.setGravity(Gravity.CENTER);
        indicator.setVisibility(GONE);
        return indicator;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public final void setEmptyView(View emptyView) {
        refreshableView.setEmptyView(emptyView);
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return labels;
    }

    /** Starts a refresh from the top, as a pull down would, when the mode allows it. */
    public final void setRefreshing() {
        if (mode != Mode.DISABLED) {
            startRefresh(true);
        }
    }

    /** Ends the refresh and hides its indicator. */
    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private void startRefresh(boolean fromStart) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        labels.show();
        (fromStart ? header : footer).setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            if (fromStart) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /** Reaching the end of the list (the scroll comes to rest there) loads more when the mode allows a pull from the end. */
    private class ScrollWatcher implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE && lastItemVisible) {
                if (onLastItemVisibleListener != null) {
                    onLastItemVisibleListener.onLastItemVisible();
                }
                if (mode == Mode.BOTH) {
                    startRefresh(false);
                }
            }
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
            if (onScrollListener != null) {
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    private class Labels implements ILoadingLayout {
        private CharSequence refreshingLabel;
        private CharSequence lastUpdatedLabel;

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
            show();
        }

        /** Shown during a pull gesture, which this stand-in does not have. */
        @Override
        public void setPullLabel(CharSequence label) {
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
            show();
        }

        /** Shown during a pull gesture, which this stand-in does not have. */
        @Override
        public void setReleaseLabel(CharSequence label) {
        }

        /** While refreshing the indicator shows the refreshing label and the last-updated label. */
        void show() {
            CharSequence text = refreshingLabel == null ? "…" : refreshingLabel;
            if (lastUpdatedLabel != null) {
                text = text + "\n" + lastUpdatedLabel;
            }
            header.setText(text);
            footer.setText(text);
        }
    }
}
