/*
 * Dialog click handler that holds a FriendInfo and takes no action of its own when clicked.
 */
package client.justhere.iyaohe.com.friend;

import android.content.DialogInterface;

class AddFriendCancelListener implements DialogInterface.OnClickListener
{
    final FriendInfo info;

    AddFriendCancelListener(FriendInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
