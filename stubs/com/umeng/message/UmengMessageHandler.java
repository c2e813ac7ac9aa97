/*
 * Stand-in for the Umeng push SDK's UmengMessageHandler, which is not served: the base class of
 * the app's message handler; PushAgent.deliver hands each push to dealWithCustomMessage.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
