/*
 * Rebuilds the selected-names text whenever the self check box toggles; isChecked is not needed
 * because buildSelectedNames reads the box directly.
 */
package client.justhere.iyaohe.com.map;

import android.widget.CompoundButton;

class FriendCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SendInfo2Activity activity;

    FriendCheckListener(SendInfo2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.selectedFriendsView.setText(activity.buildSelectedNames());
    }
}
