package tv.douyu.view.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AdminNotifyBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.ChatResBean;
import com.evmeto.lib.xdanmuku.bean.DanmuSendResponseBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.GiftBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NcrmcBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.NtmetBean;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.OwnerComeBackBean;
import com.evmeto.lib.xdanmuku.bean.OwnerLeaveBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.SharkFinChangeBean;
import com.evmeto.lib.xdanmuku.bean.ShowBean;
import com.evmeto.lib.xdanmuku.bean.ShowEndBean;
import com.evmeto.lib.xdanmuku.bean.SuperBannResBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.TicketInvalidBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.LogUtil;

/**
 * 直播间弹幕回调：连接状态、聊天、鱼丸、礼物、排行、直播状态
 */
class RoomDanmuListener implements DanmuListener {

    final PlayerActivity activity;

    /**
     * Every callback comes on the danmu client's reader thread. EventBus posts are safe from
     * there, because every subscriber uses onEventMainThread; view work is posted to the
     * activity's handler.
     */
    RoomDanmuListener(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Digits only; anything else, null included, counts as 0.
     */
    static int toInt(String value) {
        return TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value) ? 0 : Integer.parseInt(value);
    }

    @Override
    public void onConnected() {
    }

    /**
     * The login reply comes on both channels (100 to this client, 101 once it joined the room).
     * The first one marks the danmaku connected; npv "1" asks for phone verification first.
     */
    @Override
    public void onRoomLogin(int resultCode, RoomBean bean) {
        LogUtil.debug("ZC_PlayerActivity", "[onRoomLogin] channel:" + resultCode);
        activity.phoneVerification = "1".equals(bean.getNpv())
                ? PlayerActivity.PhoneVerification.TRUE : PlayerActivity.PhoneVerification.FALSE;
        if (!activity.isDanmakuConnected) {
            activity.isDanmakuConnected = true;
            activity.danmakuNotified = false;
            activity.stallCount = 0;
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.mUIPlayerInfoWidget.setSendEditStatus(true);
                }
            });
            activity.postConnectEvent("弹幕服务器连接成功");
            try {
                activity.requestRoomDanmaku();
                if (UserInfoManger.getInstance().hasNickname()) {
                    activity.requestUserDanmaku();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuperBanResult(SuperBannResBean bean) {
    }

    @Override
    public void onShareRoomResult(ShareRoomResBean bean) {
    }

    /**
     * A line sent within the cooldown: gap is the seconds still to wait.
     */
    @Override
    public void onNotifyGap(NotifyGapBean bean) {
        activity.danmakuCooldown = toInt(bean.getGap());
        if (activity.danmakuCooldown > 0) {
            activity.startTickTimer();
        }
    }

    @Override
    public void onShow(ShowBean bean) {
    }

    @Override
    public void onShowEnd(ShowEndBean bean) {
        activity.handler.sendEmptyMessage(1906);
    }

    @Override
    public void onRbceSerial(RbceSerialBean bean) {
    }

    @Override
    public void onNtmet(NtmetBean bean) {
    }

    /**
     * In landscape, and unless gifts are blocked (startupDone), the sender and hits also show in
     * the gift toast.
     */
    @Override
    public void onGiftBroadcast(final GiftBroadcastBean bean) {
        activity.postGiftEvent(bean);
        if (activity.isLandscapeMode() && !activity.config.isStartupDone()) {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.customToast.show(bean.getSrc_ncnm(), bean.getHits());
                }
            });
        }
    }

    @Override
    public void onNcrmc(NcrmcBean bean) {
    }

    @Override
    public void onUpgrade(UpGradeBean bean) {
    }

    @Override
    public void onMuteInfo(MuteInfoBean bean) {
    }

    @Override
    public void onRoomWelcome(RoomWelcomeMsgBean bean) {
        activity.postWelcomeEvent(bean);
    }

    @Override
    public void onDeserve(DeserveBean bean) {
    }

    /**
     * The signed-in viewer's online box, sent when the viewer joins: handled on the UI thread as
     * the box reward's answer is, which starts the countdown to the box. Other viewers' are
     * ignored.
     */
    @Override
    public void onOnlineGift(final OnlineGiftBean bean) {
        if (bean.getUid().equals(UserInfoManger.getInstance().getConfigString("uid"))) {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.onResult(bean.getLack_time(), bean.getIa(), bean.getGift_level());
                }
            });
        }
    }

    /**
     * The link failed or dropped. While the activity holds a client, WaitingLoopTask tries again
     * with growing pauses.
     */
    @Override
    public void onError(ErrorBean bean) {
        LogUtil.debug("ZC_PlayerActivity", "[onError] " + bean);
        activity.isDanmakuConnected = false;
        activity.handler.post(new HideEditStatusTask(activity));
        activity.postConnectEvent("弹幕服务器连接失败");
        if (activity.danmukuClient != null) {
            activity.startPollingThread();
        }
    }

    /**
     * The room's online count; the window widget shows it from the room.
     */
    @Override
    public void onKeepLive(KeepLiveBean bean) {
        if (activity.roomBean != null && !TextUtils.isEmpty(bean.getOnline())) {
            activity.roomBean.setOnline(bean.getOnline());
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.window_info_widget.updateOnline(activity.roomBean);
                }
            });
        }
    }

    @Override
    public void onMemberInfo(final MemberInfoResBean bean) {
        if (!TextUtils.isEmpty(bean.getGold())) {
            UserInfoManger.getInstance().saveConfigString("gold1", bean.getGold());
        }
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.faceEditWidget.setYuChi(bean.getYuchi());
            }
        });
    }

    @Override
    public void onGift(GiftBean bean) {
    }

    @Override
    public void onAdminUpdate(AdminBean bean) {
    }

    @Override
    public void onBlackListResult(BlackResBean bean) {
    }

    @Override
    public void onAdminNotify(AdminNotifyBean bean) {
    }

    @Override
    public void onRankList(RankListBean bean) {
        activity.postRankEvent(bean);
    }

    /**
     * "0" is success: the balance left is stored before the widget refreshes from it. Any other
     * result is refused.
     */
    @Override
    public void onYuwan(YuwanBean bean) {
        if ("0".equals(bean.getYuwan_r())) {
            if (!TextUtils.isEmpty(bean.getGold())) {
                UserInfoManger.getInstance().saveConfigString("gold1", bean.getGold());
            }
        } else {
            activity.postToast("赠送失败!");
        }
        activity.faceEditWidget.setNYuWanTxt(bean);
    }

    @Override
    public void onUserEnter(UserEnterBean bean) {
    }

    @Override
    public void onChatResult(ChatResBean bean) {
    }

    /**
     * Also replayed from onConfigurationChanged with the last notice, or the empty one, on the
     * UI thread. Types other than 1 to 4 show nothing.
     */
    @Override
    public void onRoomIllegalNotify(final RoomIllegalNotifyBean bean, final boolean shouldClose) {
        activity.illegalNotifyBean = bean;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.irregularities_layout.removeAllViews();
                View notice = activity.createIrregularityView(bean.getErrorType());
                if (notice != null) {
                    activity.irregularities_layout.addView(notice);
                    activity.irregularities_layout.setVisibility(View.VISIBLE);
                }
                if (shouldClose) {
                    activity.stopAllTasks();
                }
            }
        });
    }

    /**
     * ss "1" plays the room again (1907); anything else shows it as not live (1905).
     */
    @Override
    public void onLiveStatus(LiveStatusBean bean) {
        if ("1".equals(bean.getSs())) {
            activity.liveState = PlayerActivity.LiveState.OPEN;
            activity.handler.sendEmptyMessage(1907);
        } else {
            activity.handler.sendEmptyMessage(1905);
        }
    }

    /**
     * Called once for each chat line on channel 101; the line itself comes through onDanmaku.
     */
    @Override
    public void onChatMessage(ChatMsgBean bean) {
    }

    /**
     * cdtime starts the send cooldown in seconds; maxlength limits the input box.
     */
    @Override
    public void onDanmuSendResponse(DanmuSendResponseBean bean) {
        final int maxLength = toInt(bean.getMaxlength());
        if (maxLength > 0) {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.faceEditWidget.setMaxLegth(maxLength);
                }
            });
        }
        activity.danmakuCooldown = toInt(bean.getCdtime());
        if (activity.danmakuCooldown > 0) {
            activity.startTickTimer();
        }
    }

    @Override
    public void onYuwanReceived(RcvGiveYuWanMsgBean bean) {
        activity.postYuWanEvent(bean);
    }

    /**
     * Each line goes to the chat list, and in landscape also to the danmaku overlay, bordered
     * when it is the user's own.
     */
    @Override
    public void onDanmaku(final DanmukuBean bean) {
        activity.postDanmakuEvent(bean);
        if (activity.isLandscapeMode()) {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showLocalDanmaku(bean.getContent(),
                            activity.userInfoManager.isCurrentNickname(bean.getNickName()),
                            bean.getColor(Color.WHITE));
                }
            });
        }
    }

    @Override
    public void onDanmakuExtra(DanmukuBean bean) {
    }

    @Override
    public void onRankUp(RankUpBean bean) {
    }

    /**
     * Only broadcasts the bean allows are passed on, with the gift's effect icon.
     */
    @Override
    public void onGiftGlobal(GiftGlobalBean bean) {
        if (bean.shouldShowBroadcast()) {
            if (TextUtils.isEmpty(bean.getGiftUrl())) {
                bean.setGiftUrl(activity.findGiftEffectIcon(bean.getGfid()));
            }
            activity.postGlobalGiftEvent(bean);
        }
    }

    /**
     * Already delivered as a GiftBroadcastBean through onGiftBroadcast.
     */
    @Override
    public void onGiftNewBroadcast(GiftNewBroadcastBean bean) {
    }

    @Override
    public void onSupport(SupportBean bean) {
    }

    @Override
    public void onGiftTitle(GiftTitleBean bean) {
    }

    @Override
    public void onSharkFinChange(final SharkFinChangeBean bean) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.faceEditWidget.setYuChi(bean.getYuchi());
            }
        });
    }

    /**
     * This account logged in elsewhere; gifts are refused from now on.
     */
    @Override
    public void onTicketInvalid(TicketInvalidBean bean) {
        activity.loginConflictState = 1;
        activity.postToast("您的账号在其他设备上登录!");
    }

    @Override
    public void onOwnerLeave(OwnerLeaveBean bean) {
        activity.postToast("主播暂时离开了");
    }

    @Override
    public void onOwnerComeBack(OwnerComeBackBean bean) {
        activity.postToast("主播回来了");
    }

    @Override
    public void onDayRankListChange(DayRankListChangeBean bean) {
    }
}
