package client.justhere.iyaohe.com.justhere;

import android.content.Context;

import client.justhere.iyaohe.com.dbentity.model.MessageModel;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息处理: a push's custom payload is a message in JSON; it is kept in the database.
 */
public class PushMessageHandler extends UmengMessageHandler {
    private JHApp app;

    public PushMessageHandler(JHApp app) {
        this.app = app;
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        try {
            // msg.custom must hold a JSON object. Anything else is caught below, and the message
            // is dropped.
            MessageModel messageModel = new MessageModel(new JSONObject(msg.custom));
            // What MessageDao.saveMessage does; it takes an Activity, and this handler has only
            // the application.
            if (app.isDatabaseOpen()) {
                // With the database closed, the message is dropped rather than kept for later.
                messageModel.saveTime = new Date();
                messageModel.save();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
