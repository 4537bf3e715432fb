/*
 * Runs the same room search as the live list but with the status argument "0", keeping only beans
 * whose show status is "2". getPageName sends the UTF-8 encoded query to APIHelper.searchRoom with
 * a callback from createCallback. On success, new beans are appended to the base fragment's shared
 * lists, the adapter is refreshed and the grid moves to the first row added by this page. onError
 * shows the loading error and ends the pull-to-refresh.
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
 * 搜索未开播的结果  的频道列表
 */
public class SearchNLiveFragment extends SearchFragment {

    public static SearchNLiveFragment newInstance() {
        SearchNLiveFragment instance = new SearchNLiveFragment();
        return instance;
    }

    @Override
    protected void getPageName() {
        try {
            // If encoding threw, only the stack trace is printed and no search request goes out.
            APIHelper.getInstance().searchRoom(getHostContext(), URLEncoder.encode(query,"UTF-8"),"0", createCallback());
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
                // This must be read before the loop, because the loop grows searchList.
                int oldSize = searchList.size();
                for (SearchBean searchBean : data) {
                    // A null status fails this check, so that bean is dropped rather than
                    // throwing.
                    if ("2".equals(searchBean.getShowSstatus())) {
                        // Only beans that searchBeans.add accepts are shown, which keeps
                        // searchList in step with searchBeans.
                        if (searchBeans.add(searchBean)) {
                            searchList.add(searchBean);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                //没有数据展示
                if (gridView.getCount() < 1) {
                    // The grid count includes earlier pages, so this message is shown only when
                    // the list is still completely empty.
                    promptWrapper.showEmptyMessage(getString(R.string.no_not_live_data));
                }
                refreshView.onRefreshComplete();
                // oldSize is the row count before this page was merged, so the first new row is selected.
                gridView.setSelection(oldSize);
            }
            @Override
            public void onError(String errorCode, String msg) {
                super.onError(errorCode, msg);
                LogUtil.debug("SearchLiveFragment", "msg:" + msg);
                promptWrapper.showLoadingError();
                refreshView.onRefreshComplete();
            }
        };
    }
}
