/*
 * Shows a pull-to-refresh grid of watch-history entries and opens the player for a tapped entry.
 * onPageShown builds the shared set, list, adapter and prompt wrapper, and loadData and
 * resetAndLoad rely on those fields, so onPageShown must have run first. loadData sends signed-in
 * users to onPageHidden, which asks the server, and others to getPageName, which requests entries
 * by the locally stored ids. Subclasses supply both callbacks through createLocalCallback and
 * createRemoteCallback, and these fill historyList through historySet and then notify the adapter.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.LiveHistoryAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class HistoryFragment extends SoraFragment {
    @InjectView(R.id.history_gv)
    public PullToRefreshGridView mPullRefreshGridView;

    /**
     * Inner GridView of the pull-to-refresh wrapper; item clicks and the adapter are set on it,
     * not on the wrapper.
     */
    protected GridView gridView;

    protected int pageIndex = 0;
    protected LiveHistoryAdapter adapter = null;
    protected ListViewPromptMessageWrapper promptWrapper;
    /**
     * historyList is what the adapter shows, while historySet records the entries already added so
     * that an equal bean is skipped; the two must always be cleared together.
     */
    protected List<LiveHistoryBean> historyList = null;
    protected HashSet<LiveHistoryBean> historySet;
    ToastUtils toastUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater, container, null, R.layout.fragment_history);
    }
    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        loadData(true);
    }
    @Override
    protected void onContentInflated() {
        super.onContentInflated();
        onPageShown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A pull-down reloads from scratch with showLoadingView false, so only the pull indicator
     * shows progress, not the full loading prompt.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        super.onRefresh(refreshView);
        resetAndLoad(false);
    }

    /**
     * Both collections are emptied and the adapter notified before the request, so the grid shows
     * no stale entries meanwhile; clearing only the set or only the list would let them drift
     * apart and duplicates or gaps appear.
     */
    private void resetAndLoad(boolean showLoadingView) {
        historySet.clear();
        historyList.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 0;
        loadData(showLoadingView);
    }

    /**
     * Sets up state once per view; the prompt wrapper's retry click runs resetAndLoad(true), so a
     * failed or empty load can be retried with the loading view shown.
     */
    protected void onPageShown() {
        historySet = new HashSet<>();
        historyList = new ArrayList<>();
        adapter = new LiveHistoryAdapter(historyList);
        toastUtils = new ToastUtils(getHostContext());
        gridView = mPullRefreshGridView.getRefreshableView();
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndLoad(true);
            }
        }, gridView);
        promptWrapper.setEmptyMessage("暂无数据");
        promptWrapper.setEmptyResource(R.drawable.icon_empty);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offline taps only show a toast; otherwise the bean at the tapped position gives
                // its id as roomId to PlayerActivity.
                if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                    toastUtils.showToast2(getString(R.string.network_disconnect));
                } else {
                    adapter = (LiveHistoryAdapter) parent.getAdapter();
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", adapter.getItem(position).getId());
                    SwitchUtil.switchActivity(getActivity(), PlayerActivity.class, bundle);
                }
            }
        });
        // Only a pull from the top starts a refresh, and this fragment as listener routes it to
        // onRefresh.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshGridView.setOnRefreshListener(this);
        gridView.setAdapter(adapter);
    }

    /**
     * The offline notice does not stop the request; loading goes on either way and the callbacks
     * report any failure.
     */
    protected void loadData(boolean showLoadingView) {
        if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity(),
                    getString(R.string.network_disconnect),
                    R.id.notify_histroy, null);
        }
        if (showLoadingView) {
            promptWrapper.showLoading();
        }
        // Signed-in users fetch their history from the server, others use the locally stored ids
        if (UserInfoManger.getInstance().hasNickname()) {
            onPageHidden();
        } else {
            getPageName();
        }
    }

    protected void onPageHidden() {
        APIHelper.getInstance().getLiveHistoryList(SoraApplication.getInstance(), 0, 100, createRemoteCallback());
    }

    /**
     * A null or empty id string means there is no local history, so the empty prompt shows and the
     * pull indicator stops without any request; otherwise all ids go to the server in one call.
     */
    protected void getPageName() {
        String ids = HistoryManager.getInstance().getHistoryIds();
        if (TextUtils.isEmpty(ids)) {
            promptWrapper.showEmpty();
            mPullRefreshGridView.onRefreshComplete();
        } else {
            APIHelper.getInstance().getLocalHistoryList(SoraApplication.getInstance(), ids,
                    createLocalCallback());
        }
    }

    /**
     * Overridden by subclasses to return the callback that handles the answer for locally stored
     * ids.
     */
    protected DefaultListCallback<LiveHistoryBean> createLocalCallback() {
        return null;
    }

    /**
     * Overridden by subclasses to return the callback that handles the signed-in user's server
     * history.
     */
    protected DefaultListCallback<LiveHistoryBean> createRemoteCallback() {
        return null;
    }

}
