/*
 * Shows a paged grid of live game rooms with pull-to-refresh and optional auto-loading at the end
 * of the grid. Once content is inflated, onPageHidden builds the list, adapter, prompt wrapper and
 * listeners, then calls getPageName for the first page. Every load path (pull down, pull up, retry
 * click, last item visible) goes through getPageName. It uses liveBeans.size() as the offset and
 * asks for 20 rooms, and the callback appends the results to the same list the adapter shows. The
 * needReset flag decides whether the list is cleared before the next request, and the loading flag
 * stops a second request from being sent.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class MobileGameFragment extends SoraFragment {

    private static final String TAG = "LiveFragment";

    @InjectView(R.id.live_gv)
    public PullToRefreshGridView mPullRefreshGridView;

    /**
     * The adapter holds this same list, so it is cleared and appended in place rather than
     * replaced, and its size is the next request offset.
     */
    protected List<LiveBean> liveBeans = null;

    /**
     * Static, so the last time any instance became visible is shared, and it is sent with each
     * room click.
     */
    public static long lastVisibleTime;

    LiveGridAdapter adapter;
    ListViewPromptMessageWrapper promptWrapper;
    /**
     * Set true once a request is sent, and getPageName sends nothing while it is true; the
     * callback's onStart sets it back to false.
     */
    boolean loading;
    long lastClickTime;
    /**
     * Starts true so the first load clears the list; pull-down and retry set it again, while
     * pull-up leaves it false so pages append.
     */
    boolean needReset = true;
    private GridView gridView;

    public static MobileGameFragment newInstance() {
        MobileGameFragment fragment = new MobileGameFragment();
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater, container, null, R.layout.mobile_game_view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtil.info("POINT", "LiveFragment is Visiable");
            lastVisibleTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onContentInflated() {
        super.onContentInflated();
        // Builds the grid wiring and starts loading only after the content view, and so
        // mPullRefreshGridView, exists.
        onPageHidden();
    }

    public void reload() {
        // gridView is assigned only in onPageHidden, so before content inflation this does
        // nothing.
        if (gridView != null) {
            gridView.smoothScrollToPosition(0);
       }
    }

    final void updatePullMode() {//自动加载开启时只保留下拉刷新，滑到底部时自动加载更多
        if (Config.getInstance(getActivity()).isAutoListLoading()) {

            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    private void openRoom(int position) {
        Bundle bundle = new Bundle();
        // position indexes liveBeans directly, which matches the grid because the adapter shows
        // this same list.
        bundle.putString("roomId", liveBeans.get(position).getId());
        SwitchUtil.switchActivity(getActivity(), PlayerActivity.class, bundle);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Restarts from offset 0, because getPageName clears the list before requesting.
        needReset = true;
        getPageName();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // The offset stays the current list size: with 40 rooms loaded the request passes offset
        // 40 and count 20.
        getPageName();
    }

    protected void onPageHidden() {
        liveBeans = new ArrayList<LiveBean>();
        adapter = new LiveGridAdapter(liveBeans);
        gridView = mPullRefreshGridView.getRefreshableView();

        // A retry click in the prompt reloads from scratch.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                needReset = true;
                getPageName();
            }
        }, mPullRefreshGridView.getRefreshableView());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lastClickTime = System.currentTimeMillis();
                DotManager.recordRoomDot(lastClickTime + "", lastVisibleTime + "", "v_gv_live", "f_mg", "0", "0");
                LogUtil.debug("tag", "mLive_gv onItemClick");
                // The offline notice is shown only when hosted in MainActivity; otherwise the room
                // opens even without a network.
                if (!SoraApplication.getInstance().isNetworkConnected() && getActivity() != null && getActivity() instanceof MainActivity) {
                    NiftyNotification.getInstance().showNotification(getActivity(), "网络断开", R.id.notify_live, null);
                } else {
                    openRoom(position);
                }

            }
        });

        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Re-reads the setting on each visit to the end, so a change to auto-loading takes
                // effect on the next scroll.
                updatePullMode();
                if (Config.getInstance(getActivity()).isAutoListLoading()) {
                    getPageName();
                }
            }
        });
        updatePullMode();
        // The fragment itself receives pull events through onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullRefreshGridView.setOnRefreshListener(this);
        gridView.setAdapter(adapter);
        getPageName();
    }

    protected void getPageName() {
        // The loading prompt is shown first; when offline it is then replaced by the error prompt.
        promptWrapper.showLoading();
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity(), "网络连接已断开", R.id.notify_live, null);
            // Ends any pull animation even though no request is sent.
            mPullRefreshGridView.onRefreshComplete();
            promptWrapper.showLoadingError();
        } else {
            if (!loading) {
                if (needReset) {
                    liveBeans.clear();
                    adapter.notifyDataSetChanged();
                    needReset = false;
                }
                APIHelper.getInstance().getLiveAllGame(getHostContext(), liveBeans.size(), 20, "0", createCallback());
                loading = true;
            }
        }
    }

    private DefaultListCallback<LiveBean> createCallback() {
        return new DefaultListCallback<LiveBean>() {
            @Override
            public void onStart() {
                super.onStart();
                loading = false;
            }

            @Override
            public void onSuccess(List<LiveBean> result) {
                super.onSuccess(result);
                // The empty prompt appears only if the list is still empty after appending.
                Util.appendList(result, liveBeans);
                if (liveBeans.size() < 1) {
                    promptWrapper.setEmptyResource(R.drawable.no_webcast_icon);
                    promptWrapper.setEmptyMessage("暂无直播");
                    promptWrapper.showEmpty();
                }
                adapter.notifyDataSetChanged();
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onError(String errorCode, String info) {
                super.onError(errorCode, info);
                LogUtil.debug("tag", "msg:" + info);
                adapter.notifyDataSetChanged();
                // Stops the pull indicator and shows the error prompt so the user can retry.
                mPullRefreshGridView.onRefreshComplete();
                promptWrapper.showLoadingError();
            }
        };
    }
}
