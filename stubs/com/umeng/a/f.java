/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (obfuscated as com.umeng.a.f), which is
 * not served: the page and session statistics calls do nothing.
 */
package com.umeng.a;

import android.content.Context;

public class f {

    // onPause(Context)
    public static void a(Context context) {
    }

    // onResume(Context)
    public static void b(Context context) {
    }

    // onPageStart(String)
    public static void a(String page) {
    }

    // onPageEnd(String)
    public static void b(String page) {
    }
}
