package tv.douyu.view.eventbus;

/**
 * Bus event telling screens that the user's data changed and is to be loaded again.
 */
public class UserInfoEvent {
}
