/*
 * Shows a room's details (nickname, category, weight, fan count, description and avatar) and lets
 * the user follow the room and switch its reminder. Room data arrives as a RoomBean event on the
 * EventBus, which is registered in onCreate and unregistered in onDestroy. Each RoomBean rebuilds
 * the FollowManager and refills the views. FollowEvent and FollowingCheckEvent switch the follow
 * button and show or hide the remind section. Turning the remind switch on posts the room switch,
 * asks for the total switch status and shows a tip dialog; the tag in the reply is then added or
 * removed according to remindOn.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.RoomRemindCallBack;
import tv.douyu.control.api.TotalSwitchCallback;
import tv.douyu.control.manager.DotManager;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMPushUtil;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.activity.LiveActivity;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.FollowingCheckEvent;

public class RoomInfoFragment extends SoraFragment {
    @InjectView(R.id.avatar_iv)
    ImageView avatar_iv;
    @InjectView(R.id.nickname_txt)
    TextView nickname_txt;
    @InjectView(R.id.cate_txt)
    TextView cate_txt;
    @InjectView(R.id.weight_txt)
    TextView weight_txt;
    @InjectView(R.id.follow_count_txt)
    TextView follow_count_txt;
    @InjectView(R.id.follow_txt)
    TextView follow_txt;
    @InjectView(R.id.detail_tv)
    TextView detail_tv;
    @InjectView(R.id.detail_empty_layout)
    LinearLayout detail_empty_layout;
    ToastUtils toastUtils;
    RoomBean roomBean;
    /**
     * Set each time the fragment becomes visible, and sent with every click record as the page
     * entry time.
     */
    long enterTime;
    /**
     * Time in milliseconds of the latest follow or remind click.
     */
    long clickTime;

    @InjectView(R.id.notice_switch)
    public ToggleButton remindTButton;
    @InjectView(R.id.notice_layout)
    public LinearLayout noticeView;


    FollowManager followManager;
    /**
     * Holds the last status string from the total switch request.
     */
    String remindTag;
    /**
     * Width in pixels below which a loaded avatar is scaled up to a square of this size.
     */
    static int avatarSize = 200;
    AlertDialog tipDialog = null;
    /**
     * Holds the reminder choice last requested or reported. remindCallback reads it to decide
     * whether the returned tag is added or removed.
     */
    public boolean remindOn = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toastUtils = new ToastUtils(getActivity());
        // Registration happens at creation, so RoomBean and follow events are received from here
        // until onDestroy.
        onPageHidden();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateContentView(inflater, container, null, R.layout.view_room_info);
    }

    private void onPageHidden() {
        EventBus.getDefault().register(this);
    }

    /** A room that was loaded before this fragment registered or had its views comes from the sticky event. */
    @Override
    protected void onContentInflated() {
        RoomBean loaded = EventBus.getDefault().getStickyEvent(RoomBean.class);
        if (loaded != null) {
            onEventMainThread(loaded);
        }
    }

    /**
     * Each RoomBean replaces the current room and gets its own FollowManager before the views are
     * filled. Follow clicks and the remind switch therefore act on the newest room.
     */
    public void onEventMainThread(RoomBean data) {
        roomBean = data;
        followManager = FollowManager.getInstance(getActivity(),roomBean);
        getPageName();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("RoomInfo","[onResume]");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // Only the moment of becoming visible is kept; hiding leaves the old value in place.
            enterTime = System.currentTimeMillis();
        }
    }

    private void getPageName() {
        // Without a room nothing is filled or wired, including the remind switch listener.
        if (roomBean != null) {
            nickname_txt.setText(roomBean.getNick());
            cate_txt.setText(roomBean.getGameName());
            // A null or empty description swaps the text for the empty placeholder layout, and a
            // non-empty one does the reverse, so only one of the two is visible.
            if (TextUtils.isEmpty(roomBean.getDetail())) {
                detail_tv.setVisibility(View.GONE);
                detail_empty_layout.setVisibility(View.VISIBLE);

            } else {
                detail_tv.setText(roomBean.getDetail());
                detail_tv.setVisibility(View.VISIBLE);
                detail_empty_layout.setVisibility(View.GONE);
            }
            follow_count_txt.setText(roomBean.getFans());
            weight_txt.setText(roomBean.getOwerWeight());
            LogUtil.debug("tag", "Avatar:" + roomBean.getAvatar());
            // An avatar URL ending in &size=big loses that part, and &time= followed by the
            // current seconds is appended.
            String url = roomBean.getAvatar().replace("&size=big", "");
            // timestamp in seconds keeps the avatar from being served from cache
            long time = System.currentTimeMillis() / 1000L;
            ImageLoaderUtil.loadImage(url + "&time=" + time, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (loadedImage != null) {
                        LogUtil.debug("RoomInfo", "bitmap:w:" + loadedImage.getWidth());
                        // For example, a bitmap 120 pixels wide is scaled to 200 by 200, while one
                        // 200 or wider is shown unchanged. A null bitmap falls back to the round
                        // avatar drawable.
                        if (loadedImage.getWidth() < avatarSize) {
                            loadedImage = DisPlayUtil.scaleBitmap(loadedImage, avatarSize, avatarSize);
                            avatar_iv.setImageBitmap(loadedImage);
                        } else {
                            avatar_iv.setImageBitmap(loadedImage);
                        }
                    } else {
                        avatar_iv.setImageResource(R.drawable.image_avatar_round);
                    }
                }
            });
            // Set again on every RoomBean, so the listener sees the current room. A request is
            // only sent when FollowManager reports following. Otherwise it shows a toast and calls
            // toggleOff() on the switch without any request.
            remindTButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    clickTime = System.currentTimeMillis();
                    // The click is recorded before the follow check, so refused toggles are
                    // counted too.
                    DotManager.recordRoomDot(clickTime+"",enterTime+"","v_p_remind","f_host","0","0");
                    if (followManager!=null && followManager.getFollowing()){
                        requestRemind(on,roomBean.getId());
                    }else {
                        toastUtils.showToast2("请您先关注本房间");
                        remindTButton.toggleOff();
                    }
                }
            });

        }
    }

    /**
     * Writes the given number into the fan count text as it is.
     */
    public void updateFollowCount(long fid) {
        follow_count_txt.setText(String.valueOf(fid));
    }

    @OnClick(R.id.cate_txt)
    public void gotoLive(View v) {
        // Nothing happens until a room has arrived. When online, it opens LiveActivity for the
        // room's category, passing a GameBean under the key gameBean with its id marked as
        // CATE_ID. It then finishes the current activity.
        if (roomBean != null) {
            if (!SoraApplication.getInstance().isNetworkConnected()) {
                toastUtils.showToast2("网络已断开");
            } else {
                GameBean gameBean = new GameBean();
                gameBean.setName(roomBean.getGameName());
                gameBean.setId(roomBean.getCateID());
                gameBean.setTypeId(GameBean.TypeID.CATE_ID);
                Bundle bundle = new Bundle();
                bundle.putSerializable("gameBean", gameBean);
                SwitchUtil.switchActivity(getActivity(), LiveActivity.class, bundle);
                getActivity().finish();
            }
        }
    }

    @OnClick(R.id.follow_txt)
    public void onFavClick(View v) {
        // The click is recorded even when offline. The follow itself only goes through
        // FollowManager when online and once a room has set one.
        clickTime = System.currentTimeMillis();
        DotManager.recordRoomDot(clickTime+"",enterTime+"","v_p_follow","f_host","0","0");
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            toastUtils.showToast2("网络已断开!");
        } else {
            if (followManager != null) {
                followManager.onFollowClick();
            }
        }
    }

    /**
     * Any follow change forces the remind switch off and clears remindOn before updateFollowCount
     * and updateFollowState run with the event's values.
     */
    public void onEventMainThread(FollowEvent event){
        remindTButton.toggleOff();
        remindOn = false;
        updateFollowCount(event.getRoomId());
        updateFollowState(event.getFollowed());
    }

    /**
     * Only the follow button and the remind section change here; the remind switch keeps its
     * state.
     */
    public void onEventMainThread(FollowingCheckEvent event){
        updateFollowState(event.isFollowing());
    }

    /**
     * Following shows the remind section. Unfollowing hides it again and removes the
     * "remind_<id>" push tag, e.g. "remind_123" for room 123. roomBean must already be set.
     */
    private void updateFollowState(boolean followed){
        if (followed) {
            follow_txt.setText("已关注");
            follow_txt.setBackgroundResource(R.drawable.not_follow_txt_bg);
            noticeView.setVisibility(View.VISIBLE);
        } else {
            follow_txt.setText("关注");
            follow_txt.setBackgroundResource(R.drawable.share_txt_bg);
            noticeView.setVisibility(View.GONE);
            updateUmTag("remind_" +roomBean.getId(),false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Nothing changes when remind is null or the stored remind status is "0". Otherwise "0" turns
     * the switch off and any other value turns it on. For example, stored "1" with remind "1"
     * gives on, while stored "0" leaves the switch untouched.
     */
    public  void updateRemindState(String remind){
        if (remind!=null){
            String status = Config.getInstance(getActivity()).getRemindStatus();
            if (!"0".equals(status)){
                if ("0".equals(remind)){
                    remindTButton.toggleOff();
                    remindOn = false;
                }else{
                    remindTButton.toggleOn();
                    remindOn = true;
                }
            }
        }

    }

    /**
     * Sends "1" to switch the room reminder on and "2" to switch it off. Turning it on also asks
     * for the total switch status and shows the tip dialog. remindOn is set before the post, so
     * remindCallback adds or removes the tag for the new choice.
     */
    private void requestRemind(boolean remind, String roomId) {
        String value;
        if (remind) {
            value = "1";
            APIHelper.getInstance().getSwitchStatus(getActivity(),"1",totalSwitchCallback);
            showTipDialog();
        } else {
            value = "2";
        }
        remindOn = remind;
        APIHelper.getInstance().postRoomSwitch(getActivity(), roomId, value, remindCallback);
    }


    //获取总开关状态
    TotalSwitchCallback totalSwitchCallback = new TotalSwitchCallback() {
        @Override
        public void onSuccess(String msg) {
            super.onSuccess(msg);
            // The reply is kept in remindTag, but only "1" is written to Config and saved; any
            // other value leaves the stored status as it was.
            remindTag = msg;
            //存入数据结构
            if (remindTag != null) {
                if ("1".equals(remindTag)) {
                    saveTSwitchStatus(remindTag);
                }
            }
        }

        @Override
        public void onError(String rescode, String msg) {
            super.onError(rescode, msg);

        }
    };

    //房间提醒开关
    RoomRemindCallBack remindCallback = new RoomRemindCallBack() {
        @Override
        public void onSuccess(List<String> data) {
            super.onSuccess(data);
            // The first returned string is used as the push tag. It is added when remindOn is true
            // and removed otherwise.
            if (data != null) {
                LogUtil.debug("lili", "return tag is " + data.get(0));
                updateUmTag(data.get(0), remindOn);
            }
        }

        @Override
        public void onError(String rescode, String msg) {
            super.onError(rescode, msg);
        }
    };

    /**
     * The flag is written only when it is non-null, but the settings are saved in either case.
     */
    private void saveTSwitchStatus(String flag) {
        LogUtil.debug("sword","[saveTSwitchStatus]+flag="+flag);
        if (flag!=null){
            Config.getInstance(getActivity()).setRemindStatus(flag);
        }
        Config.getInstance(getActivity()).saveSettings();
    }

    /**
     * on picks UMPushUtil's add task and off picks its delete task, with a new task object built
     * for each call.
     */
    private void updateUmTag(String tag, boolean on) {
        if (on) UMPushUtil.getInstance().new AddTagTask(tag).execute();
        else UMPushUtil.getInstance().new DelTagTask(tag).execute();
    }

    private void showTipDialog() {
        tipDialog = new AlertDialog.Builder(getActivity()).create();
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown and would replace a layout set earlier. The views below are looked up only
        // after that.
        tipDialog.show();
        tipDialog.getWindow().setContentView(R.layout.alert_layout);
        tipDialog.getWindow().findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipDialog.dismiss();

            }
        });
        TextView tip_text = (TextView) tipDialog.getWindow().findViewById(R.id.tip_text);
        tip_text.setText("提示");
        TextView one = (TextView) tipDialog.getWindow().findViewById(R.id.one);
        TextView two = (TextView) tipDialog.getWindow().findViewById(R.id.two);
        TextView three = (TextView) tipDialog.getWindow().findViewById(R.id.three);
        one.setText(Html.fromHtml(getTipText(1)));
        two.setText(Html.fromHtml(getTipText(2)));
        three.setText(Html.fromHtml(getTipText(3)));
        // Touching outside closes the dialog, and so does the del view's listener above.
        tipDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Numbers 1 to 3 select the three lines of the tip dialog; any other number gives an empty
     * string.
     */
    private String getTipText(int flag) {
        String result = "";
        switch (flag) {
            case 1:
                result = "已开启消息推送功能";
                break;
            case 2:
                result = "您将接收到已开启主播的开播提醒";
                break;
            case 3:
                result = "如需关闭消息推送功能,请在设置-开播提醒里更改";
        }

        return result;
    }
}
