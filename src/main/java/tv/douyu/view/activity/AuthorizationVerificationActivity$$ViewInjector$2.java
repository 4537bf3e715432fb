/*
 * A debounced click listener for the commit button that hands each accepted click to the
 * activity's onCommitClick, whichever view was clicked.
 */
package tv.douyu.view.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AuthorizationVerificationActivity$$ViewInjector$2 extends DebouncingOnClickListener {
  final AuthorizationVerificationActivity activity;

  AuthorizationVerificationActivity$$ViewInjector$2(AuthorizationVerificationActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onCommitClick();
  }
}
