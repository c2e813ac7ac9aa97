/*
 * Shows the friend details popup when the attached view is clicked. The first click asks
 * FriendInfoDetails to build it; every click then shows it at the bottom of the container unless
 * it is already visible.
 */
package client.justhere.iyaohe.com.friend;

import android.view.Gravity;
import android.view.View;

class ShowPopupClickListener implements View.OnClickListener {
    final FriendInfoDetails friendInfoDetails;

    ShowPopupClickListener(FriendInfoDetails friendInfoDetails) {
        this.friendInfoDetails = friendInfoDetails;
    }

    @Override
    public void onClick(View v) {
        // The popup is built lazily, only on the first click.
        if (friendInfoDetails.popupWindow == null) {
            friendInfoDetails.showPopup();
        }
        // The null check is repeated because showPopup may still leave popupWindow unset; the
        // isShowing test stops a second show call while the popup is open.
        if (friendInfoDetails.popupWindow != null
                && friendInfoDetails.popupWindow.isShowing() == false) {
            friendInfoDetails.popupWindow.showAtLocation(friendInfoDetails.container, Gravity.BOTTOM, 0, 0);
        }
    }
}
