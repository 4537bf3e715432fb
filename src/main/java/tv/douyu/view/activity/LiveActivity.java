/*
 * Shows a paged grid of live streams for the one game category passed in the intent as the
 * serializable "gameBean". Each request asks APIHelper for 20 items starting at the current size
 * of liveList, and the endpoint depends on the bean's type id. Results pass through the
 * loadedLives set so that repeated beans are skipped before they are appended to liveList, which
 * the adapter displays. Pull-to-refresh and the prompt's click listener clear both collections and
 * reload from the start, while later pages come from the last-item listener or onLoadMore, gated
 * by the requesting flag. initViews, run in onPostCreate, must create the list, set and adapter
 * before loadLives runs.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.LiveGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 游戏分类下的直播列表界面
 */
public class LiveActivity extends BaseBackActivity {

	private static final String TAG = "LiveActivity";

	protected int offset = 0;

	protected View contentView = null;
	protected LiveGridAdapter adapter = null;
	/**
	 * Handed to the adapter in initViews; every change here is followed by notifyDataSetChanged so
	 * the grid stays in step.
	 */
	protected List<LiveBean> liveList = null;
	/**
	 * Holds every bean already shown so that overlapping pages add no duplicates; equality comes
	 * from LiveBean's equals and hashCode, and it is always cleared together with liveList.
	 */
	HashSet<LiveBean> loadedLives;

	/**
	 * Set true right after a request is sent and reset in the callback's onStart; while it is
	 * true, loadLives sends nothing.
	 */
	boolean requesting;

	protected ListViewPromptMessageWrapper promptWrapper;

    PullToRefreshGridView refreshGridView;
	private GridView gridView;
	private GameBean gameBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        contentView = View.inflate(this, R.layout.activity_live, null);
        setContentView(contentView);
        refreshGridView = (PullToRefreshGridView) findViewById(R.id.live_gv);
        // The prompt's click listener empties both collections before loading, so the next request
        // starts at offset 0.
        this.promptWrapper = new ListViewPromptMessageWrapper(getActivity2(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                liveList.clear();
                loadedLives.clear();
                adapter.notifyDataSetChanged();

                loadLives();
            }
        }, refreshGridView.getRefreshableView());

        //获取传递的数据
        if(getIntent().getExtras().getSerializable("gameBean") != null){
            gameBean = (GameBean)getIntent().getExtras().getSerializable("gameBean");
        }

        // The intent must carry a GameBean under "gameBean", because gameBean is dereferenced here
        // and in every loadLives call.
        setTitle(gameBean.getName());

        // The refresh mode is updated first, then the next page loads automatically only when the
        // config enables automatic list loading.
        refreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                updateRefreshMode();

                if(Config.getInstance(getActivity2()).isAutoListLoading()) {
                    loadLives();
                }
            }
        });
        refreshGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // While the grid scrolls the adapter runs in lazy mode; once it is idle, lazy mode
                // is turned off and the visible cells are rebound.
                if (scrollState == SCROLL_STATE_IDLE) {
                    adapter.setLazyLoad(false);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setLazyLoad(true);
                }
                LogUtil.debug("tag","scrollState:"+scrollState);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
	}

	/**
	 * With automatic loading only pulling from the start is allowed, since further pages come from
	 * the last-item listener; otherwise both ends can be pulled.
	 */
	final void updateRefreshMode() {
        if (Config.getInstance(getActivity2()).isAutoListLoading()) {
            refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

	/**
	 * Views and collections are built here, after onCreate has set up promptWrapper and gameBean,
	 * and must exist before the first loadLives.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		initViews();
		offset = 0;
		loadLives();
	}

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.trackPageStart(this,"游戏分类列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.trackPageEndWithFlush(this,"游戏分类列表");
    }

    @Override
    public void onRefresh (PullToRefreshBase refreshView){
        super.onRefresh(refreshView);
        // Clearing both collections makes the next offset 0 and lets previously seen beans be
        // added again.
        liveList.clear();
        loadedLives.clear();
        adapter.notifyDataSetChanged();
        loadLives();
    }

    @Override
    public void onLoadMore (PullToRefreshBase refreshView){
        super.onLoadMore(refreshView);

        // Appends the next page at offset liveList.size().
        loadLives();
    }

    protected void initViews() {
        liveList = new ArrayList<LiveBean>();
        adapter = new LiveGridAdapter(liveList);

        loadedLives = new HashSet<LiveBean>();


        gridView = refreshGridView.getRefreshableView();
        gridView.setAdapter(adapter);
        // Without a network connection only a notification is shown; otherwise the tapped bean's
        // id is passed as "roomId" to PlayerActivity.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                SoraApplication app = (SoraApplication) getActivity2().getApplication();
                // 没有网络连接的情况
                if (!app.isNetworkConnected()) {
                    NiftyNotification.getInstance().showNotification(getActivity2(),
                            getString(R.string.network_disconnect), R.id.notify_live, null);
                } else {
                    LiveGridAdapter adapter = (LiveGridAdapter) parent.getAdapter();

                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", adapter.getItem(position).getId());
                    SwitchUtil.switchActivity(getActivity2(), PlayerActivity.class,bundle);
                    LogUtil.debug(TAG, "liveBean:" + adapter.getItem(position).toString());
                }

            }
        });
        updateRefreshMode();
        // Registers this activity so that its onRefresh and onLoadMore receive the pull events.
        refreshGridView.setOnRefreshListener(this);
    }

    /**
     * The loading prompt shows even when a request is already running. With 40 items loaded, the
     * request asks for 20 items from offset 40.
     */
    protected void loadLives() {
        promptWrapper.showLoading();
        if (!requesting) {

            // A short-name type, a child-category id and any other type id each use a different
            // API call, all with the same offset and page size.
            if(gameBean.getTypeId() == GameBean.TypeID.SHORT_NAME){
                //短名称
                APIHelper.getInstance().getLiveByShortName(getActivity2(), liveList.size(), 20, gameBean.getId(), createListCallback());
            }else if(gameBean.getTypeId() == GameBean.TypeID.CHILD_ID){
                //子类别的gameID
                APIHelper.getInstance().getLiveByGameId(getContext(), liveList.size(), 20, gameBean.getId(), createListCallback());
            }else {
                //其他类型的gameID
                APIHelper.getInstance().getLiveOtherByGameId(getContext(), liveList.size(), 20, gameBean.getId(), createListCallback());
            }

            requesting = true;
        }
    }

    /**
     * Captures liveList.size() as the request's offset when it is built, so onSuccess can tell
     * whether the list changed while the page was loading.
     */
    private DefaultListCallback createListCallback() {
        final int offset = liveList.size();
        return new DefaultListCallback<LiveBean>() {

            @Override
            public void onStart() {
                super.onStart();

                requesting = false;
            }

            @Override
            public void onSuccess(List<LiveBean> t) {
                super.onSuccess(t);
                if (offset != liveList.size()) {
                    // The list was cleared while this page was loading, so load from its new start.
                    loadLives();
                    return;
                }

                // The set's add returns false for a bean already seen; if a page of 20 holds 2
                // known beans, 18 are appended and the next offset grows by 18.
                for (LiveBean b : t) {
                    if (loadedLives.add(b)) {
                        liveList.add(b);
                    }
                }

                adapter.notifyDataSetChanged();
                // The empty message appears only when the whole list is empty, not when a later
                // page adds nothing.
                if (liveList.size() < 1) {
                    promptWrapper.showEmptyMessage(getString(R.string.no_live_data));
                }
                refreshGridView.onRefreshComplete();
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                // The refresh indicator is ended and the error prompt is shown, while the items
                // already loaded stay in the list.
                refreshGridView.onRefreshComplete();
                promptWrapper.showLoadingError();
                LogUtil.debug(TAG, "error:" + message);
            }
        };
    }

}
