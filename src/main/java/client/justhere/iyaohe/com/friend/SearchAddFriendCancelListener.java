/*
 * Negative-button handler of the memo dialog built by AddFriendClickListener. It takes no action,
 * so cancelling sends no request.
 */
package client.justhere.iyaohe.com.friend;

import android.content.DialogInterface;

class SearchAddFriendCancelListener implements DialogInterface.OnClickListener
{
    final AddFriendClickListener listener;

    SearchAddFriendCancelListener(AddFriendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
