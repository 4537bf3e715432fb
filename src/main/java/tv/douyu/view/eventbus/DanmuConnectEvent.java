/*
 * Carries a status text that ChatFragment shows as an orange chat line, plus a list-refresh flag.
 */
package tv.douyu.view.eventbus;

public class DanmuConnectEvent {
	public String message;
    public boolean notify; // 是否刷新界面
    
    public DanmuConnectEvent() {
		super();
	}

	public DanmuConnectEvent(String message, boolean notify) {
		super();
		this.message = message;
		this.notify = notify;
	}

	
}
