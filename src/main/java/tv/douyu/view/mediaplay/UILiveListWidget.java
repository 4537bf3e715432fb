/*
 * Overlay listing live rooms for the category id of a given room, with pull-down refresh and
 * inline prompts for the empty, failed and loading states. showRoom stores the room's category and
 * calls loadLiveList. Its callback replaces the contents of liveList, which backs the adapter, and
 * then ends the refresh animation. An empty result or an error shows emptyView with a prompt from
 * showExceptionView; the retry in that prompt switches it to the loading state and loads again.
 * Tapping a row resets video settings and reports the row's id through UIEventListener code 101.
 */
package tv.douyu.view.mediaplay;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.LiveListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.RoomBean;

public class UILiveListWidget extends FrameLayout {
    /**
     * Built on liveList, so every update changes that list in place and then calls
     * notifyDataSetChanged.
     */
    LiveListAdapter adapter;
    Context context;
    View emptyView;
    UIEventListener listener;
    List<LiveBean> liveList;
    PullToRefreshListView pullToRefreshList;
    private String cateId;
    private String childId;

    public UILiveListWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UILiveListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UILiveListWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_live_list, this);
        this.liveList = new ArrayList<>();
        this.adapter = new LiveListAdapter(this.liveList, this.context);
        this.pullToRefreshList = ((PullToRefreshListView) view.findViewById(R.id.live_pull_list));
        this.emptyView = view.findViewById(R.id.abs_empty_view);
        this.pullToRefreshList.getRefreshableView().setAdapter(this.adapter);
        this.pullToRefreshList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (UILiveListWidget.this.listener != null) {
                    // The reset happens only when a listener is set, and it runs before the event
                    // is sent.
                    Config.getInstance(SoraApplication.getInstance()).resetVideoSettings();
                    // The list has a header row, so positions are shifted by one
                    UILiveListWidget.this.listener.onUIEvent(101, UILiveListWidget.this.liveList.get(position - 1).getId(), 0, 0);
                }
            }
        });
        this.pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Updates the refresh labels and reloads the list
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Formats the current time with the given DateUtils flags for the last-updated
                // label.
                String time = DateUtils.formatDateTime(UILiveListWidget.this.context, System.currentTimeMillis(), 655872);
                // The labels are set again on each pull, each one passed through Util.emptyIfNull.
                UILiveListWidget.this.pullToRefreshList.getLoadingLayoutProxy().setRefreshingLabel(Util.emptyIfNull("正在刷新"));
                UILiveListWidget.this.pullToRefreshList.getLoadingLayoutProxy().setPullLabel(Util.emptyIfNull("下拉刷新"));
                UILiveListWidget.this.pullToRefreshList.getLoadingLayoutProxy().setReleaseLabel(Util.emptyIfNull("释放开始刷新"));
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(Util.emptyIfNull("最后刷新时间:" + time));
                // Reloads with the stored cateId, so showRoom must have run first or the category
                // is null.
                UILiveListWidget.this.loadLiveList();
            }

            // Pull-up does nothing, so only a pull-down triggers a reload.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    public void setOnLiveListItemClick(UIEventListener listener) {
        this.listener = listener;
    }

    public void showRoom(RoomBean room) {
        this.cateId = room.getCateID();
        this.childId = room.getChild_id();
        loadLiveList();
        setVisibility(View.VISIBLE);
    }

    final void loadLiveList() {
        // Sends the same 0 and 15 arguments on every load, and onSuccess clears the list first, so
        // each result replaces the rows instead of adding to them.
        APIHelper.getInstance().getLiveByGameId(this.context, 0, 15, this.cateId, getLiveListCallBack());
    }

    private DefaultListCallback<LiveBean> getLiveListCallBack() {
        return new DefaultListCallback<LiveBean>() {
            @Override
            public void onSuccess(List<LiveBean> list) {
                LogUtil.debug("ZC", "[onSuccess]" + list);
                // The base callback runs first; then the list is rebuilt from the result.
                super.onSuccess(list);
                UILiveListWidget.this.liveList.clear();
                UILiveListWidget.this.liveList.addAll(list);
                // Hidden first and shown again only when the result is empty, so a prompt left by
                // an earlier error does not stay over new rows.
                UILiveListWidget.this.emptyView.setVisibility(View.GONE);
                UILiveListWidget.this.adapter.notifyDataSetChanged();
                if (UILiveListWidget.this.liveList.size() < 1) {
                    UILiveListWidget.this.emptyView.setVisibility(View.VISIBLE);
                    // Type 0 is the no-data prompt with a retry.
                    UILiveListWidget.this.showExceptionView(UILiveListWidget.this.emptyView, 0);
                }
                // Runs on every success, so the pull-down spinner stops whether the load came from
                // a pull, from showRoom or from a retry.
                UILiveListWidget.this.pullToRefreshList.onRefreshComplete();
            }

            @Override
            public void onError(String code, String message) {
                // On error the previous rows stay in the list, and emptyView is shown with the
                // failure prompt.
                super.onError(code, message);
                UILiveListWidget.this.emptyView.setVisibility(View.VISIBLE);
                // Type 1 is the load-failed prompt with a retry.
                UILiveListWidget.this.showExceptionView(UILiveListWidget.this.emptyView, 1);
                UILiveListWidget.this.pullToRefreshList.onRefreshComplete();
            }
        };
    }

    /**
     * Fills the prompt inside view according to type. Type 0 shows "no data" with a retry and an
     * info image. Type 1 shows "load failed" with a retry and an error image. Type 2 falls out of
     * the switch to the loading text, with the progress bar shown and the image hidden. Any other
     * type returns without changing anything.
     */
    protected void showExceptionView(View view, int type) {
        switch (type) {
            default:
                return;
            case 0:
                ((TextView) view.findViewById(R.id.exception_msg)).setText(" 没有数据,");
                ((TextView) view.findViewById(R.id.exception_try)).setText("重试");
                // The progress bar is hidden so that only the image, the message and the retry
                // text show.
                view.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.exception_img)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // Switches the prompt to loading before reloading. The callback later
                        // replaces it with a result prompt or hides it.
                        UILiveListWidget.this.showExceptionView(UILiveListWidget.this.emptyView, 2);
                        UILiveListWidget.this.loadLiveList();
                    }
                });
                ((ImageView) view.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_info);
                return;
            case 1:
                ((TextView) view.findViewById(R.id.exception_msg)).setText(" 加载失败,");
                ((TextView) view.findViewById(R.id.exception_try)).setText("重试");
                view.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.exception_img)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.exception_try)).setClickable(true);
                ((TextView) view.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        UILiveListWidget.this.showExceptionView(UILiveListWidget.this.emptyView, 2);
                        UILiveListWidget.this.loadLiveList();
                    }
                });
                ((ImageView) view.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_error);
                return;
            case 2:
        }
        ((TextView) view.findViewById(R.id.exception_msg)).setText(" 正在加载");
        ((TextView) view.findViewById(R.id.exception_try)).setText("");
        view.findViewById(R.id.exeption_pb).setVisibility(View.VISIBLE);
        view.findViewById(R.id.exception_img).setVisibility(View.GONE);
    }
}
