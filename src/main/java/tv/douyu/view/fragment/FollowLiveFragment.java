/*
 * Follow tab for followType 1. Its callback ends the pull refresh when the request starts. On
 * success it appends the returned rooms, sorts them by online count from highest to lowest, and
 * shows the empty prompt if none remain. On error it shows the error prompt and passes the code to
 * handleError, so a 903 code clears the stored login.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;

import java.util.List;

import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.RoomBean;

public class FollowLiveFragment extends FollowFragment {
	public FollowLiveFragment() {
		this.followType = 1;
	}

	public static FollowLiveFragment newInstance() {
		return new FollowLiveFragment();
	}

	@Override
	protected void onViewReady(Bundle savedInstanceState) {
		super.onViewReady(savedInstanceState);
	}

	@Override
	protected DefaultListCallback<RoomBean> createCallback() {
		return new DefaultListCallback<RoomBean>() {
			@Override
			public void onError(String code, String message) {
				FollowLiveFragment.this.promptWrapper.showLoadingError();
				FollowLiveFragment.this.handleError(code);
			}

			@Override
			public void onStart() {
				super.onStart();
				// The refresh header is closed as the request begins rather than when its result
				// arrives.
				FollowLiveFragment.this.mPullRefreshGridView.onRefreshComplete();
			}

			@Override
			public void onSuccess(List<RoomBean> roomList) {
				// Append first, then sort by online count, then notify. The empty view is shown
				// only when rooms ends up with no items.
				Util.appendList(roomList, FollowLiveFragment.this.rooms);
				FollowLiveFragment.this.sortRooms();
				FollowLiveFragment.this.adapter.notifyDataSetChanged();
				if (FollowLiveFragment.this.rooms.size() < 1) {
					FollowLiveFragment.this.promptWrapper.showEmpty();
				}
			}
		};
	}
}
