/*
 * Handles the reply to the verification login started by verifyLogin. Either outcome first sends
 * 520, which hides the progress layout and re-enables the button. An error then shows a message
 * mapped from the reason code. Success ends the activity with code 7, the returned session and the
 * current time in seconds.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.text.TextUtils;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.AuthorizationLoginBean;
import tv.douyu.view.helper.NiftyNotification;

class AuthorizationVerificationActivity$3 extends DefaultCallback<AuthorizationLoginBean>
{
  final AuthorizationVerificationActivity activity;

  AuthorizationVerificationActivity$3(AuthorizationVerificationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onError(String reason_id, String msg)
  {
    String info;
    if (TextUtils.isEmpty(reason_id)) {
      info = "登录失败";
    } else {
      switch (reason_id)
      {
      case "100":
        info = "非法操作";
        break;
      case "101":
        info = "签名错误..";
        break;
      case "102":
        info = "用户名不存在..";
        break;
      case "103":
        info = "密码不正确..";
        break;
      case "206":
        info = "帐号被封禁..";
        break;
      case "207":
        info = "帐号被永久封禁..";
        break;
      case "209":
        info = "由于你今日密码错误次数过多已被禁止登录";
        break;
      default:
        info = "登录失败";
        break;
      }
    }
    // This is sent before the notification, so the screen recovers even when showNotification
    // throws and the exception is swallowed.
    this.activity.handler.sendEmptyMessage(520);
    try
    {
      NiftyNotification.getInstance().showNotification(this.activity.getActivity2(), info, R.id.notify_auth, null);
    }
    catch (NullPointerException ex)
    {
    }
  }

  public void onLoginSuccess(AuthorizationLoginBean loggedInUser)
  {
    this.activity.handler.sendEmptyMessage(520);
    // The timestamp is in whole seconds, so 12345678 ms becomes "12345".
    this.activity.finishWithResult(7, loggedInUser.getSession(), String.valueOf(System.currentTimeMillis() / 1000L));
  }

  @Override
  public void onSuccess(AuthorizationLoginBean t)
  {
    onLoginSuccess(t);
  }
}
