package tv.douyu.view.view.coverview;

/**
 * Told when a MoreCoverView is put on screen and when it is taken off.
 */
public interface IShowcaseListenerMore {

    void onShowcaseDisplayed(MoreCoverView moreCoverView);

    void onShowcaseDismissed(MoreCoverView moreCoverView);
}
