/*
 * Stand-in for the Umeng push SDK's UmengNotificationClickHandler, which is not served: the base
 * class of the app's notification click handler; PushAgent.deliver hands a tapped push to
 * handleMessage.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
    }
}
