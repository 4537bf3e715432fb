/*
 * Base for the app's fragments. It creates a Handler lazily, can keep one inflated content view
 * across view recreation, injects views with ButterKnife and gives subclasses onViewReady and
 * onContentInflated hooks. Page-view tracking through UMengUtils begins when the page becomes
 * visible, from setUserVisibleHint(true) or onResume while visible. It ends on the reverse, from
 * setUserVisibleHint(false) or onPause. The pageStarted flag keeps start and end calls strictly
 * alternating, and only fragments whose class name maps to a page name are tracked.
 * Pull-to-refresh callbacks go to onRefresh and onLoadMore, which subclasses may override.
 */
package tv.douyu.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.view.fragment.ChatFragment;
import tv.douyu.view.fragment.FollowLiveFragment;
import tv.douyu.view.fragment.FollowNLiveFragment;
import tv.douyu.view.fragment.GameFragment;
import tv.douyu.view.fragment.HistoryLiveFragment;
import tv.douyu.view.fragment.HistoryNLiveFragment;
import tv.douyu.view.fragment.LiveFragment;
import tv.douyu.view.fragment.MobileGameFragment;
import tv.douyu.view.fragment.MoreFragment;
import tv.douyu.view.fragment.OtherGameFragment;
import tv.douyu.view.fragment.OtherGamePageFragment;
import tv.douyu.view.fragment.RankFragment;
import tv.douyu.view.fragment.RecoFragment;
import tv.douyu.view.fragment.RoomInfoFragment;
import tv.douyu.view.fragment.SearchLiveFragment;
import tv.douyu.view.fragment.SearchNLiveFragment;
import tv.douyu.view.helper.LoadingListener;

public abstract class SoraFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2,LoadingListener{

    /**
     * Built from the runtime subclass name. For example, a RecoFragment logs under
     * "ZC_RecoFragment".
     */
    private String logTag = "ZC_" + getClass().getSimpleName();

    private BtViewPagerModel pagerModel;
    /**
     * Holds the previous visibility hint. It lets a false hint end tracking only after a true hint
     * was seen.
     */
    private boolean userVisible = false;

    public Handler handler = null;


    /**
     * Created on first use and bound to the calling thread's Looper, so the first call should come
     * from the main thread.
     */
    public Handler getHandler() {
		if(handler==null){
			handler = new Handler();
		}
		return handler;
	}

	@Override
    public void onRetry() {
        if (SoraApplication.getInstance().isNetworkConnected()) {

		}
	}
    // 子Fragment的View
    protected View contentView;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug(logTag, "[onActivityCreated]");

        // Subclasses start their setup in onViewReady. It runs here, after the view exists and the
        // host activity has finished onCreate.
        this.onViewReady(savedInstanceState);

    }

    /**
     * 将当前fragment中的view和fragment绑定
     * @param savedInstanceState
     */
    protected void bindViews(Bundle savedInstanceState) {
        // Binds against getView(), so it works only after onCreateView has returned a view.
        ButterKnife.inject(getBindTarget(), getView());
    }

    /**
     * 继承Fragment，重写该初始化方法
     * @param savedInstanceState
     */
    protected void onViewReady(Bundle savedInstanceState) {
        LogUtil.debug(logTag, "[onPostCreate]");
    }

    protected Context getHostContext() {
        return getActivity();
    }

    protected Fragment getBindTarget() {
        return this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.debug(logTag, "[onAttach]");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug(logTag, "[onCreate]");
    }

    public View inflateContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState, int resId) {
        // A fragment's view can have only one parent. A kept view is detached from its old
        // container before it is returned for the new one.
        if (this.contentView != null) {
            ViewGroup parent = (ViewGroup)this.contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        } else {
            // Only the first call inflates resId, injects and calls onContentInflated. Later calls
            // ignore resId and return the same view.
            this.contentView = inflater.inflate(resId, container, false);
            ButterKnife.inject(this.getBindTarget(), contentView);
            this.onContentInflated();
        }
        return this.contentView;
    }

    /**
     * 布局填充完毕的回调
     */
    protected void onContentInflated() {

    }

    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        LogUtil.debug(logTag, "[setUserVisibleHint] " + isUserVisible);
        // A true hint always asks to start tracking. A false hint ends it only when the previous
        // hint was true.
        if (isUserVisible) {
            this.onPageShown();
        } else {
            if (!isUserVisible && this.userVisible) {
                this.onPageHidden();
            }
        }
        this.userVisible = isUserVisible;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debug(logTag, "[onStart]");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume counts as shown, and pause as hidden, only for the fragment the user can
        // currently see.
        if (this.getUserVisibleHint()) {
            this.onPageShown();
        }
        LogUtil.debug(logTag, "[onResume]" + this.getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.getUserVisibleHint()) {
            this.onPageHidden();
        }
        LogUtil.debug(logTag, "[onPause]"+ this.getUserVisibleHint());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        onRefresh(refreshView);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        onLoadMore(refreshView);
    }

    public void onRefresh(PullToRefreshBase refreshView) {

    }

    public void onLoadMore(PullToRefreshBase refreshView) {

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.debug(logTag, "[onStop]");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.debug(logTag, "[onDestroyView]");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.debug(logTag, "[onDetach]");
    }

    /**
     * Guards against double counting. setUserVisibleHint(true) followed by onResume calls
     * onPageShown twice, but only the first call records a page start.
     */
    private boolean pageStarted;
    private void onPageShown() {
        String page = this.getPageName();
        // Fragments whose class maps to "" are never tracked.
        if (page != null && !"".equals(page)) {
            if (!pageStarted) {
                pageStarted = true;
                UMengUtils.trackPageStart(this.getHostContext(), this.getPageName());
                LogUtil.debug(logTag, "[onPageStart]");
            }
        }
    }

    private void onPageHidden() {
        String page = this.getPageName();
        if (page != null && !"".equals(page)) {
            if (pageStarted) {
                pageStarted = false;
                UMengUtils.trackPageEnd(this.getHostContext(), this.getPageName());
                LogUtil.debug(logTag, "[onPageEnd]");
            }
        }
    }

    /**
     * Compares the runtime class's simple name with a fixed set of fragment classes and returns
     * the matching page name. A subclass with a different simple name gets "".
     */
    private String getPageName() {
        String pageName = "";
        String simpleName = this.getClass().getSimpleName();
        if (simpleName.equals(RecoFragment.class.getSimpleName())) {
            pageName = "首页推荐";
        } else if (simpleName.equals(GameFragment.class.getSimpleName())) {
            pageName = "游戏分类";
        } else if (simpleName.equals(LiveFragment.class.getSimpleName())) {
            pageName = "直播大厅";
        } else if (simpleName.equals(MoreFragment.class.getSimpleName())) {
            pageName = "个人中心";
        } else if (simpleName.equals(ChatFragment.class.getSimpleName())) {
            pageName = "竖屏弹幕";
        } else if (simpleName.equals(FollowLiveFragment.class.getSimpleName())) {
            pageName = "开播关注";
        } else if (simpleName.equals(FollowNLiveFragment.class.getSimpleName())) {
            pageName = "未开播关注";
        } else if (simpleName.equals(HistoryLiveFragment.class.getSimpleName())) {
            pageName = "开播历史记录";
        } else if (simpleName.equals(HistoryNLiveFragment.class.getSimpleName())) {
            pageName = "未开播历史记录";
        } else if (simpleName.equals(MobileGameFragment.class.getSimpleName())) {
            pageName = "手机游戏";
        } else if (simpleName.equals(OtherGameFragment.class.getSimpleName())) {
            pageName = "其他游戏";
        } else if (simpleName.equals(OtherGamePageFragment.class.getSimpleName())) {
            pageName = "其他游戏页面";
        } else if (simpleName.equals(RankFragment.class.getSimpleName())) {
            pageName = "贡献排行榜";
        } else if (simpleName.equals(RoomInfoFragment.class.getSimpleName())) {
            pageName = "房间信息";
        } else if (simpleName.equals(SearchLiveFragment.class.getSimpleName())) {
            pageName = "开播搜索结果";
        } else if (simpleName.equals(SearchNLiveFragment.class.getSimpleName())) {
            pageName = "未开播搜索结果";
        }
        return pageName;
    }


    /**
     * Stored and returned unchanged; nothing else in this class reads it.
     */
    public BtViewPagerModel getPagerModel() {
        return this.pagerModel;
    }

    public void setPagerModel(BtViewPagerModel pagerModel) {
        this.pagerModel = pagerModel;
    }



}
