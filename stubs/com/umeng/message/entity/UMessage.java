// Stand-in for UMeng push (com.umeng.message, not served): a pushed message; custom holds the app's own payload.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
