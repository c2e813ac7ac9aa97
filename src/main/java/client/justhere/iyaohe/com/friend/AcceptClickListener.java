/*
 * Starts the accept request for a row's pending friend request. It reads the row item from the
 * clicked view's tag, takes the session token and hands both to FriendApi together with an
 * AcceptCallback that applies the result.
 */
package client.justhere.iyaohe.com.friend;

import android.app.Activity;
import android.view.View;

import client.justhere.iyaohe.com.api.FriendApi;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.util.status.RequestState;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

class AcceptClickListener implements View.OnClickListener {
    final FriendNewAdapter adapter;

    AcceptClickListener(FriendNewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is set in FriendNewAdapter.getView, so this listener only works on buttons that
        // adapter built.
        ContactItem contactItem = (ContactItem)v.getTag();
        // The cast requires the adapter to have been built with an Activity as its context; any
        // other Context throws ClassCastException here.
        String token = SessionManager.getInstance().getLoginModel((Activity)adapter.context).accessToken;
        // The numeric user id is sent as a string, together with the ACCEPT code.
        FriendApi.getInstance().confirmFriendRequest(token,String.valueOf(contactItem.getUserId()),RequestState.ACCEPT.getCode(),new AcceptCallback(this,contactItem));
    }
}
