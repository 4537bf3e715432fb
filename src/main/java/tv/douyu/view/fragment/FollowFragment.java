/*
 * Base fragment for a grid of followed rooms. It inflates its layout, and initViews builds an
 * empty room list, a selection set, the adapter and a prompt wrapper. It then requests the follow
 * list once the view is ready and again on each pull-down refresh. The result callback comes from
 * createCallback, which returns null here, so subclasses supply it and fill rooms themselves. The
 * host activity must implement OnSelectRoomListener, which decides whether a tap toggles a room's
 * checkbox or opens the player. initViews must have run before reload, loadData, sortRooms or
 * setBottomPadding, since they use the objects it creates.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.FollowListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 关注模块
 */
public class FollowFragment extends SoraFragment {

    @InjectView(R.id.follow_gv)
    public PullToRefreshGridView mPullRefreshGridView;

    /**
     * Shows loading, error and empty states over the grid; tapping it reloads with the loading
     * view shown.
     */
    protected ListViewPromptMessageWrapper promptWrapper;
    /**
     * Cleared on every reload; FollowNLiveFragment uses it as a seen-set so that a room is listed
     * at most once per load.
     */
    protected HashSet<RoomBean> selectedRooms;
    protected GridView gridView;
    protected final int statusOn = 1;
    protected final int statusOff = 0;
    /**
     * Sent with each follow-list request; FollowLiveFragment sets it to 1 and FollowNLiveFragment
     * to 0 in their constructors.
     */
    protected int followType = 1;

    protected FollowListAdapter adapter = null;

    /**
     * Handed to the adapter in initViews; subclass callbacks add to it and then notify the
     * adapter.
     */
    protected List<RoomBean> rooms = null;
    ToastUtils toastUtils;

    /*
    * 选中回调接口 *
    */
    public interface OnSelectRoomListener {
        boolean isSelectMode();

        void onRoomSelected(boolean isSelected, String roomId);
    }

    OnSelectRoomListener selectListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails unless the host activity implements OnSelectRoomListener; the
            // rethrown exception puts the activity's text in front of the message.
            selectListener = (OnSelectRoomListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnSelectRoomListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater, container, null,
                R.layout.fragment_follow);
    }

    @Override
    protected void onContentInflated() {
        super.onContentInflated();
        // Builds the list, adapter and prompt that loadData and the subclass callbacks depend on.
        initViews();
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        // The first load passes true, so the prompt shows its loading view.
        loadData(true);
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

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        super.onRefresh(refreshView);
        // A pull-down refresh passes false, so the prompt's loading view is not shown.
        reload(false);
    }

    // 重新加载数据
    public void reload(boolean isLoading) {
        // Clearing selectedRooms as well as rooms lets the next response add rooms that were
        // listed before; notifying first empties the grid at once.
        selectedRooms.clear();
        rooms.clear();
        adapter.notifyDataSetChanged();
        loadData(isLoading);
    }

    protected void initViews() {
        selectedRooms = new HashSet<RoomBean>();
        rooms = new ArrayList<RoomBean>();
        adapter = new FollowListAdapter(rooms);

        toastUtils = new ToastUtils(getHostContext());

        // Listeners and the adapter go on this inner GridView, not on the pull-to-refresh wrapper.
        gridView = mPullRefreshGridView.getRefreshableView();

        promptWrapper = new ListViewPromptMessageWrapper(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reload(true);
                    }
                }, gridView);
        promptWrapper.setEmptyMessage("暂无数据,多关注些主播吧~");
        promptWrapper.setEmptyResource(R.drawable.icon_empty1);

        // 设置选中事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // While offline a tap only shows a toast.
                if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                    toastUtils.showToast2(getString(R.string.network_disconnect));
                    return;
                }

                // Reads the adapter back from the grid; it is the one set at the end of this
                // method.
                adapter = (FollowListAdapter) parent.getAdapter();
                if (selectListener != null) {
                    // In select mode a tap flips the row's checkbox, copies that state into the
                    // RoomBean and reports it with the room id; otherwise it opens PlayerActivity
                    // with the id under the key roomId. With no listener a tap does nothing.
                    if (selectListener.isSelectMode() == true) {
                        CheckBox box = (CheckBox) view.findViewById(R.id.btn_select);
                        box.setChecked(!box.isChecked());
                        adapter.getItem(position).setIsCheck(box.isChecked());
                        selectListener.onRoomSelected(box.isChecked(), adapter.getItem(position).getId());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("roomId", adapter.getItem(position).getId());
                        SwitchUtil.switchActivity(getActivity(), PlayerActivity.class, bundle);
                    }
                }
            }
        });

        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshGridView.setOnRefreshListener(this);
        gridView.setAdapter(adapter);
    }

    protected void loadData(boolean isLoading) {
        // While offline a notification is shown and no request is made.
        if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity(),
                    getString(R.string.network_disconnect), R.id.notify_follow, null);
            return;
        }
        if (isLoading) {
            promptWrapper.showLoading();
        }
        // The response goes to the callback that the subclass builds in createCallback.
        APIHelper.getInstance().getFollowList(getHostContext(), 0, 100, createCallback(), followType);
    }

    protected DefaultListCallback<RoomBean> createCallback() {
        return null;
    }

    protected void sortRooms() {
        // Sorts by online count, highest first. For rooms with 120 and 35 online, compare returns
        // 35 - 120 = -85, so the 120 room comes first.
        Collections.sort(rooms, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareRooms((RoomBean) lhs, (RoomBean) rhs);
            }

            public int compareRooms(RoomBean a1, RoomBean a2) {
                int result = 0, a, b;

                // 按在线排序
                a = Integer.valueOf(a2.getOnline());
                b = Integer.valueOf(a1.getOnline());
                result = a - b;

                return result;
            }
        });
    }

    protected void handleError(String code) {
        // Only code "903" is handled: it shows a session-expired notice and clears the stored user
        // info. Any other code, or an empty one, does nothing here.
        if (!TextUtils.isEmpty(code) && code.equals("903")) {
            NiftyNotification.getInstance().showNotification(getActivity(),
                    "帐号身份已过期，请重新登录帐号", R.id.notify_follow, null);
            UserInfoManger.getInstance().clearUserInfo();
        }

    }

    /**
     * 编辑状态的时候加padding值
     */
    public void setBottomPadding(int offset) {
        // Top padding is fixed at 30, bottom padding takes offset, and left and right are reset to
        // 0.
        gridView.setPadding(0, 30, 0, offset);
    }

    /**
     * 设置编辑模式
     */
    public void setCheckMode(boolean isCheckMode) {
        // Guards against a call before initViews has built the adapter.
        if (adapter != null) {
            adapter.setSelectMode(isCheckMode);
        }

        if (isCheckMode == true) {
            // Pulling to refresh is disabled while editing, so the list cannot be reloaded
            // mid-selection.
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (adapter != null) {
                // Leaving edit mode unchecks every item; the grid is redrawn only when
                // refreshAdapter or another notify runs.
                for (int i = 0; i < adapter.getCount(); i++) {
                    adapter.getItem(i).setIsCheck(false);
                }
            }
        }
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 返回选中的adapter对象
     */
    public List<RoomBean> getSelectedRooms() {
        // Returns whatever the adapter's getRooms gives, or null if the adapter has not been built
        // yet.
        return adapter != null ? adapter.getRooms() : null;
    }
}
