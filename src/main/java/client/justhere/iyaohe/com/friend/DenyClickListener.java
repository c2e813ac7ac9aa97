/*
 * Mirrors AcceptClickListener but sends the DENY code. The row item comes from the view tag, the
 * token from SessionManager, and the result goes to a DenyCallback.
 */
package client.justhere.iyaohe.com.friend;

import android.app.Activity;
import android.view.View;

import client.justhere.iyaohe.com.api.FriendApi;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.util.status.RequestState;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

class DenyClickListener implements View.OnClickListener {
    final FriendNewAdapter adapter;

    DenyClickListener(FriendNewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // This relies on getView having tagged the deny button with its row's item.
        ContactItem contactItem = (ContactItem)v.getTag();
        // The adapter context must be an Activity for this cast to succeed.
        String token = SessionManager.getInstance().getLoginModel((Activity)adapter.context).accessToken;
        FriendApi.getInstance().confirmFriendRequest(token,String.valueOf(contactItem.getUserId()),RequestState.DENY.getCode(),new DenyCallback(this,contactItem));
    }
}
