/*
 * Builds the player settings panel from view_player_settings and binds each control both to the
 * shared Config instance and to a UIEventListener. Seek bars, radio groups and toggle switches
 * write their value into Config and report it as a numbered onUIEvent call. On release, they also
 * log an action through DotManager.recordRoomDot, using lastActionTime and
 * PlayerActivity.pageStartTime. Every constructor runs initView first. initShow fills in the
 * decoder, brightness, ratio and suspend controls each time the panel is shown, and hiding the
 * widget through setVisibility calls config.saveSettings. setListener has to come before user
 * input, because the suspend toggle handler calls listener without a null check.
 */
package tv.douyu.view.mediaplay;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.DotManager;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.DYEnhanceSeekBar;

public class UIPlaySettingsWidget extends FrameLayout {
    private RadioGroup decoderGroup;

    private SeekBar brightSeekBar, danmuTransSeekBar, sizeSeekBar;

    private RadioGroup danmuPositionGroup;

    private ToggleButton suspendSwitch;

    private ToggleButton giftEffectSwitch;

    /**
     * Last ratio index chosen on ratioSeekBar. It starts at 1 and keeps its value when
     * setVideoAspectRatio gets an index outside 0 to 3.
     */
    private int videoAspectRatio = 1;

    /**
     * Decoder flag sent with the last decoder event. It is never read back from Config, so until
     * the first radio change it stays false whatever Config holds.
     */
    private boolean hardDecoder = false;

    /**
     * Suspend duration last written by setSuspendTime. Indexes 0 to 3 map to 900000, 1800000,
     * 2700000 and 3600000, and the initial 900000 matches index 0.
     */
    private long suspendTime = 900000;

    UIEventListener listener;

    private View decoderLayout;

    DYEnhanceSeekBar ratioSeekBar, suspendSeekBar;

    public TextView timeText;

    PlayerActivity playerActivity;

    /**
     * Static, so every instance of the widget shares it. It holds the suspend bar index last
     * applied, which setSuspendTime compares to skip repeat selections and getSuspendProgress
     * resyncs from Config.
     */
    static int selectedSuspendIndex = 0;

    /**
     * Time of the latest user action, passed as a string to DotManager.recordRoomDot together with
     * PlayerActivity.pageStartTime.
     */
    long lastActionTime;

    Context context;

    Config config;

    public UIPlaySettingsWidget(Context context) {
        super(context);
        // Clears the will-not-draw flag so that the framework calls onDraw for this layout.
        setWillNotDraw(false);
        this.context = context;
        initView();
    }

    public UIPlaySettingsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtil.debug("1111", "[UIPlaySettingWidget]");
        setWillNotDraw(false);
        this.context = context;
        initView();
    }

    public UIPlaySettingsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LogUtil.debug("1111", "[UIPlaySettingWidget]");
        setWillNotDraw(false);
        this.context = context;
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Reapplies Config every time the children are drawn. The suspend switch is forced on
        // while Config says suspended but is never forced off here. The gift switch follows
        // config.isStartupDone both ways, and refresh redraws each switch after its toggle.
        if (config.isSuspended()) {
            LogUtil.debug("1111", "[Draw] ON");
            suspendSwitch.toggleOn();
            suspendSwitch.refresh();
        }
        if (config.isStartupDone()) {
            giftEffectSwitch.toggleOn();
            giftEffectSwitch.refresh();
        } else {
            giftEffectSwitch.toggleOff();
            giftEffectSwitch.refresh();
        }
    }

    private void initView() {
        LogUtil.debug("1111", "[initView]");
        // Config has to be fetched before inflation, because the switches and bars below are
        // primed from it.
        config = Config.getInstance(SoraApplication.getInstance());
        LayoutInflater.from(context).inflate(R.layout.view_player_settings, this);
        decoderLayout = findViewById(R.id.view_player_decoder_layout);

        timeText = (TextView) findViewById(R.id.time);

        suspendSwitch = (ToggleButton) findViewById(R.id.suspend_switch);
        giftEffectSwitch = (ToggleButton) findViewById(R.id.disable_gift_effect_switch);
        // Primes the suspend switch and the time text from Config before the toggle callback is
        // attached, so this initial state neither logs a dot nor sends an event.
        setSwitch(config.isSuspended());
        suspendSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {//挂起播放
            @Override
            public void onToggle(boolean on) {
                lastActionTime = System.currentTimeMillis();
                DotManager.recordRoomDot(
                        "" + lastActionTime,
                        "" + PlayerActivity.pageStartTime,
                        "v_p_toggle_suspend",
                        "ac_player",
                        "0", "0");

                // Stores the new state, then sends event 1007 with arg1 set to 1 for on or 0 for
                // off, and arg2 set to 1.
                config.setSuspended(on);
                listener.onUIEvent(1007, null, on ? 1 : 0, 1);

                if (on) {
                    suspendSeekBar.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.VISIBLE);
                    // getSuspendProgress also resets selectedSuspendIndex to the stored time's
                    // index, so moving the bar to that index leaves setSuspendTime with nothing to
                    // change.
                    suspendSeekBar.setProgress(getSuspendProgress());
                } else {
                    suspendSeekBar.setVisibility(View.GONE);
                    timeText.setVisibility(View.GONE);
                }
            }
        });

        // The gift switch state is stored in Config through setStartupDone and read back through
        // isStartupDone, both here and in dispatchDraw.
        setGiftSwitch(config.isStartupDone());
        giftEffectSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                config.setStartupDone(on);

                if (on) {
                    new ToastUtils(context).showToast2("礼物已屏蔽");
                } else {
                    new ToastUtils(context).showToast2("礼物显示已开启");
                }
            }
        });
        decoderGroup = (RadioGroup) findViewById(R.id.view_player_decoder);

        brightSeekBar = (SeekBar) findViewById(R.id.screen_bright_seek);
        brightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                lastActionTime = System.currentTimeMillis();
                DotManager.recordRoomDot(
                        "" + lastActionTime,
                        "" + PlayerActivity.pageStartTime,
                        "v_p_seekbright",
                        "ac_player",
                        "0", "0");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (listener != null) {
                    // Brightness progress is forwarded unchanged as arg1 of event 1002. Nothing is
                    // stored in Config, which is why initShow must be given the brightness to
                    // restore.
                    listener.onUIEvent(1002, null, progress, 0);
                }
            }
        });
        danmuTransSeekBar = (SeekBar) findViewById(R.id.danmu_trans_seek);
        // This first position is recomputed and clamped further down, after the change listener is
        // attached.
        danmuTransSeekBar.setProgress((int) ((config.getDanmakuTransparency() - 0.15f) * 100 / 0.85f));
        danmuTransSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {//弹幕透明度
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                lastActionTime = System.currentTimeMillis();
                DotManager.recordRoomDot(
                        "" + lastActionTime,
                        "" + PlayerActivity.pageStartTime,
                        "v_p_seektrans",
                        "ac_player",
                        "0", "0");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Config is written only while a listener is set, so progress set during initView,
                // before setListener, leaves the stored transparency untouched.
                if (listener != null) {
                    // Maps progress 0 to 100 onto a percentage from 15 to 100. For example,
                    // progress 50 gives (int)(42.5 + 15.000001) = 57, which is stored as 0.57 and
                    // sent as arg2 of event 1003.
                    int prg = (int) (progress * 0.85f + 15.000001f);
                    config.setDanmakuTransparency(prg / 100f);
                    listener.onUIEvent(1003, null, progress, prg);
                }
            }
        });
        sizeSeekBar = (SeekBar) findViewById(R.id.sizeSeekbar);
        sizeSeekBar.setProgress(((config.getDanmakuSize() - 12) * 100) / 36);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {//弹幕大小
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                lastActionTime = System.currentTimeMillis();
                DotManager.recordRoomDot(
                        "" + lastActionTime,
                        "" + PlayerActivity.pageStartTime,
                        "v_p_seeksize",
                        "ac_player",
                        "0", "0");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Maps progress 0 to 100 onto sizes 12 to 48 using integer division. Progress
                    // 50 gives 50*36/100 + 12 = 30, and initView's inverse, (30 - 12)*100/36,
                    // gives 50 back.
                    int prg = (progress * 36) / 100 + 12;
                    config.setDanmakuSize(prg);
                    listener.onUIEvent(1004, null, progress, prg);
                }
            }
        });
        ratioSeekBar = (DYEnhanceSeekBar) findViewById(R.id.ratioSeekbar); // 画面比例滚动条
        String items[] = context.getResources().getStringArray(R.array.videoratio);
        // Item labels come from the videoratio array, and the selected item's index is what
        // setVideoAspectRatio receives.
        ratioSeekBar.setItems(items);
        ratioSeekBar.setThumb(getResources().getDrawable(R.drawable.iamge_seekbar));

        ratioSeekBar.setOnEnhanceSeekBarChangeListener(new DYEnhanceSeekBar.OnEnhanceSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(DYEnhanceSeekBar enhanceSeekBar) {
                lastActionTime = System.currentTimeMillis();
                DotManager.recordRoomDot(
                        "" + lastActionTime,
                        "" + PlayerActivity.pageStartTime,
                        "v_p_video_ratio",
                        "ac_player",
                        "0", "0");
            }

            @Override
            public void onStartTrackingTouch(DYEnhanceSeekBar enhanceSeekBar) {

            }

            @Override
            public void onProgressChanged(DYEnhanceSeekBar enhanceSeekBar,
                           int currentState, boolean textChanged) {
                // Each reported change writes the index into Config and sends event 1005.
                setVideoAspectRatio(currentState);
            }

            @Override
            public void onProgressSelected(DYEnhanceSeekBar enhanceSeekBar,
                           int currentState) {
            }
        });

        suspendSeekBar = (DYEnhanceSeekBar) findViewById(R.id.suspendSeekbar); // 挂起时间滚动条
        String suspenditems[] = context.getResources().getStringArray(R.array.suspendtime);
        suspendSeekBar.setItems(suspenditems);
        suspendSeekBar.setThumb(getResources().getDrawable(R.drawable.iamge_seekbar));

        suspendSeekBar.setOnEnhanceSeekBarChangeListener(new DYEnhanceSeekBar.OnEnhanceSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(DYEnhanceSeekBar enhanceSeekBar) {
            }

            @Override
            public void onStartTrackingTouch(DYEnhanceSeekBar enhanceSeekBar) {
            }

            @Override
            public void onProgressChanged(DYEnhanceSeekBar enhanceSeekBar,
                           int currentState, boolean textChanged) {
                lastActionTime = System.currentTimeMillis();
                DotManager.recordRoomDot("" + lastActionTime, "" + PlayerActivity.pageStartTime, "v_p_chk_sdecode", "ac_player", "0", "0");
                // setSuspendTime has to run before selectedSuspendIndex is updated, because it
                // compares the new index against the old one to decide whether anything changed.
                setSuspendTime(currentState);
                selectedSuspendIndex = currentState;
            }

            @Override
            public void onProgressSelected(DYEnhanceSeekBar enhanceSeekBar,
                           int currentState) {

            }
        });

        // Inverse of the transparency mapping, clamped at 0. A stored 0.57 gives about (57 -
        // 15.000001)/0.85 ≈ 49.4, so the bar shows 49, while stored values under 0.15 would give a
        // negative progress.
        float progress = (100 * config.getDanmakuTransparency() - 15.000001f) / 0.85f;

        if (progress < 0) {
            progress = 0;
        }

        danmuTransSeekBar.setProgress((int) progress);

        // Inverse of the size mapping. Sizes below 12 would make the result negative, hence the
        // clamp to 0.
        int danmaSize = ((config.getDanmakuSize() - 12) * 100) / 36;

        if (danmaSize < 0) {
            danmaSize = 0;
        }
        sizeSeekBar.setProgress(danmaSize);

        danmuPositionGroup = (RadioGroup) findViewById(R.id.danmu_position_rg);
        // Stored positions 8, 9 and 10 become child indexes 0, 1 and 2. The stored value has to
        // fall in that range for getChildAt to return a view.
        int position = config.getDanmakuPosition() - 8;
        danmuPositionGroup.check(danmuPositionGroup.getChildAt(position).getId());
        // Attached after check, so restoring the initial selection neither writes Config nor sends
        // event 1008.
        danmuPositionGroup.setOnCheckedChangeListener(getCheckedChangeListener());

        hideDecoderLayoutIfNeeded();
    }

    private void hideDecoderLayoutIfNeeded() {
        // When DeviceUtils.isBlockedDevice is true, the whole decoder section is removed from the
        // layout and users cannot change the decoder from this panel.
        if (DeviceUtils.isBlockedDevice()) {
            decoderLayout.setVisibility(View.GONE);
        }
    }

    public void initShow(float brightness) {
        LogUtil.debug("1111", "[initShow]");
        // The decoder listener is removed while the group is set from Config and then put back.
        // Restoring the saved choice therefore neither logs a dot nor sends event 1001.
        decoderGroup.setOnCheckedChangeListener(null);
        if (config.isHardDecoder()) {
            decoderGroup.check(R.id.view_player_decoder_hard);
        } else {
            decoderGroup.check(R.id.view_player_decoder_soft);
        }
        decoderGroup.setOnCheckedChangeListener(getCheckedChangeListener());

        // brightness is a fraction from 0 to 1, so 0.6 becomes progress 60. A programmatic change
        // still fires SeekBar's onProgressChanged, so this is forwarded as event 1002 when a
        // listener is set.
        brightSeekBar.setProgress((int) (100 * brightness));
        ratioSeekBar.setProgress(config.getVideoAspectRatio());
        // Only the on case is handled. When suspend is off, the suspend bar keeps whatever
        // visibility it had.
        if (config.isSuspended()) {
            LogUtil.debug("1111", "[initShow] mConfig suspendON");
            suspendSeekBar.setVisibility(View.VISIBLE);
            suspendSeekBar.setProgress(getSuspendProgress());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Any state other than VISIBLE, whether GONE or INVISIBLE, persists the settings through
        // hideSettings.
        if (visibility != VISIBLE) {
            hideSettings();
        }
    }

    //    跳出菜单栏时调用统一保存设定
    public void hideSettings() {
        LogUtil.debug("1111", "[hide] settings");
        config.saveSettings();
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    /**
     * One listener type serves both the decoder group and the position group. It branches on the
     * group's id, and a group with any other id is ignored.
     */
    protected RadioGroup.OnCheckedChangeListener getCheckedChangeListener() {
        return new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radio;
                switch (group.getId()) {
                    case R.id.view_player_decoder:
                        setVideoDecoder(group.getCheckedRadioButtonId());
                        break;
                    case R.id.danmu_position_rg:
                        // The top button maps to 8, the bottom button to 9 and any other button to
                        // 10. These are the values initView subtracts 8 from to pick the child.
                        switch (checkedId) {
                            case R.id.top_rb:
                                radio = 8;
                                break;
                            case R.id.bottom_rb:
                                radio = 9;
                                break;
                            default:
                                radio = 10;
                                break;
                        }
                        config.setDanmakuPosition(radio);
                        if (listener != null) {
                            listener.onUIEvent(1008, null, radio, 0);
                        }
                        break;
                }
            }
        };
    }

    protected void setVideoAspectRatio(int viewId) {
        // Only indexes 0 to 3 change the field. Any other value stores and re-sends the previous
        // ratio.
        switch (viewId) {
            case 0:
                videoAspectRatio = 0;
                break;
            case 1:
                videoAspectRatio = 1;
                break;
            case 2:
                videoAspectRatio = 2;
                break;
            case 3:
                videoAspectRatio = 3;
                break;
        }
        config.setVideoAspectRatio(videoAspectRatio);

        if (listener != null) {
            listener.onUIEvent(1005, null, videoAspectRatio, 0);
        }
    }

    //   滚动条不同的标识
    protected void setSuspendTime(int viewId) {
        // Does nothing when the index equals the last applied one. A new index shows timeText,
        // stores the time and sends event 1007 with arg1 1 and arg2 2, and an index outside 0 to 3
        // stores the previous suspendTime.
        if (selectedSuspendIndex != viewId) {
            timeText.setVisibility(View.VISIBLE);
            switch (viewId) {
                case 0:
                    suspendTime = 900000;
                    break;
                case 1:
                    suspendTime = 1800000;
                    break;
                case 2:
                    suspendTime = 2700000;
                    break;
                case 3:
                    suspendTime = 3600000;
                    break;
            }
            config.setSuspendTime(suspendTime);
            if (listener != null) {
                listener.onUIEvent(1007, null, 1, 2);
            }
        }
    }

    protected int getSuspendProgress() {
        // Any stored time other than the first three values maps to index 3, including 3600000 and
        // unexpected values. The result is also written to the static selectedSuspendIndex.
        if (config.getSuspendTime() == 900000) {
            selectedSuspendIndex = 0;
        } else if (config.getSuspendTime() == 1800000) {
            selectedSuspendIndex = 1;
        } else if (config.getSuspendTime() == 2700000) {
            selectedSuspendIndex = 2;
        } else {
            selectedSuspendIndex = 3;
        }
        LogUtil.debug("kxqprogres", "defaultProgress is " + selectedSuspendIndex);
        return selectedSuspendIndex;
    }

    /**
     * Ids other than soft or hard keep the previous flag, initially false. The flag is stored
     * through config.setHardDecoder, which saveSettings persists and initShow reads back, and sent
     * as the event's object.
     */
    protected void setVideoDecoder(int viewId) {
        lastActionTime = System.currentTimeMillis();
        switch (viewId) {
            case R.id.view_player_decoder_soft:
                DotManager.recordRoomDot("" + lastActionTime, "" + PlayerActivity.pageStartTime, "v_p_chk_sdecode", "ac_player", "0", "0");
                hardDecoder = false;
                break;
            case R.id.view_player_decoder_hard:
                DotManager.recordRoomDot("" + lastActionTime, "" + PlayerActivity.pageStartTime, "v_p_chk_hdecode", "ac_player", "0", "0");
                hardDecoder = true;
                break;
        }
        config.setHardDecoder(hardDecoder);
        if (listener != null) {
            listener.onUIEvent(1001, hardDecoder, 0, 0);
        }
    }

    /**
     * 强制设置开关状态
     *
     * @param on
     */
    public void setSwitch(boolean on) {
        LogUtil.debug("1111", "[setSwitch]" + on);
        // Sets only the switch and timeText. suspendSeekBar visibility and Config are left
        // unchanged.
        if (on) {
            suspendSwitch.toggleOn();
            timeText.setVisibility(View.VISIBLE);
        } else {
            suspendSwitch.toggleOff();
            timeText.setVisibility(View.GONE);
        }
    }

    /**
     * 强制设置开关状态
     *
     * @param on
     */
    public void setGiftSwitch(boolean on) {
        LogUtil.debug("1111", "[setSwitch]");
        // Unlike the toggle callback set in initView, this writes nothing to Config and shows no
        // toast.
        if (on) {
            giftEffectSwitch.toggleOn();

        } else {
            giftEffectSwitch.toggleOff();
        }
    }
}
