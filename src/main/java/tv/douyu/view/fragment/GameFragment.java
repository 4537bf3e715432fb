/*
 * Shows game categories as a pull-to-refresh grid, opens a category's live list when it is tapped,
 * and has a bar that opens watch history. initData runs when content is inflated and creates the
 * list and adapter, which must exist before initGrid attaches the adapter; onViewReady then builds
 * the prompt and grid and starts the first reload. Each reload clears the list, increments
 * requestSeq and requests all games. The callback keeps the sequence number it was created with,
 * so a reply from an older request is dropped. Only games with a positive count are listed.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.GameGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.DotManager;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.GameBean;
import tv.douyu.view.activity.LiveActivity;
import tv.douyu.view.activity.LiveHistroyActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class GameFragment extends SoraFragment
{
    /**
     * Overlays loading, error and empty states on the grid; tapping it calls reload.
     */
    ListViewPromptMessageWrapper promptWrapper;

    @InjectView(R.id.history_bar_layout)
    LinearLayout history_bar_layout;

    private GridView gridView;
    protected GameGridAdapter adapter = null;
    private HashSet<GameBean> gameSet;
    /**
     * Counts requests; a callback acts only if this still equals the value it captured.
     */
    private int requestSeq;
    protected List<GameBean> games = null;

    /**
     * Time of the last tile tap, sent as the first field of the room dot.
     */
    long clickTime;
    /**
     * Static, so it is shared by every instance; it holds the last time this tab became visible
     * and is sent with each tap.
     */
    public static long visibleTime;
    @InjectView(R.id.game_gv)
    public PullToRefreshGridView mPullRefreshGridView;


    public static GameFragment newInstance() {
        return new GameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return this.inflateContentView(inflater, container, null,
                R.layout.fragment_game);
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        this.initPrompt();
        this.initGrid();
    }

    @Override
    protected void onContentInflated() {
        super.onContentInflated();
        this.initData();
    }

    @OnClick(R.id.history_bar_layout)
    public void gotoHistory() {
        startActivity(new Intent(getActivity(), LiveHistroyActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the moment the tab becomes visible, for the dot sent on the next tap.
        if (isVisibleToUser)
            visibleTime = System.currentTimeMillis();
    }

    private void initPrompt() {
        this.promptWrapper = new ListViewPromptMessageWrapper(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reload();
                    }
                },
                mPullRefreshGridView.getRefreshableView());
    }

    protected void initData() {
        gameSet = new HashSet<GameBean>();
        games = new ArrayList<GameBean>();
        adapter = new GameGridAdapter(games);
    }

    /**
     * 查看是否需要下拉刷新
     */
    private void updateRefreshMode() {
        Config config = Config.getInstance(this.getActivity());
        // When auto list loading is on, only pulling from the top is allowed; otherwise BOTH is
        // used, and a bottom pull just ends in onLoadMore.
        boolean isOnlyHeader = config.isAutoListLoading();
        if (isOnlyHeader) {
            this.mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            this.mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    final void reload() {
        // The loading view shows first; when offline it switches to the error view and any pull
        // refresh in progress is ended.
        this.promptWrapper.showLoading();
        if (!SoraApplication.getInstance().isNetworkConnected())
        {
            NiftyNotification.getInstance().showNotification(getActivity(),
                    getString(R.string.network_disconnect), R.id.notify_game, null);
            this.promptWrapper.showLoadingError();
            this.mPullRefreshGridView.onRefreshComplete();
            return;
        }

        // The grid empties before the request, so it stays blank until the reply arrives.
        gameSet.clear();
        games.clear();
        adapter.notifyDataSetChanged();
        // Incremented before createCallback so the new callback captures the new value. Example:
        // the first load uses 1 and a pull refresh makes it 2; if the reply for 1 arrives late, 1
        // != 2 and it is ignored.
        requestSeq++;
        APIHelper.getInstance().getGameByAll(this.getHostContext(), createCallback());
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        super.onRefresh(refreshView);
        reload();
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        super.onLoadMore(refreshView);
        // A bottom pull only closes the footer; nothing more is loaded.
        this.mPullRefreshGridView.onRefreshComplete();
    }

    protected void initGrid() {
        this.gridView = mPullRefreshGridView.getRefreshableView();
        // Needs the adapter made in initData.
        this.gridView.setAdapter(adapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // This local adapter hides the field of the same name.
                GameGridAdapter adapter = (GameGridAdapter) parent.getAdapter();
                if (!SoraApplication.getInstance().isNetworkConnected())
                {
                    NiftyNotification.getInstance().showNotification(getActivity(),
                            getString(R.string.network_disconnect), R.id.notify_game, null);
                    return;
                }

                clickTime = System.currentTimeMillis();
                // Logs the tap with the click time and last visible time as strings, fixed tag
                // values, and the game's id.
                DotManager.recordRoomDot("" + clickTime,
                        "" + visibleTime,
                        "v_gv_column",
                        "f_colum",
                        "0",
                        adapter.getItem(position).getId());

                Bundle bundle = new Bundle();
                // Sets the type id to CHILD_ID on the bean before it is put in the bundle as
                // gameBean for LiveActivity.
                adapter.getItem(position).setTypeId(GameBean.TypeID.CHILD_ID);
                bundle.putSerializable("gameBean", adapter.getItem(position));
                SwitchUtil.switchActivity(getActivity(), LiveActivity.class, bundle);
            }
        });
        // 判断是否需要选择下拉刷新模式
        updateRefreshMode();
        this.mPullRefreshGridView.setOnRefreshListener(this);
        // Starts the first load, once the listeners and refresh mode are in place.
        this.reload();
    }

    private DefaultListCallback createCallback()
    {
        // Captured now so the callback can tell whether a newer reload has started since.
        final int seq = requestSeq;
        return new DefaultListCallback<GameBean>()
        {
            @Override
            public void onSuccess(List<GameBean> gameList)
            {
                super.onSuccess(gameList);
                if (seq != requestSeq)
                    return;
                for (final GameBean game : gameList)
                {
                    // Games with a count of zero or less are left out.
                    if (game.getCount() > 0)
                        GameFragment.this.games.add(game);
                }
                // The empty message appears only when no game passes the count filter.
                if (GameFragment.this.games.size() < 1)
                    GameFragment.this.promptWrapper.showEmptyMessage(getString(R.string.no_data));
                GameFragment.this.adapter.notifyDataSetChanged();
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onError(String code, String message)
            {
                super.onError(code, message);
                // A failed request shows the error view and closes the refresh header.
                promptWrapper.showLoadingError();
                mPullRefreshGridView.onRefreshComplete();
            }
        };
    }
}
