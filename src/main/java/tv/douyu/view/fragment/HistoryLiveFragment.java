/*
 * Fills the shared history grid only with entries whose show status is "1". The remote callback
 * merges the server list into historyList, stores it through HistoryManager and then calls
 * getPageName, so the grid is finally rebuilt from local ids by the local callback. The local
 * callback replaces the list, stamps each entry with its locally stored last time, drops
 * duplicates through historySet and shows the empty prompt when nothing passes.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import java.util.List;

import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.view.helper.NiftyNotification;

public class HistoryLiveFragment extends HistoryFragment {

    public static HistoryLiveFragment newInstance() {
        return new HistoryLiveFragment();
    }

    @Override
    protected DefaultListCallback<LiveHistoryBean> createLocalCallback() {
        return new DefaultListCallback<LiveHistoryBean>(getHandler()) {
            @Override
            public void onSuccess(List<LiveHistoryBean> list) {
                super.onSuccess(list);
                // Clearing makes this a full replacement: without it, entries left by the remote
                // pass would stay in the list whatever their status, and historySet would refuse
                // to add them again.
                historySet.clear();
                historyList.clear();
                // Keep only entries whose show status is "1"
                for (LiveHistoryBean data : list) {
                    // The batch answer has no watch times; the time comes from the local history.
                    data.setLastTime(HistoryManager.getInstance().getLastTime(data.getId()));
                    if ("1".equals(data.getShowStatus())) {
                        // Example: for the list [A, B, A2] where A2 equals A and all have status
                        // "1", A and B are added and A2 fails historySet.add, so it is skipped.
                        if (historySet.add(data)) {
                            historyList.add(data);
                        }
                    }
                }
                // Notified also when nothing passed the filter, so a refresh that empties the list
                // clears the grid and lets the empty view show.
                adapter.notifyDataSetChanged();
                if (historyList.size() < 1) {
                    promptWrapper.showEmpty();
                }
                // Called on both branches, so the pull indicator stops whether or not entries
                // remain.
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                // The error prompt offers retry, whose click runs resetAndLoad(true).
                promptWrapper.showLoadingError();
                mPullRefreshGridView.onRefreshComplete();
            }
        };
    }

    @Override
    protected DefaultListCallback<LiveHistoryBean> createRemoteCallback() {
        return new DefaultListCallback<LiveHistoryBean>() {
            @Override
            public void onSuccess(List<LiveHistoryBean> list) {
                // Merges without clearing, so a refresh relies on resetAndLoad having emptied both
                // collections; the adapter is not notified here.
                for (LiveHistoryBean data : list) {
                    if (historySet.add(data)) {
                        historyList.add(data);
                    }
                }
                // Store the server history locally, then reload it through the local ids
                HistoryManager.getInstance().addHistoryList(historyList);
                // Reloads through the ids just stored, so the status filter and local last times
                // of the local callback apply to server entries too.
                getPageName();
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onError(String code, String message) {
                promptWrapper.showLoadingError();
                mPullRefreshGridView.onRefreshComplete();
                // The null check keeps an error without a code from throwing; code "903" also
                // shows the expired-account notice and clears the stored user info.
                if (code != null && code.equals("903")) {
                    NiftyNotification.getInstance().showNotification(getActivity(),
                            getString(R.string.account_status_expired), R.id.notify_histroy, null);
                    UserInfoManger.getInstance().clearUserInfo();
                }
            }
        };
    }
}
