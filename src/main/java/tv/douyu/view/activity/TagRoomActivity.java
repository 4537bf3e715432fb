/*
 * Shows the live rooms of one tag in a pull-to-refresh grid, loading them 20 at a time from the
 * API with the current list size as the offset. onCreate reads the tag from the intent and wires
 * the views. onPostCreate builds the list, set and adapter and asks for the first page, and the
 * pull handlers, the last-item listener and the retry prompt all lead back into requestData.
 * liveList and liveBeanSet are cleared together each time, and each callback remembers the offset
 * it asked for, so a page that arrives after a clear is dropped and requested again.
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
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.TagRoomBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class TagRoomActivity extends BaseBackActivity {
    private static final String TAG = "TagRoomActivity";

    protected int pageIndex = 0;

    private GridView gridView;
    PullToRefreshGridView pullRefreshGridView;

    protected View contentView = null;
    protected LiveGridAdapter adapter = null;
    protected List<LiveBean> liveList = null;
    protected ListViewPromptMessageWrapper promptWrapper;

    private TagRoomBean tagRoomBean;
    /**
     * Holds every room already in liveList; LiveBean equality decides what counts as a duplicate
     * when a page is merged.
     */
    HashSet<LiveBean>liveBeanSet;
    /**
     * Raised once a request is issued and lowered when its callback's onStart runs; while it is
     * up, requestData only shows the loading prompt.
     */
    boolean requesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(this, R.layout.activity_live, null);
        setContentView(contentView);
        pullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.live_gv);
        // Retry action of the prompt: it empties both collections together so the next request
        // starts at offset 0.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity2(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        liveList.clear();
                        liveBeanSet.clear();
                        adapter.notifyDataSetChanged();
                        requestData();
                    }
                }, pullRefreshGridView.getRefreshableView());

        // The intent must carry a serializable tagRoomBean extra; its name titles the screen and
        // its tagId goes into every request.
        if (getIntent().getExtras().getSerializable("tagRoomBean") != null) {
            tagRoomBean = (TagRoomBean) getIntent().getExtras().getSerializable("tagRoomBean");
        }
        setTitle(tagRoomBean.name);

        pullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the end re-reads the setting. With auto loading on, the next page is
                // fetched here; otherwise mode BOTH lets the user pull up and load it through
                // onPullUpToRefresh.
                updateRefreshMode();
                if (Config.getInstance(getActivity2()).isAutoListLoading()) {
                    requestData();
                }
            }
        });

        pullRefreshGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter lazy-loads while the grid moves; once the grid settles, lazy loading
                // is switched off and notifyDataSetChanged rebinds the visible cells.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    adapter.setLazyLoad(false);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setLazyLoad(true);
                }
                LogUtil.debug("tag", "scrollState:" + scrollState);
            }
        });
    }

    final void updateRefreshMode() {
        if (Config.getInstance(getActivity2()).isAutoListLoading()) {
            pullRefreshGridView.setMode(PullToRefreshGridView.Mode.PULL_FROM_START);
        } else {
            pullRefreshGridView.setMode(PullToRefreshGridView.Mode.BOTH);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // setupGridView has to run first, because requestData reads the liveList and adapter that
        // it creates.
        setupGridView();
        pageIndex = 0;
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.trackPageStart(this, "游戏分类列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.trackPageEndWithFlush(this, "游戏分类列表");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Emptying the list drops the next offset to 0; a page still in flight then sees a size
        // other than the one it captured and asks again.
        liveList.clear();
        liveBeanSet.clear();
        adapter.notifyDataSetChanged();
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        requestData();
    }

    protected void setupGridView() {
        liveList = new ArrayList<LiveBean>();
        adapter = new LiveGridAdapter(liveList);
        liveBeanSet = new HashSet<LiveBean>();
        gridView = pullRefreshGridView.getRefreshableView();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no network only a notification is shown; otherwise the clicked room's id is
                // passed to PlayerActivity under roomId.
                if(!((SoraApplication)getActivity2().getApplication()).isNetworkConnected()){
                    NiftyNotification.getInstance().showNotification(getActivity2(), getString(R.string.network_disconnect), R.id.notify_live, null);
                } else{
                    LiveGridAdapter tmpAdapter = (LiveGridAdapter)parent.getAdapter();
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", tmpAdapter.getItem(position).getId());
                    SwitchUtil.switchActivity(getActivity2(), PlayerActivity.class, bundle);
                    LogUtil.debug(TAG, "liveBean:" + tmpAdapter.getItem(position).toString());
                }
            }
        });
        updateRefreshMode();
        // Pulls from the start or the end arrive at onPullDownToRefresh and onPullUpToRefresh of
        // this activity.
        pullRefreshGridView.setOnRefreshListener(this);
    }

    protected void requestData() {
        promptWrapper.showLoading();
        if(!requesting) {
            // The offset is the number of rooms already held and the page size is 20, so with 40
            // rooms loaded this asks for rooms 40 to 59.
            APIHelper.getInstance().getLiveByTagId(getContext(), liveList.size(), 20, tagRoomBean.tagId, createListCallback());
            requesting = true;
        }
    }

    private DefaultListCallback createListCallback() {
        // Captured when the request is made, so the callback can tell whether the list changed
        // size before the answer came back; for example, 40 was captured but the list was cleared
        // to 0.
        final int offset = liveList.size();
        return new DefaultListCallback<LiveBean>() {

            @Override
            public void onStart() {
                super.onStart();
                requesting = false;
            }

            @Override
            public void onSuccess(List<LiveBean> dataList) {
                super.onSuccess(dataList);
                if (offset != liveList.size()) {
                    // The list was cleared while this page was loading, so load from its new start.
                    requestData();
                    return;
                }
                // skip rooms that are already in the list
                for (LiveBean liveBean : dataList) {
                    // add returns false for a room already in the set, so the first copy keeps its
                    // place and the list order is kept.
                    if (liveBeanSet.add(liveBean)) {
                        liveList.add(liveBean);
                    }
                }
                adapter.notifyDataSetChanged();
                // The empty message appears only when nothing at all is held, not when a later
                // page adds nothing.
                if (liveList.size() < 1) {
                    promptWrapper.showEmptyMessage(getString(R.string.no_live_data));
                }
                pullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onError(String errorno, String msg) {
                super.onError(errorno, msg);
                // Ends the pull animation and shows the error prompt, whose click handler clears
                // everything and retries.
                pullRefreshGridView.onRefreshComplete();
                promptWrapper.showLoadingError();
                LogUtil.debug(TAG, "error:" + msg);
            }
        };
    }

}
