// Stand-in for UMeng push (com.umeng.message, not served): PushAgent keeps its state in memory and hands delivered messages to the app's click handler.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final TagManager tagManager = new TagManager();
    private final Map<String, String> aliases = new HashMap<String, String>();
    private UmengNotificationClickHandler clickHandler;
    private boolean mergeNotification = true;
    private boolean enabled;
    private boolean registered;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public synchronized void setMergeNotificaiton(boolean merge) {
        mergeNotification = merge;
    }

    /** The first enable registers this device with the (local) push service. */
    public synchronized void enable() {
        enabled = true;
        registered = true;
    }

    public synchronized void disable() {
        enabled = false;
    }

    public synchronized boolean isRegistered() {
        return registered;
    }

    public synchronized boolean addAlias(String alias, String type) throws Exception {
        aliases.put(type, alias);
        return true;
    }

    /** True when that alias was set for that type and is now removed. */
    public synchronized boolean removeAlias(String alias, String type) throws Exception {
        if (alias == null || !alias.equals(aliases.get(type))) {
            return false;
        }
        aliases.remove(type);
        return true;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public synchronized void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /**
     * What the push service calls when the user opens a delivered notification: the message goes to
     * the click handler the app set. False when no handler is set.
     */
    public boolean deliverNotificationClick(UMessage msg) {
        UmengNotificationClickHandler handler;
        synchronized (this) {
            handler = clickHandler;
        }
        if (handler == null) {
            return false;
        }
        handler.dealWithCustomAction(context, msg);
        return true;
    }
}
