/*
 * Follow tab for followType 0. Its callback keeps only rooms whose state is "2" or "0" and lists
 * each one at most once, then shows the empty prompt when the adapter has no items. Unlike the
 * live tab, it leaves the order of the response as it is and does not pass error codes to
 * handleError.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;

import java.util.List;

import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.model.bean.RoomBean;

public class FollowNLiveFragment extends FollowFragment {
	public FollowNLiveFragment() {
		this.followType = 0;
	}

	public static FollowNLiveFragment newInstance() {
		return new FollowNLiveFragment();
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
				FollowNLiveFragment.this.promptWrapper.showLoadingError();
			}

			@Override
			public void onStart() {
				super.onStart();
				FollowNLiveFragment.this.mPullRefreshGridView.onRefreshComplete();
			}

			@Override
			public void onSuccess(List<RoomBean> roomList) {
				for (RoomBean bean : roomList) {
					// The state test runs first, so rejected rooms never enter selectedRooms. The
					// add returns false for a room already in the set, which skips repeats until
					// reload clears the set.
					if ((("2".equals(bean.getState())) ||
							("0".equals(bean.getState()))) &&
							(FollowNLiveFragment.this.selectedRooms.add(bean)))
						FollowNLiveFragment.this.rooms.add(bean);
				}
				FollowNLiveFragment.this.adapter.notifyDataSetChanged();
				if (FollowNLiveFragment.this.adapter.getCount() < 1)
					FollowNLiveFragment.this.promptWrapper.showEmpty();
			}
		};
	}
}
