/*
 * Handles clicks inside the friend details popup. One button deletes the friend through FriendApi,
 * with the outcome handled by FriendActionCallback. The cancel button and the background both
 * close the popup.
 */
package client.justhere.iyaohe.com.friend;

import android.view.View;

import client.justhere.iyaohe.com.api.FriendApi;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.SessionManager;

class PopupClickListener implements View.OnClickListener {
    final FriendInfoDetails details;

    PopupClickListener(FriendInfoDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.edit_popup_camera:
                // The delete path does not dismiss the popup itself; on success the callback
                // finishes the whole details activity instead.
                FriendApi.getInstance().deleteFriend(SessionManager.getInstance().getLoginModel(details).accessToken,details.userInfo.userId,new FriendActionCallback(this) );

                break;
            case R.id.edit_popup_cancel:
            case R.id.edit_popup_bk:
                // The isShowing check means repeated taps on cancel or the background do nothing
                // once the popup is closed.
                if (details.popupWindow != null
                        && details.popupWindow.isShowing()) {
                    details.popupWindow.dismiss();
                }
                break;
        }
    }
}
