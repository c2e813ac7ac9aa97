/*
 * Stand-in for the Umeng push SDK's PushAgent, which is not served (it needs Umeng's servers):
 * one agent per process that keeps the settings and handlers it is given and hands a push on to
 * those handlers, as the SDK does, through deliver(UMessage, boolean).
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;

    private Context context;
    private boolean enabled;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void onAppStart() {
    }

    public void enable() {
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getRegistrationId() {
        // Unlike the SDK, where this is empty until registration succeeds, the id here is never
        // empty, even before enable().
        return UmengRegistrar.getRegistrationId(context);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setMuteDurationSeconds(int seconds) {
    }

    public void setMergeNotificaiton(boolean merge) {
    }

    public void setNotificaitonOnForeground(boolean onForeground) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /**
     * A push arriving: the message handler gets it and, when clicked is true (the user tapped its
     * notification), the notification click handler gets it too.
     */
    public void deliver(UMessage message, boolean clicked) {
        if (messageHandler != null) {
            messageHandler.dealWithCustomMessage(context, message);
        }
        if (clicked && notificationClickHandler != null) {
            notificationClickHandler.handleMessage(context, message);
        }
    }
}
