/*
 * Applies the login screen's state changes for the activity, chosen by the message code that the
 * callbacks and the activity send. 521 and 520 form a pair: 521 shows the progress layout and dims
 * the window, and 520 hides the layout, restores full opacity and re-enables the verification
 * button. 517 clears the password. 519 swaps the login form for the verification view, and 518
 * swaps it back. Other codes are ignored.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ImageLoaderUtil;

class AuthorizationVerificationActivity$2 extends Handler
{
  final AuthorizationVerificationActivity activity;

  AuthorizationVerificationActivity$2(AuthorizationVerificationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    case 521:
    {
      this.activity.progress_layout.setVisibility(0);
      // The attributes object is edited and then handed back through setAttributes, because
      // changing the returned object alone does not update the window. An alpha of 0.4 makes the
      // whole window 40 percent opaque.
      WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
      attributes.alpha = 0.4F;
      this.activity.getWindow().setAttributes(attributes);
      break;
    }
    case 517:
      this.activity.login_password.setText("");
      this.activity.login_password.requestFocus();
      break;
    case 519:
      this.activity.hideKeyboard();
      this.activity.login_head.setVisibility(8);
      this.activity.verification_layout.setVisibility(0);
      this.activity.getSupportActionBar().getCustomView().findViewById(R.id.changeaccount).setVisibility(0);
      // The nickname and avatar are read from UserInfoManger when this message runs, not from the
      // login result object.
      this.activity.verification_username.setText(UserInfoManger.getInstance().getConfigString("nickname"));
      ImageLoaderUtil.displayImage(UserInfoManger.getInstance().getConfigString("avatar"), this.activity.verification_avatar);
      break;
    case 518:
      this.activity.login_head.setVisibility(0);
      this.activity.verification_layout.setVisibility(8);
      break;
    case 520:
    {
      this.activity.verification_login.setEnabled(true);
      this.activity.progress_layout.setVisibility(8);
      WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
      attributes.alpha = 1.0F;
      this.activity.getWindow().setAttributes(attributes);
      break;
    }
    default:
      break;
    }
  }
}
