package tv.douyu.view.eventbus;

/**
 * Bus event that carries only a type code.
 */
public class BaseEvent {
	public int type;

	public BaseEvent(int type) {
		this.type = type;
	}
}
