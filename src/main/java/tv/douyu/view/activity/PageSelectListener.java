package tv.douyu.view.activity;

import android.view.View;

import tv.douyu.view.view.RoomInfoWidget;

/**
 * 房间信息页签切换监听
 */
class PageSelectListener implements RoomInfoWidget.OnPageSelected {

    final PlayerActivity activity;

    PageSelectListener(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * The input widget belongs to the chat tab (0), as in enterPortrait.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.faceEditWidget.setVisibility(View.VISIBLE);
        } else {
            activity.faceEditWidget.setVisibility(View.GONE);
        }
    }
}
