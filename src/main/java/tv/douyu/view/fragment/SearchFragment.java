/*
 * Shows a grid of SearchBean items for the query string passed in the activity's extras, with pull
 * to refresh and a loading prompt. onViewReady finds the grid and calls onPageShown, which creates
 * the lists, the adapter and the prompt wrapper, then starts a load through onPageHidden. Refresh,
 * a click on the prompt and setQuery all clear the list, the set and the adapter before loading,
 * while load more reloads without clearing. Loading ends in getPageName, which is empty here, and
 * createCallback returns null here. Tapping an item while online opens PlayerActivity with the
 * item's id.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.SearchAdapter;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.SearchBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class SearchFragment extends SoraFragment {
    protected final static String TAG = "SearchLiveFragment";

    protected PullToRefreshGridView refreshView;

    protected GridView gridView;

    protected SearchAdapter adapter;

    /**
     * Kept beside searchList and cleared with it whenever results are reset.
     */
    protected HashSet<SearchBean> searchBeans;

    protected String query;

    protected ListViewPromptMessageWrapper promptWrapper;

    /**
     * Backing list of the adapter; it stays null until onPageShown runs.
     */
    protected List<SearchBean> searchList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater, container, null, R.layout.fragment_live);
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        // The query is read from the key query in the hosting activity's intent extras.
        query = (String) getActivity().getIntent().getExtras().get("query");
        refreshView = (PullToRefreshGridView) getView()
                .findViewById(R.id.live_gv);
        onPageShown();
        gridView = refreshView.getRefreshableView();
        // This listener replaces the one set in onPageShown, so it is the one in effect after the
        // view is ready. It passes the id with putSerializable.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isNetworkConnected = ((SoraApplication) getActivity().getApplication()).isNetworkConnected();
                if (!isNetworkConnected) {
                    NiftyNotification.getInstance().showNotification(getActivity(), getString(R.string.network_disconnect), R.id.notify_live, null);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("roomId", adapter.getItem(position).getId());
                SwitchUtil.switchActivity(getActivity(), PlayerActivity.class, bundle);
            }
        });

        // Starts the first load, which needs the promptWrapper created by onPageShown above.
        onPageHidden();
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
    public void onLoadMore(PullToRefreshBase refreshView) {
        super.onLoadMore(refreshView);
        // Reloads without clearing, so the items already shown stay in the list.
        onPageHidden();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        super.onRefresh(refreshView);
        // Both collections are emptied and the adapter is notified before reloading, so the grid
        // is blank while loading.
        searchList.clear();
        searchBeans.clear();
        adapter.notifyDataSetChanged();
        onPageHidden();
    }

    /**
     * Must run before onPageHidden, onRefresh or setQuery, because they use the lists, adapter and
     * prompt wrapper created here.
     */
    protected void onPageShown() {
        searchBeans = new HashSet<SearchBean>();
        searchList = new ArrayList<SearchBean>();
        adapter = new SearchAdapter(searchList);

        gridView = refreshView.getRefreshableView();
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchList.clear();
                searchBeans.clear();
                adapter.notifyDataSetChanged();
                onPageHidden();
            }
        }, refreshView.getRefreshableView());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                boolean isNetworkConnected = ((SoraApplication) getActivity().getApplication()).isNetworkConnected();
                if (!isNetworkConnected) {
                    NiftyNotification.getInstance().showNotification(getActivity(), getString(R.string.network_disconnect), R.id.notify_live, null);
                    return;
                }
                // The adapter is read back from the grid; it is the one attached below with
                // setAdapter.
                adapter = (SearchAdapter) parent.getAdapter();
                Bundle bundle = new Bundle();
                bundle.putString("roomId", adapter.getItem(position).getId());
                SwitchUtil.switchActivity(getActivity(), PlayerActivity.class, bundle);

            }
        });

        // Flips the pull mode: BOTH becomes PULL_FROM_START, and any other mode, such as
        // PULL_FROM_START, becomes BOTH.
        refreshView.setMode(refreshView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        gridView.setAdapter(adapter);

    }

    protected void onPageHidden() {

        // The loading prompt is shown first, and getPageName still runs when offline; being
        // offline only adds a notification.
        promptWrapper.showLoading();

        boolean isNetworkConnected = ((SoraApplication) getActivity().getApplication()).isNetworkConnected();
        if (!isNetworkConnected) {
            NiftyNotification.getInstance().showNotification(getActivity(), getString(R.string.network_disconnect), R.id.notify_live, null);
        }

        getPageName();
    }

    protected void getPageName() {

    }

    protected DefaultListCallback createCallback() {
        return null;
    }

    /**
     * Replaces the query and clears the current results before reloading.
     */
    protected void setQuery(String query) {
        this.query = query;
        searchList.clear();
        searchBeans.clear();
        adapter.notifyDataSetChanged();
        onPageHidden();
    }
}
