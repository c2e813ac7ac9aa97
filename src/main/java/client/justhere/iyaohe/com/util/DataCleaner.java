/*
 * Two reset paths: one drops cached items and messages, the other logs the user out.
 */
package client.justhere.iyaohe.com.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import client.justhere.iyaohe.com.dbentity.LoginDao;
import client.justhere.iyaohe.com.dbentity.MessageDao;
import client.justhere.iyaohe.com.dbentity.ToSelfDao;

public class DataCleaner {

    /**
     * 清除缓存的要核和消息，保留登录信息
     */
    public static void cleanAppData(Activity activity) {
        ToSelfDao.clearAll(activity);
        MessageDao.clearMessages(activity);
    }

    /**
     * 退出登录：清除登录信息，启动页将打开登录页；FIRST_LOGIN、FIRST_IN_MAIN、CURRENT_USER保留
     */
    public static void cleanLoginData(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("JustHereSharedPreferences", Context.MODE_PRIVATE);
        // apply() writes to disk in the background; the value is gone from the preferences at
        // once.
        preferences.edit().remove("ACCESS_TOKEN").apply();

        LoginDao.deleteAllLogins(activity);
        // Runs after the login rows are deleted, so a later getLoginModel reads the table again,
        // which no longer holds the old login.
        SessionManager.getInstance().clear();
    }
}
