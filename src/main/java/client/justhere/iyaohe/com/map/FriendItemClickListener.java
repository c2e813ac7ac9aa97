/*
 * On item click, toggles the friend row's check box and copies the new state into the matching
 * MessageState's read flag, which buildSelectedNames reads as the selection.
 */
package client.justhere.iyaohe.com.map;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import client.justhere.iyaohe.com.justhere.R;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final SendInfo2Activity activity;

    FriendItemClickListener(SendInfo2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox cb = (CheckBox) view.findViewById(R.id.list_item_select_frind_cb);
        boolean b = cb.isChecked();
        // position indexes activity.friends directly, so that list must be the one the adapter was
        // built from.
        cb.setChecked(!b);
        activity.friends.get(position).setRead(!b);
        activity.selectedFriendsView.setText(activity.buildSelectedNames());
    }
}
