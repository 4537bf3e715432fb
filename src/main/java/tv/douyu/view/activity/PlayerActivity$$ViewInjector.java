/*
 * Binds PlayerActivity's view fields to views found by id, and clears them again. inject looks up
 * each id through the ButterKnife Finder, casts the result to the field's type and assigns it.
 * reset sets the same sixteen fields back to null. The two methods must stay in step: a field
 * added to inject but not to reset keeps its view after reset.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evmeto.player.widget.DYVideoView;

import tv.douyu.view.mediaplay.UIPlayerInfoWidget;
import tv.douyu.view.mediaplay.UIPlayerVolumeBrightnessWidget;
import tv.douyu.view.mediaplay.WindowPlayerInfoWidget;
import tv.douyu.view.view.RoomInfoWidget;
import tv.douyu.view.view.faceinput.FaceEditWidget;

/**
 * PlayerActivity 字段视图注入
 */
public class PlayerActivity$$ViewInjector {

    /**
     * Every field uses findRequiredView, so an id missing from source fails here, with the quoted
     * field text in the error. Each cast follows the field's declared type, so a view of another
     * class throws ClassCastException during inject.
     */
    public static void inject(ButterKnife.Finder finder, PlayerActivity target, Object source) {
        target.mVideoView = (DYVideoView) finder.findRequiredView(source, R.id.videoview, "field 'mVideoView'");
        target.mUPlaySurfaceFrame = (FrameLayout) finder.findRequiredView(source,
                R.id.uplayer_surface_frame, "field 'mUPlaySurfaceFrame'");
        target.gift_rocket_layout = (RelativeLayout) finder.findRequiredView(source,
                R.id.gift_rocket_layout, "field 'gift_rocket_layout'");
        target.irregularities_layout = (LinearLayout) finder.findRequiredView(source,
                R.id.irregularities_layout, "field 'irregularities_layout'");
        target.mDanmakuLayout = (FrameLayout) finder.findRequiredView(source,
                R.id.danmakuLayout, "field 'mDanmakuLayout'");
        target.message_list = (LinearLayout) finder.findRequiredView(source,
                R.id.message_list, "field 'message_list'");
        target.main_layout = (RelativeLayout) finder.findRequiredView(source,
                R.id.main_layout, "field 'main_layout'");
        target.mVideocontent = (RelativeLayout) finder.findRequiredView(source,
                R.id.videocontent, "field 'mVideocontent'");
        target.mUIPlayerVolumeBrightnessWidget = (UIPlayerVolumeBrightnessWidget) finder.findRequiredView(source,
                R.id.volumeBrightnessLayout, "field 'mUIPlayerVolumeBrightnessWidget'");
        target.mUIPlayerInfoWidget = (UIPlayerInfoWidget) finder.findRequiredView(source,
                R.id.infoLayout, "field 'mUIPlayerInfoWidget'");
        target.mRoomInfoWidget = (RoomInfoWidget) finder.findRequiredView(source,
                R.id.room_info_widget, "field 'mRoomInfoWidget'");
        target.window_info_widget = (WindowPlayerInfoWidget) finder.findRequiredView(source,
                R.id.window_info_widget, "field 'window_info_widget'");
        target.control_view = (FrameLayout) finder.findRequiredView(source,
                R.id.control_view, "field 'control_view'");
        target.gesture_view = (FrameLayout) finder.findRequiredView(source,
                R.id.gesture_view, "field 'gesture_view'");
        target.faceEditWidget = (FaceEditWidget) finder.findRequiredView(source,
                R.id.faceEditWidget, "field 'faceEditWidget'");
        target.error_layout = (RelativeLayout) finder.findRequiredView(source,
                R.id.error_layout, "field 'error_layout'");
    }

    /**
     * Nulls each bound field so the activity drops its view references. Code that runs after this
     * sees null; UserInfoCallback checks faceEditWidget and mUIPlayerInfoWidget for that case.
     */
    public static void reset(PlayerActivity target) {
        target.mVideoView = null;
        target.mUPlaySurfaceFrame = null;
        target.gift_rocket_layout = null;
        target.irregularities_layout = null;
        target.mDanmakuLayout = null;
        target.message_list = null;
        target.main_layout = null;
        target.mVideocontent = null;
        target.mUIPlayerVolumeBrightnessWidget = null;
        target.mUIPlayerInfoWidget = null;
        target.mRoomInfoWidget = null;
        target.window_info_widget = null;
        target.control_view = null;
        target.gesture_view = null;
        target.faceEditWidget = null;
        target.error_layout = null;
    }
}
