/*
 * Shows SendInfo1Activity's photo popup at the bottom of the root view; the first click builds the
 * popup, and nothing is shown again while it is already visible.
 */
package client.justhere.iyaohe.com.map;

import android.view.Gravity;
import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final SendInfo1Activity activity;

    PhotoClickListener(SendInfo1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.photoPopup == null)
            activity.showPhotoPopup();
        if (activity.photoPopup != null && !activity.photoPopup.isShowing()) {
            activity.photoPopup.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
        }
    }
}
