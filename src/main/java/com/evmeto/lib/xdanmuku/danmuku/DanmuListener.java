/*
 * Declares the callbacks a client implements to receive danmaku room events, one method per
 * message kind, typed with the bean classes that Response.Type maps message type names to. Apart
 * from onConnected, onRoomLogin and onRoomIllegalNotify, each callback takes just one bean as its
 * only parameter.
 */
package com.evmeto.lib.xdanmuku.danmuku;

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

public interface DanmuListener {

	/**
	 * The only callback with no payload, so it carries no message fields at all.
	 */
	void onConnected();

	/**
	 * Receives a separate result code beside the RoomBean, the class that Response.Type builds for
	 * LOGINRES.
	 */
	void onRoomLogin(int resultCode, RoomBean bean);

	void onSuperBanResult(SuperBannResBean bean);

	void onShareRoomResult(ShareRoomResBean bean);

	void onNotifyGap(NotifyGapBean bean);

	void onShow(ShowBean bean);

	void onShowEnd(ShowEndBean bean);

	void onRbceSerial(RbceSerialBean bean);

	void onNtmet(NtmetBean bean);

	/**
	 * GiftBroadcastBean is the class mapped from DGN, whereas DGB maps to GiftNewBroadcastBean,
	 * the parameter of onGiftNewBroadcast.
	 */
	void onGiftBroadcast(GiftBroadcastBean bean);

	void onNcrmc(NcrmcBean bean);

	void onUpgrade(UpGradeBean bean);

	void onMuteInfo(MuteInfoBean bean);

	/**
	 * RoomWelcomeMsgBean is the class mapped from USERENTER, while onUserEnter takes the
	 * UserEnterBean mapped from UENTER, so the two callbacks are easy to confuse.
	 */
	void onRoomWelcome(RoomWelcomeMsgBean bean);

	void onDeserve(DeserveBean bean);

	void onOnlineGift(OnlineGiftBean bean);

	void onError(ErrorBean bean);

	void onKeepLive(KeepLiveBean bean);

	void onMemberInfo(MemberInfoResBean bean);

	void onGift(GiftBean bean);

	void onAdminUpdate(AdminBean bean);

	void onBlackListResult(BlackResBean bean);

	void onAdminNotify(AdminNotifyBean bean);

	void onRankList(RankListBean bean);

	/**
	 * YuwanBean is mapped from both RDR and DSGR, so the bean class alone does not tell which of
	 * the two messages produced it.
	 */
	void onYuwan(YuwanBean bean);

	void onUserEnter(UserEnterBean bean);

	void onChatResult(ChatResBean bean);

	/**
	 * The only callback that receives a flag beside its bean; shouldClose comes from the caller,
	 * not from the bean.
	 */
	void onRoomIllegalNotify(RoomIllegalNotifyBean bean, boolean shouldClose);

	void onLiveStatus(LiveStatusBean bean);

	/**
	 * ChatMsgBean comes from CHATMSG, whereas onDanmaku and onDanmakuExtra take the DanmukuBean
	 * mapped from CHATMESSAGE.
	 */
	void onChatMessage(ChatMsgBean bean);

	void onDanmuSendResponse(DanmuSendResponseBean bean);

	/**
	 * Takes the RcvGiveYuWanMsgBean mapped from DONATERES, a different class from the YuwanBean
	 * that onYuwan receives.
	 */
	void onYuwanReceived(RcvGiveYuWanMsgBean bean);

	void onDanmaku(DanmukuBean bean);

	/**
	 * Shares DanmukuBean with onDanmaku, so one bean class feeds two callbacks and an
	 * implementation must tell them apart by which method was called.
	 */
	void onDanmakuExtra(DanmukuBean bean);

	void onRankUp(RankUpBean bean);

	void onGiftGlobal(GiftGlobalBean bean);

	void onGiftNewBroadcast(GiftNewBroadcastBean bean);

	void onSupport(SupportBean bean);

	void onGiftTitle(GiftTitleBean bean);

	/**
	 * SharkFinChangeBean is the class mapped from the GB type name.
	 */
	void onSharkFinChange(SharkFinChangeBean bean);

    void onTicketInvalid(TicketInvalidBean bean);

    void onOwnerLeave(OwnerLeaveBean bean);

    void onOwnerComeBack(OwnerComeBackBean bean);

    void onDayRankListChange(DayRankListChangeBean bean);

}
