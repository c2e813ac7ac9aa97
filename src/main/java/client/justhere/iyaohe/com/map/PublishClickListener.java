/*
 * Starts publishing by uploading the activity's photo with the session's access token, with
 * SendInfo2Activity's publishCallback receiving the reply, and then shows the loading dialog.
 */
package client.justhere.iyaohe.com.map;

import android.view.View;

import client.justhere.iyaohe.com.api.PublishApi;
import client.justhere.iyaohe.com.util.SessionManager;

class PublishClickListener implements View.OnClickListener {
    final SendInfo2Activity activity;

    PublishClickListener(SendInfo2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String accessToken = SessionManager.getInstance().getLoginModel(activity).accessToken;
        PublishApi.getInstance().uploadFile(accessToken, activity.photo, activity.publishCallback);
        activity.loadingDialog.show();
    }
}
