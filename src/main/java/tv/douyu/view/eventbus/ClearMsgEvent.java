package tv.douyu.view.eventbus;

/**
 * Bus event that empties the chat list.
 */
public class ClearMsgEvent {
}
