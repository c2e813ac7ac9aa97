/*
 * An activity with no body of its own; it inherits everything from a_2.
 */
package client.justhere.iyaohe.com.justhere.wxapi;

import com.umeng.socialize.weixin.c.a_2;

public class WXEntryActivity extends a_2 {
}
