/*
 * Runs a once-per-second countdown. Each message carries the remaining seconds in arg1 and
 * reschedules a copy with arg1 minus one while arg1 is positive. Each message also reports its
 * value to ResetPasswordActivity.updateCountdown.
 */
package client.justhere.iyaohe.com.login;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

    final ResetPasswordActivity activity;

    CountdownHandler(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // For example, arg1 = 2 posts 1 and then 0; the 0 message updates the view but schedules
        // nothing, which ends the chain.
        if (msg.arg1 > 0) {
            Message next = Message.obtain();
            next.arg1 = msg.arg1 - 1;
            activity.countdownHandler.sendMessageDelayed(next, 1000);
        }
        activity.updateCountdown(msg.arg1);
    }

}
