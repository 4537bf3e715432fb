/*
 * Turns decoded key-value maps into beans by reflection and converts some incoming bean kinds into
 * the ones the client routes. fillBean walks a bean's declared fields, looks up each name through
 * valueOf, and lets convert parse the string. For nested lists and beans, convert calls back into
 * MessageDecode and newBean, which may recurse into fillBean. The static converters copy fields
 * one by one into fresh beans, filling gaps with fixed values.
 */
package com.evmeto.lib.xdanmuku.utils;

import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.ChatResBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills beans from decoded messages and converts between the bean kinds the client routes.
 */
public class MessagePack {

    /**
     * Sets each field the bean's class declares from the map key of the same name, matched exactly
     * first and then ignoring case. The key "type" is the message type and is never copied. A list
     * field takes a nested list and a bean field a nested map; a bean field whose key is absent is
     * built from the same map. Keys with no field and values that do not parse are ignored.
     */
    public static void fillBean(Object bean, HashMap<String, String> map) {
        // A null bean or map is a no-op rather than an error.
        if (bean == null || map == null) {
            return;
        }
        // Stops at Response, so fields declared there or higher, such as the inherited mType, are
        // never overwritten from the map.
        for (Class<?> cls = bean.getClass(); cls != Response.class && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                // Each field fails on its own. For example, "abc" for an int field throws inside
                // Integer.valueOf, is caught, and only that field keeps its default.
                try {
                    Object value = convert(field, valueOf(field.getName(), map), map);
                    // A null result means the key was absent or the type is unhandled, so the
                    // value set by the constructor is kept.
                    if (value != null) {
                        field.setAccessible(true);
                        field.set(bean, value);
                    }
                } catch (Exception e) {
                    // the field keeps its default
                }
            }
        }
    }

    private static String valueOf(String name, HashMap<String, String> map) {
        // ErrorBean's int field named type therefore never comes from the map and is set only
        // through setType.
        if ("type".equalsIgnoreCase(name)) {
            return null;
        }
        if (map.containsKey(name)) {
            return map.get(name);
        }
        // This is the case-insensitive fallback. If two keys differ only in case, the one found
        // first in HashMap iteration order wins.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static Object convert(Field field, String value, HashMap<String, String> map) throws Exception {
        Class<?> type = field.getType();
        // May return null here, which leaves the field at its default.
        if (type == String.class) {
            return value;
        }
        if (type == int.class || type == Integer.class) {
            // Surrounding spaces are trimmed, so " 12 " gives 12. An empty string throws, and
            // fillBean catches it.
            return value == null ? null : Integer.valueOf(value.trim());
        }
        if (type == long.class || type == Long.class) {
            return value == null ? null : Long.valueOf(value.trim());
        }
        if (List.class.isAssignableFrom(type)) {
            if (value == null) {
                return null;
            }
            // The field must be declared with a generic type argument. A raw List fails this cast
            // and the field keeps its default.
            Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            ArrayList<Object> list = new ArrayList<Object>();
            for (String item : MessageDecode.toList(value)) {
                // String items are stored as unescaped. Any other item type is parsed as a nested
                // map and built through newBean.
                list.add(itemType == String.class ? item : newBean(itemType, MessageDecode.toMap(item)));
            }
            return list;
        }
        // Other primitives such as boolean, and other java.* types, are left unfilled.
        if (type.isPrimitive() || type.getName().startsWith("java.")) {
            return null;
        }
        // With no key, the nested bean is built from the enclosing flat map. This is how
        // UserInfoBean fields inside event beans are filled.
        return newBean(type, value == null ? map : MessageDecode.toMap(value));
    }

    private static Object newBean(Class<?> type, HashMap<String, String> map) throws Exception {
        try {
            // Response subclasses take the map in their constructor and fill themselves, so this
            // path is tried first.
            Constructor<?> constructor = type.getConstructor(HashMap.class);
            return constructor.newInstance(map);
        } catch (NoSuchMethodException e) {
            // Needs a public no-argument constructor. The bean is then filled recursively from the
            // same map.
            Object bean = type.newInstance();
            fillBean(bean, map);
            return bean;
        }
    }

    private static UserInfoBean userInfo(String nickname, String rg, String pg, String level) {
        UserInfoBean userInfo = new UserInfoBean();
        userInfo.setNickname(nickname);
        userInfo.setRoomGroup(rg);
        userInfo.setUserGroup(pg);
        userInfo.setLevel(level);
        return userInfo;
    }

    public static DanmukuBean chatMsgToDanmuku(ChatMsgBean chatMsg) {
        DanmukuBean danmuku = new DanmukuBean();
        danmuku.setContent(chatMsg.getContent());
        danmuku.setNickName(chatMsg.getNickName());
        danmuku.setCol(chatMsg.getCol());
        danmuku.setCmt(chatMsg.getCmt());
        danmuku.setCid(chatMsg.getCid());
        danmuku.setEl(chatMsg.getEl());
        danmuku.setResCode("0");
        // resCode is always "0" for a received chat line. The user's nickname repeats the line's
        // own nickname.
        danmuku.setUserInfo(userInfo(chatMsg.getNickName(), chatMsg.getRg(), chatMsg.getPg(), chatMsg.getLevel()));
        return danmuku;
    }

    public static DanmukuBean chatResToDanmuku(ChatResBean chatRes) {
        DanmukuBean danmuku = new DanmukuBean();
        danmuku.setContent(chatRes.getContent());
        danmuku.setNickName(chatRes.getNickName());
        danmuku.setCol(chatRes.getCol());
        danmuku.setResCode(chatRes.getResCode());
        // The chat reply carries no level, so the user's level is "", and cmt, cid and el are left
        // unset.
        danmuku.setUserInfo(userInfo(chatRes.getNickName(), chatRes.getRg(), chatRes.getPg(), ""));
        return danmuku;
    }

    public static GiftBroadcastBean toGiftBroadcast(GiftNewBroadcastBean gift) {
        GiftBroadcastBean broadcast = new GiftBroadcastBean();
        broadcast.setGfid(gift.getGfid());
        broadcast.setGfcnt(gift.getGfcnt());
        broadcast.setHits(gift.getHits());
        // The sender id comes from the new broadcast's uid, and its level goes into setLever.
        broadcast.setSid(gift.getUid());
        broadcast.setSrc_ncnm(gift.getSrc_ncnm());
        broadcast.setDw(gift.getDw());
        broadcast.setLever(gift.getLevel());
        broadcast.setRpid(gift.getRpid());
        broadcast.setSlt(gift.getSlt());
        broadcast.setElt(gift.getElt());
        broadcast.setPg(gift.getPg());
        broadcast.setRg(gift.getRg());
        broadcast.setIc(gift.getIc());
        broadcast.setCm(gift.getCm());
        broadcast.setCt(gift.getCt());
        // The time is the moment of conversion in milliseconds, not a value from the message.
        broadcast.setTime(System.currentTimeMillis());
        return broadcast;
    }

    public static RoomWelcomeMsgBean toRoomWelcome(UserEnterBean userEnter) {
        RoomWelcomeMsgBean welcome = new RoomWelcomeMsgBean();
        // Passes the same UserInfoBean object along, so a later change to it shows through both
        // beans.
        welcome.setUserInfo(userEnter.getUserInfo());
        return welcome;
    }
}
