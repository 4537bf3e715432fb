/*
 * Lays out every row of a ListAdapter as children of a LinearLayout, with no scrolling or view
 * recycling, and reports row clicks with the row's item and index. setAdapter clears the children,
 * then builds one row view per adapter position through addItemViews.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class LinearLayoutForListView extends LinearLayout {
    private ListAdapter adapter;
    /**
     * Read at click time, so it may be set before or after setAdapter; with none set, clicks are
     * ignored.
     */
    OnItemClickListener itemClickListener = null;

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Add list_item views and set their onclick_listeners.
     */
    private void addItemViews() {
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); ++i) {
                final int position = i;
                // No convert view or parent is passed, so each row is a new view and the adapter
                // must be able to build it without a parent.
                View v = adapter.getView(i, null, null);
                final Object item = adapter.getItem(i);
                // The item and position are captured when the row is built; later changes to the
                // adapter's data do not reach these handlers.
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(
                                    LinearLayoutForListView.this,
                                    item,
                                    position
                            );
                        }
                    }
                });
                // Inserting at index i keeps the children in adapter order after removeAllViews.
                this.addView(v,i);
            }
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Rows are built once here, in place of the earlier ones; this class does not observe the
     * adapter's data changes.
     */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        this.removeAllViews();
        this.addItemViews();
    }

    /*********************************************************************************
     * setOnItemClickListener
     *********************************************************************************/
    public static interface OnItemClickListener{
        public void onItemClick(LinearLayoutForListView parent, Object item, int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
