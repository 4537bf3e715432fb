/*
 * Builds a settings row that shows a title on the left and a ToggleButton on the right, and keeps
 * a boolean checked state in step with the button. The constructor reads the title text and the
 * starting state from XML attributes. After that, a click anywhere on the row flips the state
 * through setChecked, and a change made on the button itself is reported through
 * OnCheckedChangeListener. The field checked is the value isChecked returns; setChecked writes it
 * first and then moves the button to match.
 */
package tv.douyu.view.view;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import tv.douyu.misc.util.DisPlayUtil;

public class SettingToggleLayout extends RelativeLayout implements OnClickListener{
    private TextView titleView;
    private ToggleButton toggleButton;

    boolean checked;

    /**
     * Optional; when it is null, toggle changes still update checked but no one is told.
     */
    OnCheckedChangeListener checkedChangeListener;

    public void setCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setText(String text){
        titleView.setText(text);
    }

    public void setText(int resId){
        titleView.setText(resId);
    }
    public SettingToggleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The views must exist before the attributes are applied, because the next steps write
        // into titleView and toggleButton.
        initViews(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.settingLayout);
        CharSequence cs = typedArray.getText(0);
        titleView.setText(cs);
        // Index 1 of the settingLayout styleable gives the starting state; when the attribute is
        // absent, the row starts switched on.
        checked = typedArray.getBoolean(1, true);
        setToggle(checked);
        typedArray.recycle();
    }

    private void setToggle(boolean checked){
        if(checked){
            toggleButton.toggleOn();
        }else{
            toggleButton.toggleOff();
        }
    }

    private void initViews(Context context){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The whole row is the click target, so a tap on the title or on empty space flips the
        // toggle via onClick.
        setOnClickListener(this);

        titleView = (TextView) layoutInflater.inflate(R.layout.setting_toggle_text, null);
        toggleButton = (ToggleButton) inflate(context, R.layout.setting_checkbox, null);
        RelativeLayout.LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p1.addRule(RelativeLayout.CENTER_VERTICAL);
        p1.leftMargin = DisPlayUtil.dip2px(context, 10.0f);
        addView(titleView, p1);

        // The switch is fixed at 60 by 30 dp, converted to pixels for this screen, pinned to the
        // right and centred vertically with a 10 dp right margin.
        RelativeLayout.LayoutParams p2 = new LayoutParams(DisPlayUtil.dip2px(context, 60f), DisPlayUtil.dip2px(context, 30f));
        p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p2.addRule(RelativeLayout.CENTER_VERTICAL);
        p2.rightMargin = DisPlayUtil.dip2px(context, 10.0f);
        addView(toggleButton, p2);


        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Keeps checked in step when the user flips the button directly, so isChecked and
                // the next onClick work from the value that is shown.
                checked = on;
                if(checkedChangeListener!=null){
                    checkedChangeListener.onCheckedChanged(SettingToggleLayout.this, on);
                }
            }
        });
    }

    public boolean isChecked(){
        if(toggleButton==null){
            return false;
        }
        return checked;
    }
    public void setChecked(boolean checked){
        this.checked = checked;
        setToggle(checked);
    }
    @Override
    public void onClick(View v) {
        if(toggleButton!=null){
            // Inverts the stored value, not a value read back from the button, so checked must
            // stay in step with the button for the row to flip correctly.
            setChecked(!checked);
        }
    }

    public interface OnCheckedChangeListener{

        void onCheckedChanged(SettingToggleLayout view, boolean isChecked);
    }
}
