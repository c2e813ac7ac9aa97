/*
 * Accept-button handler for request rows of FriendSearchAdapter. It sends ACCEPT for the row's
 * user with the logged-in user's token, and AcceptFriendCallback updates the row afterwards.
 */
package client.justhere.iyaohe.com.friend;

import android.app.Activity;
import android.view.View;

import client.justhere.iyaohe.com.api.FriendApi;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.util.status.RequestState;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

class AcceptFriendClickListener implements View.OnClickListener
{
    final FriendSearchAdapter adapter;

    AcceptFriendClickListener(FriendSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // getView stored the row's ContactItem as this view's tag.
        ContactItem item = (ContactItem) view.getTag();
        // The cast requires the adapter's context to be an Activity.
        String token = SessionManager.getInstance().getLoginModel((Activity) adapter.context).accessToken;
        FriendApi.getInstance().confirmFriendRequest(token, String.valueOf(item.getUserId()), RequestState.ACCEPT.getCode(), new AcceptFriendCallback(this, item));
    }
}
