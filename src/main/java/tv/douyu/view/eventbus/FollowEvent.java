/*
 * Immutable pair of follow state and room id; ChatFragment reads only the follow state to update
 * its follow button.
 */
package tv.douyu.view.eventbus;

public class FollowEvent {
	private boolean followed;
	private long roomId;
	
	public FollowEvent(boolean followed, long roomId) {
		this.followed = followed;
		this.roomId = roomId;
	}
	
	public boolean getFollowed() {
		return followed;
	}
	
	public long getRoomId() {
		return roomId;
	}
}
