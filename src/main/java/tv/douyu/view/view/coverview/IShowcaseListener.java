package tv.douyu.view.view.coverview;

/**
 * Told when a PlayCoverView comes on screen and when it is taken away.
 */
public interface IShowcaseListener {
    void onShowcaseShown(PlayCoverView coverView);

    void onShowcaseHidden(PlayCoverView coverView);
}
