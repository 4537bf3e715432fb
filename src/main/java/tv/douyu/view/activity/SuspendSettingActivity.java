/*
 * Lets the user turn a sleep (suspend) mode on or off and choose its length from 15, 30, 45 or 60
 * minutes. The values live in the shared Config object, and saveSettings is called when the
 * activity stops. initConfig sets the toggle and time label from Config, fills the seekbar and
 * wires up the seekbar and toggle listeners. Seekbar moves go through selectOption, which writes
 * the duration back to Config. The time row is visible only while the mode is on, and
 * showChoicePopup offers the same durations as a list at the bottom of the screen.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;

import com.zcw.togglebutton.ToggleButton;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.view.view.DYEnhanceSeekBar;

public class SuspendSettingActivity extends BaseBackActivity implements View.OnClickListener {
    /**
     * The only result code this activity passes to setResult, signalling that the suspend duration
     * may have changed.
     */
    public static final int RESULT_CHANGED = 1;
    /**
     * Durations in milliseconds, e.g. 15 * 60 * 1000 = 900000; lookups compare stored values to
     * these with ==.
     */
    public static final long DURATION_15_MIN = 15 * 60 * 1000;
    public static final long DURATION_30_MIN = 30 * 60 * 1000;
    public static final long DURATION_45_MIN = 45 * 60 * 1000;
    public static final long DURATION_60_MIN = 60 * 60 * 1000;
    private Context context;
    @InjectView(R.id.suspend_time_r2)
    public LinearLayout suspend_time_r2;
    @InjectView(R.id.suspend_switch)
    public ToggleButton mSuspendSwitchBtn;
    @InjectView(R.id.time)
    public TextView tvTime;
    @InjectView(R.id.suspendSeekbar)
    public DYEnhanceSeekBar mSuspendSeekbar;
    @InjectView(R.id.bottomLine)
    public View bottomLine;


    /**
     * Title first, four durations, then cancel: the shape showChoicePopup expects, with the
     * durations at indexes 1 to 4.
     */
    private String[] choices = {"休眠时间选择", "15分钟", "30分钟", "45分钟", "60分钟", "取消"};
    PopupWindow popupWindow;
    Config config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspend_setting);
        context = this;
        initConfig();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever the activity stops, so changes made here by the toggle, the seekbar or the
        // popup reach config.saveSettings.
        config.saveSettings();
    }

    /**
     * Uses the injected switch, label, row and bottom-line views, so they must be bound before
     * this runs; only the seekbar is looked up again here.
     */
    private void initConfig() {
        config = Config.getInstance(SoraApplication.getInstance());
        //初始化开关状态
        setTranslucentStatus(config.isSuspended());
        // 初始化时间
        setTimeText(config.getSuspendTime());
        mSuspendSeekbar = (DYEnhanceSeekBar) findViewById(R.id.suspendSeekbar);
        String[] suspendtimes = context.getResources().getStringArray(R.array.suspendtime);
        mSuspendSeekbar.setItems(suspendtimes);
        mSuspendSeekbar.setThumb(getResources().getDrawable(R.drawable.iamge_seekbar));
        // Every reported position sets RESULT_CHANGED, even a repeated one, while selectOption
        // ignores an index equal to selectedIndex.
        mSuspendSeekbar.setOnEnhanceSeekBarChangeListener(new DYEnhanceSeekBar.OnEnhanceSeekBarChangeListener() {
            @Override
            public void onProgressChanged(DYEnhanceSeekBar seekBar, int progress, boolean fromUser) {
                selectOption(progress);
                setResult(RESULT_CHANGED);

            }

            @Override
            public void onProgressSelected(DYEnhanceSeekBar seekBar, int progress) {

            }

            @Override
            public void onStartTrackingTouch(DYEnhanceSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DYEnhanceSeekBar seekBar) {

            }
        });
        // Runs after the seekbar listener is attached, and getDefaultProgress updates
        // selectedIndex before setProgress, so a callback with that same index leaves Config
        // unchanged.
        if (config.isSuspended()) {
            setTimeRowVisible(true);
        }

        // 打开或关闭休眠模式
        mSuspendSwitchBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {

                config.setSuspended(on);
                setTimeRowVisible(on);
            }
        });

    }


    /***
     * 初始化UI是，设置状态
     *
     * @param isChecked
     */
    public void setTranslucentStatus(boolean isChecked) {
        // Only moves the toggle to match the given state; it neither writes Config nor changes the
        // time row.
        if (isChecked) {
            mSuspendSwitchBtn.toggleOn();
        } else {
            mSuspendSwitchBtn.toggleOff();
        }

    }

    public void onSwitchToggled(boolean isChecked) {
    }

    /***
     * 设置休眠模式时间Row是否可见
     *
     * @param isChecked
     */
    public void setTimeRowVisible(boolean isChecked) {
        if (isChecked) {
            suspend_time_r2.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            // Each time the row opens, the seekbar is reset to the stored duration, e.g. 45
            // minutes gives index 2.
            mSuspendSeekbar.setProgress(getDefaultProgress());
        } else {
            suspend_time_r2.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);

        }
    }

    public void setTimeText(long time) {
        // A value matching none of the four durations leaves the label text as it was.
        if (time == DURATION_15_MIN) {
            tvTime.setText("15分钟");
        } else if (time == DURATION_30_MIN) {
            tvTime.setText("30分钟");
        } else if (time == DURATION_45_MIN) {
            tvTime.setText("45分钟");
        } else if (time == DURATION_60_MIN) {
            tvTime.setText("60分钟");
        }

    }

    /*****
     * 选择休眠时间
     *****/
    public void showChoicePopup(String[] texts) {
        View parent = LayoutInflater.from(context).inflate(R.layout.suspenditem_choose_dialog, null);
        LinearLayout layout = (LinearLayout) parent.findViewById(R.id.pop_layout);
        // For the six-entry choices array, index 0 is the title, 1 to 3 get the middle style, 4
        // gets the second-to-last style and 5 is cancel.
        for (int i = 0; i < texts.length; i++) {
            final Button button = new Button(context);
            button.setText(texts[i]);
            // The button's id is its index, and the click handler's switch maps it back to a
            // duration: 1 means 15 minutes, up to 4 for 60 minutes.
            button.setId(i);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(16);
            button.setTextColor(context.getResources().getColor(R.color.popup_text));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 44));

            // 时间选项的点击事件（标题和取消除外）
            if (i != 0 && i != texts.length - 1) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case 1:
                                config.setSuspendTime(DURATION_15_MIN);
                                break;
                            case 2:
                                config.setSuspendTime(DURATION_30_MIN);
                                break;
                            case 3:
                                config.setSuspendTime(DURATION_45_MIN);
                                break;
                            case 4:
                                config.setSuspendTime(DURATION_60_MIN);
                                break;
                            default:
                                break;

                        }

                        popupWindow.dismiss();
                    }
                });
            }
            if (i == 0) {
                // 加载顶部的样式
                button.setTextColor(context.getResources().getColor(R.color.popup_ftext));
                button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_bg_toptwo_select));
                button.setTextSize(15);

            } else if (i == texts.length - 2) {
                // 加载2 样式
                params.topMargin = 1;
                button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_bg_bottomtwo_select));
            } else if (i == texts.length - 1) {
                // 加载底部的样式
                params.topMargin = 4;
                params.bottomMargin = 4;
                button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_bg_four_select));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

            } else {
                // 加载中间的样式
                params.topMargin = 1;
                button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_bg_none_select));
            }

            layout.addView(button, params);
        }
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether a time was picked or not, so the label matches
                // Config; RESULT_CHANGED is set only while suspend mode is on.
                setTimeText(config.getSuspendTime());
                if (config.isSuspended()) {
                    setResult(RESULT_CHANGED);
                }
            }
        });
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }

    }

    /**
     * dp 转 px
     */
    public int dpToPx(Context context, float value) {
        // Converts using the screen density and truncates, e.g. 44 dp gives 88 px at density 2.0
        // and 66 px at 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, context.getResources().getDisplayMetrics());
    }

    /**
     * Static, so it is shared by all instances and survives recreation of the activity.
     * getDefaultProgress derives it from config and selectOption keeps it at the index last picked.
     */
    private static int selectedIndex = 0;

    /**
     * Duration last chosen on the seekbar; starts at 15 minutes and is written to Config by
     * selectOption.
     */
    private long selectedDuration = DURATION_15_MIN;


    protected void selectOption(int index) {
        // A repeat report of the current index is skipped, so Config is written only when the
        // position actually moves.
        if (selectedIndex != index) {

            tvTime.setVisibility(View.VISIBLE);
            // Seekbar positions 0 to 3 map to 15 through 60 minutes, e.g. 2 gives 2700000 ms and
            // the label 45分钟; any other index keeps the previous duration but is still recorded.
            switch (index) {
                case 0:
                    selectedDuration = DURATION_15_MIN;
                    break;
                case 1:
                    selectedDuration = DURATION_30_MIN;
                    break;
                case 2:
                    selectedDuration = DURATION_45_MIN;
                    break;
                case 3:
                    selectedDuration = DURATION_60_MIN;
                    break;
            }
            config.setSuspendTime(selectedDuration);
            setTimeText(selectedDuration);
            selectedIndex = index;
        }
    }

    protected int getDefaultProgress() {
        if (config.getSuspendTime() == DURATION_15_MIN) {
            selectedIndex = 0;

        } else if (config.getSuspendTime() == DURATION_30_MIN) {
            selectedIndex = 1;
        } else if (config.getSuspendTime() == DURATION_45_MIN) {
            selectedIndex = 2;
        } else {
            // Any stored value other than 15, 30 or 45 minutes maps to index 3, the 60-minute
            // position.
            selectedIndex = 3;
        }
        LogUtil.debug("defaultProgress", "defaultProgress is " + selectedIndex);
        return selectedIndex;
    }

}
