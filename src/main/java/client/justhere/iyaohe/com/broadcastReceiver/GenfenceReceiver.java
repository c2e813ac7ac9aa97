/*
 * Handles geofence broadcasts that carry one custom action string. When the extras hold a non-zero
 * "status", it calls ToSelfDao.markPassed with the fence id, posts a FenceEvent on the default
 * EventBus and then opens AlarmActivity for that id.
 */
package client.justhere.iyaohe.com.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import client.justhere.iyaohe.com.event.FenceEvent;
import client.justhere.iyaohe.com.dbentity.ToSelfDao;
import client.justhere.iyaohe.com.justhere.AlarmActivity;

import de.greenrobot.event.EventBus;

public class GenfenceReceiver  extends BroadcastReceiver {

    /**
     * Only intents with exactly this action are handled. Any other broadcast is ignored.
     */
    private static final String GEOFENCE_ACTION = "com.location.apis.geofencedemo.broadcast";


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(GEOFENCE_ACTION)) {
            // Defaults to 0 when the "yaoheid" extra is missing, so an id of 0 still reaches
            // showAlarm whenever status is non-zero.
            Integer id = intent.getIntExtra("yaoheid", 0);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int status = extras.getInt("status");
                // A missing "status" key reads as 0 through Bundle.getInt, so both an absent
                // status and a status of 0 skip the alarm.
                if (status != 0) {
                    showAlarm(id, context);
                }
            }

        }
    }

    private void showAlarm(Integer id, Context context) {
        ToSelfDao.markPassed(id.intValue());

        // Notify listeners about the fence event
        FenceEvent fenceEvent = new FenceEvent() ;
        fenceEvent.setId(id);
        EventBus.getDefault().post(fenceEvent);

        Intent intent = new Intent(context, AlarmActivity.class);
        // A receiver's Context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // AlarmActivity gets the id under the same "yaoheid" key that the broadcast used.
        intent.putExtra("yaoheid", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        context.startActivity(intent);
    }
}
