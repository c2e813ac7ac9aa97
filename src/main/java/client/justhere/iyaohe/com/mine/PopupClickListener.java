package client.justhere.iyaohe.com.mine;

import android.widget.PopupWindow;

import client.justhere.iyaohe.com.login.EditIconPopupClickListener;

/**
 * Handles the avatar popup of the edit-profile screen: camera, gallery (150x150), or close.
 */
class PopupClickListener extends EditIconPopupClickListener {
    PopupClickListener(EditUserInfoActivity activity) {
        // The same square 150x150 crop as the finish-profile avatar.
        super(activity, 1, 1, 150, 150);
    }

    @Override
    protected PopupWindow popup() {
        // Required, because the base popup() casts to FinishUserActivity.
        return ((EditUserInfoActivity) activity).iconPopup;
    }
}
