package com.evmeto.lib.xdanmuku.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the danmu text format: "key@=value/key@=value/", where "@" in a key or value is written
 * "@A" and "/" is written "@S". A nested map or list is itself such a text, escaped once more; a
 * list is its items, each escaped and followed by "/".
 */
public class MessageDecode {

    /**
     * Builds the Response subclass named by the message's "type" key. An empty or malformed
     * message throws IOException.
     */
    public static Object decode(String msg) throws IOException {
        HashMap<String, String> map = toMap(msg);
        if (map.isEmpty()) {
            throw new IOException("empty message");
        }
        return Response.instanceOf(map.get("type"), map);
    }

    public static HashMap<String, String> toMap(String msg) throws IOException {
        if (msg == null) {
            throw new IOException("null message");
        }
        HashMap<String, String> map = new HashMap<String, String>();
        for (String item : msg.split("/")) {
            if (item.trim().length() == 0) {
                continue;
            }
            int separator = item.indexOf("@=");
            if (separator < 0) {
                throw new IOException("no key in: " + item);
            }
            map.put(unescape(item.substring(0, separator)), unescape(item.substring(separator + 2)));
        }
        return map;
    }

    public static ArrayList<String> toList(String msg) {
        ArrayList<String> list = new ArrayList<String>();
        for (String item : msg.split("/")) {
            if (item.length() > 0) {
                list.add(unescape(item));
            }
        }
        return list;
    }

    private static String unescape(String text) {
        return text.replace("@S", "/").replace("@A", "@");
    }
}
