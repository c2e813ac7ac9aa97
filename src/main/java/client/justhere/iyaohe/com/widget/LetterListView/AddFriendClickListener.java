/*
 * Sends a friend request for the contact stored in the clicked view's tag, using the logged-in
 * user's access token and an empty message.
 */
package client.justhere.iyaohe.com.widget.LetterListView;

import android.app.Activity;
import android.view.View;

import client.justhere.iyaohe.com.api.FriendApi;
import client.justhere.iyaohe.com.util.SessionManager;

class AddFriendClickListener implements View.OnClickListener {

    final ContactAdapter adapter;

    AddFriendClickListener(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // getView sets this tag on the add button, so the listener works only on that button.
        ContactItem friend = (ContactItem)v.getTag();
        String token = SessionManager.getInstance().getLoginModel((Activity)this.adapter.context).accessToken;

        FriendApi.getInstance().addFriendRequest(token, friend.getUserId(), "", new AddFriendCallback(this, friend));
    }
}
