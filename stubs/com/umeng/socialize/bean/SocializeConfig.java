/*
 * Stand-in for the Umeng share SDK's SocializeConfig, which is not served: it keeps the platforms
 * the share panel is set to offer.
 */
package com.umeng.socialize.bean;

public class SocializeConfig {
    private h[] platforms;

    // setPlatforms(SHARE_MEDIA...)
    public void a(h... platforms) {
        this.platforms = platforms;
    }
}
