package tv.douyu.view.eventbus;

/**
 * Bus event with the answer of a follow check for the current room.
 */
public class FollowingCheckEvent {
	private boolean following;

	public FollowingCheckEvent(boolean following) {
		this.following = following;
	}

	public boolean isFollowing() {
		return following;
	}
}
