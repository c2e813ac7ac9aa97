/*
 * Stand-in for the Umeng share SDK's WXCallbackActivity (obfuscated as
 * com.umeng.socialize.weixin.c.a, renamed a_2 by the decompiler), which is not served: WeChat
 * calls it back after a share or sign-in; with no WeChat it only returns to the app.
 */
package com.umeng.socialize.weixin.c;

import android.app.Activity;
import android.os.Bundle;

public class a_2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
