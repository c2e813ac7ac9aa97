/*
 * Shows the avatar edit popup at the bottom of FinishUserActivity's container, building it on the
 * first tap and reusing it afterwards.
 */
package client.justhere.iyaohe.com.login;

import android.view.Gravity;
import android.view.View;

class ShowPopupClickListener implements View.OnClickListener {

    final FinishUserActivity activity;

    ShowPopupClickListener(FinishUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
            if (activity.editIconPopup == null) {
                activity.showEditIconPopup();
            }

            // The isShowing check stops a second tap from showing the same popup twice.
            if (activity.editIconPopup != null && !activity.editIconPopup.isShowing())
                activity.editIconPopup.showAtLocation(activity.containerView, Gravity.BOTTOM, 0, 0);
    }

}
