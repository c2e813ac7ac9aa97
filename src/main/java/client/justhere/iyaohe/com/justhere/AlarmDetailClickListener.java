/*
 * Handles the alarm's detail button. It starts InfoDetailActivity with the alarm's yaoheId under
 * InfoIntentKeys.INTENT_KEY_YAOHE_ID, then finishes the alarm, so pressing back from the detail
 * screen does not return to it.
 */
package client.justhere.iyaohe.com.justhere;

import android.content.Intent;
import android.view.View;

import client.justhere.iyaohe.com.information.InfoDetailActivity;
import client.justhere.iyaohe.com.information.InfoIntentKeys;

class AlarmDetailClickListener implements View.OnClickListener {

    final AlarmActivity activity;

    AlarmDetailClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, InfoDetailActivity.class);
        intent.putExtra(InfoIntentKeys.INTENT_KEY_YAOHE_ID, activity.yaoheId);
        activity.startActivity(intent);
        activity.finish();
    }
}
