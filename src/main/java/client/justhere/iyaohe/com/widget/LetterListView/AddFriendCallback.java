/*
 * Handles the server reply to a friend request sent from a contact row. On success it broadcasts a
 * FriendRequestEvent, marks the contact as requested by the logged-in user and refreshes the
 * adapter so the row redraws; on failure it shows a short toast built from the status code and
 * exception message; array replies are ignored.
 */
package client.justhere.iyaohe.com.widget.LetterListView;

import android.app.Activity;

import client.justhere.iyaohe.com.api.ApiBase.ResultCallback;
import client.justhere.iyaohe.com.event.FriendRequestEvent;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;
import client.justhere.iyaohe.com.util.status.RequestState;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

class AddFriendCallback implements ResultCallback {

    final AddFriendClickListener listener;
    final ContactItem friend;

    AddFriendCallback(AddFriendClickListener listener, ContactItem friend) {
        this.listener = listener;
        this.friend = friend;
    }

    @Override
    public void onObject(JSONObject object) {
        EventBus.getDefault().post(new FriendRequestEvent(friend));
        // The adapter's context is cast to Activity, so the adapter must be built with an Activity
        // or this throws ClassCastException.
        friend.setRelation(SessionManager.getInstance().getLoginModel((Activity)this.listener.adapter.context).userID);
        friend.setFriendState(RequestState.REQUEST.getCode());
        this.listener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onArray(JSONArray array) {

    }
    @Override
    public void onError(int statusCode, Throwable e) {
        ToastUtils.showShortToast(this.listener.adapter.context,
                RequestResult.fromCode(statusCode), e.getMessage());
    }
}
