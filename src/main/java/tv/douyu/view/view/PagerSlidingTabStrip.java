/*
 * setViewPager builds one equal-width tab per adapter page and listens to the pager. Scroll
 * callbacks store the left page and its offset and ask for a redraw, and onDraw slides the
 * underline between that tab and the next one. Tab colours change only when a page is selected,
 * not during a drag. The strip shows nothing useful until setViewPager has been called.
 */
package tv.douyu.view.view;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * A row of tabs, one per page of the pager given to setViewPager and titled by its adapter's page
 * titles. A tap selects the page, and a line under the tabs follows the pager.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private ViewPager pager;
    /**
     * The page on the left during a scroll, which is also the tab the underline starts from.
     */
    private int currentPosition;
    /**
     * The fraction from 0 to 1 of the way from currentPosition toward the next page.
     */
    private float currentOffset;
    private final Paint indicatorPaint = new Paint();
    private int indicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this call the underline would never be
        // drawn.
        setWillNotDraw(false);
        indicatorPaint.setColor(getResources().getColor(R.color.orange_color));
        // Two density-independent pixels, for example 6 pixels at density 3.
        indicatorHeight = (int) (DisPlayUtil.getDensity(context) * 2);
    }

    /**
     * The pager must already have its adapter.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // A final copy, so each tab's listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab the same width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs many times during a drag; it only stores the values and redraws.
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Sets the state before any scroll, so the underline and the colours match the page
        // already showing.
        currentPosition = pager.getCurrentItem();
        selectTab(currentPosition);
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(getResources().getColor(i == position ? R.color.orange_color : R.color.grey_text));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // Relies on currentPosition being a valid tab index, which holds while the adapter's count
        // matches the tabs built in setViewPager.
        View tab = getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // For example, with tab 0 spanning 0 to 100, tab 1 spanning 100 to 200 and an offset of
        // 0.25, the line spans 25 to 125; on the last tab, or with no offset, it stays under the
        // current tab.
        if (currentOffset > 0 && currentPosition < getChildCount() - 1) {
            View next = getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // The line fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
