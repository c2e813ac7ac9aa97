/*
 * Stand-in for the Umeng share SDK's WXCallbackActivity (obfuscated; the app
 * names it com.umeng.socialize.weixin.c.a_2), which is not served: WeChat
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
