/*
 * Stores the loaded gift effect icons on PlayerActivity; until this runs, giftEffects keeps its
 * earlier value.
 */
package tv.douyu.view.activity;

import java.util.List;

import tv.douyu.control.api.GiftIconCallBack;
import tv.douyu.model.bean.GiftEffectBean;

/**
 * 礼物特效图标回调
 */
class GiftIconCallback extends GiftIconCallBack {

    final PlayerActivity activity;

    GiftIconCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * findGiftEffectIcon reads the list stored here.
     */
    @Override
    public void onIconsLoaded(List<GiftEffectBean> icons) {
        // The list is kept by reference, not copied.
        activity.giftEffects = icons;
    }
}
