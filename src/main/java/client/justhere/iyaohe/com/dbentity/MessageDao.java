/*
 * Stores received messages and lists them newest first; each method acts only for a non-null
 * activity whose app reports an open database.
 */
package client.justhere.iyaohe.com.dbentity;

import android.app.Activity;

import client.justhere.iyaohe.com.dbentity.model.MessageModel;
import client.justhere.iyaohe.com.justhere.JHApp;

import java.util.Date;
import java.util.List;

public class MessageDao {
    public static void saveMessage(Activity activity, MessageModel messageModel) {
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            // The save time is stamped here rather than by the caller because listMessages sorts
            // on it.
            messageModel.saveTime = new Date();
            messageModel.save();
        }
    }

    public static List<MessageModel> listMessages(Activity activity) {
        List<MessageModel> messageModels = null;
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            // The 1=1 predicate lets the ORDER BY ride inside the where-clause string. Returns
            // null, not an empty list, when the guard fails.
            messageModels = MessageModel.find(MessageModel.class,
                    "1=1 order by SAVE_TIME desc");
        }
        return messageModels;
    }

    public static void clearMessages(Activity activity) {
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            MessageModel.deleteAll(MessageModel.class);
        }
    }
}
