/*
 * Static pass-throughs to Umeng's MobclickAgent for analytics setup, session resume and pause,
 * process kill and named page tracking, followed by string constants holding page and feature
 * labels. The page helpers pair a page start or end with the session resume or pause call.
 */
package tv.douyu.misc.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMengUtils {


    /**
     * Enables Umeng debug logging unconditionally and disables activity duration tracking through
     * the private helper.
     */
    public static void initAnalytics() {
        /**
         * 设置日志打印
         */
        MobclickAgent.setDebugMode(true);

        /**
         * 设置是否统计activity页面时长
         */
         setActivityDurationTrack(false);
    }

    /**
     * Private, and only called from initAnalytics with false.
     */
    private static void setActivityDurationTrack(boolean b) {
        MobclickAgent.openActivityDurationTrack(b);
    }


    /**
     * A plain session resume, without naming a page.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * A plain session pause, without ending a page.
     */
    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Forwards to onKillProcess with the context; unlike the session calls, it has no paired
     * counterpart.
     */
    public static void onAppKill(Context context) {
        MobclickAgent.onKillProcess(context);
    }


    /**
     * Calls onPageStart before onResume, in that order; it makes the same two calls as
     * trackPageStart.
     */
    public static void trackPageStartWithResume(Context context,String title) {
        MobclickAgent.onPageStart(title);
        MobclickAgent.onResume(context);
    }

    /**
     * onPageEnd comes before onPause, and the title must match the one given to the page-start
     * call. Behaves the same as trackPageEnd.
     */
    public static void trackPageEndWithFlush(Context context,String title) {
        MobclickAgent.onPageEnd(title);
        MobclickAgent.onPause(context);
    }

    /**
     * Makes the same calls as trackPageStartWithResume; pair it with trackPageEnd using the
     * identical title.
     */
    public static void trackPageStart(Context context,String title) {
        MobclickAgent.onPageStart(title);
        MobclickAgent.onResume(context);
    }

    /**
     * Ends the page before pausing the session, the reverse of the start order.
     */
    public static void trackPageEnd(Context context,String title) {
        MobclickAgent.onPageEnd(title);
        MobclickAgent.onPause(context);
    }

    /**
     * Each constant's value is the label text itself, so editing a value changes that string
     * wherever it is used, while renaming a field leaves the string untouched.
     */
    public static final String login = "登陆";
    public static final String register = "注册";
    public static final String forgotPassword = "忘记密码";
    public static final String thirdPartyLoginPage = "第三方登陆页";
    public static final String mobileGameCenter = "手游中心";
    public static final String privateMessage = "站内私信";
    public static final String privateMessageDetail = "私信详情";
    public static final String orderPayment = "订单支付";
    public static final String paymentResult = "支付结果";
    public static final String wechatPaymentResult = "微信支付结果";

    public static final String roomInfo = "房间信息";
    public static final String portraitDanmaku = "竖屏弹幕";
    public static final String followBroadcast = "开播关注";
    public static final String unfollowBroadcast = "未开播关注";
    public static final String share = "分享";
    public static final String broadcastHistory = "开播历史记录";
    public static final String noBroadcastHistory = "未开播历史记录";

    public static final String contributionRankingList = "贡献排行榜";
    /**
     * The only label written wholly in English.
     */
    public static final String loadingLabel = "loading";

    public static final String feedback = "意见反馈";
    public static final String rating = "评分";


    public static final String liveHall = "直播大厅";
    public static final String mobileGame = "手机游戏";
    public static final String otherGame = "其他游戏";
    public static final String otherGamePage = "其他游戏页面";
    public static final String myFollows = "我的关注";


    public static final String liveDetail = "直播详情";
    public static final String livePlayer = "直播播放器";
    public static final String playerLogin = "播放器内登陆";
    // 搜索结果页
    public static final String broadcastSearchResult = "开播搜索结果";
    public static final String noBroadcastSearchResult = "未开播搜索结果";
    public static final String searchResult = "搜索结果";

    // 首页推荐模块
    public static final String homeRecommend = "首页推荐";


    public static final String tabletAdPage = "平板用户广告页";
    public static final String tabletContentPage = "平板用户内容页";
    public static final String personalCenter = "个人中心";
    public static final String profileDetail = "资料详情";
    public static final String emailBinding = "邮箱绑定";

    public static final String phoneBinding = "手机绑定";
    public static final String qqBinding = "QQ绑定";
    public static final String areaCodeSelection = "区号选择";

    public static final String domesticPhoneVerification = "国内手机验证";
    public static final String foreignPhoneVerification = "国外手机验证";
    public static final String followSettings = "关注设置";
    public static final String watchHistory = "观看历史";
    public static final String task = "任务";
    public static final String gameCategory = "游戏分类";
    public static final String gameCategoryList = "游戏分类列表";
    public static final String systemSettings = "系统设置";
    public static final String aboutUs = "关于我们";

}
