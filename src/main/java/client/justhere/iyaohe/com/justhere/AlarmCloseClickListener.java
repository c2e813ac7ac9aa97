/*
 * Handles the alarm's close button: it posts an AlarmDismissEvent carrying the activity's yaoheId
 * on the default EventBus, then finishes the alarm screen.
 */
package client.justhere.iyaohe.com.justhere;

import android.view.View;

import client.justhere.iyaohe.com.event.AlarmDismissEvent;

import de.greenrobot.event.EventBus;

class AlarmCloseClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmCloseClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlarmDismissEvent event = new AlarmDismissEvent();
        // intValue unboxes the id read in initViews, which is 0 when the intent had no extra.
        event.setYaoheId(activity.yaoheId.intValue());
        EventBus.getDefault().post(event);
        activity.finish();
    }
}
