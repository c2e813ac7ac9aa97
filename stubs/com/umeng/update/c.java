/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent (obfuscated as com.umeng.update.c), which
 * is not served: checking for an update does nothing.
 */
package com.umeng.update;

import android.content.Context;

public class c {

    // update(Context)
    public static void c(Context context) {
    }

    // setUpdateOnlyWifi(boolean)
    public static void e(boolean onlyWifi) {
    }
}
