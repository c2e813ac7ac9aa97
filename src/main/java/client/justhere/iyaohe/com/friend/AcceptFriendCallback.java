/*
 * Handles the server reply to accepting a friend request that AcceptFriendClickListener sent. On
 * an object reply it marks the row's ContactItem as ACCEPT, posts a FriendAddedEvent carrying that
 * item on the default EventBus, and redraws the owning FriendSearchAdapter. On error it shows a
 * long toast built from the result code.
 */
package client.justhere.iyaohe.com.friend;

import client.justhere.iyaohe.com.api.ApiBase.ResultCallback;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;
import client.justhere.iyaohe.com.util.status.RequestState;
import client.justhere.iyaohe.com.event.FriendAddedEvent;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

class AcceptFriendCallback implements ResultCallback
{
    final AcceptFriendClickListener parent;
    final ContactItem item;

    AcceptFriendCallback(AcceptFriendClickListener parent, ContactItem item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onObject(JSONObject object) {
        item.setFriendState(RequestState.ACCEPT.getCode());
        EventBus.getDefault().post(new FriendAddedEvent(item));
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onArray(JSONArray array) {
    }

    @Override
    public void onError(int code, Throwable error) {
        ToastUtils.showLongToast(parent.adapter.context, RequestResult.fromCode(code), error.getMessage());
    }
}
