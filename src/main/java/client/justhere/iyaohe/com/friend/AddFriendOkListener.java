/*
 * Positive-button handler of an add-friend dialog on the FriendInfo screen. It sends a request for
 * info.userId, with the memo read when the button is clicked and the user's token.
 * SendRequestCallback reads the profile back through this listener's info.
 */
package client.justhere.iyaohe.com.friend;

import android.content.DialogInterface;

import client.justhere.iyaohe.com.api.FriendApi;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.widget.ClearEditText;

class AddFriendOkListener implements DialogInterface.OnClickListener
{
    final FriendInfo info;
    final ClearEditText memoEdit;

    AddFriendOkListener(FriendInfo info, ClearEditText memoEdit) {
        this.info = info;
        this.memoEdit = memoEdit;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String token = SessionManager.getInstance().getLoginModel(info).accessToken;
        FriendApi.getInstance().addFriendRequest(token, info.userId, memoEdit.getText().toString(), new SendRequestCallback(this));
    }
}
