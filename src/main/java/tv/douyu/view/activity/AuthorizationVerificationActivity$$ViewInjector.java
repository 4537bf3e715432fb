/*
 * Binds the activity's view fields to views in the given source, attaches three listeners that
 * call back into the activity, and clears the fields again on reset. inject looks up each id
 * through the Finder, casts the view to the field's declared type and stores it. The password
 * field, commit button and verification button also get the listener objects. Every lookup is
 * required, so inject must run after the layout holding all these ids is in place.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Don't modify this file, or remove it from version control. It's code-gen'd
 * and you'll get hurt.
 */
public class AuthorizationVerificationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AuthorizationVerificationActivity activity, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text only labels
    // that failure. A view of another type fails the cast instead.
    view = finder.findRequiredView(source, R.id.verification_progress_layout, "field 'progress_layout'");
    activity.progress_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.login_head, "field 'login_head'");
    activity.login_head = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.login_account, "field 'login_account'");
    activity.login_account = (EditText) view;
    // The password field also gets an editor listener, so the keyboard's action key can start a
    // login without the commit button.
    view = finder.findRequiredView(source, R.id.login_password, "field 'login_password' and method 'OnEditorAction'");
    activity.login_password = (EditText) view;
    ((TextView) view).setOnEditorActionListener(
      new AuthorizationVerificationActivity$$ViewInjector$1(activity));
    view = finder.findRequiredView(source, R.id.login_commit, "field 'login_commit' and method 'setLogin_commit_click'");
    activity.login_commit = (TextView) view;
    view.setOnClickListener(
      new AuthorizationVerificationActivity$$ViewInjector$2(activity));
    view = finder.findRequiredView(source, R.id.verification_layout, "field 'verification_layout'");
    activity.verification_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.verification_avatar, "field 'verification_avatar'");
    activity.verification_avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.verification_username, "field 'verification_username'");
    activity.verification_username = (TextView) view;
    view = finder.findRequiredView(source, R.id.verification_login, "field 'verification_login' and method 'verification_login_click'");
    activity.verification_login = (TextView) view;
    view.setOnClickListener(
      new AuthorizationVerificationActivity$$ViewInjector$3(activity));
  }

  /**
   * Nulls each field that inject set, so the activity drops its references to the views. Code that
   * uses these fields must not run after this.
   */
  public static void reset(AuthorizationVerificationActivity activity) {
    activity.progress_layout = null;
    activity.login_head = null;
    activity.login_account = null;
    activity.login_password = null;
    activity.login_commit = null;
    activity.verification_layout = null;
    activity.verification_avatar = null;
    activity.verification_username = null;
    activity.verification_login = null;
  }
}
