/*
 * Stand-in for the Umeng push SDK's UMessage, which is not served: a push as the handlers see
 * it, its notification title and text and its custom payload (the app sends JSON there).
 */
package com.umeng.message.entity;

public class UMessage {
    public String title;
    public String text;
    public String custom;
}
