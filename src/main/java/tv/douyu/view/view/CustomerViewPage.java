/*
 * A ViewPager that adds no behaviour; the constructor taking attributes lets it be inflated from
 * layouts.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home screen's pager of tab pages.
 */
public class CustomerViewPage extends ViewPager {

    public CustomerViewPage(Context context) {
        super(context);
    }

    public CustomerViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
