/*
 * Stand-in for the Umeng share SDK's UMServiceFactory, which is not served: it gives the share
 * service for a descriptor.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
