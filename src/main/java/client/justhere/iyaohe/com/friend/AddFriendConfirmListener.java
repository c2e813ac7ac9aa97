/*
 * Positive-button handler of the memo dialog that AddFriendClickListener builds. It reads the memo
 * when the button is clicked and sends an add-friend request for the row's ContactItem with the
 * logged-in user's token. AddFriendCallback then updates the row through this listener's item and
 * parent.
 */
package client.justhere.iyaohe.com.friend;

import android.app.Activity;
import android.content.DialogInterface;

import client.justhere.iyaohe.com.api.FriendApi;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.widget.ClearEditText;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

class AddFriendConfirmListener implements DialogInterface.OnClickListener
{
    final AddFriendClickListener parent;
    final ContactItem item;
    final ClearEditText memoEdit;

    AddFriendConfirmListener(AddFriendClickListener parent, ContactItem item, ClearEditText memoEdit) {
        this.parent = parent;
        this.item = item;
        this.memoEdit = memoEdit;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The token is looked up from the adapter's context, which must be an Activity for this
        // cast.
        String token = SessionManager.getInstance().getLoginModel((Activity) parent.adapter.context).accessToken;
        // The target is getUserId, which SearchResultCallback fills from the JSON "userID".
        // The memo is sent untrimmed and may be empty.
        FriendApi.getInstance().addFriendRequest(token, item.getUserId(), memoEdit.getText().toString(), new AddFriendCallback(this));
    }
}
