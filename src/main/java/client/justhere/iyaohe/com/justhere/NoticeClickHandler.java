package client.justhere.iyaohe.com.justhere;

import android.content.Context;
import android.content.Intent;

import client.justhere.iyaohe.com.information.NoticeActivity;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 通知点击处理: tapping a push notification opens the notice list.
 */
public class NoticeClickHandler extends UmengNotificationClickHandler {
    private JHApp app;

    public NoticeClickHandler(JHApp app) {
        this.app = app;
    }

    /**
     * Every notification tap opens the notice list; the message content is not used.
     */
    @Override
    public void handleMessage(Context context, UMessage msg) {
        // Started from the application, so it needs a new task.
        Intent intent = new Intent(app, NoticeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
