/*
 * Turns a ListView into a paged list that the user refreshes by pulling down at the top and
 * extends by tapping the footer or pushing up at the end. A zero-height TextView header grows with
 * the pull, and a footer TextView shows the load-more state. onTouchEvent drives the header and
 * calls onRefresh or onLoadMore, while the refreshing and loadingMore flags keep a second request
 * from starting. The caller reads getRefresh and getPageIndex to build its request, then reports
 * back with setRefreshSuccess followed by stopRefresh, or with stopLoadMore, the only calls that
 * change the page count and the stored update time.
 */
package com.evmeto.refreshlistview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A list that asks its listener to refresh when pulled down from the top, and to load the next
 * page when its footer is tapped or the list is pushed up at its end while loading more is
 * enabled. The header row sits at position 0, before the adapter's items.
 */
public class RefreshListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        /**
         * Told false when the user starts to move the list, so rows bound while it moves do not
         * replay their animations.
         */
        void setAnimationEnabled(boolean enabled);
    }

    /**
     * Shared preferences file that holds, under each updateTimeId key, the time in milliseconds of
     * that list's last successful refresh.
     */
    private static final String PREFS_NAME = "RefreshListView";

    private TextView headerView;
    private LinearLayout footerLayout;
    private TextView footerView;
    private IXListViewListener listener;
    private String updateTimeId;
    /**
     * refreshing and loadingMore stay true from the request until the matching stop call; pulling
     * is true while a downward pull resizes the header; moved marks that this gesture has passed
     * the touch slop.
     */
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean pulling;
    private boolean moved;
    private boolean refresh;
    private boolean refreshSuccess;
    /**
     * countBeforeLoad is the item count when a load began, so stopLoadMore can tell whether the
     * page added anything.
     */
    private int loadedPages;
    private int countBeforeLoad;
    private float lastY;
    private float downY;
    private int refreshHeight;
    private int touchSlop;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Release threshold and the height the header holds while refreshing: 60dp, e.g. 120 px at
        // density 2.
        refreshHeight = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.GRAY);
        // Height 0 keeps the header hidden until pulled; the false passed to addHeaderView makes
        // it unselectable.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);

        footerLayout = new LinearLayout(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.GRAY);
        footerView.setText("点击加载更多");
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerLayout.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * density)));
        addFooterView(footerLayout, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setUpdateTimeId(String updateTimeId) {
        this.updateTimeId = updateTimeId;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the request being made starts over at the first page. Starting over makes loading
     * more possible again, until the caller learns there is no next page.
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
        // Starting over shows the footer again even after setPullLoadEnable(false).
        if (refresh) {
            setPullLoadEnable(true);
        }
    }

    public boolean getRefresh() {
        return refresh;
    }

    /**
     * The page to request: 1 for a refresh, otherwise the page after the last one loaded.
     */
    public int getPageIndex() {
        // Example: with three pages loaded and refresh false this gives 4.
        return refresh ? 1 : loadedPages + 1;
    }

    public void setRefreshSuccess(boolean refreshSuccess) {
        this.refreshSuccess = refreshSuccess;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
        // Only a successful refresh resets the count to one page and stamps the update time, so
        // setRefreshSuccess has to come before this call.
        if (refreshSuccess) {
            loadedPages = 1;
            if (updateTimeId != null) {
                getPrefs().edit().putLong(updateTimeId, System.currentTimeMillis()).commit();
            }
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setText("点击加载更多");
        // Counts the page only if items were added, so after an empty or failed load getPageIndex
        // asks for the same page again.
        if (getItemCount() > countBeforeLoad) {
            loadedPages++;
        }
    }

    private void startLoadMore() {
        // Ignored while disabled, during another load or a refresh, or without a listener, so
        // repeated taps start no second request.
        if (!pullLoadEnable || loadingMore || refreshing || listener == null) {
            return;
        }
        loadingMore = true;
        countBeforeLoad = getItemCount();
        footerView.setText("正在加载...");
        listener.onLoadMore();
    }

    private int getItemCount() {
        // Adapter items only: ListView's count includes the header and footer rows.
        return getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();
        // Clamped at 0, since a pull that moves back up passes negative steps.
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
    }

    private void updateHeaderText() {
        if (headerView.getLayoutParams().height > refreshHeight) {
            headerView.setText("松开刷新");
            return;
        }
        // 0 when no key is set or nothing was stored, which shows the prompt without a time.
        long updateTime = updateTimeId == null ? 0 : getPrefs().getLong(updateTimeId, 0);
        if (updateTime == 0) {
            headerView.setText("下拉刷新");
        } else {
            headerView.setText("下拉刷新\n上次更新: " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(updateTime)));
        }
    }

    private boolean isAtTop() {
        // True when the header row is first visible and the top child is not above the top
        // padding, so the list cannot scroll further up.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                downY = lastY;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Tells the listener once per gesture, when the finger first strays past the touch
                // slop in either direction.
                if (!moved && listener != null && Math.abs(ev.getRawY() - downY) > touchSlop) {
                    moved = true;
                    listener.setAnimationEnabled(false);
                }
                // A pull starts only at the top, moving down, more than the slop below the down
                // point; once started it follows the finger both ways until release.
                if (!refreshing && listener != null && isAtTop()
                        && (pulling || (dy > 0 && ev.getRawY() - downY > touchSlop))) {
                    if (!pulling) {
                        pulling = true;
                        // ACTION_CANCEL makes ListView drop its own scroll and press tracking
                        // before the pull takes over the gesture.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Half the finger's step: a 10 px move grows the header by 5 px, so the
                    // threshold needs twice its height of drag.
                    setHeaderHeight(headerView.getLayoutParams().height + (int) (dy / 2));
                    updateHeaderText();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Only a release past the threshold refreshes; a cancel or a short pull folds
                    // the header away.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && headerView.getLayoutParams().height > refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        headerView.setText("正在刷新...");
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                // A push-up: the finger ended more than the slop above the down point with the
                // footer row, position getCount() - 1, on screen.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY - ev.getRawY() > touchSlop
                        && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
