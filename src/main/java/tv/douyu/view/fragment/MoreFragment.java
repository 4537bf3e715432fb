/*
 * Fragment that shows the signed-in user's panel and sends taps to other screens, asking for login
 * first when the target needs a user. On each onResume, refreshViews binds the click listeners,
 * redraws the panel and requests fresh user data. That request's callback saves the user and posts
 * refreshMessageId to handler9, which redraws the panel on the main thread. Each redraw for a
 * signed-in user starts a background avatar lookup and a task-count request, and the task-count
 * callback toggles the task dot. The host activity must implement OnRedDotListener, and the
 * broadcast receiver registered in onCreate is unregistered in onDetach.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.DotManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.sql.SQLHelper;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.TimeStampManager;
import tv.douyu.model.bean.PersonalLetterCountModel;
import tv.douyu.model.bean.UserBean;
import tv.douyu.view.activity.FollowActivity;
import tv.douyu.view.activity.GameCenterActivity;
import tv.douyu.view.activity.LiveHistroyActivity;
import tv.douyu.view.activity.LoginActivity;
import tv.douyu.view.activity.PersonalLetterActivity;
import tv.douyu.view.activity.RechargeActivity;
import tv.douyu.view.activity.SetupActivity;
import tv.douyu.view.activity.TaskActivity;
import tv.douyu.view.activity.UserInfoActivity;
import tv.douyu.view.activity.WebActivity;

public class MoreFragment extends SoraFragment implements View.OnClickListener {

    @InjectView(R.id.user_layout)
    public RelativeLayout user_layout;

    @InjectView(R.id.history_layout)
    public LinearLayout history_layout;

    @InjectView(R.id.follow_layout)
    public LinearLayout follow_layout;

    @InjectView(R.id.task_layout)
    public LinearLayout task_layout;

    @InjectView(R.id.recharge_layout)
    public RelativeLayout recharge_layout;

    @InjectView(R.id.red_dot_img_chongzhi)
    public ImageView red_dot_img_chongzhi;

    @InjectView(R.id.anchor_layout)
    LinearLayout anchor_layout;

    @InjectView(R.id.setting_layout)
    public LinearLayout setting_layout;

    @InjectView(R.id.avatar_image)
    public RoundedImageView avatar_image;

    @InjectView(R.id.red_dot_img_task)
    public ImageView red_dot_img_task;

    @InjectView(R.id.login_txt)
    public TextView login_txt;

    @InjectView(R.id.userInfo_layout)
    RelativeLayout userInfo_layout;

    @InjectView(R.id.user_txt)
    public TextView user_txt;

    @InjectView(R.id.yuwan_txt)
    public TextView yuwan_txt;

    @InjectView(R.id.yuci_txt)
    public TextView yuci_txt;

    /**
     * Set at the start of every onClick and sent with lastVisibleTime in the analytics call for
     * that tap.
     */
    private long clickTime;

    /**
     * Milliseconds when the fragment last became visible to the user. It stays 0 until
     * setUserVisibleHint(true) is first called.
     */
    private long lastVisibleTime;

    /**
     * Class name of the screen the user tried to open while logged out. openLogin passes it to
     * LoginActivity as "fromActivityName". It is never cleared, so it keeps the last value that
     * was set.
     */
    private String pendingActivityName;

    @InjectView(R.id.temp_view_iv)
    public ImageView temp_view_iv;

    @InjectView(R.id.history_bar_layout)
    LinearLayout history_bar_layout;

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    /**
     * Assigned in onCreate. Every login check in this class is a call to its hasNickname().
     */
    UserInfoManger userInfoManager;
    /**
     * Sending a broadcast with this action makes RequestCountReceiver run fetchUserInfo again,
     * which re-requests the task count.
     */
    public static String requestCountAction = "com.evmeto.more.requestCount";
    private RequestCountReceiver requestCountReceiver;

    /**
     * Stores the host as redDotListener. A host that does not implement OnRedDotListener makes
     * attachment throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            redDotListener = (OnRedDotListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnRedDotListener");
        }

    }

    /**
     * onNewGameCountChanged gets a count as a decimal string, and only when the count is nonzero.
     * onGameCenterOpened fires from openGameCenter before the game center starts.
     */
    public interface OnRedDotListener {
        void onNewGameCountChanged(String newGamecount);

        void onGameCenterOpened();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes registerRequestReceiver. The receiver was registered on the host activity, so it
        // must be removed from that same activity.
        if (requestCountReceiver != null) {
            getActivity().unregisterReceiver(requestCountReceiver);
        }
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflateContentView(inflater, container, null,
                R.layout.fragment_more);
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        // Hidden every time the view is built, so the history bar never shows here.
        history_bar_layout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug("cici", "moreFragment onCreate");
        userInfoManager = UserInfoManger.getInstance();
        registerRequestReceiver();
        // Created with no Looper argument, so it binds to the looper of the calling thread, which
        // is the main thread in onCreate. The user-info callback posts refreshMessageId here so
        // updateUserPanel runs on that thread. Any other message code is ignored.
        handler9 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case refreshMessageId:
                        updateUserPanel();
                        break;
                }
            }
        };
    }

    /**
     * Registered on the host activity rather than on the fragment, so it keeps receiving until
     * onDetach unregisters it.
     */
    private void registerRequestReceiver() {
        requestCountReceiver = new RequestCountReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(requestCountAction);
        getActivity().registerReceiver(requestCountReceiver, intentFilter);
    }

    /**
     * Shows the recharge dot when the current week number (weeks start on Monday) differs from
     * the saved one. Example: saved 10, current 11 shows it; saved 11, current 11 hides it.
     * Returns whether the dot is shown.
     */
    private boolean updateChongzhiRedDot() {
        int oldWeek = SoraApplication.getInstance().rechargeDotManager.getLastRechargeWeek();
        boolean hasRedDor = false;
        Calendar calendar = Calendar.getInstance();
        // With Monday as the first day, a Sunday counts toward the week that began the Monday
        // before. openRecharge sets the same rule, so the saved and current week numbers are
        // computed alike.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        if (currentWeek != oldWeek) {
            hasRedDor = true;
            red_dot_img_chongzhi.setVisibility(View.VISIBLE);
        } else {
            hasRedDor = false;
            red_dot_img_chongzhi.setVisibility(View.GONE);
        }

        return hasRedDor;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Incremented on every onResume for the life of this instance.
     */
    public int resumeCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        resumeCount++;
        // Runs on every resume, so a login finished in another activity shows when the user
        // returns. The recharge dot is checked afterwards, after openRecharge may have saved the
        // current week.
        refreshViews();
        updateChongzhiRedDot();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtil.debug("POINT", "MoreFragment is Visiable");
            // Only the becoming-visible edge is recorded; hiding the fragment leaves the old value
            // in place.
            lastVisibleTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onClick(View v) {
        // Stamped before dispatch so that every branch records the same time.
        clickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.follow_layout:
                openFollow();
                // Each tracked tap sends the click time and last-visible time as decimal strings,
                // plus a per-view tag and "f_my". The anchor entry records nothing.
                DotManager.recordRoomDot("" + clickTime, "" + lastVisibleTime,
                        "v_rl_follow", "f_my", "0", "0");
                break;
            case R.id.user_layout:
                openUserInfo();
                DotManager.recordRoomDot("" + clickTime, "" + lastVisibleTime,
                        "v_rl_user", "f_my", "0", "0");
                break;
            case R.id.history_layout:
                openLiveHistory();
                DotManager.recordRoomDot("" + clickTime, "" + lastVisibleTime,
                        "v_rl_history", "f_my", "0", "0");
                break;
            case R.id.task_layout:
                openTask();
                DotManager.recordRoomDot("" + clickTime, "" + lastVisibleTime,
                        "v_rl_task", "f_my", "0", "0");
                break;
            case R.id.setting_layout:
                openSetup();
                DotManager.recordRoomDot("" + clickTime, "" + lastVisibleTime,
                        "v_rl_settting", "f_my", "0", "0");
                break;
            case R.id.recharge_layout:
                openRecharge();
                DotManager.recordRoomDot("" + clickTime, "" + lastVisibleTime,
                        "v_rl_recharge", "f_my", "0", "0");
                break;
            case R.id.anchor_layout:
                openAnchorWeb();
                break;
            default:
                break;
        }
    }

    /**
     * Opens WebActivity on a bundled asset page with a fixed title. No login is needed.
     */
    private void openAnchorWeb() {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("title", "我要做主播");
        intent.putExtra("url", "file:///android_asset/html/index.html");
        startActivity(intent);
    }

    /**
     * Logged-in users go straight to the follow list. Otherwise the target is stored in
     * pendingActivityName first, then the login screen opens and receives it.
     */
    private void openFollow() {
        if (isLoggedIn()) {
            getActivity().startActivity(
                    new Intent(getHostContext(), FollowActivity.class));
        } else {
            pendingActivityName = FollowActivity.class.getName();
            openLogin();
        }
    }

    /**
     * Does nothing when the user is logged out; unlike the other openers, no login screen is
     * shown.
     */
    private void openPersonalLetter() {
        if (isLoggedIn()) {
            getActivity().startActivity(
                    new Intent(getHostContext(), PersonalLetterActivity.class));
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void bindClickListeners() {
        follow_layout.setOnClickListener(this);
        history_layout.setOnClickListener(this);
        setting_layout.setOnClickListener(this);
        user_layout.setOnClickListener(this);
        task_layout.setOnClickListener(this);
        recharge_layout.setOnClickListener(this);
        anchor_layout.setOnClickListener(this);
    }

    private void refreshViews() {
        bindClickListeners();
        updateUserPanel();
        fetchLoginInfo();
    }

    /**
     * Only runs when a nickname is stored. On success, the data is cast to UserBean and passed to
     * onUserLoaded, which saves it and posts refreshMessageId. So one resume by a logged-in user
     * redraws the panel twice, and starts the avatar lookup and task-count request twice. Errors
     * only go to the base callback.
     */
    private void fetchLoginInfo() {
        if (userInfoManager.hasNickname()) {
            APIHelper.getInstance().getUserInfo(getActivity(),
                    new LoginCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            UserBean user = (UserBean) data;
                            onUserLoaded(user);
                        }

                        @Override
                        public void onUserLoaded(UserBean user) {
                            super.onUserLoaded(user);
                            UserInfoManger.getInstance().saveUserInfo(user);
                            handler9.sendEmptyMessage(refreshMessageId);
                        }

                        @Override
                        public void onError(String code, String msg) {
                            super.onError(code, msg);
                        }
                    });
        }
    }

    /**
     * Must be a compile-time constant to serve as a case label in handler9's switch. A final int
     * field set from a literal qualifies, even as an instance field.
     */
    private final int refreshMessageId = 0x1111;

    final void updateUserPanel() {
        ManifestUtil.isMarketChannel();
        ManifestUtil.isMeizuOrAnzhiChannel();
        boolean showGameCenter = ShardPreUtils.getInstance().getBoolean(
                "showGameCenter");
        LogUtil.debug("cici", "showGameCenter: " + showGameCenter);
        // Logged in: starts the avatar lookup and the task-count request, then fills in the
        // nickname and two balances, each after a fixed label. Logged out: shows the default
        // avatar and the login prompt, and hides the task dot, which the task-count request would
        // otherwise set.
        if (userInfoManager.hasNickname()) {
            resolveAvatarUrl();
            fetchUserInfo();
            user_txt.setText(userInfoManager.getConfigString("nickname"));
            yuwan_txt.setText("鱼丸:" + userInfoManager.getGoldText());
            yuci_txt.setText("鱼翅:" + userInfoManager.getYuCi());
            login_txt.setVisibility(View.GONE);
            userInfo_layout.setVisibility(View.VISIBLE);
        } else {
            avatar_image.setImageResource(R.drawable.image_avatar_round);
            login_txt.setText("点击登录");
            login_txt.setVisibility(View.VISIBLE);
            userInfo_layout.setVisibility(View.GONE);
            red_dot_img_task.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the task count using the stored uid and client token. The result goes to
     * createLetterCountCallback, which stores it and updates the task dot. Called from
     * updateUserPanel and from the broadcast receiver.
     */
    public void fetchUserInfo() {
        if (userInfoManager.hasNickname()) {
            APIHelper.getInstance().getYuWanTaskCount(
                    SoraApplication.getInstance(),
                    userInfoManager.getConfigString("uid"),
                    userInfoManager.getClientToken(),
                    createLetterCountCallback());
        }
    }

    private boolean isLoggedIn() {
        return userInfoManager.hasNickname();
    }

    private void openLiveHistory() {
        getActivity().startActivity(
                new Intent(getHostContext(), LiveHistroyActivity.class));
    }

    private void openSetup() {
        getActivity().startActivity(
                new Intent(getHostContext(), SetupActivity.class));
    }

    private void openLogin() {
        Intent intent = new Intent(getHostContext(), LoginActivity.class);
        // The extra comes from pendingActivityName, so each caller sets that field just before
        // calling here.
        intent.putExtra("fromActivityName", pendingActivityName);
        getActivity().startActivity(intent);
    }

    private void openUserInfo() {
        if (isLoggedIn()) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            // Passes the URL most recently given to showAvatar. This can still be null if the
            // background avatar lookup has not yet reached showAvatar.
            LogUtil.debug("cici", "avatarUrl: " + avatarUrl);
            intent.putExtra("avatarUrl", avatarUrl);
            SwitchUtil.switchActivity(getActivity(), intent);
        } else {
            pendingActivityName = UserInfoActivity.class.getName();
            openLogin();
        }
    }

    private void openTask() {
        if (isLoggedIn()) {
            getActivity().startActivity(
                    new Intent(getActivity(), TaskActivity.class));
        } else {
            pendingActivityName = TaskActivity.class.getName();
            openLogin();
        }
    }

    private void openRecharge() {
        // Saves the current week before updateChongzhiRedDot runs, so the check finds equal weeks
        // and hides the dot at once. Example: saved 10, now 11; 11 is saved, 11 equals 11, and the
        // dot is hidden. This happens before the login check, so a logged-out tap also clears the
        // dot.
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        SoraApplication.getInstance().rechargeDotManager
                .saveRechargeWeek(currentWeek);
        updateChongzhiRedDot();
        if (isLoggedIn()) {
            getActivity().startActivity(
                    new Intent(getActivity(), RechargeActivity.class));
        } else {
            pendingActivityName = RechargeActivity.class.getName();
            openLogin();
        }
    }

    private OnRedDotListener redDotListener;

    public void openGameCenter() {
        if (getActivity() == null) {
            LogUtil.debug("cici", "getActivity()==null");
        }
        // Saves today's date under "newGameDate" in the "newGameDate" preferences. checkNewGames
        // compares against it and skips counting for the rest of that day. commit writes
        // synchronously before the listener is told and the game center starts.
        SharedPreferences gameCenterPref = getActivity()
                .getSharedPreferences("newGameDate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = gameCenterPref.edit();
        editor.putString("newGameDate", DateUtils.getTodayDate());
        editor.commit();
        LogUtil.info("cici", "newGameDate: " + DateUtils.getTodayDate());
        redDotListener.onGameCenterOpened();
        getActivity().startActivity(
                new Intent(getHostContext(), GameCenterActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private String avatarUrl;
    Handler handler9;
    /**
     * JSON text of the most recent new-game list handled by checkNewGames.
     */
    private String newData;
    // 决策要不要更新头像, 如果url变了, 那么需要更新头像
    private void resolveAvatarUrl() {
        tv.douyu.misc.util.Error error = new tv.douyu.misc.util.Error();
        // The current epoch seconds are appended after "&time=", so the URL passed to the resolver
        // differs from one second to the next.
        resolveAvatarInBackground(userInfoManager.getConfigString("avatar")
                + "&time=" + (System.currentTimeMillis() / 1000), error);
    }

    /**
     * Starts a new thread on every call. If the resolver returns an empty URL, it falls back to
     * the stored "avatar_url", and then to the raw "avatar" value. A non-empty result that differs
     * from the stored "avatar_url" is saved, so it becomes the fallback next time. showAvatar is
     * then called from this background thread.
     */
    private void resolveAvatarInBackground(final String url,
                                           final tv.douyu.misc.util.Error error) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String realUrl = TimeStampManager.getInstance().resolveUrl(url,
                        error);
                LogUtil.debug("cici", "realUrl: " + realUrl);
                if (TextUtils.isEmpty(realUrl)) {
                    LogUtil.debug("cici", "1");
                    if (TextUtils.isEmpty(userInfoManager
                            .getConfigString("avatar_url"))) {
                        LogUtil.debug("cici", "2");
                        showAvatar(userInfoManager.getConfigString("avatar"));
                    } else {
                        LogUtil.debug("cici", "4");
                        showAvatar(userInfoManager
                                .getConfigString("avatar_url"));
                    }
                } else {
                    if (!realUrl.equals(userInfoManager
                            .getConfigString("avatar_url"))) {
                        LogUtil.debug("cici", "3");
                        userInfoManager.saveConfigString("avatar_url", realUrl);
                    }
                    showAvatar(realUrl);
                }
            }
        }).start();
    }

    /**
     * Records the URL for openUserInfo before loading. The view is only updated through a post to
     * the main looper, because this runs on the lookup thread. A null bitmap leaves the current
     * image in place.
     */
    private void showAvatar(String url) {
        avatarUrl = url;
        ImageLoaderUtil.loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          final Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        if (loadedImage != null) {
                            avatar_image.setImageBitmap(loadedImage);
                        }
                    }
                });

            }

        });
    }

    private DefaultCallback createUserInfoCallback() {
        // Expects a JSONArray of new game IDs. handleNewGames calls the base onSuccess, then runs
        // checkNewGames only when the array is non-null and non-empty.
        return new DefaultCallback<JSONArray>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONArray data) {
                JSONArray newGamesJson = data;
                handleNewGames(newGamesJson);
            }

            public void handleNewGames(JSONArray newGamesJson) {
                super.onSuccess(newGamesJson);
                if (newGamesJson != null && !newGamesJson.isEmpty()) {
                    checkNewGames(newGamesJson);
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                LogUtil.info("tag", "error:" + errorMessage);

            }
        };
    }

    private int newGameCount = 0;

    /**
     * Resets the count, then reads the downloaded IDs before the date check. It returns early if
     * the game center was opened today; on the first run the default date will not match today, so
     * counting goes ahead. Elements not found in the downloaded list are counted, using equals, so
     * a non-String element never matches. Example: ["a","b","c"] with "b" downloaded gives 2, and
     * the listener gets "2". A count of 0 sends nothing, so any earlier dot stays.
     */
    private void checkNewGames(JSONArray newGamesJson) {
        newGameCount = 0;

        newData = newGamesJson.toJSONString();
        LogUtil.info("cici", "newData: " + newData);
        ArrayList<String> ids = loadDownloadedGameIds();

        SharedPreferences gameCenterPref = getActivity()
                .getSharedPreferences("newGameDate", Context.MODE_PRIVATE);
        String newGameDate = gameCenterPref.getString("newGameDate",
                "2015-01-01");
        if (newGameDate.equals(DateUtils.getTodayDate())) {
            LogUtil.info("cici", "今天已经进入过手游中心");
            return;
        }

        for (int i = 0; i < newGamesJson.size(); i++) {
            if (!ids.contains(newGamesJson.get(i))) {
                LogUtil.info("cici", "有新游戏2");
                newGameCount++;
            }
        }
        if (newGameCount != 0) {
            notifyNewGameCount(String.valueOf(newGameCount));
        }
    }

    private void notifyNewGameCount(String newGameCount) {
        redDotListener.onNewGameCountChanged(newGameCount);
    }

    /**
     * Runs a distinct query on game_download ordered by gameId, highest first. Any exception is
     * printed and whatever was collected so far is returned, possibly an empty list. The cursor
     * and database are closed in finally either way.
     */
    private ArrayList<String> loadDownloadedGameIds() {
        SQLHelper sqlHelper = new SQLHelper(SoraApplication.getInstance());
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<String> downloadedGames = new ArrayList<String>();
        try {
            db = sqlHelper.getReadableDatabase();
            cursor = db.query(true, "game_download", null, null, null,
                    null, null, "gameId desc", null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String downloadedGame = cursor.getString(cursor
                            .getColumnIndex("gameId"));
                    downloadedGames.add(downloadedGame);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return downloadedGames;
    }

    /**
     * Returns true only on the first call after the "first" flag is absent. That same call writes
     * false, so every later call returns false.
     */
    public boolean isFirstLaunch() {
        SharedPreferences mySharedPreferences = getActivity()
                .getSharedPreferences("red_dot", Context.MODE_PRIVATE);
        Boolean first = mySharedPreferences.getBoolean("first", true);
        if (first) {// 第一次
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putBoolean("first", false);
            editor.commit();
            return true;
        } else {
            return false;
        }
    }

    private class RequestCountReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already lists only this action; the check guards against any other intent
            // reaching this receiver.
            if (intent.getAction().equals(requestCountAction)) {
                fetchUserInfo();
            }

        }

    }

    private DefaultCallback createLetterCountCallback() {
        // On success, the result text is stored as a string under "YuWanTaskCount", and
        // updateTaskRedDot reads it back through getYuWanTaskCount. Errors are ignored, so the
        // task dot keeps whatever state it had.
        return new DefaultCallback<PersonalLetterCountModel>() {

            @Override
            public void onSuccess(PersonalLetterCountModel data) {

                PersonalLetterCountModel model = data;
                handleLetterCount(model);
            }

            @Override
            public void onFinish() {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                }
            }

            public void handleLetterCount(PersonalLetterCountModel model) {
                userInfoManager.saveConfigString("YuWanTaskCount", "" + model.resultText);
                updateTaskRedDot();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        };
    }

    /**
     * Example: a stored count of 3 shows the dot; 0 or a negative count hides it.
     */
    final void updateTaskRedDot() {
        int num = userInfoManager.getYuWanTaskCount();
        if (num > 0) {
            red_dot_img_task.setVisibility(View.VISIBLE);
        } else {
            red_dot_img_task.setVisibility(View.GONE);
        }
    }
}
