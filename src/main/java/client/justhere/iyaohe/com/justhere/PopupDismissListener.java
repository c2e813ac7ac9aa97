/*
 * Close-button listener that dismisses the popup given at construction on every click.
 */
package client.justhere.iyaohe.com.justhere;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Close button of the address popup: dismisses the popup.
 */
class PopupDismissListener implements View.OnClickListener {
    final MainActivity activity;
    final PopupWindow popupWindow;

    PopupDismissListener(MainActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
