/*
 * A horizontal LinearLayout that can build four vertical LinearLayouts as columns, each kept in
 * the rows list and added as a child in order.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

public class SetLinearLayout extends LinearLayout {
    private List<LinearLayout> rows;
    private Context context;

    public SetLinearLayout(Context context) {
        super(context);
    }

    public SetLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor keeps the context, which initRows passes to each new column.
        this.context=context;
    }

    private void initRows() {
        setOrientation(LinearLayout.HORIZONTAL);
        for(int i=0;i<4;++i){
            LinearLayout row=new LinearLayout(context);
            rows.add(row);
            row.setOrientation(LinearLayout.VERTICAL);
            LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            addView(row);
        }
    }
}
