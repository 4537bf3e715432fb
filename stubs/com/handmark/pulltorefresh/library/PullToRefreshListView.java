// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh, not served): the pull-to-refresh wrapper around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        // As in the library, the list holds the pull indicator as its first row, so items start at position 1.
        list.addHeaderView(new View(context), null, false);
        return list;
    }
}
