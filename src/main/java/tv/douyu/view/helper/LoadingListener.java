/*
 * Callback the loading prompts call when the user taps to retry.
 */
package tv.douyu.view.helper;

public abstract interface LoadingListener
{
  public abstract void onRetry();
}
