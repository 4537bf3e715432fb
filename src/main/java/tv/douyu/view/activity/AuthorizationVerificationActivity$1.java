/*
 * Handles the outcome of the account and password login started by login(). A failure maps the
 * reason code to a message, closes the progress dialog and shows the message in the notify_auth
 * area. Success closes the dialog, asks the activity's handler to switch to the verification view
 * and saves the user.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.text.TextUtils;

import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.MD5;
import tv.douyu.model.bean.UserBean;
import tv.douyu.view.helper.NiftyNotification;

class AuthorizationVerificationActivity$1 extends LoginCallback
{
  final AuthorizationVerificationActivity activity;

  AuthorizationVerificationActivity$1(AuthorizationVerificationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onError(String reason_id, String msg)
  {
    String info;
    // TextUtils.isEmpty covers both null and "", and those cases get the generic failure text, as
    // unknown codes do in the default branch.
    if (TextUtils.isEmpty(reason_id)) {
      info = "登录失败";
    } else {
      switch (reason_id)
      {
      case "201":
        info = "用户名未输入..";
        break;
      case "202":
        info = "密码未输入..";
        break;
      case "204":
        info = "此用户不存在..";
        break;
      case "206":
        info = "帐号被封禁..";
        break;
      case "207":
        info = "帐号被永久封禁..";
        break;
      case "205":
        info = "密码不正确..";
        // A wrong password also queues message 517, which clears and refocuses the password field.
        this.activity.handler.sendEmptyMessage(517);
        break;
      case "209":
        info = "由于你今日密码错误次数过多已被禁止登录";
        break;
      default:
        info = "登录失败";
        break;
      }
    }
    this.activity.progressDialog.dismiss();
    try
    {
      NiftyNotification.getInstance().showNotification(this.activity.getActivity2(), info, R.id.notify_auth, null);
      // 520 is sent only if showNotification returns normally. A NullPointerException from it
      // skips this send and is swallowed.
      this.activity.handler.sendEmptyMessage(520);
    }
    catch (NullPointerException ex)
    {
    }
  }

  @Override
  public void onSuccess(Object t)
  {
    onUserLoaded((UserBean)t);
  }

  @Override
  public void onUserLoaded(UserBean loggedInUser)
  {
    this.activity.progressDialog.dismiss();
    this.activity.handler.sendEmptyMessage(519);
    // When the returned user has no password, the MD5 of the typed text is stored instead, so
    // login_password must still hold the entered password at this point.
    if (TextUtils.isEmpty(loggedInUser.getPwd())) {
      loggedInUser.setPwd(MD5.encode(this.activity.login_password.getText().toString()));
    }
    UserInfoManger.getInstance().saveUserInfo(loggedInUser);
  }
}
