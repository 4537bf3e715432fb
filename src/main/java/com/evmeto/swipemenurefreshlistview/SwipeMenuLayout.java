/*
 * Builds a row from the caller's content view and one TextView per SwipeMenuItem, in a horizontal
 * LinearLayout as wide as the sum of the item widths. onMeasure gives the content the full row
 * width and the menu exactly that sum at the content's height; onLayout places the menu just
 * beyond the right edge, so scrollX from 0 to menuWidth slides it in. Button taps go back to the
 * owning SwipeMenuListView with the button's index.
 */
package com.evmeto.swipemenurefreshlistview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a SwipeMenuListView: the adapter's view, with the row's menu buttons laid out just
 * past its right edge. Scrolling the row to the left brings the menu into view.
 */
class SwipeMenuLayout extends ViewGroup {

    private View contentView;
    private final LinearLayout menuView;
    final SwipeMenu menu;
    /**
     * Set by the list's adapter on each getView and passed to the click listener.
     */
    int position;
    private int menuWidth;

    SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
        super(contentView.getContext());
        this.menu = menu;
        setContentView(contentView);
        menuView = new LinearLayout(getContext());
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setTextSize(item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setBackgroundDrawable(item.getBackground());
            button.setGravity(Gravity.CENTER);
            // Copied to a final local so each click handler keeps its own button's index.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }
        addView(menuView);
    }

    View getContentView() {
        return contentView;
    }

    void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // Index 0 keeps the content as the first child, ahead of the menu, when it is replaced.
        addView(view, 0);
    }

    int getMenuWidth() {
        return menuWidth;
    }

    /**
     * Shows offset pixels of the menu, from none to all of it.
     */
    void swipe(int offset) {
        // Example: with a 200 px menu, 250 scrolls to 200 and -30 to 0, so a drag never shows more
        // than the menu or shifts the row right.
        scrollTo(Math.max(0, Math.min(menuWidth, offset)), 0);
    }

    void open() {
        scrollTo(menuWidth, 0);
    }

    void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, contentView.getLayoutParams().height));
        int height = contentView.getMeasuredHeight();
        // Exactly the content's height, so the buttons' MATCH_PARENT heights fill the row.
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        menuView.layout(width, 0, width + menuWidth, height);
    }
}
