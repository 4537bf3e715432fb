/*
 * Runs a room search for the current query with the status argument "1" and merges the returned
 * channels into the list owned by the base search fragment. getPageName sends the UTF-8 encoded
 * query to APIHelper.searchRoom with a callback from createCallback. That callback's onSuccess
 * keeps only beans whose show status is "1", refreshes the adapter, may show an empty message,
 * ends the pull-to-refresh and moves the grid selection. onError shows the loading error and also
 * ends the refresh.
 */
package tv.douyu.view.fragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import air.mobilegametv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.SearchBean;

/**
 * 搜索直播结果的频道列表
 */
public class SearchLiveFragment extends  SearchFragment {

    public static SearchLiveFragment newInstance(){
        SearchLiveFragment instance = new SearchLiveFragment();
        return instance;
    }

    @Override
    protected void getPageName() {
        try {
            // Every Java platform must support UTF-8, so the catch is not expected to run; if it
            // did, no request would be sent.
            APIHelper.getInstance().searchRoom(getHostContext(), URLEncoder.encode(query,"UTF-8"),"1", createCallback());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected DefaultListCallback createCallback() {
        return new DefaultListCallback<SearchBean>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(List<SearchBean> data) {
                super.onSuccess(data);
                int added = 0;
                for (SearchBean searchBean : data) {
                    // With the constant on the left, a bean whose status is null is skipped
                    // instead of throwing.
                    if ("1".equals(searchBean.getShowSstatus())) {
                        // A bean reaches searchList only when searchBeans.add reports it as newly
                        // added.
                        if (searchBeans.add(searchBean)) {
                            searchList.add(searchBean);
                            added++;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                //没有数据展示
                if (gridView.getCount() < 1) {
                    promptWrapper.showEmptyMessage(getString(R.string.no_live_data));
                }
                refreshView.onRefreshComplete();
                // added counts only the beans kept from this page. For example, 30 rows
                // after 20 kept beans selects position 10.
                gridView.setSelection(searchList.size() - added);
            }
            @Override
            public void onError(String errorCode, String msg) {
                // The refresh is ended here as well, so a failed request does not leave the
                // pull-to-refresh spinning.
                super.onError(errorCode, msg);
                LogUtil.debug("SearchLiveFragment", "msg:" + msg);
                promptWrapper.showLoadingError();
                refreshView.onRefreshComplete();
            }
        };
    }
}
