/*
 * Stand-in for the Umeng share SDK's SHARE_MEDIA (obfuscated as com.umeng.socialize.bean.h), which
 * is not served: the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum h {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
