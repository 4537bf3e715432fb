/*
 * A list adapter for the recommendation screen. Row 0 is an ad header, and each later row is a
 * game category with a title and a grid of rooms. Positions map to gameList by subtracting one,
 * and getCount adds one for the header. The header is filled only when a new view is created: a
 * rotating slider for several ads, a single image for one ad, or an empty item when there are
 * none. Game rows rebind on every call, and their clicks log an event, check the network, then
 * open LiveActivity or PlayerActivity. The context is cast to Activity for these launches.
 */
package tv.douyu.framework.apater;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.LiveGridAdapter;
import tv.douyu.control.adapter.ViewHolder;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.DotManager;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.RecoGameBean;
import tv.douyu.view.activity.LiveActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.fragment.RecoFragment;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.AdvertiseImageView;
import tv.douyu.view.view.NoScrollGridView;

public class RecoPagerAdapter extends BaseAdapter {

    /**
     * Both view type values must lie in 0..getViewTypeCount()-1, since the list uses them to pick
     * which recycled views to pass back.
     */
    private final int VIEW_TYPE_AD = 0;
    private final int VIEW_TYPE_GAME = 1;

    Context context;

    LayoutInflater inflater = null;
    private List<RecoGameBean> gameList = new ArrayList<>();
    private List<AdvertiseBean> advertiseList = new ArrayList<>();

    /**
     * The inflater comes from the application instance. adList may be null, because getView checks
     * for that, but data must not be, since getCount calls size on it.
     */
    public RecoPagerAdapter(List<AdvertiseBean> adList, List<RecoGameBean> data, Context context) {
        inflater = (LayoutInflater) SoraApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        advertiseList = adList;
        gameList = data;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_AD : VIEW_TYPE_GAME;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // For example, three games give four rows: the header plus one row per game.
        return gameList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header row has no backing item, so it returns null.
        return position == 0 ? null : gameList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled header is returned as it is, so changes to advertiseList after the first
        // build only show once the list creates a new header view.
        if (getItemViewType(position) == VIEW_TYPE_AD) {
            if (convertView == null) {
                if (advertiseList != null && !advertiseList.isEmpty()) {
                    if (advertiseList.size() > 1) {
                        convertView = View.inflate(parent.getContext(), R.layout.fragment_reco_viewpage_item, null);
                        SliderLayout adSlider = ViewHolder.get(convertView, R.id.slider);
                        // Each slide captures its own bean, so a tap hands that slide's ad to
                        // AdvertiseManager.
                        for (final AdvertiseBean bean : advertiseList) {
                            TextSliderView sliderView = new TextSliderView(context);
                            sliderView.description(bean.name)
                                    .image(bean.url)
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .error(R.drawable.image_loading_1080_420)
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView baseSliderView) {
                                            AdvertiseManager.getInstance(context).handleAdvertise(bean);
                                        }
                                    })
                                    .errorDisappear(true).empty(R.drawable.image_loading_1080_420);
                            adSlider.addSlider(sliderView);
                        }
                        // Sets the slider's transition effect, puts the page indicator at the
                        // bottom right and gives it a 3000 ms duration.
                        adSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                        adSlider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
                        adSlider.setDuration(3000);
                    } else if (advertiseList.size() == 1) {
                        // With exactly one ad, a plain image replaces the slider; its click and
                        // caption work as in the slider case.
                        convertView = View.inflate(parent.getContext(), R.layout.advertise_image, null);
                        AdvertiseImageView adImage = ViewHolder.get(convertView, R.id.advertise_img);
                        TextView descriptionTxt = ViewHolder.get(convertView, R.id.description_txt);
                        final AdvertiseBean bean = advertiseList.get(0);
                        descriptionTxt.setText(bean.name);
                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdvertiseManager.getInstance(context).handleAdvertise(bean);
                            }
                        });
                        ImageLoaderUtil.displayImage(bean.url, adImage, R.drawable.image_loading_1080_420);
                    }
                } else convertView = View.inflate(parent.getContext(), R.layout.empty_list_item, null);
            }
        } else if (getItemViewType(position) == VIEW_TYPE_GAME) {
            // Game row views are recycled between categories, so the title, grid adapter and both
            // listeners are set again on every call rather than only on inflation.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.reco_game_list_item, null);
            LinearLayout recoLayout = ViewHolder.get(convertView, R.id.reco_layout);
            TextView recoGameTxt = ViewHolder.get(convertView, R.id.reco_game_txt);
            NoScrollGridView gameGV = ViewHolder.get(convertView, R.id.game_gv);
            // Skips the header: position 1 maps to gameList[0].
            final RecoGameBean game = gameList.get(position - 1);
            recoGameTxt.setText(game.getTitle());
            recoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is recorded with the current time and RecoFragment.lastVisibleTime
                    // as strings before the network check, so a tap is logged even when offline.
                    DotManager.recordRoomDot(System.currentTimeMillis() + "", RecoFragment.lastVisibleTime + "",
                            "v_more", "f_reco", "0", "0");
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        // When offline, a notice anchored at notify_reco is shown instead of
                        // navigating, and no activity is started.
                        NiftyNotification.getInstance().showNotification((Activity) context, "\u7f51\u7edc\u65ad\u5f00", R.id.notify_reco, null);
                    } else openLive(game.getTitle(), game.getCate_id());
                }
            });
            // Each bind builds a new LiveGridAdapter over this category's room list.
            gameGV.setAdapter(new LiveGridAdapter(game.getRoomlist()));
            gameGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DotManager.recordRoomDot(System.currentTimeMillis() + "", RecoFragment.lastVisibleTime + "",
                            "v_gv_game", "f_reco", "0", "0");
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        NiftyNotification.getInstance().showNotification((Activity) context, "\u7f51\u7edc\u65ad\u5f00", R.id.notify_reco, null);
                    } else openPlayer(game.getRoomlist().get(position));
                }
            });
        }
        return convertView;
    }

    /**
     * Passes only the room id to PlayerActivity under the key "roomId".
     */
    final void openPlayer(LiveBean bean) {
        Bundle b = new Bundle();
        b.putString("roomId", bean.getId());
        SwitchUtil.switchActivity((Activity) context, PlayerActivity.class, b);
    }

    /**
     * Builds a GameBean whose id is the category's cate_id, with its type marked as SHORT_NAME. It
     * then passes the bean serialized under the key "gameBean" to LiveActivity.
     */
    final void openLive(String gameName, String shortName) {
        GameBean gameBean = new GameBean();
        gameBean.setName(gameName);
        gameBean.setId(shortName);
        gameBean.setTypeId(GameBean.TypeID.SHORT_NAME);
        Bundle b = new Bundle();
        b.putSerializable("gameBean", gameBean);
        SwitchUtil.switchActivity((Activity) context, LiveActivity.class, b);
    }
}
