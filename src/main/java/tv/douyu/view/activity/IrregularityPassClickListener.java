package tv.douyu.view.activity;

import android.view.View;

/**
 * 违规通过提示的关闭按钮监听
 */
class IrregularityPassClickListener implements View.OnClickListener {

    final PlayerActivity activity;

    IrregularityPassClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * The notice is dropped too, so a turn of the screen does not show it again.
     */
    @Override
    public void onClick(View v) {
        activity.irregularities_layout.removeAllViews();
        activity.irregularities_layout.setVisibility(View.GONE);
        activity.illegalNotifyBean = null;
    }
}
