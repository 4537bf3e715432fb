/*
 * Process-wide state and startup work. onCreate sets the static instance, builds the recharge and
 * game-type managers and caches a DanmukuClient. It then tries a silent re-login, requests rank
 * rules, sets up push-click routing, the image loader, a Timer and the dot upload timer, and
 * requests the game list. Network callbacks write their results into UserInfoManger,
 * RankInfoManager and gameTypeManager, so those objects must exist before the requests start.
 * closeApp destroys the DanmukuClient and hands an exit flag to DYActivityManager, using debugFlag
 * and pendingTasks.
 */
package tv.douyu.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.DotManager;
import tv.douyu.control.manager.GameTypeManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.RechargeDotManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.UMPushUtil;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.model.bean.Dot;
import tv.douyu.model.bean.GameOtherBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBean;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.fragment.OtherGamePageFragment;

public class SoraApplication extends Application {
    public boolean loggedInFlag;

    public boolean debugFlag = false;

    /**
     * Only its size is read here: closeApp treats any entry as pending work. It is null until
     * onCreate creates it.
     */
    public Map<Integer, String> pendingTasks = null;

    public static String deviceId;
    public static String channelId;

    public static double latitude = 0;


	public Timer timer;
	/**
	 * Set in onCreate and null before that. The static getInstance and the push handler read it.
	 */
	static SoraApplication instance = null;
	public static String appKey = null;
    private static DanmukuClient danmukuClientField = null;

    public static SoraApplication getInstance() {
        return instance;
    }
 
    //获取发送弹幕客户端单例方法
    public static DanmukuClient getCachedDanmukuClient(){
        return danmukuClientField;
    }

	@Override
	public void onCreate() {
		super.onCreate();
        // Both managers are created before loadGameTypes, because the game-list callback writes
        // through gameTypeManager.
        rechargeDotManager = new RechargeDotManager(this);
        gameTypeManager = new GameTypeManager(this);
		// Assigned before initApi so the autoLogin success callback can pass
		// SoraApplication.getInstance() to getUserInfo.
		instance = this;


        // Caches the client only once, so later calls to getCachedDanmukuClient return this same
        // object.
        if (danmukuClientField == null) {
            danmukuClientField = DanmukuClient.getInstance(this);
        }

		initApi();
		initPlugins();
        initPush();
		pendingTasks = new HashMap<Integer, String>();


        ImageLoaderUtil.init(this);

		timer = new Timer();


        DotManager.startUploadTimer(this);

        // dotList is assigned after the startup requests are issued. Code reading it before
        // onCreate finishes sees null.
        dotList=new CopyOnWriteArrayList<>();
        loadGameTypes();
	}

    //发送弹幕单例方法
	public static DanmukuClient getDanmukuClient() {
	    // Unlike getCachedDanmukuClient, this asks DanmukuClient.getInstance on every call. It
	    // needs instance to be set already.
	    return DanmukuClient.getInstance(getInstance());
	}

	protected void initApi () {
        this.autoLogin();

        APIHelper.getInstance().getRankRule(this, createRankCallback());

	}

    private void autoLogin() {
        String nickname = UserInfoManger.getInstance().getConfigString("nickname");
        String pwd = UserInfoManger.getInstance().getConfigString("pwd");
        String longToken = UserInfoManger.getInstance().getLongToken();
        // A silent login runs only when a nickname and a password are stored and no long token
        // exists. On success it saves the SSO token and then loads and saves the user profile, in
        // that order.
        if (UserInfoManger.getInstance().hasNickname() && !TextUtils.isEmpty(pwd) && TextUtils.isEmpty(longToken)) {
            APIHelper.getInstance().ssoLogin(nickname, pwd, new DefaultCallback<SsoTokenBean>() {
                @Override
                public void onSuccess(SsoTokenBean tokenBean) {
                    LogUtil.debug(null, "application autoLogin succ");
                    UserInfoManger.getInstance().saveSsoToken(tokenBean);

                    APIHelper.getInstance().getUserInfo(SoraApplication.getInstance(), new LoginCallback() {
                        @Override
                        public void onUserLoaded(UserBean bean) {
                            UserInfoManger.getInstance().saveUserInfo(bean);
                        }

                        @Override
                        public void onError(String code, String error) {

                        }
                    });
                }

                @Override
                public void onError(String code, String error) {
                    // Only error code "3" clears the stored user info. Any other code leaves it in
                    // place, and the next launch tries again.
                    if (TextUtils.equals(code, "3")) {
                        UserInfoManger.getInstance().clearUserInfo();
                    }
                }
            });
        }
    }

    private DefaultStringCallback createRankCallback() {
        return new DefaultStringCallback() {
            @Override
            public void onStringResult(String s) {
                super.onStringResult(s);
                // The rank rule response is stored as the raw string, with no parsing here.
                RankInfoManager.getInstance(getContext()).saveRankInfo(s);
            }

            @Override
            public void onError(String code, String error) {
                super.onError(code, error);

            }
        };
    }

    protected void initPlugins() {
    }

    protected Context getContext() {
        return this;
    }

    public void closeApp(Context context) {
        // 关闭弹幕
        DanmukuClient.getInstance(this).destroy();
        // The exit flag is true when debugFlag is set or pendingTasks has any entry. For example,
        // debugFlag false with 2 pending tasks gives true, and with 0 gives false.
        DYActivityManager.getInstance().exitApp(context, SoraApplication.getInstance().debugFlag ? true : pendingTasks.size() > 0 ? true : false);
    }



    /**
     * Returns true as soon as any network reports CONNECTED. A missing ConnectivityManager or a
     * null network array gives false.
     */
    public boolean isNetworkConnected() {
	    ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm != null) {
	        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
	        if (networkInfo != null) {
	            for (int i = 0; i < networkInfo.length; i++) {
	                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
	                    return true;
	                }
	            }
	        }
	    }
	    return false;
	}

	public String getDeviceUuid() {
        // This local variable hides the static deviceId field, which this method never writes.
        String deviceId = DeviceUtils.getDeviceId(this);
        if (TextUtils.isEmpty(deviceId)) {
            // When nothing is stored, a random UUID is made and saved, so later calls return the
            // same id.
            deviceId = UUID.randomUUID().toString();
            DeviceUtils.saveDeviceId(this, deviceId);

        }
        return deviceId;
    }



    public void initPush(){
        UMPushUtil.getInstance().initUMPush(getApplicationContext());
        // A custom push action carries a JSON body whose room_id field is trimmed. "0" opens
        // MainActivity and clears the existing task; any other id opens PlayerActivity. Both
        // receive the id as the "roomId" extra.
        UMPushUtil.getInstance().pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                String roomId=msg.custom;
                LogUtil.debug("Application","Json From Server is "+msg.custom);
                JSONObject jsonObject= JSON.parseObject(roomId);
                String room_Id=jsonObject.getString("room_id").trim();
                Bundle bundle=new Bundle();
                bundle.putString("roomId", room_Id);
                Intent it;
                if(("0").equals(room_Id)){
                    it=new Intent(SoraApplication.instance,MainActivity.class).putExtras(bundle);
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                }else {
                    it=new Intent(SoraApplication.instance,PlayerActivity.class).putExtras(bundle);
                }

                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK. FLAG_ACTIVITY_CLEAR_TASK also has effect only together
                // with it.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(it);
            }
        });
    }

    public int getAppVersionCode() {
        LogUtil.debug("cici", "app version: " + DeviceUtils.getAppVersionCode(this));
        return DeviceUtils.getAppVersionCode(this);
    }


    public RechargeDotManager rechargeDotManager;
    public GameTypeManager gameTypeManager;
    public List<Dot> dotList;

    /**
     * Writes only when no user game-tab content is stored yet; it then saves the four built-in
     * tabs as JSON. Any exception stores an empty string instead.
     */
    final void saveGameTypes() {
        String content = gameTypeManager.getMyGameTypeContent();
        if (TextUtils.isEmpty(content)) {
            try {
                List<BtViewPagerModel> bList = buildGameTypeList();
                gameTypeManager.setMyGameTypeContent(JSONArray.toJSONString(bList));
            } catch (Exception e) {
                gameTypeManager.setMyGameTypeContent("");
            }
        }
    }
    /**
     * Parallel arrays: buildGameTypeList reads gamePageIds at each index of gameTitles, so both
     * must have the same length.
     */
    String[] gameTitles = new String[]{"全部", "英雄联盟", "炉石传说", "DOTA2"};
    String[] gamePageIds = new String[]{"0", "1", "2", "3"};

    private List<BtViewPagerModel> buildGameTypeList() {
        List<BtViewPagerModel> bList = new ArrayList<BtViewPagerModel>();
        for (int i = 0; i < gameTitles.length; i++) {
            BtViewPagerModel model = new BtViewPagerModel();
            model.setTitle(gameTitles[i]);
            model.setPageID(gamePageIds[i]);
            model.setNowClass(OtherGamePageFragment.class);
            bList.add(model);
        }
        return bList;
    }
    private void loadGameTypes() {
        APIHelper.getInstance().getOtherGameByAll(this, createGameListCallback());
    }


    private DefaultListCallback createGameListCallback() {
        return new DefaultListCallback<GameOtherBean>() {
            @Override
            public void dispatchSuccess(List<GameOtherBean> gameOtherBeans) {
                // The full server list is always stored first, as JSON. The user's tab list is
                // built only when none is stored yet.
                super.dispatchSuccess(gameOtherBeans);
                try {
                    gameTypeManager.setGameTypeContent(JSONArray.toJSONString(gameOtherBeans));
                    String content = gameTypeManager.getMyGameTypeContent();
                    if (!TextUtils.isEmpty(content)) {
                        saveGameTypes();
                    } else {
                        // The new tab list starts with the first built-in tab. The first three
                        // server games are added after it, giving four tabs.
                        List<BtViewPagerModel> btList = new ArrayList<BtViewPagerModel>();
                        BtViewPagerModel btViewPagerModel = new BtViewPagerModel();
                        btViewPagerModel.setTitle(gameTitles[0]);
                        btViewPagerModel.setPageID(gamePageIds[0]);
                        btViewPagerModel.setNowClass(OtherGamePageFragment.class);
                        btList.add(btViewPagerModel);

                        // With fewer than three games, or a null list, nothing is saved. For
                        // example, 5 games give the built-in tab plus games 0 to 2; 2 games leave
                        // the user content empty.
                        if (gameOtherBeans != null && gameOtherBeans.size() >= 3) {
                            for (int i = 0; i < 3; i++) {
                                GameOtherBean gameOtherBean = gameOtherBeans.get(i);
                                BtViewPagerModel btV = new BtViewPagerModel();
                                btV.setTitle(gameOtherBean.getName());
                                btV.setPageID(gameOtherBean.getId());
                                btV.setNowClass(OtherGamePageFragment.class);
                                btList.add(btV);
                            }
                            gameTypeManager.setMyGameTypeContent(JSONArray.toJSONString(btList));
                        }
                    }
                } catch (Exception e) {
                    // A failure anywhere in this block clears the stored full game list.
                    gameTypeManager.setGameTypeContent("");
                }
            }

            @Override
            public void onError(String code, String error) {
                super.onError(code, error);
            }
        };
    }


}
