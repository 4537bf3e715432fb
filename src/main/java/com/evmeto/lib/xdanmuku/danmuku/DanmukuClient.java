/*
 * Connects a JniDanmu object to one app-supplied DanmuListener. Commands such as connect, login,
 * joinRoom and sendDanmu are posted to a single background HandlerThread. The native calls
 * therefore run one at a time, in the order they were issued, while the caller gets a fixed value
 * back at once. Incoming text from the native side reaches MyDanmuListener.onMessage, which
 * decodes it into a bean with MessageDecode. The bean then goes to the listener method for its
 * type, with separate routing for recv 100 and recv 101. Token, signature and URL helpers run
 * synchronously on the caller's thread. One shared instance is kept until destroy clears it.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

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
import com.evmeto.lib.xdanmuku.bean.ShowEndBean;
import com.evmeto.lib.xdanmuku.bean.SuperBannResBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.TicketInvalidBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.evmeto.lib.xdanmuku.utils.MessageDecode;
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.x.JniAvFormat;
import com.evmeto.lib.xdanmuku.x.JniDanmu;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Process-wide singleton: getInstance creates it on first use, and destroy detaches it so the next
 * getInstance builds a fresh client with a new worker thread and a new JniDanmu.
 */
public class DanmukuClient {

    /**
     * Created once in the constructor and used by every command and helper; commands reach it only
     * through the handler thread.
     */
    JniDanmu jniDanmu;
    /**
     * Read at each dispatch step in onMessage; while it is null, messages are still decoded and
     * logged but no callback runs.
     */
    private DanmuListener listener = null;
    /**
     * Bound to the looper of the thread started in the constructor, so every posted Runnable runs
     * on that one thread in FIFO order.
     */
    private Handler handler;
    private static final String logTag = "ZC_DanmukuClient";

    private JniAvFormat avFormat;

    /**
     * Guarded by the DanmukuClient class lock, which both the static synchronized getInstance and
     * the block in destroy take.
     */
    static DanmukuClient instance = null;

    private DanmukuClient(Context context) {

        // The thread is started before its looper is requested, because getLooper needs a running
        // thread.
        HandlerThread handlerThread = new HandlerThread("DanmukuClient");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // The decoding callback is attached before the constructor returns, so any message the
        // native side delivers later is routed through MyDanmuListener.
        jniDanmu = new JniDanmu(context);
        jniDanmu.setDanmuInfoListener(new MyDanmuListener());
    }

    /**
     * Only the Context of the first call is used to build the client; later calls get the existing
     * instance whatever Context they pass.
     */
    public static synchronized DanmukuClient getInstance(Context context) {
        if (instance == null) {
            instance = new DanmukuClient(context);
        }
        return instance;
    }


    /**
     * Callback receiving raw messages from JniDanmu; it runs on whatever thread the native side
     * calls it from, not necessarily the handler thread.
     */
    class MyDanmuListener implements JniDanmu.DanmuInfoListener {

        /**
         * recv selects the routing table: 101 and 100 each accept their own set of bean types, and
         * any other value is only logged unless the message decodes to an ErrorBean. A
         * RuntimeException thrown by a listener method is not caught here and propagates to the
         * caller of onMessage.
         */
        @Override
        public void onMessage(int recv, final String msg) {
            try {
                // An IOException from decoding skips all dispatch and is only printed in the catch
                // block below.
                Object obj = MessageDecode.decode(msg);
                Logger.t(logTag).d("[onMessage] type:" + recv + ",msg:" + msg + ",obj:" + obj + "\n" + "RecvListener:" + listener);

                // An ErrorBean takes priority over the channel checks and gets recv stored as its
                // type. If no listener is set, control falls into the else branch, where every
                // check also needs a listener, so nothing is delivered.
                if (obj instanceof ErrorBean && listener != null) {
                    ((ErrorBean) obj).setType(recv);
                    listener.onError((ErrorBean) obj);
                }else {

                    // The DanmukuBean check is separate from the else-if chain that follows. On
                    // this channel a DanmukuBean goes only to onDanmaku, never to onDanmakuExtra,
                    // unlike the recv 100 branch.
                    if (recv == 101) {
                        if (obj instanceof DanmukuBean && listener != null) {
                            listener.onDanmaku((DanmukuBean) obj);
                        }

                        // A chat message is delivered three times in this order: as a converted
                        // DanmukuBean to onDanmakuExtra and onDanmaku, then as the original bean
                        // to onChatMessage.
                        if (obj instanceof ChatMsgBean && listener != null) {
                            DanmukuBean danmakuBean = MessagePack.chatMsgToDanmuku((ChatMsgBean) obj);
                            listener.onDanmakuExtra(danmakuBean);
                            listener.onDanmaku(danmakuBean);
                            listener.onChatMessage((ChatMsgBean) obj);
                        } else if (obj instanceof LiveStatusBean && listener != null) {
                            listener.onLiveStatus((LiveStatusBean) obj);
                        } else if (obj instanceof RcvGiveYuWanMsgBean && listener != null) {
                            listener.onYuwanReceived((RcvGiveYuWanMsgBean) obj);
                        } else if (obj instanceof GiftBroadcastBean && listener != null) {
                            listener.onGiftBroadcast((GiftBroadcastBean) obj);
                        } else if (obj instanceof GiftNewBroadcastBean && listener != null) {
                            // The new broadcast format is first converted so listeners of the
                            // older onGiftBroadcast still receive it, and only then is
                            // onGiftNewBroadcast called with the original bean.
                            GiftNewBroadcastBean broadcastBean = (GiftNewBroadcastBean) obj;
                            GiftBroadcastBean giftBroadcastBean = MessagePack.toGiftBroadcast(broadcastBean);
                            listener.onGiftBroadcast(giftBroadcastBean);
                            listener.onGiftNewBroadcast(broadcastBean);
                        } else if (obj instanceof GiftGlobalBean && listener != null) {
                            listener.onGiftGlobal((GiftGlobalBean) obj);
                        } else if (obj instanceof OnlineGiftBean && listener != null) {
                            listener.onOnlineGift((OnlineGiftBean) obj);
                        } else if (obj instanceof RankUpBean && listener != null) {
                            listener.onRankUp((RankUpBean) obj);
                        } else if (obj instanceof UpGradeBean && listener != null) {
                            listener.onUpgrade((UpGradeBean) obj);
                        } else if (obj instanceof GiftTitleBean && listener != null) {
                            listener.onGiftTitle((GiftTitleBean) obj);
                        } else if (obj instanceof RoomWelcomeMsgBean && listener != null) {
                            listener.onRoomWelcome((RoomWelcomeMsgBean) obj);
                        } else if (obj instanceof UserEnterBean && listener != null) {
                            // A user entry produces two callbacks: onUserEnter with the original
                            // bean, then onRoomWelcome with a RoomWelcomeMsgBean built from it.
                            UserEnterBean userEnterBean = (UserEnterBean) obj;
                            RoomWelcomeMsgBean roomWelcomeMsgBean = MessagePack.toRoomWelcome(userEnterBean);
                            listener.onUserEnter(userEnterBean);
                            listener.onRoomWelcome(roomWelcomeMsgBean);
                        } else if (obj instanceof DeserveBean && listener != null) {
                            listener.onDeserve((DeserveBean) obj);
                        } else if (obj instanceof RoomBean && listener != null) {
                            // recv is passed along because RoomBean is routed on both channels,
                            // and this is the listener's only way to tell which one it came from.
                            listener.onRoomLogin(recv, (RoomBean) obj);
                        } else if (obj instanceof RoomIllegalNotifyBean && listener != null) {
                            // Always reported with the flag set to true from this path.
                            listener.onRoomIllegalNotify((RoomIllegalNotifyBean) obj, true);
                        } else if (obj instanceof BlackResBean && listener != null) {
                            listener.onBlackListResult((BlackResBean) obj);
                        } else if (obj instanceof RankListBean && listener != null) {
                            listener.onRankList((RankListBean) obj);
                        } else if (obj instanceof DayRankListChangeBean && listener != null) {
                            listener.onDayRankListChange((DayRankListChangeBean) obj);
                        } else if (obj instanceof OwnerComeBackBean && listener != null) {
                            listener.onOwnerComeBack((OwnerComeBackBean) obj);
                        } else if (obj instanceof OwnerLeaveBean && listener != null) {
                            listener.onOwnerLeave((OwnerLeaveBean) obj);
                        } else if (obj instanceof ShareRoomResBean && listener != null) {
                            listener.onShareRoomResult((ShareRoomResBean) obj);
                        } else if (obj instanceof SupportBean && listener != null) {
                            listener.onSupport((SupportBean) obj);
                        } else if (obj instanceof NcrmcBean && listener != null) {
                            listener.onNcrmc((NcrmcBean) obj);
                        } else if (obj instanceof SuperBannResBean && listener != null) {
                            listener.onSuperBanResult((SuperBannResBean) obj);
                        } else if (obj instanceof AdminBean && listener != null) {
                            listener.onAdminUpdate((AdminBean) obj);
                        } else if (obj instanceof TicketInvalidBean && listener != null) {
                            listener.onTicketInvalid((TicketInvalidBean) obj);
                        } else if (obj instanceof RbceSerialBean && listener != null) {
                            listener.onRbceSerial((RbceSerialBean) obj);
                        }

                    }
                    // This is a separate if rather than an else, but a single recv value can match
                    // only one of the two branches.
                    if (recv == 100) {
                        // Unlike channel 101, a DanmukuBean here reaches onDanmakuExtra before
                        // onDanmaku.
                        if (obj instanceof DanmukuBean && listener != null) {
                            listener.onDanmakuExtra((DanmukuBean) obj);
                            listener.onDanmaku((DanmukuBean) obj);
                        }

                        if (obj instanceof ChatMsgBean && listener != null) {

                            DanmukuBean danmakuBean = MessagePack.chatMsgToDanmuku((ChatMsgBean) obj);
                            listener.onDanmakuExtra(danmakuBean);
                            listener.onDanmaku(danmakuBean);
                            listener.onChatMessage((ChatMsgBean) obj);
                        } else if (obj instanceof DanmuSendResponseBean && listener != null) {
                            listener.onDanmuSendResponse((DanmuSendResponseBean) obj);
                        } else if (obj instanceof ShowEndBean && listener != null) {
                            listener.onShowEnd((ShowEndBean) obj);
                        } else if (obj instanceof ChatResBean && listener != null) {
                            // Every chat result first reports its cooldown and maximum length
                            // through a synthesized DanmuSendResponseBean. It then splits on the
                            // result code, for example "0" goes to onChatResult and "12" becomes a
                            // displayable danmaku.
                            ChatResBean chatResBean = (ChatResBean) obj;
                            DanmuSendResponseBean danmuSendResponseBean = new DanmuSendResponseBean();
                            danmuSendResponseBean.setCdtime(chatResBean.getCd());
                            danmuSendResponseBean.setMaxlength(chatResBean.getLen());
                            listener.onDanmuSendResponse(danmuSendResponseBean);
                            // Comparing from the literal side keeps a null result code from
                            // throwing; null counts as a failure and takes the else branch.
                            if ("0".equals(chatResBean.getResCode())) {
                                listener.onChatResult(chatResBean);
                            }else {
                                DanmukuBean danmakuBean = MessagePack.chatResToDanmuku(chatResBean);
                                listener.onDanmakuExtra(danmakuBean);
                                listener.onDanmaku(danmakuBean);
                            }

                        } else if (obj instanceof NotifyGapBean && listener != null) {
                            listener.onNotifyGap((NotifyGapBean) obj);
                        } else if (obj instanceof YuwanBean && listener != null) {
                            listener.onYuwan((YuwanBean) obj);
                        } else if (obj instanceof GiftBean && listener != null) {
                            listener.onGift((GiftBean) obj);
                        } else if (obj instanceof RankListBean && listener != null) {
                            listener.onRankList((RankListBean) obj);
                        } else if (obj instanceof DayRankListChangeBean && listener != null) {
                            listener.onDayRankListChange((DayRankListChangeBean) obj);
                        } else if (obj instanceof RoomBean && listener != null) {
                            listener.onRoomLogin(recv, (RoomBean) obj);
                        } else if (obj instanceof KeepLiveBean && listener != null) {
                            listener.onKeepLive((KeepLiveBean) obj);
                        } else if (obj instanceof SharkFinChangeBean && listener != null) {
                            listener.onSharkFinChange((SharkFinChangeBean) obj);
                        } else if (obj instanceof AdminNotifyBean && listener != null) {
                            listener.onAdminNotify((AdminNotifyBean) obj);
                        } else if (obj instanceof MemberInfoResBean && listener != null) {
                            listener.onMemberInfo((MemberInfoResBean) obj);
                        } else if (obj instanceof SuperBannResBean && listener != null) {
                            listener.onSuperBanResult((SuperBannResBean) obj);
                        } else if (obj instanceof BlackResBean && listener != null) {
                            listener.onBlackListResult((BlackResBean) obj);
                        } else if (obj instanceof MuteInfoBean && listener != null) {
                            listener.onMuteInfo((MuteInfoBean) obj);
                        } else if (obj instanceof NtmetBean && listener != null) {
                            listener.onNtmet((NtmetBean) obj);
                        }
                    }


                }

            } catch (IOException e) {
                // Only the stack trace is printed; the message is dropped and the listener gets no
                // error callback.
                e.printStackTrace();
            }
        }
    }

    /**
     * This helper and the ones below it call JniDanmu directly on the caller's thread and return
     * its result, so they are not ordered with the commands queued on the handler thread.
     */
    public String getAppVersion(Context context) {
        return jniDanmu.getAppVersion(context);
    }

    public String getDeviceId(Context context) {
        return jniDanmu.getDeviceId(context);
    }

    /**
     * The arguments are handed to the native encoder unchanged; the result string comes entirely
     * from JniDanmu.
     */
    public String encodeMessage(Context context, String sk, String[] gs, String[] gn, String[] bl, String[] bn, int crid, int uid) {
        return jniDanmu.encodeMessage(context, sk, gs, gn, bl, bn, crid, uid);
    }

    public String encodeParams(Context context, String fid, String devid) {
        return jniDanmu.encodeParams(context, fid, devid);
    }

    public String encodeSign(Context context, String cmd, String ver) {
        return jniDanmu.encodeSign(context, cmd, ver);
    }

    /**
     * Builds the signed relative URL: path (ending in "?") followed by key=value pairs joined by
     * "&", the main values first (already encoded by the caller), then the extra values, encoded
     * here (a null extra value is sent empty). hostName API_HOST_NAME_NONE leaves the host to the
     * caller; valueType API_VALUE_TYPE_FIRST is the order above. Runs on the caller's thread.
     */
    public String makeUrl(Context context, String path, String[] keys, String[] values, String[] extraKeys, String[] extraValues, int hostName, int valueType) {
        // path is copied as-is, so it must already end in "?" for the first pair to form a query
        // string.
        StringBuilder url = new StringBuilder(path);
        // values must be at least as long as keys, or indexing throws
        // ArrayIndexOutOfBoundsException. The first pair gets no "&" prefix. Example: keys
        // ["x","y"] with values ["1","2"] gives "x=1&y=2".
        for (int i = 0; i < keys.length; i++) {
            url.append(i == 0 ? "" : "&").append(keys[i]).append('=').append(values[i]);
        }
        // extraValues may be null only when extraKeys is null. Otherwise it must be at least as
        // long as extraKeys. Each extra pair is prefixed with "&" even when keys is empty.
        if (extraKeys != null) {
            try {
                for (int i = 0; i < extraKeys.length; i++) {
                    // URLEncoder uses form encoding, so a value "a b" becomes "a+b". With path
                    // "p?", keys ["x"], values ["1"], extraKeys ["n"] and extraValues ["a b"], the
                    // result is "p?x=1&n=a+b".
                    url.append('&').append(extraKeys[i]).append('=')
                            .append(URLEncoder.encode(extraValues[i] == null ? "" : extraValues[i], "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this conversion to an
                // unchecked exception is not expected to trigger.
                throw new IllegalStateException(e);
            }
        }
        return url.toString();
    }

    public String getErrorMessage(int error) {
        return jniDanmu.getErrorMessage(error);
    }

    public String getAuthSuffix(Context context) {
        return jniDanmu.getAuthSuffix(context);
    }

    public String getCheckCode(Context context) {
        return jniDanmu.getCheckCode(context);
    }

    /**
     * 发送弹幕
     */
    public boolean sendDanmu(final int flg, final int crid, final int level, final String sk, final String txt, final String col, final String fid, final String devid, final String roomgid, final String extra) {
        // Returns true as soon as the task is queued; the native send has not run yet, and its
        // result ret is not passed back to the caller.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int ret = jniDanmu.sendDanmu(flg, crid, level, sk, txt, col, fid, devid, roomgid, extra);
                if (ret == 1) {
                }
            }
        });
        return true;
    }

    /**
     * 登录
     */
    public boolean login(final Context context, final String crid, final int flg) {
        // context is captured and used later on the handler thread, so it must remain valid until
        // the queued task runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int resl = jniDanmu.login(context, crid, flg);
                if (resl == 1) {

                }
            }
        });
        return true;
    }

    /**
     * 连接服务器
     */
    public boolean connect() {
        // Queued behind any earlier commands, so a later login or joinRoom posted from the same
        // thread runs only after connect returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.connect();
            }
        });
        return true;
    }

    /**
     * 接入房间
     */
    public boolean joinRoom(final String crid, final int flg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.joinRoom(crid, flg);
            }
        });
        return true;
    }

    /**
     * 发送请求
     */
    public int sendRequest(final String[] keys, final String values, final String transmit, final int socketId) {
        // The 0 returned here is fixed and does not depend on the native sendRequest, which runs
        // afterwards on the handler thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.sendRequest(keys, values, transmit, socketId);
            }
        });
        return 0;
    }

    /**
     * 暂停
     */
    public int pause() {
        // The return value is always 0 and says nothing about whether the native pause succeeded.
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.pause();
            }
        });
        return 0;
    }

    /**
     * 恢复
     */
    public int resume() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.resume();
            }
        });
        return 0;
    }

    /**
     * 订阅
     */
    public boolean subscribe(final String level) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.subscribe(level);
            }
        });
        return true;
    }

    /**
     * 取消订阅
     */
    public boolean unsubscribe(final String level) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.unsubscribe(level);
            }
        });
        return true;
    }

    /**
     * 屏蔽人
     */
    public boolean blockUser(final String nn) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.blockUser(nn);
            }
        });
        return true;
    }

    /**
     * 接受某些消息
     */
    public boolean subscribeAll(final String[] leveles) {
        // The array reference itself is captured, so changing its elements before the task runs
        // changes what is subscribed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.subscribeAll(leveles);
            }
        });
        return true;
    }

    public boolean unblockUser(final String word) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.unblockUser(word);
            }
        });
        return true;
    }

    /**
     * 设置等级
     */
    public boolean setLevel(final String levels, final int level) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int resl = jniDanmu.setLevel(levels, level);
                if (resl == 1) {
                }
            }
        });
        return true;
    }

    /**
     * 设置模式
     */
    public boolean setMode(final int level) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int resl = jniDanmu.setMode(level);
                if (resl == 1) {
                }
            }
        });
        return true;
    }

    /**
     * 设置延迟
     */
    public boolean setDelay(final String ndelay, final int delay) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.setDelay(ndelay, delay);
            }
        });
        return true;
    }

    /**
     * 赠送礼物
     */
    public boolean sendGift(final String value, final String keys, final int gift) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.sendGift(value, keys, gift);
            }
        });
        return true;
    }

    /**
     * 发送命令
     */
    public boolean sendCommand(final String value, final String values, final String type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.sendCommand(value, values, type);
            }
        });
        return true;
    }

    public boolean setNickname(final String name) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.setNickname(name);
            }
        });
        return true;
    }

    /**
     * 关闭房间
     */
    public int closeRoom() {
        // Like the other commands, this only queues the close; messages may still reach onMessage
        // until the native side processes it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.closeRoom();
            }
        });
        return 0;
    }

    /**
     * 发送RAW
     */
    public int sendRaw(final String raw, final String pkg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jniDanmu.sendRaw(raw, pkg);
            }
        });
        return 0;
    }

    /**
     * Read synchronously, so a value fetched right after connect or login may be from before those
     * queued calls have run.
     */
    public String getSessionId() {
        return jniDanmu.getSessionId();
    }

    /**
     * 销毁
     */
    public boolean destroy() {
        // Takes the same lock as getInstance. The identity check keeps a stale client from
        // clearing a newer instance that replaced it.
        synchronized (DanmukuClient.class) {
            if (instance == this) {
                instance = null;
            }
        }
        // The native destroy is queued after every command already posted, so earlier sends and
        // joins still run first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int resl = jniDanmu.destroy();
                if (resl == 1) {

                }
            }
        });
        return true;
    }


    /**
     * The field is not cleared by destroy; the same listener stays attached to this client object.
     */
    public void setListener(DanmuListener listener) {
        this.listener = listener;
    }


}
