/*
 * Forwards editor actions from the password field to the activity's onEditorAction and passes its
 * return value back, so the field knows whether the action was consumed.
 */
package tv.douyu.view.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class AuthorizationVerificationActivity$$ViewInjector$1 implements TextView.OnEditorActionListener {
  final AuthorizationVerificationActivity activity;

  AuthorizationVerificationActivity$$ViewInjector$1(AuthorizationVerificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    return activity.onEditorAction(view, actionId, event);
  }
}
