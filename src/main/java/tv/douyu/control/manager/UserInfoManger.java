/*
 * Keeps the signed-in user's profile, SSO token parts and counters in the private "Config"
 * SharedPreferences file, and the last signed-in uid in a separate "UID" file, behind one lazily
 * created instance. ssoLogin stores the token from the login reply and then asks for the user
 * info. saveUserInfo writes the profile fields that the getters later read back as strings, ints
 * or booleans, with "", 0 or false when a key is missing. getClientToken joins the stored token
 * parts into the value sent as the "token" parameter. clearUserInfo wipes all of "Config" but
 * leaves "UID", so isLastUser still compares against the previous account.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.ShortToken;
import tv.douyu.model.ssobean.SsoTokenBean;
import tv.douyu.view.eventbus.BaseEvent;

/**
 * 用户信息管理类
 */
public class UserInfoManger {

    /**
     * Set once by getInstance from SoraApplication.getInstance(); every preference read and write
     * in this class goes through it.
     */
    private Context context;
    private static UserInfoManger instance = null;

    public boolean getRefreshFlag() {
        return refreshFlag;
    }

    public void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    /**
     * Only stored and returned by the accessors above; nothing in this class reads it.
     */
    private boolean refreshFlag;


    private UserInfoManger(Context context) {
        this.context = context;
    }

    /**
     * Writes to the "UID" file, not "Config", so clearUserInfo does not erase it; commit() writes
     * synchronously before returning.
     */
    public void saveLastUserId(String uid) {
        LogUtil.debug("SP", "[saveLastUserId] " + "uid is " + uid);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "UID", context.MODE_PRIVATE).edit();
        editor.putString("uid", uid);
        editor.commit();
    }

    /**
     * Reads any key from the "UID" file; a key that was never saved yields "-101010", which
     * isLastUser compares like any other uid.
     */
    public String getLastUid(String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                "UID", context.MODE_PRIVATE);
        LogUtil.debug("SP", "[getLastUID] " + "uid is " + preferences.getString(key, "-101010"));
        return preferences.getString(key, "-101010");
    }

    public boolean isLastUser(String uid) {
        return getLastUid("uid").equals(uid);
    }

    /**
     * 获取当前用户的uid
     */
    public String getUid() {
        return getConfigString("uid");
    }

    /**
     * A null or empty uid is never current, even when no user is stored and getUid returns "".
     */
    public boolean isCurrentUser(String uid) {
        return !TextUtils.isEmpty(uid) && getUid().equals(uid);
    }

    /**
     * Overwrites each listed key in "Config" in one commit. The password is written only when
     * non-empty, so a profile without one keeps the pwd stored earlier. The level goes under
     * "lever" as an int and gold under "gold1"; the getters below read those exact keys.
     */
    public void saveUserInfo(UserBean userBean) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "Config", context.MODE_PRIVATE).edit();
        if (!TextUtils.isEmpty(userBean.getPwd()))
            editor.putString("pwd", userBean.getPwd());
        editor.putString("uid", userBean.getUid())
                .putString("username", userBean.getUsername())
                .putString("nickname", userBean.getNickname())
                .putString("email", userBean.getEmail())
                .putString("lastlogin", userBean.getLastlogin())
                .putString("avatar", userBean.getAvatar_big())
                .putString("qq", userBean.getUserQQ())
                .putString("gold1", userBean.getUserGold())
                .putString("yu_ci", userBean.getYu_ci())
                .putInt("lever", userBean.getLever())
                .putBoolean("is_full_lv", userBean.isFullLever())
                .putString("current_score", userBean.getCurrent_score())
                .putString("next_score", userBean.getNext_score())
                .putString("mobile_phone", userBean.getUserPhone())
                .putString("phone_status", userBean.getPhone_status())
                .putString("email_status", userBean.getEmail_status())
                .putString("follow", userBean.getUserFollow())
                .putString("has_room", userBean.getHas_room())
                .putString("ident", userBean.getIdent())
                .putString("ident_status", userBean.getIdent_status());
        editor.commit();
    }

    /**
     * 保存SSO的Token的信息
     */
    public void saveSsoToken(SsoTokenBean ssoTokenBean) {
        // Also overwrites "uid" with the short token's uid, the same key saveUserInfo writes;
        // getClientToken later needs uid, biz_type, short_token, client_type and long_token_id
        // from here.
        SharedPreferences preferences = context.getSharedPreferences(
                "Config", context.MODE_PRIVATE);
        ShortToken shortToken = ssoTokenBean.getShortToken();
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("long_token", ssoTokenBean.getLongToken())
                .putString("uid", shortToken.getUid())
                .putString("short_token", shortToken.getShortToken())
                .putString("biz_type", shortToken.getBizType())
                .putString("long_token_id", shortToken.getLongTokenId())
                .putString("client_type", shortToken.getClientType())
                .putString("expire_in", shortToken.getExpireIn());
        editor.commit();
    }

    /**
     * Signs in with a nickname and an MD5 password: the sso login, its token saved, then the user info for the
     * callback; a failed login goes to the callback's onError.
     */
    public void ssoLogin(final Context from, String nickname, String pwdMd5, final LoginCallback callback) {
        // The token is saved before getUserInfo starts; on a login error getUserInfo is never
        // called and only the callback's onError runs.
        APIHelper.getInstance().ssoLogin(nickname, pwdMd5, new DefaultCallback<SsoTokenBean>() {
            @Override
            public void onSuccess(SsoTokenBean token) {
                saveSsoToken(token);
                APIHelper.getInstance().getUserInfo(from, callback);
            }

            @Override
            public void onError(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * 获取拼接后的Token的参数
     */
    public List<ParameterBean> getTokenParams() {
        // Always returns a one-element list; its value is "" when no uid is stored.
        ParameterBean parameterBean = null;
        List<ParameterBean> mParams = new ArrayList<ParameterBean>();
        String token = getClientToken();
        parameterBean = new ParameterBean("token", token);
        mParams.add(parameterBean);
        return mParams;
    }

    /**
     * 拼接token的参数
     */
    public String getClientToken() {
        // Joins five stored fields with underscores: uid "123", biz "1", short token "ab", client
        // "0" and long token id "9" give "123_1_ab_0_9". Without a uid the result is ""; a missing
        // later field only leaves an empty segment, as in "123__ab_0_9".
        String token = "";
        if (!TextUtils.isEmpty(getConfigString("uid"))) {
            StringBuffer sb = new StringBuffer();
            sb.append(getConfigString("uid") + "_").
                    append(getConfigString("biz_type") + "_").
                    append(getConfigString("short_token") + "_").
                    append(getConfigString("client_type") + "_").
                    append(getConfigString("long_token_id"));
            token = sb.toString();
            LogUtil.debug("cici9", "client token built");
        }
        return token;
    }

    public String getLongToken() {
        return getConfigString("long_token");
    }

    /**
     * Reads from "Config" with "" as the default; the long, int and boolean variants below default
     * to 0, 0 and false.
     */
    public String getConfigString(String key) {
        return context.getSharedPreferences("Config", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public long getConfigLong(String key) {
        return context.getSharedPreferences("Config", Context.MODE_PRIVATE)
                .getLong(key, 0);
    }

    public int getConfigInt(String key) {
        return context.getSharedPreferences("Config", Context.MODE_PRIVATE)
                .getInt(key, 0);
    }

    public boolean getConfigBoolean(String key) {
        return context.getSharedPreferences("Config", Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    public void clearUserInfo() {
        // Clears every key in "Config", tokens and stored counters included, then posts
        // BaseEvent(12) on the default EventBus for its subscribers.
        context.getSharedPreferences("Config", Context.MODE_PRIVATE)
                .edit().clear().commit();
        EventBus.getDefault().post(new BaseEvent(12));
    }

    public boolean hasNickname() {
        return !TextUtils.isEmpty(getConfigString("nickname"));
    }

    /**
     * Returns "0" when no level has been saved.
     */
    public String getLever() {
        return String.valueOf(getConfigInt("lever"));
    }

    /**
     * 获取当前的等级名称
     */
    public String getRankName() {
        return RankInfoManager.getInstance(context)
                .getRankName(getLever());
    }

    public String getExpireIn() {
        return getConfigString("expire_in");
    }

    public String getExpText() {
        String currentScore = getConfigString("current_score");
        String nextScore = getConfigString("next_score");
        // Full level shows "100%"; otherwise the two scores, e.g. "30/120".
        return getConfigBoolean("is_full_lv") ? "100%" : (currentScore + "/" + nextScore);
    }

    public int getExpProgress() {
        String currentScore = getConfigString("current_score");
        String nextScore = getConfigString("next_score");
        // Full level gives 100; otherwise current 30 and next 120 give (int)(30*100/120) = 25,
        // truncated toward zero. A next score that NumberUtils.toInt turns into 0 returns 0
        // instead of dividing.
        return getConfigBoolean("is_full_lv") ? 100 : NumberUtils.toInt(nextScore) != 0 ? (int) (NumberUtils.toDouble(currentScore) * 100.0 / NumberUtils.toDouble(nextScore)) : 0;
    }

    public String getScoreText() {
        String currentScore = getConfigString("current_score");
        String nextScore = getConfigString("next_score");
        // Unlike getExpText, full level shows the raw current score rather than "100%".
        return getConfigBoolean("is_full_lv") ? currentScore : (currentScore + "/" + nextScore);
    }

    public boolean isPhoneBound() {
        return TextUtils.equals("1", getConfigString("phone_status"));
    }

    public boolean isEmailBound() {
        return TextUtils.equals("1", getConfigString("email_status"));
    }

    public boolean isRoomIdentified() {
        SharedPreferences preferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        // True only when has_room is "1" and ident_status is "2"; any other value or a missing key
        // gives false.
        return TextUtils.equals("1", preferences.getString("has_room", ""))
                && TextUtils.equals("2", preferences.getString("ident_status", ""));
    }

    public int getPersonalLetterCount() {
        return NumberUtils.toInt(getConfigString("PersonalLetterCount"));
    }

    public int getYuWanTaskCount() {
        return NumberUtils.toInt(getConfigString("YuWanTaskCount"));
    }

    private long getGoldValue() {
        return NumberUtils.toLong(getConfigString("gold1"));
    }

    public String getYuCi() {
        return NumberUtils.formatAmount(getConfigString("yu_ci"));
    }

    /**
     * 获取弹币的显示文本，超过一千万时以万为单位
     */
    public String getGoldText() {
        long gold = getGoldValue();
        // Above 10,000,000 the value is shown in units of 万: 12,345,678 is divided by 10000 to
        // 1234.5678 and passed through principalNoThousandsAccount before the suffix. Dividing by
        // 10000 always ends in a finite decimal, so BigDecimal.divide without a scale does not
        // throw. Exactly 10,000,000 and below is printed as the plain number.
        return gold > 10000 * 1000
                ? NumberUtils.principalNoThousandsAccount(
                new BigDecimal(String.valueOf(gold)).divide(new BigDecimal(String.valueOf(10000)))
                        .toString()
        ) + "万"
                : String.valueOf(gold);
    }

    public void saveConfigString(String key, String value) {
        context.getSharedPreferences("Config", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    public void saveConfigLong(String key, long value) {
        context.getSharedPreferences("Config", Context.MODE_PRIVATE)
                .edit().putLong(key, value).commit();
    }

    public boolean isCurrentNickname(String nickname) {
        // A null or empty nickname never matches, even when none is stored.
        return !TextUtils.isEmpty(nickname) && nickname.equals(getInstance()
                .getConfigString("nickname"));
    }

    /**
     * 比较余额是否足够支付输入的数值
     * <p/>
     * 1: 弹币
     * 其他: 鱼翅
     */
    public boolean hasEnoughBalance(String inputValue, String type) {
        // Type "1" compares the input with gold directly; any other type divides the input by 100
        // first, so an input of 500 needs a yu_ci of at least 5. Missing or unparsable values
        // count as 0. type must not be null, since equals is called on it.
        float yuci = toFloatSafe(getInstance().getConfigString("yu_ci"));
        float gold = toFloatSafe(getInstance().getConfigString("gold1"));
        float customVal = toFloatSafe(inputValue);
        if (type.equals("1")) {
            return gold >= customVal;
        } else {
            return yuci >= customVal / 100;
        }
    }

    private float toFloatSafe(String val) {
        // Float.parseFloat throws on null or non-numeric text; any such exception is swallowed and
        // 0 is returned.
        Float defaultVal = 0.0f;
        try {
            defaultVal = Float.parseFloat(val);
        } catch (Exception e) {

        }
        return defaultVal;
    }


    public static UserInfoManger getInstance() {
        // Created on the first call; later calls return the same object.
        if (null == instance) {
            instance = new UserInfoManger(SoraApplication.getInstance());
        }
        return instance;
    }
}
