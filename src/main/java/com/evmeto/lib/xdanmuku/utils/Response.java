/*
 * Turns a message type name and its string field map into a typed Response. instanceOf uppercases
 * the name, looks it up among the Type constants, and the matching constant reflectively calls its
 * mapped class's public HashMap constructor with the same map. Any failure along the way yields a
 * plain Response wrapping that map instead of an exception. The map is stored by reference in the
 * public mData field, and mType stays NONE unless other code sets it.
 */
package com.evmeto.lib.xdanmuku.utils;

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

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Locale;

public class Response {

	private static final String TAG = Response.class.getSimpleName();

	/**
	 * Null after the no-arg constructor; toString needs it non-null.
	 */
	public HashMap<String, String> mData;
	/**
	 * Neither constructor here changes this field, so a fallback Response from instanceOf or
	 * getInstance reports NONE.
	 */
	public Type mType = Type.NONE;

	public Response(HashMap<String, String> data) {
		mData = data;
	}

	public Response() {
	}


	/**
	 * 根据非空字符串获取对应的response对象
	 */
	public static Response instanceOf(String type, HashMap<String, String> data) {
		// Uppercasing with Locale.US keeps lookup independent of the default locale, e.g. a
		// Turkish locale would turn "loginres" into "LOGİNRES" and miss LOGINRES. With Locale.US,
		// "loginres" becomes "LOGINRES" and builds a RoomBean. A null type throws inside
		// toUpperCase and an unknown name makes valueOf throw IllegalArgumentException; the catch
		// below handles both.
		Response response;
		try {
			response= Type.valueOf(type.toUpperCase(Locale.US)).getInstance(data);
		} catch (Exception e) {
			// The fallback still carries the field map, so callers keep the data even when the
			// type name is not recognised.
			response = new Response(data);
		}
		return response;
	}

	/**
	 * Each constant's name is an accepted type name in uppercase and its argument is the class
	 * built for it. Several names may share a class, as RDR and DSGR both build YuwanBean, and
	 * NONE builds the base Response itself through its public HashMap constructor.
	 */
	public enum Type {
		NONE(Response.class),
		ERROR(ErrorBean.class),
		LOGINRES(RoomBean.class),
		CHATMESSAGE(DanmukuBean.class),
		CHATMSG(ChatMsgBean.class),
		RSS(LiveStatusBean.class),
		RDR(YuwanBean.class),
		SCL(DanmuSendResponseBean.class),
		CHATRES(ChatResBean.class),
		RESOG(GiftBean.class),
		RANKLIST(RankListBean.class),
		DONATERES(RcvGiveYuWanMsgBean.class),
		USERENTER(RoomWelcomeMsgBean.class),
		UENTER(UserEnterBean.class),
		BC_BUY_DESERVE(DeserveBean.class),
		KEEPLIVE(KeepLiveBean.class),
		DGN(GiftBroadcastBean.class),
		DGB(GiftNewBroadcastBean.class),
		SPBC(GiftGlobalBean.class),
		DSGR(YuwanBean.class),
		RII(RoomIllegalNotifyBean.class),
		SETADMINRES(AdminBean.class),
		RANKUP(RankUpBean.class),
		NOTIFY_CGAP(NotifyGapBean.class),
		ONLINEGIFT(OnlineGiftBean.class),
		UPGRADE(UpGradeBean.class),
		GIFT_TITLE(GiftTitleBean.class),
		GB(SharkFinChangeBean.class),
		NTBI(TicketInvalidBean.class),
		NEWBLACKRES(BlackResBean.class),
		ADMINNOTIFY(AdminNotifyBean.class),
		MEMBERINFORES(MemberInfoResBean.class),
		UL_RANKLIST(DayRankListChangeBean.class),
		AL(OwnerLeaveBean.class),
		AB(OwnerComeBackBean.class),
		SHOW(ShowBean.class),
		SRRES(ShareRoomResBean.class),
		RUCLP(SupportBean.class),
		GBMRES(SuperBannResBean.class),
		NCRMC(NcrmcBean.class),
		MUTEINFO(MuteInfoBean.class),
		SHOWEND(ShowEndBean.class),
		NTMET(NtmetBean.class),
		RBCE(RbceSerialBean.class);


		/**
		 * Set once per constant; it must name a class with a public constructor whose single
		 * parameter is exactly HashMap, since getConstructor finds only public constructors with
		 * that exact parameter type.
		 */
		private Class<? extends Response> mResponseCls;

		Type(Class<? extends Response> cls) {
			mResponseCls = cls;
		}

		public Response getInstance(HashMap<String, String> data) {
			Response response = null;
			try {
				// The constructor is looked up on every call; nothing is cached between messages.
				Constructor<? extends Response> constructor = mResponseCls.getConstructor(
						new Class[]{HashMap.class});
				response = constructor.newInstance(data);
			} catch (Exception e) {
				response = new Response(data);
			}
			// Any reflection failure returns the plain fallback Response, as instanceOf does, for
			// a known type whose class has no such constructor or whose constructor throws.
			return response;
		}
	}

	@Override
	public String toString() {
		// Prints the type name, four dots, then the map, e.g. a fallback with one field gives
		// NONE....{a=1}.
		return mType.name() + "...." + mData.toString();
	}
}
