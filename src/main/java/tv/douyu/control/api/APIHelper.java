/*
 * Builds and sends the app's HTTP requests through OkHttpUtils, one method per server endpoint,
 * and also returns a few page URLs as plain strings. Most methods put request fields into
 * ParameterBean lists and pass a path prefix ending in '?' plus those lists to
 * EncryptionUtil.buildSignedUrl, which yields a signed path and query. They then prepend one of
 * the shared static base URLs, add a Base64 User-Device header and hand the built call to the
 * caller's callback, which OkHttpUtils invokes asynchronously. Calls tied to a login start from
 * UserInfoManger's token parameter list and usually repeat the token and fields as POST form
 * parameters. Every base URL is a mutable static field that a static initializer can point at one
 * host before any request is built.
 */
package tv.douyu.control.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.MD5;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.GameCenterSwitchBean;
import tv.douyu.model.bean.GeeTestResultBean;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.model.bean.YuChiPrice;

/**
 * Mixes a lazily created singleton for the instance methods with static entry points (register,
 * follow checks, search, login statistics, device headers); both kinds read the same static URL
 * fields, so a host override affects all of them alike.
 */
public class APIHelper {
  public static final int STATE_IDLE = 0;
  public static final int STATE_LIMIT = 6;
  private static final int PAY_TYPE_ALIPAY = 1;
  private static final int PAY_TYPE_WEIXIN = 2;
  private static final int TYPE_THREE = 3;
  private static final int TYPE_FOUR = 4;
  private static final int TYPE_FIVE = 5;
  private static final String searchTestUrl = "http://live.stagesite.example/api/client/search/test/0?offset=0&limit=10";
  /**
   * Public and mutable, so any caller can change it at runtime; nothing in this class reads it.
   */
  public static String clientTag = "zjs";
  /**
   * Only logged by the constructor here; selecting hosts by run mode is not done in this class,
   * which always reads the fields below directly.
   */
  public static int RUN_MODE = 0;
  /**
   * Holds the single shared instance once getInstance has run; null until the first call.
   */
  private static APIHelper instance = null;
  /**
   * Used as-is by reportLoginStat, with no signing, token or header.
   */
  private static String loginStatUrl = "http://www.livetv.example/member/mobile_stat/mobile/login/1";
  public static String tvWebUrl = "http://www.tvsite.example";
  public static String mainWebUrl = "http://www.mainsite.example";
  public static String webApiUrl = "http://www.mainsite.example/api/v1";
  private static String apiBaseUrl = "http://capi.cdnsite.example/api/v1";
  private static String liveApiUrl = "http://live.stagesite.example/api/v1";
  private static String wwwApiUrl = "http://www.stagesite.example/api/v1";
  private static String testApiUrl = "http://www.test.stagesite.example/api/v1";
  private static String devApiUrl = "http://www.dev.stagesite.example/api/v1";
  public static String hostUrl = "http://capi.cdnsite.example";
  public static String liveHostUrl = "http://live.stagesite.example";
  public static String wwwHostUrl = "http://www.stagesite.example";
  public static String testHostUrl = " http://www.test.stagesite.example";
  public static String devHostUrl = "http://www.dev.stagesite.example";
  public static String tvHostUrl = "http://www.tvsite.example";
  public static String ucHostUrl = "http://uc.tvsite.example";
  public static String outApiUrl = "http://out.stagesite.example:90/api/v1";
  public static int SELECT_NONE = 0;
  public static int SELECT_FIRST = 1;
  /** makeUrl: no host before the signed path (callers prepend their base URL). */
  public static final int API_HOST_NAME_NONE = 0;
  /** makeUrl: the main values first, then the extra values. */
  public static final int API_VALUE_TYPE_FIRST = 1;
  public static boolean DEBUG_MODE = false;
  public static boolean LOG_ENABLED = false;
  /**
   * Sent as biz_type on every passport request (short token, SSO login, register, third-party
   * login, logout and the GeeTest variants), both inside the signed query and in the POST body.
   */
  public static String bizType = "14";
  /**
   * Ends in '/' because passport callers append the signed path directly (passportUrl + params)
   * with no separator of their own.
   */
  private static String passportUrl = "https://passport.mainsite.example/";
  private static String livePassportUrl = "https://live.passport.stagesite.example/";
  private static String devPassportUrl = "https://dev.passport.stagesite.example/";
  private static String wwwPassportUrl = "http://www.passport.stagesite.example/";
  /**
   * Ends in '/' for the same reason: sendPointStat concatenates the built path straight onto it.
   */
  private static String dotCounterUrl = "http://dotcounter.cdnsite.example/deliver/";

  // The system property api.host (e.g. http://127.0.0.1:18080) points every host at one base URL.
  static {
    // The property is read once, when the class is first loaded, so setting it after the first use
    // of APIHelper has no effect.
    String host = System.getProperty("api.host");
    // A null, empty or whitespace-only value leaves every built-in host untouched; otherwise the
    // trimmed value is used, so a stray space around the property never reaches the URLs.
    if (host != null && !host.trim().isEmpty()) {
      useHost(host.trim());
    }
  }

  /**
   * Rewrites every host-related static field from one base so the whole client talks to a single
   * server. With a base H, the host fields become H, the API bases become H/api/v1, the passport
   * bases become H/passport/, login statistics become H/member/mobile_stat/mobile/login/1 and the
   * dot counter becomes H/deliver/. The suffixes keep the same separator conventions the request
   * methods rely on: no trailing slash on API bases (callers add "/"), a trailing slash on
   * passport and dot-counter bases (callers append directly). bizType and clientTag are left as
   * they are.
   */
  private static void useHost(String host) {
    hostUrl = liveHostUrl = wwwHostUrl = testHostUrl = devHostUrl = host;
    tvHostUrl = ucHostUrl = tvWebUrl = mainWebUrl = host;
    // Every API base, including the test and dev ones, ends up identical, so after an override
    // RUN_MODE no longer changes where requests go.
    apiBaseUrl = liveApiUrl = wwwApiUrl = testApiUrl = devApiUrl = host + "/api/v1";
    webApiUrl = outApiUrl = host + "/api/v1";
    passportUrl = livePassportUrl = devPassportUrl = wwwPassportUrl = host + "/passport/";
    loginStatUrl = host + "/member/mobile_stat/mobile/login/1";
    dotCounterUrl = host + "/deliver/";
  }

  /**
   * Only logs the run mode and the resolved bases; it reads values already fixed by the static
   * initializer, so the log shows any api.host override.
   */
  public APIHelper() {
    LogUtil.debug("devlog", "RUN_MODE: " + RUN_MODE);
    LogUtil.debug("devlog", "BASE_URL: " + apiBaseUrl);
    LogUtil.debug("devlog", "HOST_URL: " + hostUrl);
  }

  /**
   * synchronized makes concurrent first calls see one construction, and every later call returns
   * the same object; there is no reset, so the instance lives for the class loader's lifetime.
   */
  public static final synchronized APIHelper getInstance() {
    if (null == instance) {
      instance = new APIHelper();
    }
    return instance;
  }

  public void getShortToken(String longationToken, DefaultCallback callback) {
    // Exchanges a long token for a short one at the passport service. The same two fields go into
    // the signed query and into the POST body, so the two must stay in sync if a field is added.
    List<ParameterBean> parameterBeans = new ArrayList<>();
    parameterBeans.add(new ParameterBean("long_token", longationToken));
    parameterBeans.add(new ParameterBean("biz_type", bizType));
    // The signed path is appended to passportUrl with no '/' between them; passportUrl's trailing
    // slash supplies it.
    String params = EncryptionUtil.buildSignedUrl("app/getShortToken?", null, parameterBeans, false);
    LogUtil.verbose("devlog9","getShortToken url:" + passportUrl + params );
    OkHttpUtils
            .post()
            .url(passportUrl + params)
            .addHeader("User-Device", getDeviceHeader())
            .addParams("long_token", longationToken)
            .addParams("biz_type", bizType)
            .build()
            .execute(callback);
  }

  /**
   * 设备信息请求头（Base64）
   */
  public static String getDeviceHeader() {
    // Uses the application object rather than a caller context, so it can run where no Activity or
    // Fragment is at hand. The raw value is the device info, a literal "|v" and the version name,
    // for example info "X" and version "2.1" give "X|v2.1".
    String src = DeviceUtils.getDeviceInfo(SoraApplication.getInstance()) + "|v" + DeviceUtils.getAppVersionName(SoraApplication.getInstance());
    // NO_WRAP keeps the Base64 output on one line, which an HTTP header value needs; the bytes
    // come from getBytes() with the platform default charset.
    String target = new String(Base64.encode(src.getBytes(), Base64.NO_WRAP));
    return target;
  }

  /**
   * 注册
   *
   * @param fragment
   * @param username
   * @param password
   * @param email
   * @param callback
   */
  public static void register(Context fragment, String username, String password,
                              String email, DefaultStringCallback callback) {
    // Static registration with username, password and email. The fields go in the second list
    // passed to buildSignedUrl with an empty first list, and the same three fields are also sent
    // as POST form parameters.
    List<ParameterBean> list = new ArrayList<>();
    list.add(new ParameterBean("username", username));
    list.add(new ParameterBean("password", password));
    list.add(new ParameterBean("email", email));
    String url = EncryptionUtil.buildSignedUrl("register?",
            new ArrayList<ParameterBean>(), list, false);
    // Every apiBaseUrl request joins base and signed path with "/", since apiBaseUrl carries no
    // trailing slash.
    LogUtil.info("tag", "register url:" + apiBaseUrl + "/" + url);

    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("username", username).addParams("password", password).addParams("email", email).build().execute(callback);

  }

  /**
   * 增加关注
   *
   * @param fragment
   * @param vid
   * @param callback
   */
  public static void addFollowing(Context fragment, String vid, DefaultStringCallback callback) {
    // The followed id travels inside the path ("follow/add/<vid>?"), so only the token list is
    // signed and only the token goes in the body.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    String url = EncryptionUtil.buildSignedUrl("follow/add/" + vid + "?", list, null, false);
    LogUtil.info("tag", "addFollowing url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance().getClientToken()).build().execute(callback);
  }

  /**
   * 删除关注
   *
   * @param fragment
   * @param vid
   * @param callback
   */
  public static void delFollowing(Context fragment, String vid, DefaultStringCallback callback) {
    // Unlike addFollowing, the id is not in the path: it is sent only as the "ids" body field,
    // while the signed query carries just the token parameters.
    String url = EncryptionUtil.buildSignedUrl("follow/del?", UserInfoManger.getInstance()
            .getTokenParams(), null, false);
    LogUtil.info("tag", "delFollowing url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance().getClientToken()).addParams("ids", vid).build().execute(callback);

  }

  /**
   * 检测是否订阅
   *
   */
  public static void checkFollowing(Context fragment, String roomId, DefaultCallback callback) {
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    // The room id is placed in the path, so it is covered by the signed path; the body carries
    // only the client token.
    String url = EncryptionUtil.buildSignedUrl("follow/check/" + roomId + "?", list, null, false);
    LogUtil.info("tag", "checkFollowing url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance().getClientToken()).build().execute(callback);
  }

  public String getRegisterWebUrl() {
    // Returns a page URL for a web view rather than making a request; it is built from mainWebUrl
    // with fixed query flags and is not signed.
    return mainWebUrl
            + "/member/register?mobile=true&hide=login&client_sys=android&auto_login=1";
  }

  public String getFindPasswordWebUrl() {
    return mainWebUrl + "/member/findpassword?mobile=true&client_sys=android";
  }
  public String getProtocolWebUrl() {
    return mainWebUrl + "/protocal/client";
  }

  public String getChangePasswordWebUrl() {
    // Signed with the token parameters but returned, not requested, so the caller loads it, for
    // example in a web view. It is built on webApiUrl, not apiBaseUrl.
    String url = EncryptionUtil.buildSignedUrl("change_password?", UserInfoManger.getInstance()
            .getTokenParams(), null, false);
    LogUtil.verbose("APIHelper", "getChangePasswordWebUrl url:" + webApiUrl + "/" + url);
    return webApiUrl + "/" + url;
  }

  public String getChangePasswordSuccessUrl() {
    // Returns the unsigned success page on the same web API base; it pairs with
    // getChangePasswordWebUrl.
    LogUtil.verbose("APIHelper", "getChangePasswordWebUrl:" + webApiUrl + "/" + "change_password_success");
    return webApiUrl + "/" + "change_password_success";
  }

  /**
   * 第三方创建用户
   *
   * @param fragment
   * @param keySource 与设备ID一起生成key
   * @param nickname
   * @param password
   * @param email
   * @param callback
   */
  public void createOauth(Context fragment, String keySource, String nickname, String password,
                          String email,
                          ThirdPartRegisterCallback callback) {
    // The key is the MD5 of the device UUID followed by keySource, so the same source on the same
    // device always gives the same key. Nickname and key are signed in the query, while password
    // and email go only in the POST body.
    String key = MD5.encode(SoraApplication.getInstance().getDeviceUuid() + keySource);
    List<ParameterBean> list = new ArrayList<ParameterBean>();
    list.add(new ParameterBean("nickname", nickname));
    list.add(new ParameterBean("key", key));
    String url = EncryptionUtil.buildSignedUrl("create?", list, null, false);
    LogUtil.info("tag", "createOauth url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("password", password).addParams("email", email).build().execute(callback);
  }

  /**
   * 邮箱验证登录及设置密码
   *
   * @param fragment
   * @param vid
   * @param callback
   */
  public void validateEmail(Context fragment, String vid, DefaultStringCallback callback) {
    // The new address is appended to the token list and signed; the same token and address are
    // repeated in the body.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("new_email", vid));
    String url = EncryptionUtil.buildSignedUrl("verify_email?", new ArrayList<ParameterBean>(),
            list, false);
    LogUtil.info("tag", "validateEmail url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance().getClientToken()).addParams("new_email", vid).build()
            .execute(callback);

  }

  /**
   * 获取验证码图片
   *
   * @param fragment
   * @param callback
   */
  public void getPicCode(Context fragment, PictureCallBack callback) {
    // Requests a captcha image through a PictureCallBack; only the token is signed and posted.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    String url = EncryptionUtil.buildSignedUrl("captcha?", new ArrayList<ParameterBean>(), list,
            false);
    LogUtil.info("tag", "getPicCode url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance().getClientToken()).build().execute(callback);
  }


  /**
   * 获取海外验证码图片
   *
   * @param fragment
   * @param callback
   */
  public void getForeignPicCode(Context fragment, PictureCallBack callback) {
    // Same flow as getPicCode against the "outcaptcha" path, for the overseas variant.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    String url = EncryptionUtil.buildSignedUrl("outcaptcha?", new ArrayList<ParameterBean>(),
            list, false);
    LogUtil.info("tag", "getForeignPicCode url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance().getClientToken()).build().execute(callback);
  }

  /**
   * 用户反馈
   *
   * @param fragment
   * @param content
   * @param os
   * @param ver
   * @param callback
   */
  public void feedback(Context fragment, String content, String os, String ver,
                       DefaultStringCallback callback) {
    // Six fields join the token list: fixed title "android" and type "android_hand_tv", the
    // caller's content, OS string and version, and the device UUID as uid. The body repeats all of
    // them plus the token, so a field changed in one place must change in the other.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("title", "android"));
    list.add(new ParameterBean("content", content));
    list.add(new ParameterBean("type", "android_hand_tv"));
    list.add(new ParameterBean("ua", os));
    list.add(new ParameterBean("version", ver));
    list.add(new ParameterBean("uid", SoraApplication.getInstance().getDeviceUuid()));
    String url = EncryptionUtil.buildSignedUrl("report_message?", new ArrayList<ParameterBean>(),
            list, false);
    LogUtil.info("tag", "feedback url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post()
            .url(apiBaseUrl + "/" + url)
            .addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token",
                    UserInfoManger.getInstance().getClientToken())
            .addParams("title", "android")
            .addParams("content",
                    content).addParams("type", "android_hand_tv").addParams("ua", os)
            .addParams("version", ver).addParams("uid", SoraApplication.getInstance().getDeviceUuid()).build().execute(callback);
  }

  /**
   * 充值
   *
   * @param fragment
   * @param paytype
   * @param money
   * @param yuchi
   * @param nickname
   * @param callback
   */
  public RequestCall payOrder(Context fragment, int paytype, String money, String yuchi, String nickname,
                              Callback callback) {
    // Amount, gold count, recipient name and device UUID are appended to the token list. Both pay
    // paths are signed identically; only the path prefix differs.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("amount", money));
    list.add(new ParameterBean("ordergold", yuchi));
    list.add(new ParameterBean("toname", nickname));
    list.add(new ParameterBean("imei", SoraApplication.getInstance().getDeviceUuid()));
    String url = null;
    // Only PAY_TYPE_ALIPAY (1) and PAY_TYPE_WEIXIN (2) assign a signed path; the switch has no
    // default branch.
    switch (paytype) {
      // 支付宝支付
      case PAY_TYPE_ALIPAY:
        url = EncryptionUtil.buildSignedUrl("tv_app_pay/alipay?", new ArrayList<ParameterBean>(),
                list, false);
        break;
      case PAY_TYPE_WEIXIN:
        // 微信支付
        url = EncryptionUtil.buildSignedUrl("tv_app_pay/weixin?", new ArrayList<ParameterBean>(),
                list, false);
        break;
    }
    // Payment goes to hostUrl plus "/api/", not apiBaseUrl, so the path here sits under the host's
    // /api/ prefix rather than /api/v1.
    LogUtil.info("tag", "url payway " + paytype + ": " + hostUrl + "/api/" + url);
    // The call is built and stored before execution so it can be returned to the caller.
    RequestCall call = OkHttpUtils.post().url(hostUrl + "/api/" + url)
            .addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance().getClientToken())
            .addParams("amount", money)
            .addParams("ordergold", yuchi)
            .addParams("toname", nickname)
            .addParams("imei", SoraApplication.getInstance().getDeviceUuid())
            .build();
    // Execution is asynchronous, so the method returns at once with the RequestCall as a handle on
    // the in-flight request.
    call.execute(callback);
    LogUtil.info("data", money + "__" + yuchi + "__" + "***" + "__" + nickname + "__" + SoraApplication.getInstance().getDeviceUuid());
    return call;
  }


  /**
   * 发送验证码(通过手机)
   *
   * @param fragment
   * @param phone
   * @param code
   * @param callback
   */
  public void sendCodeByPhone(Context fragment, String phone, String code,
                              DefaultStringCallback callback) {
    // Asks the server to send a code to the phone number; the phone and the image captcha value
    // the user typed are signed and repeated in the body.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("bindphonenum", phone));
    list.add(new ParameterBean("phonenum_captcha", code));
    String url = EncryptionUtil.buildSignedUrl("sendphone?", new ArrayList<ParameterBean>(), list,
            false);
    LogUtil.info("tag", "sendCodeByPhone url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance().getClientToken()).addParams("bindphonenum", phone)
            .addParams("phonenum_captcha", code).build().execute(callback);
  }

  /**
   * 发送语音验证码(通过手机)
   *
   * @param fragment
   * @param phone
   * @param code
   * @param callback
   */
  public void sendCodeByPhoneVoice(Context fragment, String phone, String code,
                                   DefaultStringCallback callback) {
    // Identical fields to sendCodeByPhone; only the "sendphonevoid" path differs, which selects
    // the voice variant.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("bindphonenum", phone));
    list.add(new ParameterBean("phonenum_captcha", code));
    String url = EncryptionUtil.buildSignedUrl("sendphonevoid?", new ArrayList<ParameterBean>(),
            list, false);
    LogUtil.info("tag", "sendCodeByPhoneVoice url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance().getClientToken()).addParams("bindphonenum", phone)
            .addParams("phonenum_captcha", code).build().execute(callback);
  }

  /**
   * 各个位置设置绑定手机
   *
   * @param fragment
   * @param phonenum
   * @param captcha
   * @param callback
   */
  public void bindMobile(Context fragment, String phonenum, String captcha,
                         DefaultStringCallback callback) {
    // Binds the phone number with the received code; note the field name here is yzphonenum, not
    // bindphonenum as in the send step.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("yzphonenum", phonenum));
    list.add(new ParameterBean("phonenum_captcha", captcha));
    String url = EncryptionUtil.buildSignedUrl("bindphone?",
            new ArrayList<ParameterBean>(), list, false);
    LogUtil.info("tag", "bindMobile url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).addParams("token", UserInfoManger.getInstance().getClientToken())
            .addParams("yzphonenum", phonenum)
            .addParams("phonenum_captcha", captcha).build().execute(callback);
  }

  /**
   * 各个位置设置绑定海外手机
   *
   * @param fragment
   * @param phone
   * @param code
   * @param callback
   */
  public void bindForeignMobile(Context fragment, String phone, String code,
                                DefaultStringCallback callback) {
    // Overseas counterpart of bindMobile, using the bindoutphonenum and outphonenum_captcha field
    // names.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("bindoutphonenum", phone));
    list.add(new ParameterBean("outphonenum_captcha", code));
    String url = EncryptionUtil.buildSignedUrl("bindoutphone?",
            new ArrayList<ParameterBean>(), list, false);
    LogUtil.info("tag", "bindForeignMobile url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).addParams("token", UserInfoManger.getInstance().getClientToken())
            .addParams("bindoutphonenum", phone)
            .addParams("outphonenum_captcha", code).build().execute(callback);
  }

  /**
   * 聊天弹出框检测是否新用户
   *
   * @param fragment
   * @param callback
   */
  public void chatVerify(Context fragment, DefaultStringCallback callback) {
    // Only the token is signed and posted; the response tells the chat pop-up about the user.
    String url = EncryptionUtil.buildSignedUrl("chat_verify?", UserInfoManger.getInstance()
            .getTokenParams(), null, false);
    LogUtil.info("tag", "chatVerify url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance().getClientToken()).build().execute(callback);
  }

  /**
   * 获取鱼翅价格
   *
   * @param fragment
   * @param callback
   */
  public void getYuChiPrice(Context fragment, DefaultCallback<YuChiPrice> callback) {
    // A GET with nothing signed but the path itself; the result is parsed into YuChiPrice by the
    // typed callback. Like payOrder it goes under hostUrl plus "/api/".
    String url = EncryptionUtil.buildSignedUrl("tv_app_pay/get_proportion?", null, null, false);
    LogUtil.info("tag", "getYuChiPrice url:" + hostUrl + "/api/" + url);
    OkHttpUtils.get().url(hostUrl + "/api/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);

  }

  /**
   * 确认充值用户
   *
   * @param fragment
   * @param nickname
   * @param callback
   */
  public void checkRechargeUser(Context fragment, String nickname, DefaultStringCallback callback) {
    // Checks the recharge recipient; the nickname is signed with the token and repeated in the
    // body.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("toname", nickname));
    String url = EncryptionUtil.buildSignedUrl("tv_app_pay/check_user?", null, list, false);
    LogUtil.info("tag", "checkRechargeUser url:" + hostUrl + "/api/" + url);
    OkHttpUtils.post().url(hostUrl + "/api/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance().getClientToken()).addParams("toname", nickname).build().execute(callback);
  }

  /**
   * 各个位置设置绑定qq
   *
   * @param fragment
   * @param qq
   * @param callback
   */
  public void validateQQ(Context fragment, String qq, DefaultStringCallback callback) {
    // key="qq" and val carry the change, but they are only in the signed query (first list); the
    // body holds just the token.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("key", "qq"));
    list.add(new ParameterBean("val", qq));
    String url = EncryptionUtil.buildSignedUrl("set_userinfo?", list, null, false);
    LogUtil.info("tag", "validateQQ url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).addParams("token", UserInfoManger.getInstance().getClientToken())
            .build().execute(callback);
  }

  /**
   * 获取任务页面URL
   */
  public String getTaskUrl() {
    // Returns a signed page URL for the task page with type "androidgametv"; the caller loads it,
    // no request is made here.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("type", "androidgametv"));
    String url = EncryptionUtil.buildSignedUrl("nc_page_usertask/1?", list, null, false);
    LogUtil.info("tag", "getTaskUrl url:" + apiBaseUrl + "/" + url);
    return apiBaseUrl + "/" + url;
  }


  /**
   * 获取等级规则
   */
  public void getRankRule(Context fragment, DefaultStringCallback callback) {
    // The app's version code is part of the path, so each app version asks for its own rule set;
    // this is one of the calls that passes true as buildSignedUrl's last argument.
    String url = EncryptionUtil.buildSignedUrl("getExpRule/" + DeviceUtils.getAppVersionCode(fragment) + "?", null, null, true);
    LogUtil.info("tag", "getRankRule url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.get().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 获取激活页地址
   *
   */
  public void getActive(Context fragment, DefaultCallback callback) {
    // Sends a fixed type of "android" with no token, so it works before login.
    List<ParameterBean> list = new ArrayList<ParameterBean>();
    list.add(new ParameterBean("type", "android"));
    String url = EncryptionUtil.buildSignedUrl("get_phone_prepel?", list, null, false);
    LogUtil.info("tag", "getActive url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 获取推广位
   */
  public void getPromotionAd(Context fragment, DefaultListCallback callback) {
    // Same fixed type as getActive but fetched by GET with a list callback.
    List<ParameterBean> list = new ArrayList<ParameterBean>();
    list.add(new ParameterBean("type", "android"));
    String url = EncryptionUtil.buildSignedUrl("get_phone_promotion?", list, null, false);
    LogUtil.info("tag", "getPromotionAd url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.get().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 统计推广位点击
   *
   * @param gid
   * @return
   */
  public String getStatPvUrl(String gid) {

    // Unsigned and not sent here: the caller uses the returned string, for example gid "7" ends in
    // "/api/promotion/stat_pv?id=7".
    String url = new StringBuilder(hostUrl).append("/api/promotion/")
            .append("stat_pv?id=").append(gid).toString();
    LogUtil.info("tag", "url:" + url);
    return url;
  }

  public void uploadPhoto(Context fragment, String filename, File file, ProgressDialog mProgressDialog, DefaultStringCallback callback) {
    // key="txpic" is signed with the token; the body adds the token, the same key and the file
    // under the form field "Filedata" with the given filename, which makes a multipart upload.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("key", "txpic"));
    String url = EncryptionUtil.buildSignedUrl("set_userinfo?", new ArrayList<ParameterBean>(), list, false);
    LogUtil.info("tag", "uploadPhoto url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).addParams("token", UserInfoManger.getInstance().getClientToken())
            .addParams("key", "txpic").addFile("Filedata", filename, file).build().execute(callback);
  }

  public String getClientUrl() {
    return hostUrl + "/client";
  }


  /**
   * 统计登录覆盖情况
   *
   * @param fragment
   */
  public static void reportLoginStat(Context fragment) {
    // Fire-and-forget GET with no callback, no header and no signing.
    OkHttpUtils.get().url(loginStatUrl).build().execute(null);
  }

  /**
   * 搜索房间
   */
  public static void searchRoom(Context fragment, String keyword, String fps, DefaultListCallback callback) {
    // Always asks for the first page: offset 0 and limit 10. The keyword and fps are put into the
    // path as given, with no URL encoding in this method.
    List<ParameterBean> list = new ArrayList<ParameterBean>();
    list.add(new ParameterBean("offset", String.valueOf(0)));
    list.add(new ParameterBean("limit", String.valueOf(10)));
    String url = EncryptionUtil.buildSignedUrl("search/" + keyword + "/" + fps + "?", list, null, false);
    LogUtil.info("tag", "searchRoom url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.get().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 获取幻灯片数据
   *
   * @param fragment
   * @param slide_type
   * @param callback
   */
  public void getSlideList(Context fragment, int slide_type, DefaultListCallback callback) {
    // onFinish is invoked on the callback before the request is even built, so whatever it does
    // runs ahead of the response; the same pattern appears in the other list fetches below.
    callback.onFinish();
    String url = EncryptionUtil.buildSignedUrl("slide/" + slide_type + "?", new ArrayList<ParameterBean>(), null, false);
    LogUtil.info("tag", "url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.get().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 获取广告
   *
   * @param fragment
   * @param place
   * @param callback
   */
  public void getAdvertise(Context fragment, String place, DefaultListCallback callback) {
    // Carries a fixed cate_id plus the requested place, signed with true as the last argument and
    // fetched by GET.
    List<ParameterBean> list = new ArrayList<ParameterBean>();
    list.add(new ParameterBean("cate_id", "ANDROID_HAND_TV"));
    list.add(new ParameterBean("place", place));
    String url = EncryptionUtil.buildSignedUrl("get_index_ad?", list, null, true);
    LogUtil.info("tag", "getAdvertise:" + apiBaseUrl + "/" + url);
    OkHttpUtils.get().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 展示广告
   *
   * @param fragment
   * @param id
   * @param callback
   */
  public void clickAdvertise(Context fragment, String id, DefaultStringCallback callback) {
    // The token is optional here: it joins the signed fields only when UserInfoManger has a
    // non-empty one, so the call works for guests too.
    List<ParameterBean> list = new ArrayList<ParameterBean>();
    list.add(new ParameterBean("id", id));
    String token = UserInfoManger.getInstance().getClientToken();
    if (!TextUtils.isEmpty(token)) {
      list.add(new ParameterBean("token", token));
    }
    String url = EncryptionUtil.buildSignedUrl("set_index_ad_count?", null, list, true);
    LogUtil.info("tag", "clickAdvertise:" + apiBaseUrl + "/" + url);
    // The body must match what was signed, so the same emptiness test picks between a body with id
    // and token and a body with id alone.
    if(!TextUtils.isEmpty(token)){
      OkHttpUtils.post().url(apiBaseUrl + "/" + url)
              .addHeader("User-Device", getDeviceHeaderLogged(fragment))
              .addParams("id", id)
              .addParams("token", token)
              .build().execute(callback);
    }else {
      OkHttpUtils.post().url(apiBaseUrl + "/" + url)
              .addHeader("User-Device", getDeviceHeaderLogged(fragment))
              .addParams("id", id)
              .build().execute(callback);
    }
  }

  /**
   * 获取全部分类游戏
   *
   * @param fragment
   * @param callback
   */
  public void getGameByAll(Context fragment, DefaultListCallback callback) {
    // The path itself starts with "api/", because it is joined to hostUrl rather than apiBaseUrl.
    callback.onFinish();
    String url = EncryptionUtil.buildSignedUrl("api/HandTv/getHandTvCate?", null, null, false);
    LogUtil.info("tag", "getGameByAll url:" + hostUrl + "/" + url);
    OkHttpUtils.get().url(hostUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 获取推荐房间或新秀房间或分类房间
   *
   * @param fragment
   * @param callback
   */
  public void getRecoRookieOrTagRooms(Context fragment, DefaultCallback callback) {
    callback.onFinish();
    // Nothing but the path is signed; the response goes to a DefaultCallback, not a list callback.
    String url = EncryptionUtil.buildSignedUrl("getCyclePicture?", null, null, false);
    LogUtil.info("tag", "getRecoRookieOrTagRooms:" + apiBaseUrl + "/" + url);
    OkHttpUtils.get().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }


  /**
   * 获取其他游戏
   *
   * @param fragment
   * @param callback
   */
  public void getOtherGameByAll(Context fragment, DefaultListCallback callback) {
    callback.onFinish();
    // Signed with an empty list rather than null for the first argument, which some calls here use
    // interchangeably.
    String url = EncryptionUtil.buildSignedUrl("game?", new ArrayList<ParameterBean>(), null, false);
    LogUtil.info("tag", "getOtherGameByAll url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.get().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  public void getHomeAll(Context fragment, final RecoGameBeanCallback callback) {
    // Unlike the other home-feed calls, onFinish is not invoked first here.
    String url = EncryptionUtil.buildSignedUrl("api/HandTv/getHandTvHome?", null, null, false);
    LogUtil.info("tag", "getHomeAll url:" + hostUrl + "/" + url);
    OkHttpUtils.get().url(hostUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 获取直播
   *
   * @param fragment
   * @param startNum 起始位置
   * @param endNnum  每页数量
   * @param callback
   */
  public void getLiveRange(Context fragment, int startNum, int endNnum, DefaultListCallback callback) {
    // startNum and endNnum become offset and limit, so for pages of 10 the third page is startNum
    // 20, endNnum 10, giving items 21 to 30.
    callback.onFinish();
    List<ParameterBean> list = new ArrayList<ParameterBean>();
    list.add(new ParameterBean("offset", String.valueOf(startNum)));
    list.add(new ParameterBean("limit", String.valueOf(endNnum)));
    String url = EncryptionUtil.buildSignedUrl("live?", list, null, false);
    LogUtil.info("tag", "getLiveRange url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.get().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 获取游戏直播
   *
   * @param fragment
   * @param startNum 起始位置
   * @param endNnum  每页数量
   * @param game_id  游戏ID
   * @param callback
   */
  public void getLiveAllGame(Context fragment, int startNum, int endNnum, String game_id, DefaultListCallback callback) {
    // Same path as getLiveByGameId, but with push_hand_tv=1 added to the signed query; that flag
    // is the only difference between the two.
    callback.onFinish();
    List<ParameterBean> list = new ArrayList<ParameterBean>();
    list.add(new ParameterBean("offset", String.valueOf(startNum)));
    list.add(new ParameterBean("limit", String.valueOf(endNnum)));
    list.add(new ParameterBean("push_hand_tv", "1"));
    String url = EncryptionUtil.buildSignedUrl("api/HandTv/handTvLive/" + game_id + "?", list, null, false);
    LogUtil.info("tag", "getLiveAllGame url:" + hostUrl + "/" + url);
    OkHttpUtils.get().url(hostUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 游戏直播
   *
   * @param fragment
   * @param startNum 起始位置
   * @param endNnum  每页数量
   * @param game_id  游戏ID
   * @param callback
   */
  public void getLiveByGameId(Context fragment, int startNum, int endNnum, String game_id, DefaultListCallback callback) {
    // Shares the game path with getLiveAllGame; the game id sits in the path and only offset and
    // limit are signed.
    callback.onFinish();
    List<ParameterBean> list = new ArrayList<ParameterBean>();
    list.add(new ParameterBean("offset", String.valueOf(startNum)));
    list.add(new ParameterBean("limit", String.valueOf(endNnum)));
    String url = EncryptionUtil.buildSignedUrl("api/HandTv/handTvLive/" + game_id + "?", list, null, false);
    LogUtil.info("tag", "getLiveByGameID url:" + hostUrl + "/" + url);
    OkHttpUtils.get().url(hostUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 获取其他直播游戏
   *
   * @param fragment
   * @param startNum 起始位置
   * @param endNnum  每页数量
   * @param game_id  游戏ID
   * @param callback
   */
  public void getLiveOtherByGameId(Context fragment, int startNum, int endNnum, String game_id, DefaultListCallback callback) {
    // Uses the older "live/<id>" path on apiBaseUrl instead of the HandTv path on hostUrl.
    callback.onFinish();
    List<ParameterBean> list = new ArrayList<ParameterBean>();
    list.add(new ParameterBean("offset", String.valueOf(startNum)));
    list.add(new ParameterBean("limit", String.valueOf(endNnum)));
    String url = EncryptionUtil.buildSignedUrl("live/" + game_id + "?", list, null, false);
    LogUtil.info("tag", "getLiveOtherByGameID url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.get().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 根据简称获取分类对应直播
   *
   * @param fragment
   * @param startNum  起始位置
   * @param endNnum   每页数量
   * @param shortName 分类简称
   * @param callback
   */
  public void getLiveByShortName(Context fragment, int startNum, int endNnum, String shortName, DefaultListCallback callback) {
    // The category is selected by short_name in the query, not in the path.
    callback.onFinish();
    List<ParameterBean> list = new ArrayList<ParameterBean>();
    list.add(new ParameterBean("offset", String.valueOf(startNum)));
    list.add(new ParameterBean("limit", String.valueOf(endNnum)));
    list.add(new ParameterBean("short_name", shortName));
    String url = EncryptionUtil.buildSignedUrl("api/HandTv/getHandTvHomeMore?", list, null, false);
    LogUtil.info("tag", "getLiveByShortName url:" + hostUrl + "/" + url);
    OkHttpUtils.get().url(hostUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 根据标签获取房间直播
   *
   * @param fragment
   * @param startNum 起始位置
   * @param endNnum  每页数量
   * @param tag_id   标签ID
   * @param callback
   */
  public void getLiveByTagId(Context fragment, int startNum, int endNnum, String tag_id, DefaultListCallback callback) {
    // tag_id is added first, then offset and limit; the order in which the list is built is what
    // buildSignedUrl receives.
    callback.onFinish();
    List<ParameterBean> list = new ArrayList<ParameterBean>();
    list.add(new ParameterBean("tag_id", tag_id));
    list.add(new ParameterBean("offset", String.valueOf(startNum)));
    list.add(new ParameterBean("limit", String.valueOf(endNnum)));
    String url = EncryptionUtil.buildSignedUrl("getTagRoomList?", list, null, false);
    LogUtil.info("tag", "getLiveByTagID url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.get().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 获取单个房间信息
   *
   * @param fragment
   * @param id       房间ID
   * @param cdn      流类型
   * @param callback
   */
  public void getRoomByRoomId(Context fragment, String id, String cdn, DefaultCallback callback) {
    // cdn is sent only when non-empty, so an empty or null stream type leaves the query without
    // it. The room id goes in the path, and true is passed as the last argument.
    callback.onFinish();
    List<ParameterBean> list = new ArrayList<ParameterBean>();
    if (!TextUtils.isEmpty(cdn)) {
      list.add(new ParameterBean("cdn", cdn));
    }
    String url = EncryptionUtil.buildSignedUrl("room/" + id + "?", list, null, true);
    LogUtil.info("SLV186", "getRoomByRoomID url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.get().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 关注列表
   *
   * @param fragment
   * @param startNum 起始位置
   * @param endNnum  每页数量
   * @param callback
   * @param s        live参数
   */
  public void getFollowList(Context fragment, int startNum, int endNnum, DefaultListCallback callback, int s) {
    // Starts from the token list and adds offset, limit and live, the last one taken from s as a
    // number string, for example s=1 gives live=1.
    callback.onFinish();
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("offset", String.valueOf(startNum)));
    list.add(new ParameterBean("limit", String.valueOf(endNnum)));
    list.add(new ParameterBean("live", String.valueOf(s)));
    String url = EncryptionUtil.buildSignedUrl("follow?", list, null, false);
    LogUtil.info("tag", "getFollowList url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.get().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 用户信息
   *
   * @param fragment
   * @param callback
   */
  public void getUserInfo(Context fragment, LoginCallback callback) {
    // tag(fragment) marks the request with the caller's context so it can later be cancelled by
    // that tag. The header comes from getDeviceHeader, which uses the application context, not the
    // one passed in.
    String url = EncryptionUtil.buildSignedUrl("my_info?", null, UserInfoManger.getInstance()
            .getTokenParams(), false);
    LogUtil.verbose("devlog9","getUserInfo url:" + apiBaseUrl + "/" + url );
    OkHttpUtils
            .post()
            .tag(fragment)
            .url(apiBaseUrl + "/" + url)
            .addHeader("User-Device", getDeviceHeader())
            .addParams("token", UserInfoManger.getInstance().getClientToken()).build()
            .execute(callback);
  }


  /**
   * SSO注册
   *
   * @param nickname
   * @param password
   * @param callback
   */
  public void ssoRegister(String nickname, String password, DefaultCallback callback) {
    // The channel id is read from the manifest meta-data key UMENG_CHANNEL and sent as cpsid, both
    // signed and in the body.
    String channelId = Util.getMetaData(SoraApplication.getInstance(), "UMENG_CHANNEL");
    List<ParameterBean> parameterBeans = new ArrayList<>();
    parameterBeans.add(new ParameterBean("nickname", nickname));
    parameterBeans.add(new ParameterBean("password", password));
    parameterBeans.add(new ParameterBean("biz_type", bizType));
    parameterBeans.add(new ParameterBean("cpsid", channelId));
    String params = EncryptionUtil.buildSignedUrl("app/registerCheck?", null, parameterBeans, false);
    LogUtil.verbose("devlog9", "ssoRegister url:" + passportUrl + params);
    OkHttpUtils
            .post()
            .url(passportUrl + params)
            .addHeader("User-Device", getDeviceHeader())
            .addParams("nickname", nickname)
            .addParams("password", password)
            .addParams("cpsid", channelId)
            .addParams("biz_type", bizType)
            .build()
            .execute(callback);
  }

  /**
   * SSO登录
   *
   * @param nickname
   * @param password
   * @param callback
   */
  public void ssoLogin(String nickname, String password, DefaultCallback callback) {
    // Plain SSO login: nickname, password and biz_type, signed on the passport base and repeated
    // in the body; loginCheckGeeTest posts to the same path with extra captcha fields.
    List<ParameterBean> parameterBeans = new ArrayList<>();
    parameterBeans.add(new ParameterBean("nickname", nickname));
    parameterBeans.add(new ParameterBean("password", password));
    parameterBeans.add(new ParameterBean("biz_type", bizType));
    String params = EncryptionUtil.buildSignedUrl("app/loginCheck?", null, parameterBeans, false);
    LogUtil.verbose("devlog9", "ssoLogin url:" + passportUrl + params);
    OkHttpUtils
            .post()
            .url(passportUrl + params)
            .addHeader("User-Device", getDeviceHeader())
            .addParams("nickname", nickname)
            .addParams("password", password)
            .addParams("biz_type", bizType)
            .build()
            .execute(callback);
  }

  public void ssoThirdRegister(String provider, String nickname, String avatar, String unionId, DefaultCallback callback) {
    // Third-party register-and-login: provider, nickname, avatar, union id and biz_type, each
    // signed and posted.
    List<ParameterBean> parameterBeans = new ArrayList<>();
    parameterBeans.add(new ParameterBean("provider", provider));
    parameterBeans.add(new ParameterBean("nickname", nickname));
    parameterBeans.add(new ParameterBean("avatar", avatar));
    parameterBeans.add(new ParameterBean("union_id", unionId));
    parameterBeans.add(new ParameterBean("biz_type", bizType));
    String params = EncryptionUtil.buildSignedUrl("app/unionRegisterLogin?", null, parameterBeans, false);
    LogUtil.verbose("devlog9", "ssoThirdRegister url:" + passportUrl + params);
    OkHttpUtils
            .post()
            .url(passportUrl + params)
            .addHeader("User-Device", getDeviceHeader())
            .addParams("provider", provider)
            .addParams("nickname", nickname)
            .addParams("avatar", avatar)
            .addParams("union_id", unionId)
            .addParams("biz_type", bizType)
            .build()
            .execute(callback);
  }

  public void ssoThirdLogin(String provider, String accessToken, String unionId, DefaultCallback callback) {
    // Third-party login passes the provider's access token with the union id; all four fields are
    // signed and posted.
    List<ParameterBean> parameterBeans = new ArrayList<>();
    parameterBeans.add(new ParameterBean("provider", provider));
    parameterBeans.add(new ParameterBean("access_token", accessToken));
    parameterBeans.add(new ParameterBean("union_id", unionId));
    parameterBeans.add(new ParameterBean("biz_type", bizType));
    String params = EncryptionUtil.buildSignedUrl("app/unionLogin?", null, parameterBeans, false);
    LogUtil.verbose("devlog9", "ssoThirdLogin url:" + passportUrl + params);
    OkHttpUtils
            .post()
            .url(passportUrl + params)
            .addHeader("User-Device", getDeviceHeader())
            .addParams("provider", provider)
            .addParams("access_token", accessToken)
            .addParams("union_id", unionId)
            .addParams("biz_type", bizType)
            .build()
            .execute(callback);
  }

  public void ssoLogout(String longationToken, DefaultStringCallback callback) {
    // Logs out with the long token, same field pair as getShortToken but on the logout path, with
    // a string callback.
    List<ParameterBean> parameterBeans = new ArrayList<>();
    parameterBeans.add(new ParameterBean("long_token", longationToken));
    parameterBeans.add(new ParameterBean("biz_type", bizType));
    String params = EncryptionUtil.buildSignedUrl("app/logout?", null, parameterBeans, false);
    LogUtil.verbose("devlog9", "ssoLogout url:" + passportUrl + params);
    OkHttpUtils.post()
            .url(passportUrl + params)
            .addHeader("User-Device", getDeviceHeader())
            .addParams("long_token", longationToken)
            .addParams("biz_type", bizType)
            .build().execute(callback);
  }

  /**
   * 历史记录列表
   *
   * @param fragment
   * @param startNum
   * @param endNnum
   * @param callback
   */
  public void getLiveHistoryList(Context fragment, int startNum, int endNnum, DefaultListCallback callback) {
    // Only the token is signed; startNum and endNnum do not reach the request.
    String url = EncryptionUtil.buildSignedUrl("history?", UserInfoManger.getInstance().getTokenParams(), null, false);
    LogUtil.info("tag", "getLiveHistroyList url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.get().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 设置推荐列表再次添加
   *
   * @param fragment
   * @param adid
   * @param appid
   * @param callback
   */
  public void setRecommendListAdd(Context fragment, int adid, String appid, RecommendAddCallback callback) {
    // Builds its own signature instead of using buildSignedUrl: it takes the MD5 of the fields
    // written in alphabetical order as key=value pairs joined by '&', with a trailing '&'. The
    // fields are adid, appid, devid, key, ostype=0, osversion, time (milliseconds) and userid. For
    // example adid 5 and appid "a" start the string with "adid=5&appid=a&".
    long time = System.currentTimeMillis();
    String userid = UserInfoManger.getInstance().getConfigString("uid");
    String devid = SoraApplication.getInstance().getDeviceUuid();
    String pa = "adid=" + adid + "&appid=" + appid + "&devid=" + devid + "&key=YOUR_APP_KEY&ostype=0&osversion=" + Build.VERSION.RELEASE + "&time=" + time + "&userid=" + userid + "&";
    String s = MD5.encode(pa);
    LogUtil.info("tag", "setRecommendListAdd:" + hostUrl + "/api/app_api/set_data?adid=" + adid + "&appid=" + appid + "&devid=" + devid + "&key=YOUR_APP_KEY&ostype=0&osversion=" + Build.VERSION.RELEASE + "&time=" + time + "&userid=" + UserInfoManger.getInstance().getConfigString("uid") + "&sign=" + s);
    // The query must contain the same values that were hashed, in the same order, with sign
    // appended last; time is captured once so both uses agree. The user id is read from config
    // again here rather than reused from userid.
    OkHttpUtils.get().url(hostUrl + "/api/app_api/set_data?adid=" + adid + "&appid=" + appid + "&devid=" + devid + "&key=YOUR_APP_KEY&ostype=0&osversion=" + Build.VERSION.RELEASE + "&time=" + time + "&userid=" + UserInfoManger.getInstance().getConfigString("uid") + "&sign=" + s)
            .addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 获取可显示的分享推荐列表
   *
   * @param fragment
   * @param callback
   */
  public void getRecommendAvailable(Context fragment, RecommendBeanAvailableCallback callback) {
    // The hashed string includes key, which the query omits, so the key only influences the sign
    // value. time is captured once so the hash and the query share it.
    long time = System.currentTimeMillis();
    String devid = SoraApplication.getInstance().getDeviceUuid();
    String pa = "devid=" + devid + "&key=YOUR_APP_KEY" + "&time=" + time + "&type=android&";
    String s = MD5.encode(pa);
    LogUtil.info("tag", "getRecommendAvailable:" + hostUrl + "/api/app_api/get_app_list?devid=" + devid + "&time=" + time + "&type=android&sign=" + s);
    OkHttpUtils.get().url(hostUrl + "/api/app_api/get_app_list?devid=" + devid + "&time=" + time + "&type=android&sign=" + s)
            .addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 获取可显示的分享推荐列表
   *
   * @param fragment
   * @param callback
   */
  public void getRecommendList(Context fragment, RecommendBeanCallback callback) {
    // Same URL and signature as getRecommendAvailable; only the callback type, and so how the
    // response is parsed, differs.
    long time = System.currentTimeMillis();
    String devid = SoraApplication.getInstance().getDeviceUuid();
    String pa = "devid=" + devid + "&key=YOUR_APP_KEY" + "&time=" + time + "&type=android&";
    String s = MD5.encode(pa);
    LogUtil.info("tag", "getRecommendList:" + hostUrl + "/api/app_api/get_app_list?devid=" + devid + "&time=" + time + "&type=android&sign=" + s);
    OkHttpUtils.get().url(hostUrl + "/api/app_api/get_app_list?devid=" + devid + "&time=" + time + "&type=android&sign=" + s)
            .addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 获取鱼丸任务数量
   *
   * @param fragment
   * @param uid
   * @param token
   * @param callback
   */
  public void getYuWanTaskCount(Context fragment, String uid, String token, DefaultCallback callback) {
    // uid and token go into the query as given, with no signing; the log line masks the token as
    // "***".
    LogUtil.info("tag", "getYuWanTaskCount:" + hostUrl + "/api/v1/getTaskNum?uid=" + uid + "&token=***");
    OkHttpUtils.get().url(hostUrl + "/api/v1/getTaskNum?uid=" + uid + "&token=" + token)
            .addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 获取私信数量
   *
   * @param fragment
   * @param uid
   * @param token
   * @param callback
   */
  public void getPersonalLetterCount(Context fragment, String uid, String token, DefaultCallback callback) {
    // Same unsigned uid-and-token query as getYuWanTaskCount against the private-message count
    // path.
    LogUtil.info("tag", "getPersonalLetterCount:" + hostUrl + "/api/v1/getPrivateMessage?uid=" + uid + "&token=***");
    OkHttpUtils.get().url(hostUrl + "/api/v1/getPrivateMessage?uid=" + uid + "&token=" + token)
            .addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 私信列表
   *
   * @param fragment
   * @param token
   * @param page
   * @param callback
   */
  public void getPersonalLetterList(Context fragment, String token, String page, DefaultCallback callback) {
    // page and token are concatenated into the query as given; no log line is written for this
    // call.
    OkHttpUtils.get().url(hostUrl + "/api/v1/ncpmApi/inbox/10?page=" + page + "&token=" + token)
            .addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 私信标记已读
   *
   * @param fragment
   * @param token
   * @param ids
   * @param callback
   */
  public void markPersonalLetterRead(Context fragment, String token, String ids, DefaultCallback callback) {
    // The token argument is used only in the masked log line; the body token comes from
    // UserInfoManger's client token, posted with the ids.
    LogUtil.info("tag", "getPersonalLetterReadState:" + hostUrl + "/api/v1/ncpmApi/markAsRead?ids=" + ids + "&token=***");
    OkHttpUtils.post().url(hostUrl + "/api/v1/ncpmApi/markAsRead")
            .addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance()
                    .getClientToken())
            .addParams("ids", ids)
            .build()
            .execute(callback);
  }

  /**
   * 删除私信
   *
   * @param fragment
   * @param token
   * @param ids
   * @param callback
   */
  public void deletePersonalLetter(Context fragment, String token, String ids, DefaultCallback callback) {
    // Same body as markPersonalLetterRead (client token plus ids) on the delete path.
    LogUtil.info("tag", "getPersonalLetterDelete:" + hostUrl + "/api/v1/ncpmApi/delete?ids=" + ids + "&token=***");
    OkHttpUtils.post().url(hostUrl + "/api/v1/ncpmApi/delete")
            .addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance()
                    .getClientToken())
            .addParams("ids", ids)
            .build()
            .execute(callback);
  }

  /**
   * 私信详情
   *
   * @param fragment
   * @param token
   * @param id
   * @param callback
   */
  public void getPersonalLetterInfo(Context fragment, String token, String id, DefaultCallback callback) {
    // The message id goes in the path and the token in the query; the log line masks the token.
    LogUtil.info("tag", "getPersonalLetterInfo:" + hostUrl + "/api/v1/ncpmApi/view/" + id + "?token=***");
    OkHttpUtils.get().url(hostUrl + "/api/v1/ncpmApi/view/" + id + "?token=" + token)
            .addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  public void getGiftIcon(Context fragment, GiftIconCallBack callback) {
    LogUtil.info("tag", "getGiftIcon:" + hostUrl + "/api/v1/gift_effects");
    // Tagged with the caller's context so it can be cancelled with the other requests carrying
    // that tag.
    OkHttpUtils.get().tag(fragment).url(hostUrl + "/api/v1/gift_effects").addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .build().execute(callback);
  }

  /**
   * 本地收藏转在线
   *
   * @param fragment
   * @param ids
   * @param callback
   */
  public void getLocalHistoryList(Context fragment, String ids, DefaultListCallback callback) {
    // Unlike most calls, the ids go in the second list with no token, and are repeated in the POST
    // body.
    List<ParameterBean> params = new ArrayList<>();
    params.add(new ParameterBean("ids", ids));
    String url = EncryptionUtil.buildSignedUrl("room_batch?", null, params, false);
    LogUtil.info("tag", "getLocalHistoryList url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).addParams("ids", ids).build().execute(callback);
  }

  /**
   * 检查更新
   */
  public void checkUpdate(Context fragment, StringCallback callback) {
    // response holds the path suffix and stays null if the channel lookup fails, so the fallback
    // below can supply the base path.
    String response = null;
    try {
      ApplicationInfo appInfo = fragment.getPackageManager().getApplicationInfo(fragment.getPackageName(), PackageManager.GET_META_DATA);
      String channelName = appInfo.metaData.getString("UMENG_CHANNEL");
      // A channel other than "market" is URL-encoded into the path, for example channel "abc"
      // gives "/api/android/check_update/82/abc"; a missing channel or "market" keeps the shorter
      // path.
      if (channelName != null && !channelName.equals("market")) {
        response = "/api/android/check_update/82" + "/" + URLEncoder.encode(channelName, "utf-8");
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // Covers every case where no channel path was set, so a request is always sent.
    if (response == null) {
      response = "/api/android/check_update/82";
    }
    LogUtil.info("tag", hostUrl + response);
    OkHttpUtils.get().url(hostUrl + response).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  public void getSignOperation(Context fragment, String taskid, BitmapCallback callback) {
    // The task id is signed as key with the token; there is no POST body, and the response is
    // decoded as a Bitmap.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("key", taskid));
    String url = EncryptionUtil.buildSignedUrl("check_captcha?", list, null, false);
    LogUtil.info("tag", "getSignOperation url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  public void receiveOnlineAward(Context fragment, String taskid, String taskIndex, String level, String roomId, DefaultStringCallback callback) {
    // key, phone_task_ca, leve and room_id are appended to the token list; everything travels in
    // the signed query and the body is empty.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("key", taskid));
    list.add(new ParameterBean("phone_task_ca", taskIndex));
    list.add(new ParameterBean("leve", level));
    list.add(new ParameterBean("room_id", roomId));
    String url = EncryptionUtil.buildSignedUrl("get_box_reward?", list, null, false);
    LogUtil.info("tasklog", "receiveOnlineAward url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 开播提醒关注列表
   *
   * @param fragment
   * @param offset
   * @param limit
   * @param callback
   */
  public void getRemindFollowList(Context fragment, int offset, int limit, RemindFollowListBeanCallback callback) {
    // offset and limit are signed with the token in the second list and repeated in the body.
    List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getTokenParams();
    parameterBeans.add(new ParameterBean("offset", String.valueOf(offset)));
    parameterBeans.add(new ParameterBean("limit", String.valueOf(limit)));
    String params = EncryptionUtil.buildSignedUrl("remind_list?", new ArrayList<ParameterBean>(), parameterBeans, false);
    LogUtil.info("SLV180", "RemindFollowList url:" + apiBaseUrl + "/" + params);
    OkHttpUtils.post()
            .url(apiBaseUrl + "/" + params)
            .addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance().getClientToken())
            .addParams("offset", String.valueOf(offset))
            .addParams("limit", String.valueOf(limit)).build()
            .execute(callback);
  }

  /**
   * 获取用户提醒设置
   *
   * @param fragment
   * @param callback
   */
  public void getFirstAppSetting(Context fragment, RemindSwitchCallback callback) {
    // Only the token parameters are signed, and the POST carries no body.
    String url = EncryptionUtil.buildSignedUrl("member_setting?", UserInfoManger.getInstance().getTokenParams(), null, false);
    LogUtil.info("SLV180", "getFirstAppSetting url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url)
            .addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 设置提醒总开关
   *
   * @param fragment
   * @param number
   * @param callback
   */
  public void getSwitchStatus(Context fragment, String number, TotalSwitchCallback callback) {
    // switch is added to the first list and signed, but only the token goes in the body.
    List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getTokenParams();
    parameterBeans.add(new ParameterBean("switch", number));
    String params = EncryptionUtil.buildSignedUrl("remind_switch?", parameterBeans, null, false);
    LogUtil.info("SLV180", "getSwitchStatus url:" + apiBaseUrl + "/" + params);
    OkHttpUtils.post()
            .url(apiBaseUrl + "/" + params)
            .addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance().getClientToken()).build()
            .execute(callback);
  }

  /**
   * 设置单个房间提醒开关
   *
   * @param fragment
   * @param room_id
   * @param number
   * @param callback
   */
  public void postRoomSwitch(Context fragment, String room_id, String number, RoomRemindCallBack callback) {
    // room_id and switch go into the second list and are repeated in the body with the token,
    // unlike getSwitchStatus which keeps switch out of the body.
    List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getTokenParams();
    parameterBeans.add(new ParameterBean("room_id", room_id));
    parameterBeans.add(new ParameterBean("switch", number));
    String params = EncryptionUtil.buildSignedUrl("remind_room_switch?", new ArrayList<ParameterBean>(), parameterBeans, false);
    LogUtil.info("SLV180", "postRoom_Switch url:" + apiBaseUrl + "/" + params);
    OkHttpUtils.post()
            .url(apiBaseUrl + "/" + params)
            .addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance().getClientToken())
            .addParams("room_id", room_id)
            .addParams("switch", number)
            .build().execute(callback);
  }

  /**
   * 获取单个房间提醒状态
   *
   * @param fragment
   * @param room_id
   * @param callback
   */
  public void getSingleRoomRemind(Context fragment, String room_id, SingleRoomRemindCallback callback) {
    // The room id is signed with the token, and the POST body is empty.
    List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getTokenParams();
    parameterBeans.add(new ParameterBean("room_id", room_id));
    String params = EncryptionUtil.buildSignedUrl("get_room_remind?", parameterBeans, null, false);
    LogUtil.info("SLV180", "getSingleRoomRemind url:" + apiBaseUrl + "/" + params);
    OkHttpUtils.post()
            .url(apiBaseUrl + "/" + params)
            .addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  /**
   * 获取提醒标签
   *
   * @param fragment
   * @param callback
   */
  public void getTagsRemind(Context fragment, UMTagsCallBack callback) {
    // The token list goes in the second position with an empty first list; the body repeats the
    // token.
    List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getTokenParams();
    String params = EncryptionUtil.buildSignedUrl("remind_tags?", new ArrayList<ParameterBean>(), parameterBeans, false);
    LogUtil.info("SLV180", "getTagsRemind url:" + apiBaseUrl + "/" + params);
    OkHttpUtils.post()
            .url(apiBaseUrl + "/" + params)
            .addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("token", UserInfoManger.getInstance().getClientToken()).build()
            .execute(callback);
  }

  public void getTaskCaptcha(Context fragment, String taskid, BitmapCallback callback) {
    // Same path and key as getSignOperation plus hd=0, and here the token is also posted in the
    // body.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("key", taskid));
    list.add(new ParameterBean("hd", "0"));
    String url = EncryptionUtil.buildSignedUrl("check_captcha?", list, null, false);
    LogUtil.info("tasklog", "getTaskCaptcha url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).addParams("token", UserInfoManger.getInstance().getClientToken()).build().execute(callback);
  }

  public void receiveAward(Context fragment, String taskid, String code, String tid, DefaultStringCallback callback) {
    // roomid is always "0"; key, code and tid come from the caller.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("key", taskid));
    list.add(new ParameterBean("code", code));
    list.add(new ParameterBean("roomid", "0"));//这里的roomid不用传进来 默认为0
    list.add(new ParameterBean("tid", tid));
    String url = EncryptionUtil.buildSignedUrl("nc_taskreward?", list, null, false);
    LogUtil.info("tag", "receiveAward url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).addParams("token", UserInfoManger.getInstance().getClientToken()).build()
            .execute(callback);
  }

  public void postSignOperation(Context fragment, String taskid, String line, String uid, DefaultStringCallback callback) {
    // The value sent as code is the uid argument; line is not used in the request.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("key", taskid));
    list.add(new ParameterBean("code", uid));
    String url = EncryptionUtil.buildSignedUrl("check_operation?", list, null, false);
    LogUtil.info("tag", "postSignOperation url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  public void checkLogin(Context fragment, String taskid, String line, String uid, DefaultCallback callback) throws UnsupportedEncodingException {
    // code is the danmaku client's check code, URL-encoded with UTF-8, which is why the method
    // declares UnsupportedEncodingException. _sign is the MD5 of "token=" followed by the client
    // token and then uid, for example token "t" and uid "9" hash "token=t9".
    OkHttpUtils.post().url(hostUrl + "/api/wg_andriod/check_login_v2")
            .addHeader("User-Device", getDeviceHeaderLogged(fragment))
            .addParams("code", URLEncoder.encode(SoraApplication.getDanmukuClient().getCheckCode(fragment), "utf-8"))
            .addParams("token", UserInfoManger.getInstance().getClientToken())
            .addParams("_sign", MD5.encode("token=" + UserInfoManger.getInstance().getClientToken() + uid)).build().execute(callback);
  }

  public void queryCheckState(Context fragment, String taskid, DefaultCallback callback) {
    // Polls the check state for the task id; the log tag reuses postSignOperation's label.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("key", taskid));
    String url = EncryptionUtil.buildSignedUrl("query_checkstate?", list, null, false);
    LogUtil.info("tag", "postSignOperation url:" + apiBaseUrl + "/" + url);
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).addParams("token", UserInfoManger.getInstance().getClientToken()).build().execute(callback);
  }

  public String getGameCenterUrl() {
    // Unsigned page URL on hostUrl, returned for the caller to load.
    String url = hostUrl + "/api/android/get_cps_list";
    LogUtil.info("tag", "getGameCenterUrl url:" + url);
    return url;
  }

  public void getNewGame(Context fragment, DefaultCallback callback) {
    // Plain GET with no signing or parameters, only the device header.
    String url = hostUrl + "/api/android/get_list_bd";
    LogUtil.info("tag", "getNewGame url:" + url);
    OkHttpUtils.get().url(url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  public String getRankListImgUrl() {
    // Returns a fixed image path on hostUrl; nothing is requested here.
    String url = hostUrl + "/common/site/images/zb.png";
    LogUtil.info("tag", "getRankListImgUrl: " + url);
    return url;
  }

  // 打点统计
  public void sendPointStat(Context fragment, String v2, DefaultStringCallback callback) {
    // The request goes to dotCounterUrl plus the "fish?" path built by buildUrlString, not to
    // hostUrl; the body carries the caller's payload as multi and a fixed v=2.0.
    String url = dotCounterUrl + EncryptionUtil.buildUrlString("fish?", null);
    LogUtil.debug("APIHelper", "POINT url:" + hostUrl + "/deliver/" + url);
    OkHttpUtils.post().url(url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).addParams("multi", v2).addParams("v", "2.0").build()
            .execute(callback);
  }

  public void sendGift(Context fragment, String gid, String did, String rid, DefaultStringCallback callback) {
    // gid, did and rid are signed with the token and repeated in the body; a referer header set to
    // hostUrl is added as well.
    List<ParameterBean> list = UserInfoManger.getInstance().getTokenParams();
    list.add(new ParameterBean("gid", gid));
    list.add(new ParameterBean("did", did));
    list.add(new ParameterBean("rid", rid));
    String url = EncryptionUtil.buildSignedUrl("gift?", new ArrayList<ParameterBean>(), list, false);
    LogUtil.info("SLV186", "sendGift url:" + apiBaseUrl + "/" + url);
    LogUtil.info("SLV186", "sendGift Header Refer is 【" + hostUrl + "】");
    OkHttpUtils.post().url(apiBaseUrl + "/" + url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).addHeader("referer", hostUrl).addParams("token", UserInfoManger.getInstance().getClientToken()).addParams("gid", gid).addParams("did", did).addParams("rid", rid).build()
            .execute(callback);
  }

  /**
   * Same header value as getDeviceHeader, but it uses the supplied context and logs the raw and
   * encoded values at debug level.
   */
  public static String getDeviceHeaderLogged(Context fragment) {
    String src = DeviceUtils.getDeviceInfo(fragment) + "|v" + DeviceUtils.getAppVersionName(fragment);
    LogUtil.debug("HEADER", "DVData is " + src);
    String target = new String(Base64.encode(src.getBytes(), Base64.NO_WRAP));
    LogUtil.debug("HEADER", "Base64 DVData is " + target);
    return target;
  }

  public void getGameCenterSwitch(Context fragment, DefaultCallback<GameCenterSwitchBean> callback) {
    // Unsigned GET; the typed callback parses the reply into GameCenterSwitchBean.
    String url = hostUrl + "/api/android/getCpsSwitch";
    LogUtil.info("devlog", "getGameCenterSwitch url:" + url);
    OkHttpUtils.get().url(url).addHeader("User-Device", getDeviceHeaderLogged(fragment)).build().execute(callback);
  }

  //极验登录验证
  public void loginCheckGeeTest(String nickname,String password,GeeTestResultBean testResultBean,DefaultCallback callback){
    // Same passport path as ssoLogin, with the three GeeTest result fields added to the signed
    // list and the body; testResultBean must not be null since its getters are called while
    // building both.
    List<ParameterBean> list = new ArrayList<>();
    list.add(new ParameterBean("nickname",nickname));
    list.add(new ParameterBean("password",password));
    list.add(new ParameterBean("biz_type",bizType));
    list.add(new ParameterBean("geetest_challenge",testResultBean.getChallenge()));
    list.add(new ParameterBean("geetest_validate",testResultBean.getValidate()));
    list.add(new ParameterBean("geetest_seccode",testResultBean.getSeccode()));
    String params = EncryptionUtil.buildSignedUrl("app/loginCheck?",null,list,false);
    OkHttpUtils.post().url(passportUrl + params)
            .addHeader("User-Device",getDeviceHeader())
            .addParams("nickname",nickname)
            .addParams("password",password)
            .addParams("biz_type",bizType)
            .addParams("geetest_challenge",testResultBean.getChallenge())
            .addParams("geetest_validate",testResultBean.getValidate())
            .addParams("geetest_seccode",testResultBean.getSeccode())
            .build()
            .execute(callback);
  }
  //极验注册验证
  public void registerCheckGeeTest(String nickname,String password,GeeTestResultBean testResultBean,DefaultCallback callback){
    // Register counterpart of loginCheckGeeTest: the ssoRegister fields, cpsid from the manifest
    // channel, plus the three GeeTest values, all signed and repeated in the POST body.
    String channelId = Util.getMetaData(SoraApplication.getInstance(), "UMENG_CHANNEL");
    List<ParameterBean> list = new ArrayList<>();
    list.add(new ParameterBean("nickname",nickname));
    list.add(new ParameterBean("password",password));
    list.add(new ParameterBean("biz_type",bizType));
    list.add(new ParameterBean("geetest_challenge",testResultBean.getChallenge()));
    list.add(new ParameterBean("geetest_validate",testResultBean.getValidate()));
    list.add(new ParameterBean("geetest_seccode",testResultBean.getSeccode()));
    list.add(new ParameterBean("cpsid",channelId));

    String params = EncryptionUtil.buildSignedUrl("app/registerCheck?",null,list,false);

    OkHttpUtils.post().url(passportUrl + params)
            .addHeader("User-Device",getDeviceHeader())
            .addParams("nickname",nickname)
            .addParams("password",password)
            .addParams("biz_type",bizType)
            .addParams("cpsid",channelId)
            .addParams("geetest_challenge",testResultBean.getChallenge())
            .addParams("geetest_validate",testResultBean.getValidate())
            .addParams("geetest_seccode",testResultBean.getSeccode())
            .build().execute(callback);
  }

}
