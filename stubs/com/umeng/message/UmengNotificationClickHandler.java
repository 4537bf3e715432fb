// Stand-in for UMeng push (com.umeng.message, not served): the handler that PushAgent gives an opened notification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public abstract class UmengNotificationClickHandler {
    public abstract void dealWithCustomAction(Context context, UMessage msg);
}
