/*
 * Shows the recommendation page, a pull-to-refresh list whose adapter combines advertisements and
 * recommended games. loadData starts both requests together, and each callback sets its own loaded
 * flag and then calls updateListIfReady, which installs a fresh RecoPagerAdapter only once both
 * flags are true. The first load starts from onContentInflated through initPromptWrapper and
 * retryLoad; later loads come from a pull gesture or from the prompt's retry click.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.RecoGameBeanCallback;
import tv.douyu.framework.apater.RecoPagerAdapter;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.RecoGameBean;
import tv.douyu.view.activity.LiveHistroyActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class RecoFragment extends SoraFragment {
    @InjectView(R.id.main)
    PullToRefreshListView reco_list;
    RecoPagerAdapter pagerAdapter;
    /**
     * This is static, so it holds the last time, in epoch milliseconds, that any RecoFragment
     * instance became visible, and it outlives individual instances.
     */
    public static long lastVisibleTime;
    private ListViewPromptMessageWrapper promptWrapper;

    /**
     * These two flags gate updateListIfReady. loadData clears both at the start of each round, so
     * a leftover true from the previous round cannot let a half-finished refresh install the
     * adapter.
     */
    boolean advertiseLoaded = false;
    boolean recoLoaded = false;
    List<RecoGameBean> recoGameList;
    List<AdvertiseBean> advertiseList;

    public static RecoFragment newInstance() {
        return new RecoFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater, container, null, R.layout.fragment_reco_new_page);
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        super.onRefresh(refreshView);
        loadData();
    }

    private void initPullToRefresh() {
        // Only pulling down from the top starts a refresh, and it reaches onRefresh because this
        // fragment is the listener.
        reco_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        reco_list.setOnRefreshListener(this);
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
    }


    @Override
    protected void onContentInflated() {
        super.onContentInflated();
        initState();

        initPullToRefresh();
        initPromptWrapper();
    }

    private void initState() {

    }


    @OnClick(R.id.history_bar_layout)
    public void gotoHistory() {
        Intent intent = new Intent(getActivity(), LiveHistroyActivity.class);
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lastVisibleTime = System.currentTimeMillis();
        }
    }

    // Shows the list only once both the games and the advertisements have loaded.
    final void updateListIfReady() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Posting to the decor view sets the adapter on the main thread, whichever thread the
        // callback ran on. When getActivity is null, the result is dropped.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Example: if the games arrive first, recoLoaded is true and advertiseLoaded is
                // false, so nothing happens. When the advertisement callback later succeeds or
                // fails, this second call finds both flags true and shows the list.
                if (recoLoaded && advertiseLoaded) {
                    reco_list.onRefreshComplete();
                    pagerAdapter = new RecoPagerAdapter(advertiseList, recoGameList, activity);
                    reco_list.getRefreshableView().setAdapter(pagerAdapter);

                }
            }
        });
    }

    private void resetLoadState() {
        advertiseLoaded = false;
        recoLoaded = false;
    }

    private void loadData() {
        resetLoadState();
        loadAdvertise();

        APIHelper.getInstance().getHomeAll(getActivity(),new RecoGameBeanCallback<RecoGameBean>(getHandler()) {
            @Override
            public void onSuccess(List<RecoGameBean> recoGameBeanList) {
                super.onSuccess(recoGameBeanList);
                Log.e("dsadasd", "dsadasd333");
                recoGameList = recoGameBeanList;
                recoLoaded = true;
                updateListIfReady();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // The flag stays false, so a late advertisement callback cannot install the
                // adapter this round, and the error prompt remains until a retry.
                recoLoaded = false;
                onLoadError(errorMsg);
            }
        });

    }

    private void loadAdvertise() {
        // This is cleared first so that, if the request fails, the adapter gets a null
        // advertisement list rather than the previous round's list.
        advertiseList = null;
        APIHelper.getInstance().getAdvertise(getActivity(), "2", new DefaultListCallback<AdvertiseBean>() {
            @Override
            public void onSuccess(List<AdvertiseBean> res) {
                super.onSuccess(res);
                advertiseLoaded = true;
                advertiseList = res;
                updateListIfReady();
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                // Without advertisements the games still show, above an empty advertisement row.
                advertiseLoaded = true;
                updateListIfReady();
            }

        });
    }

    final void retryLoad() {

        // The loading prompt appears before either branch runs. With no network, it is replaced at
        // once by the error prompt, and any pull-to-refresh spinner is stopped.
        promptWrapper.showLoading();

        if (SoraApplication.getInstance().isNetworkConnected()) {
            loadData();
        } else {
            NiftyNotification.getInstance().showNotification(getActivity(), getString(R.string.network_disconnect), R.id.notify_reco, null);
            promptWrapper.showLoadingError();
            reco_list.onRefreshComplete();
        }

    }


    private void onLoadError(String errorMsg) {
        reco_list.onRefreshComplete();
        promptWrapper.showLoadingError();
    }

    private void initPromptWrapper() {

        // The wrapper shows its prompts on the inner ListView, and its retry click calls
        // retryLoad. The retryLoad call just after it starts the first load as soon as the content
        // is inflated.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryLoad();
            }
        }, reco_list.getRefreshableView());
        retryLoad();
    }

}
