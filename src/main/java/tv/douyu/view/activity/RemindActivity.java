/*
 * Shows the live-start reminder screen: one global push switch above a paged list of followed
 * streamers, each row with its own reminder toggle held by RemindFollowListAdapter. onCreate
 * builds the views and restores the switch from the saved Config status, and onPostCreate creates
 * the prompt wrapper and starts the first list load. Loads go through loadFollowData, which uses
 * the requesting and refreshPending flags to drop overlapping requests and to clear the list
 * before a fresh start. requestServerData then fetches the next page, offset by the current list
 * size. Flipping the switch updates switchStatus, queues push alias and stop work on
 * messageHandler, greys or re-enables the row toggles, and reports the choice to the server;
 * totalCallback then saves switchStatus.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.RemindFollowListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.RemindFollowListBeanCallback;
import tv.douyu.control.api.RemindSwitchCallback;
import tv.douyu.control.api.TotalSwitchCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.UMPushUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.RemindFollowListBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class RemindActivity extends BaseBackActivity {

    /**
     * 开播总提醒开关 开播提醒按钮
     */
    private ToggleButton remindToggle;
    private LinearLayout totalLayout;


    /**
     * Holds "1" or "0" as set by the global toggle. totalCallback saves this value, not the status
     * string the server returns.
     */
    String switchStatus;
    /**
     * 关注列表
     */
    private PullToRefreshListView listView;
    /**
     * 控件包装器
     */
    private ListViewPromptMessageWrapper promptWrapper;
    /**
     * Backing list shared with the adapter; pages are appended to it and its size is the offset of
     * the next request.
     */
    List<RemindFollowListBean> followList;
    RemindFollowListAdapter adapter;

    private Config config;

    /**
     * What codes for messageHandler. They sit well above 0 and 1, which the same handler uses for
     * enabling and disabling the row toggles.
     */
    private static final int MSG_ADD_ALIAS = 0x1111;
    private static final int MSG_REMOVE_ALIAS = 0x1112;
    private static final int MSG_STOP_PUSH = 0x1113;
    AlertDialog tipDialog = null;
    Activity activity;
    /**
     * Built in initViews. The code shown never posts to it; push work is posted to messageHandler.
     */
    private Handler pushHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up views in this layout, so the layout must be set first.
        setContentView(R.layout.activity_remind);
        activity = this;

        initViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so listView already exists when the prompt wrapper wraps it.
        initViewPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 自定义 ActionBar
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();

        // Turns off the stock title and logo so the inflated layout takes up the whole bar; its
        // remind_tip view opens the help dialog.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        View commonActionBar = LayoutInflater.from(this).inflate(R.layout.view_remind_action_bar, null);
        commonActionBar.findViewById(R.id.remind_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog();
            }
        });
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(commonActionBar, params);
    }

    /**
     * 初始化界面
     */
    private void initViews() {

        followList = new ArrayList<>();
        adapter = new RemindFollowListAdapter(followList, activity);
        config = Config.getInstance(this);
        remindToggle = (ToggleButton) findViewById(R.id.remind_tbtn);
        totalLayout = (LinearLayout) findViewById(R.id.uptotal);
        // When offline the global switch row stays hidden; onFollowListLoaded shows it again once
        // a page arrives.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            totalLayout.setVisibility(View.GONE);
        }
        listView = (PullToRefreshListView) findViewById(R.id.follow_lsit);
        // Pull gestures are off; more rows load only when the last item scrolls into view.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.getRefreshableView().setAdapter(adapter);

        // Each time the end of the list is reached the next page is requested. Example: after a
        // first page of 50 rows, refreshPending is false, so the list is kept and the next request
        // uses offset 50.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadFollowData();
            }
        });

        remindToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Maps the toggle to three values. On gives switchStatus "1", server flag "1" and
                // handler message 1 (enable rows). Off gives "0", "2" and message 0 (disable
                // rows).
                String flag;
                Message changeBtn = new Message();
                if (on) {
                    switchStatus = "1";
                    flag = "1";
                    changeBtn.what = 1;
                } else {
                    switchStatus = "0";
                    flag = "2";
                    changeBtn.what = 0;
                }
                setTranslucentStatus(on);
                if (adapter != null) {
                    messageHandler.sendMessage(changeBtn);
                }
                APIHelper.getInstance().getSwitchStatus(activity, flag, totalCallback);
            }
        });
        // Applies the saved status before any server reply, which also starts or stops push to
        // match it.
        initTotalSwitch();
        pushHandler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    /**
                     * 添加别名
                     */
                    case MSG_ADD_ALIAS: {
                        UMPushUtil.getInstance().new AddAliasTask(UserInfoManger.getInstance().getConfigString("uid"), "dy_uid").execute();
                        break;
                    }
                    /**
                     * 移除别名
                     */
                    case MSG_REMOVE_ALIAS: {
                        UMPushUtil.getInstance().new RemoveAliasTask(UserInfoManger.getInstance().getConfigString("uid"), "dy_uid").execute();
                        break;
                    }
                    default:
                        break;
                }
            }

        };
    }

    private void initViewPage() {
        Log.i("sword", "[initViewPage]");
        // 初始化控件包装器
        promptWrapper = new ListViewPromptMessageWrapper(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 定义重试事件
                refreshPending = true;
                loadFollowData();
            }
        }, listView.getRefreshableView());

        loadFollowData();
    }

    boolean requesting;
    boolean refreshPending = true;

    /**
     * 加载关注数据
     */
    final void loadFollowData() {
        Log.i("sword", "[loadFollowData]");

        // The loading view is shown before the checks, so an offline call swaps it straight for
        // the error view.
        promptWrapper.showLoading();
        // 判断是否有网，
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(this, "网络连接已断开", R.id.notify_reco, null);
            promptWrapper.showLoadingError();
            return;
        }

        // 判断是否在请求数据，
        if (requesting) {
            return;
        }
        // 判断是否需要重新刷新
        if (refreshPending) {// 如果为重新刷新，则移除列表数据
            followList.clear();
            adapter.notifyDataSetChanged();
            refreshPending = false;
        }
        requestServerData();
        requesting = true;
    }

    /***
     * 请求服务器数据，
     */
    private void requestServerData() {
        Log.i("sword", "[requestServerData] remindFollowListSize is " + followList.size());
        // Asks for 50 items starting at the current list size, so each success extends the list by
        // up to one page.
        APIHelper.getInstance().getRemindFollowList(this, followList.size(), 50,
                new RemindFollowListBeanCallback(messageHandler) {
                    @Override
                    public void onSuccess(
                            List<RemindFollowListBean> t) {
                        super.onSuccess(t);
                        // Appends the page to followList, then tells the adapter, so rows and the
                        // next offset stay in step.
                        Util.appendList(t, followList);
                        adapter.notifyDataSetChanged();
                        onFollowListLoaded();
                    }

                    @Override
                    public void onError(String error_code, String error_desc) {
                        super.onError(error_code, error_desc);
                        onRequestError(error_desc);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and after error alike, so a failed page does not
                        // block later loads.
                        requesting = false;
                    }
                });
    }

    /***
     * 请求失败调用，
     *
     */
    final void onRequestError(String error) {
        promptWrapper.showLoadingError();
    }

    /**
     * 关注列表加载成功时回调，
     */
    final void onFollowListLoaded() {
        // Reveals the switch row, which initViews hides when the screen opens offline.
        totalLayout.setVisibility(View.VISIBLE);
        listView.onRefreshComplete();
        // The empty prompt appears only when the list still has no rows after a load.
        if (followList.size() <= 0) {
            promptWrapper.showEmptyMessage("您还没有关注主播哦！");
        }
    }

    /**
     * 初始化button状态
     */
    public void initTotalSwitch() {
        LogUtil.debug("sword", "[initTSwitch] Config APP");
        String status = getSavedSwitchStatus();
        updateToggleState(status);
    }


    public void updateToggleState(String status) {
        // A null status changes nothing. "0" turns the toggle off and stops push; any other value
        // turns it on and opens push.
        if (status != null) {
            LogUtil.debug("sword", "button status is " + status);
            if ("0".equals(status)) {
                remindToggle.toggleOff();
                UMPushUtil.getInstance().stopUMPush();
            } else {
                remindToggle.toggleOn();
                UMPushUtil.getInstance().openUMPush();
            }
        }
    }

    public void saveTSwitchStatus(String flag) {
        LogUtil.debug("sword", "[saveTSwitchStatus]+flag=" + flag);
        // A null flag leaves the stored status as it is, but the settings are still saved.
        if (flag != null) {
            config.setRemindStatus(flag);
        }
        config.saveSettings();
    }

    /**
     * 获取按钮的状态
     */
    public String getSavedSwitchStatus() {
        return config.getRemindStatus();
    }

    /**
     * 全局开关根据状态开关别名
     *
     * @param on true : 开启状态
     *           false : 关闭状态
     */
    private void setTranslucentStatus(boolean on) {
        // Both branches first cancel the queued message of the other branch, so quick toggling
        // leaves only the latest choice pending.
        LogUtil.debug("sword-login", "UP UM UID is: " + UserInfoManger.getInstance().getConfigString("uid"));
        if (on) {
            messageHandler.removeMessages(MSG_STOP_PUSH);
            UMPushUtil.getInstance().openUMPush();
            // The alias for the user's uid is added 4 seconds (4 * 1000 ms) after push is opened.
            messageHandler.sendEmptyMessageDelayed(MSG_ADD_ALIAS, 4 * 1000);
        } else {
            messageHandler.removeMessages(MSG_ADD_ALIAS);
            // Turning off removes the alias at once and stops push 4 seconds later, so the removal
            // is queued before the stop.
            messageHandler.sendEmptyMessage(MSG_REMOVE_ALIAS);
            messageHandler.sendEmptyMessageDelayed(MSG_STOP_PUSH, 4 * 1000);
        }
    }

    /**
     * 显示开播提醒提示
     */
    public void showTipDialog() {
        tipDialog = new AlertDialog.Builder(this).create();
        tipDialog.show();
        // The content view is replaced after show(), so the lookups below find views in
        // alert_layout.
        tipDialog.getWindow().setContentView(R.layout.alert_layout);
        tipDialog.getWindow().findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });

        ((TextView) tipDialog.getWindow().findViewById(R.id.one)).setText(Html
                .fromHtml(getTipText(1)));
        ((TextView) tipDialog.getWindow().findViewById(R.id.two)).setText(Html
                .fromHtml(getTipText(2)));
        ((TextView) tipDialog.getWindow().findViewById(R.id.three)).setText(Html
                .fromHtml(getTipText(3)));

        tipDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 获取开播提醒 提醒内容
     */
    public String getTipText(int index) {
        String s = "";
        // Only indexes 1 to 3 have tip text. Items 1 and 3 wrap the push-feature name in an orange
        // font tag, which Html.fromHtml renders in showTipDialog.
        switch (index) {
            case 1:
                s = "1.打开" + "<font color='#FF921B'>接收消息推送</font>" + "功能即可接收主播推送的开播消息";
                break;
            case 2:
                s = "2.选择需要接收开播消息的主播,开启他头像右侧的开关";
                break;
            case 3:
                s = "3." + "<font color='#FF921B'>接收消息推送</font>" + "功能关闭时无法接收主播的开播提醒";
                break;

            default:
                break;
        }
        return s;
    }

    /**
     * 根据总开关状态启用或禁用各主播的提醒按钮，并更新已开启按钮的颜色
     *
     * @param b true : 启用按钮
     *          false : 禁用按钮
     */
    public void updateButtonColors(boolean b, HashMap<Integer, ToggleButton> tb, HashMap<Integer, Boolean> state) {
        // Treats map keys as list positions 0 to size-1. Every position must have an entry in both
        // maps, because tb.get(i) is dereferenced and state.get(i) is unboxed.
        if (tb != null && state != null) {
            for (int i = 0; i < tb.size(); i++) {
                Log.e("sword", "position is +" + i);
                if (b) {
                    tb.get(i).setEnabled(true);
                    // Only toggles that are switched on get recoloured: orange when enabled, grey
                    // when disabled.
                    if (state.get(i)) {
                        tb.get(i).setOnColor(activity.getResources().getColor(R.color.orange_color));
                    }
                } else {
                    tb.get(i).setEnabled(false);
                    if (state.get(i)) {
                        tb.get(i).setOnColor(activity.getResources().getColor(R.color.button_gray));
                    }
                }
                // refresh() redraws the toggle so the new enabled state and colour show.
                tb.get(i).refresh();
            }
        }
    }

    RemindSwitchCallback remindCallback = new RemindSwitchCallback() {

        @Override
        public void onSuccess(String status) {
            super.onSuccess(status);
            switchStatus = status;
            if (status != null) {
                updateToggleState(switchStatus);
                saveTSwitchStatus(switchStatus);
            }
        }

        @Override
        public void onError(String code, String msg) {
            super.onError(code, msg);
        }
    };

    /**
     * Called with the result of getSwitchStatus. A non-null reply stores the switchStatus chosen
     * locally; errors are only logged.
     */
    TotalSwitchCallback totalCallback = new TotalSwitchCallback() {

        @Override
        public void onSuccess(String status) {
            super.onSuccess(status);
            LogUtil.debug("sword", "getTotalSwitchCallBack status is " + status);
            if (status != null) {
                saveTSwitchStatus(switchStatus);
            }
        }

        @Override
        public void onError(String code, String msg) {
            super.onError(code, msg);
            LogUtil.debug("sword", "getTotalSwitchCallBack failed ");
        }
    };

    /**
     * Created in a field initializer without a Looper, so it binds to the thread that constructs
     * the activity. It runs both the row-toggle updates (what 0 and 1) and the delayed push alias
     * and stop work.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Messages 0 and 1 come from the toggle listener and read the adapter's maps when
                // they run, not when they are sent.
                case 0:
                    updateButtonColors(false, adapter.toggleButtons, adapter.remindStates);
                    break;
                case 1:
                    updateButtonColors(true, adapter.toggleButtons, adapter.remindStates);
                    break;
                case MSG_ADD_ALIAS: {
                    UMPushUtil.getInstance().new AddAliasTask(UserInfoManger.getInstance().getConfigString("uid"), "dy_uid").execute();
                    break;
                }
                case MSG_REMOVE_ALIAS: {
                    UMPushUtil.getInstance().new RemoveAliasTask(UserInfoManger.getInstance().getConfigString("uid"), "dy_uid").execute();
                    break;
                }
                case MSG_STOP_PUSH: {
                    UMPushUtil.getInstance().stopUMPush();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

}
