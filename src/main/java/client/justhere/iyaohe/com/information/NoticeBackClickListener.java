/*
 * Closes the NoticeActivity on a back click, but only while it is resumed.
 */
package client.justhere.iyaohe.com.information;

import android.view.View;

class NoticeBackClickListener implements View.OnClickListener {
    final NoticeActivity activity;

    NoticeBackClickListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.resumed) {
            activity.finish();
        }
    }
}
