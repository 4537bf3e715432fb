/*
 * Shows a pull-to-refresh list of recommended items loaded from the recommend list API, and opens
 * an item's URL when its button is clicked, then reports that click to the server. A pull-down
 * clears beans and seenBeans before reloading. A pull-up appends, and onSuccess drops any bean
 * already in seenBeans, so repeated results don't add duplicate rows. downloadingPosition lets
 * only one click be handled at a time: a click sets it, and the add callback resets it to -1 after
 * a reply, undoing the downloaded mark on failure. The click listener and both callbacks all
 * change the beans list, and each change is followed by notifyDataSetChanged.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.RecommendAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.RecommendAddCallback;
import tv.douyu.control.api.RecommendBeanCallback;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.RecommendBean;

public class RecommendActivity extends BaseBackActivity {

    /**
     * Tag passed to LogUtil.debug when the list request fails.
     */
    private final static String TAG="RecommendActivity";

    private ListView listView;

    PullToRefreshListView pullRefreshList;
    protected RecommendAdapter adapter = null;
    /**
     * Rows in arrival order; downloadingPosition and the click tag are indexes into this list.
     */
    protected List<RecommendBean> beans = null;
    View emptyView;
    /**
     * Beans already added since the last pull-down, used to drop duplicates; matching relies on
     * RecommendBean's equals and hashCode, and it is cleared together with beans.
     */
    HashSet<RecommendBean> seenBeans;
    /**
     * -1 means no report is waiting for a reply; otherwise it holds the clicked index, and further
     * clicks are ignored until the add callback resets it.
     */
    int downloadingPosition = -1;
    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores clicks while an earlier click's report is still waiting for a reply.
            if (downloadingPosition == -1) {
                int postion = (Integer) v.getTag();
                // If the index is out of range or starting the activity throws, the remaining
                // steps are skipped, so nothing is marked and downloadingPosition stays -1.
                try {
                    RecommendBean bean = beans.get(postion);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getDown_an_url())));
                    // Must be set before createAddCallback runs below, because that method
                    // captures beans.get(downloadingPosition) as the bean to roll back on error.
                    downloadingPosition = postion;
                    // The downloaded mark is set before the server replies; onError in the add
                    // callback clears it again.
                    bean.setDownloaded(true);
                    adapter.notifyDataSetChanged();
                    APIHelper.getInstance().setRecommendListAdd(getContext(), bean.getId(), bean.getAndroid_id(), createAddCallback());
                } catch (Exception e) {

                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        // initViews looks views up by id, so the layout must be set first.
        initViews();
    }

    /**
     * 初始化
     */
    protected void initViews() {

        // This view is the list's empty placeholder and is also the view that showStateView
        // rewrites.
        emptyView = findViewById(R.id.abs_empty_view_f);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.recommend_list);
        pullRefreshList.setEmptyView(emptyView);
        beans = new ArrayList<RecommendBean>();
        adapter = new RecommendAdapter(beans);
        adapter.setDownloadClickListener(downloadClickListener);

        seenBeans = new HashSet<RecommendBean>();
        listView = pullRefreshList.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!((SoraApplication) (getActivity2().getApplication())).isNetworkConnected()) {
                    return;
                }

            }
        });

        // Enables the pull-from-start gesture, which is handled by onPullDownToRefresh.
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Timestamp text for the loading header; the flags passed to formatDateTime decide
                // its format.
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        655872);

                pullRefreshList.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                pullRefreshList.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                pullRefreshList.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后刷新时间:" + label);

                // Clearing both beans and seenBeans makes the reload replace the list rather than
                // append to it, and allows items seen earlier to be added again.
                beans.clear();
                seenBeans.clear();
                adapter.notifyDataSetChanged();
                loadRecommend();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        655872);
                pullRefreshList.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                pullRefreshList.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                pullRefreshList.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                // Keeps the current rows, so new results are appended and onSuccess skips any bean
                // that seenBeans already holds.
                loadRecommend();
            }
        });
        loadRecommend();
    }

    /**
     * The single fetch entry point, used at start, by both pull handlers and by the retry links;
     * subclasses may override it.
     */
    protected void loadRecommend() {
        requestRecommendList();
    }

    /**
     * @param view
     * @param state 0 : 没数据 1 ：加载失败 2 ：正在加载
     */
    protected void showStateView(View view, int state) {
        // Rewrites the exception layout inside view. States 0 and 1 show an image and a retry link
        // that switches to state 2 and reloads. State 2 shows the progress bar and hides the
        // image. Any other value leaves the view as it is.
        switch (state) {
            case 0:
                ((TextView) view.findViewById(R.id.exception_msg)).setText(" 没有数据,");
                ((TextView) view.findViewById(R.id.exception_try)).setText("重试");
                view.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.exception_img)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches to the loading state first, so progress shows while the request
                        // runs.
                        showStateView(emptyView, 2);
                        loadRecommend();
                    }
                });
                ((ImageView) view.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_info);
                break;
            case 1:
                ((TextView) view.findViewById(R.id.exception_msg)).setText(" 加载失败,");
                ((TextView) view.findViewById(R.id.exception_try)).setText("重试");
                view.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.exception_img)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.exception_try)).setClickable(true);
                ((TextView) view.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showStateView(emptyView, 2);
                        loadRecommend();
                    }
                });
                ((ImageView) view.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_error);

                break;
            case 2:
                ((TextView) view.findViewById(R.id.exception_msg)).setText(" 正在加载");
                ((TextView) view.findViewById(R.id.exception_try)).setText("");
                view.findViewById(R.id.exeption_pb).setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.exception_img)).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 请求推荐列表
     */
    private void requestRecommendList() {
        // The application instance, not this activity, is passed as the context for the request.
        SoraApplication application = SoraApplication.getInstance();

        APIHelper.getInstance().getRecommendList(application, createBeanCallback());
    }


    /**
     * 回调
     */
    protected RecommendAddCallback createAddCallback() {
        // Captures the clicked bean now, so that onError rolls back that bean even if a refresh
        // clears beans before the reply arrives. It is null when the index is not valid, for
        // example index 3 when only 2 rows exist.
        final RecommendBean pendingBean = downloadingPosition >= 0 && downloadingPosition < beans.size()
                ? beans.get(downloadingPosition) : null;
        return new RecommendAddCallback() {
            @Override
            public void onSuccess(Object bean) {
                // The payload is cast to Boolean, and onAdded treats true as success.
                onAdded((Boolean) bean);
            }

            @Override
            public void onFinish() {

                if (!((SoraApplication) (getActivity2().getApplication())).isNetworkConnected()) {
                    return;
                }
            }

            @Override
            public void onAdded(Boolean bean) {
                // true clears the click guard; false takes the same path as an error, with a null
                // code and message.
                if (bean) {
                    downloadingPosition = -1;
                } else {
                    onError((String) null, null);
                }
            }

            @Override
            public void onError(String code, String message) {

                // Rolls back the item recorded when the request was made, then resets the index so
                // the next click is accepted.
                if (pendingBean != null) {
                    pendingBean.setDownloaded(false);
                }
                adapter.notifyDataSetChanged();
                downloadingPosition = -1;

            }
        };
    }

    /**
     * 回调
     */
    protected RecommendBeanCallback createBeanCallback() {
        return new RecommendBeanCallback(getHandler()) {
            @Override
            public void onFinish() {

                if (!((SoraApplication) (getActivity2().getApplication())).isNetworkConnected()) {
                    return;
                }
            }

            @Override
            public void onSuccess(List<RecommendBean> beans) {

                // The parameter beans hides the field, so the field is reached through
                // RecommendActivity.this. HashSet.add returns false for an equal bean, which is
                // then skipped. Example: rows A,B and a reply of B,C leave A,B,C.
                for (RecommendBean bean : beans) {
                    if (seenBeans.add(bean)) {
                        RecommendActivity.this.beans.add(bean);
                    }
                }
                adapter.notifyDataSetChanged();

                // 隐藏下拉刷新控件
                pullRefreshList.onRefreshComplete();
            }

            @Override
            public void onError(String code, String message) {

                // 加载失败
                showStateView(emptyView, 1);
                // 隐藏下拉刷新控件
                pullRefreshList.onRefreshComplete();
                LogUtil.debug(TAG, "failed:" + message);

            }
        };
    }

}
