/*
 * Shows one tab's live rooms as a paged pull-to-refresh grid. onContentInflated builds the list,
 * the adapter and the listeners. onViewReady then clears stale rooms if the tab's model was
 * flagged fresh, and starts a load. loadData requests 20 rooms for the model's page id, starting
 * at the current list size, and the loading flag guards against overlapping requests. Pulling down
 * restarts from the first page, while pulling up or reaching the last item fetches the next page.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.LiveGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.DotManager;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

/**
 * <p/>
 * 其他模块分页列表界面
 */

public class OtherGamePageFragment extends SoraFragment {
    private static final String tag     = "LiveFragment";

    public static OtherGamePageFragment newInstance() {
        OtherGamePageFragment fragment = new OtherGamePageFragment();

        return fragment;
    }

    /**
     * Shared by all pages. It is set whenever any page becomes visible and is sent with each
     * room-click record.
     */
    public static     long  visibleTime;
    @InjectView(R.id.live_list_gv)
    public PullToRefreshGridView mPullRefreshGridView;

    // 数据层
    private GridView    gridView;

    protected List<LiveBean> liveList = null;
    LiveGridAdapter          liveAdapter;
    /*
     * 用来包装ListView,使得ListView能显示一些常用的错误信息,例如加载中,无数据等
     */
    ListViewPromptMessageWrapper promptWrapper;
    /**
     * When true, the next loadData clears the list first, so its request starts at offset 0.
     */
    boolean                      firstLoad = true;
    /**
     * Set once a request is sent and cleared in the callback's onStart. loadData returns early
     * while it is set.
     */
    boolean                      loading;

    long                         lastClickTime;

    private BtViewPagerModel     currentModel;

    // 界面相关
    public OtherGamePageFragment() {
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater, container, null, R.layout.other_game_list_view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            LogUtil.debug("POINT", "LiveFragment is Visiable");
            visibleTime = System.currentTimeMillis();
        }
    }

    public void reload() {
        if (gridView != null) {
            gridView.smoothScrollToPosition(0);
        }
    }

    /**
     * 根据设置来决定刷新模式
     */
    final void updateRefreshMode() {
        // With auto-loading on, only pull-down is offered, because reaching the last item already
        // loads more. Otherwise both directions are enabled, so a pull-up fetches the next page.
        if (Config.getInstance(getActivity()).isAutoListLoading()) {
            mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
        } else {
            mPullRefreshGridView.setMode(Mode.BOTH);
        }
    }

    private void openRoom(int position) {
        Bundle b = new Bundle();
        // position indexes liveList directly, because the grid's adapter wraps that same list.
        b.putString("roomId", liveList.get(position).getId());
        SwitchUtil.switchActivity(getActivity(), PlayerActivity.class, b);
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        // A fresh flag on the model means the tab now shows a different game, so the old rooms are
        // dropped. The flag is then cleared so later calls do not drop them again. This relies on
        // initList having created liveList and liveAdapter.
        if (getPagerModel() != null) {
            if (getPagerModel().isfresh()) {
                currentModel = getPagerModel();
                getPagerModel().setIsfresh(false);
                firstLoad = true;
                liveList.clear();
                liveAdapter.notifyDataSetChanged();
            }
        }

        loadData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Forces the list to be cleared, so the refresh starts again from offset 0.
        firstLoad = true;
        loadData(false);
        LogUtil.info("xxx", "onPullDownToRefresh" + (getPagerModel() != null ? getPagerModel().getTitle() : null));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // firstLoad is left as is, so the request starts at the current list size and fetches the
        // next 20 rooms.
        loadData(false);
    }

    @Override
    protected void onContentInflated() {
        super.onContentInflated();
        initList();
    }

    protected void initList() {
        // The adapter wraps this same list object, so appends and clears show after
        // notifyDataSetChanged.
        liveList = new ArrayList<LiveBean>();
        liveAdapter = new LiveGridAdapter(liveList);

        gridView = mPullRefreshGridView.getRefreshableView();

        // Tapping the error or empty prompt retries from the first page and shows the loading
        // indicator.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLoad = true;
                loadData(true);
            }
        }, mPullRefreshGridView.getRefreshableView());

        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lastClickTime = System.currentTimeMillis();
                // Sends the click time together with the page's last visible time.
                DotManager.recordRoomDot(lastClickTime + "", visibleTime + "", "v_gv_live", "f_live", "0", "0");
                LogUtil.info("tag", "mLive_gv onItemClick");
                // The offline notice appears only when the host is MainActivity. In any other case
                // the room is opened.
                if (!SoraApplication.getInstance().isNetworkConnected() && getActivity() != null
                        && getActivity() instanceof MainActivity) {
                    NiftyNotification.getInstance().showNotification(getActivity(), "网络断开", R.id.notify_live, null);
                } else
                    openRoom(position);
            }
        });

        // 设置底部ScrollView滚到底了,读取
        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                updateRefreshMode();
                // The refresh mode is re-checked each time, so a changed setting applies without
                // rebuilding the list.
                if (Config.getInstance(getActivity()).isAutoListLoading()) {
                    loadData(false);
                }
            }
        });
        updateRefreshMode();
        // The fragment itself receives the pull callbacks through onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullRefreshGridView.setOnRefreshListener(this);
        gridView.setAdapter(liveAdapter);
    }

    protected void loadData(boolean showLoadingIfItsEmpty) {
        if (showLoadingIfItsEmpty) {
            promptWrapper.showLoading();
        }

        // When offline, the spinner is stopped and the error prompt is shown. This check comes
        // before the loading check, so it applies even while a request is pending.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity(), "网络连接已断开", R.id.notify_live, null);
            mPullRefreshGridView.onRefreshComplete();
            promptWrapper.showLoadingError();
            return;
        }

        if (loading) {
            return;
        }

        // Clearing here makes liveList.size() 0, so the request below starts at the first room.
        if (firstLoad) {
            liveList.clear();
            liveAdapter.notifyDataSetChanged();
            firstLoad = false;
        }

        currentModel = getPagerModel();
        // With no model for this page, nothing is requested and loading stays false.
        if (currentModel == null)
            return;

        // The offset is the number of rooms already held; for example, 40 loaded rooms request
        // rooms 40 onward, 20 at a time.
        APIHelper.getInstance().getLiveOtherByGameId(getActivity(), liveList.size(), 20, currentModel.getPageID(),
                createLoadCallback());
        loading = true;
    }

    private DefaultListCallback createLoadCallback() {
        return new DefaultListCallback<LiveBean>() {

            @Override
            public void onStart() {
                super.onStart();
                // Releases the busy flag and stops the refresh spinner as the response begins,
                // before onSuccess or onError runs.
                loading = false;
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<LiveBean> list) {
                super.onSuccess(list);
                // New rooms are added to the shared list that the adapter displays.
                Util.appendList(list, liveList);
                // The empty prompt appears only when nothing at all has loaded, not when a later
                // page comes back empty.
                if (liveList.size() < 1) {
                    promptWrapper.showEmptyMessage(getString(R.string.no_data));
                }
                liveAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                LogUtil.info("tag", "msg:" + msg);
                // Refreshes the grid so rooms loaded before the error stay visible alongside the
                // error prompt.
                liveAdapter.notifyDataSetChanged();
                promptWrapper.showLoadingError();
            }
        };
    }
}
