/*
 * Stand-in for the Umeng share SDK's UMSocialService, which is not served (WeChat and Weibo need
 * their apps and keys): the share panel hands the prepared text to Android's ACTION_SEND chooser.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;

    public void setShareContent(String content) {
        shareContent = content;
    }

    // getConfig()
    public SocializeConfig c() {
        return config;
    }

    // openShare(Activity, boolean)
    public void a(Activity activity, boolean forceLogin) {
        // Configured platforms are ignored; every text-sharing app is offered.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
