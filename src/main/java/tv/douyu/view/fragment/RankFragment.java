/*
 * Shows a ranking list fed by EventBus. The fragment registers in onCreate and unregisters in
 * onDestroy, so each RankListBean posted between those two calls reaches onEventMainThread on the
 * main thread. That handler either fills rank_list through a new RankAdapter or switches to the
 * empty layout. onResume reloads the header image from the rank image URL every time the fragment
 * resumes.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;

import com.evmeto.lib.xdanmuku.bean.RankListBean;

import de.greenrobot.event.EventBus;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.RankAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.util.ImageLoaderUtil;

public class RankFragment extends SoraFragment {

    @InjectView(R.id.rank_list)
    ListView rank_list;
    @InjectView(R.id.rank_empty_layout)
    LinearLayout rank_empty_layout;
    @InjectView(R.id.iv_rank_list)
    ImageView iv_rank_list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateContentView(inflater, container, null, R.layout.view_rank);
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageLoaderUtil.displayImage(APIHelper.getInstance().getRankListImgUrl(), iv_rank_list);
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * A null event, a null rank list and an empty list all show rank_empty_layout in place of the
     * list. Each non-empty event builds a new adapter, so the list always shows the most recent
     * posted ranking.
     */
    public void onEventMainThread(RankListBean event) {

        if (event == null || event.getRankBean() == null || event.getRankBean().isEmpty()) {
            rank_list.setVisibility(View.GONE);
            rank_empty_layout.setVisibility(View.VISIBLE);
        } else {
            RankAdapter adapter = new RankAdapter(event.getRankBean());
            rank_list.setAdapter(adapter);
            rank_list.setVisibility(View.VISIBLE);
            rank_empty_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; without it the default bus would keep
        // delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }


}
