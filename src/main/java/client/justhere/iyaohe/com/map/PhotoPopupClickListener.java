package client.justhere.iyaohe.com.map;

import android.widget.PopupWindow;

import client.justhere.iyaohe.com.login.EditIconPopupClickListener;

/**
 * Handles the photo popup of the first publish step: camera, gallery (4:3, 400x300), or close.
 */
class PhotoPopupClickListener extends EditIconPopupClickListener {
    PhotoPopupClickListener(SendInfo1Activity activity) {
        // The 4:3 ratio matches the 400x300 output size.
        super(activity, 4, 3, 400, 300);
    }

    @Override
    protected PopupWindow popup() {
        // Uses photoPopup, because the base cast to FinishUserActivity would fail here.
        return ((SendInfo1Activity) activity).photoPopup;
    }
}
