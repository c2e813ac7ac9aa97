/*
 * Handles the result of a deny request. On success it marks the row's ContactItem with the DENY
 * code, posts a FriendStatusEvent and redraws the adapter. On failure it shows a toast built from
 * the status code and the error message.
 */
package client.justhere.iyaohe.com.friend;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.event.FriendStatusEvent;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;
import client.justhere.iyaohe.com.util.status.RequestState;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

class DenyCallback implements ApiBase.ResultCallback {
    final DenyClickListener parent;
    final ContactItem item;
    DenyCallback(DenyClickListener parent, ContactItem item){

        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onObject(JSONObject jsonObject) {
        // This changes the adapter's own item, so the next getView call draws the denied layout:
        // the accept button is hidden and a greyed deny button is shown.
        item.setFriendState(RequestState.DENY.getCode());
        // Lets subscribers outside this list react before the list itself is redrawn.
        EventBus.getDefault().post(new FriendStatusEvent(item));
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onArray(JSONArray jsonArray) {

    }

    @Override
    public void onError(int statusCode, Throwable throwable) {
        // On failure the state stays untouched, so the deny button remains clickable.
        ToastUtils.showLongToast(parent.adapter.context, RequestResult.fromCode(statusCode), throwable.getMessage());
    }
}
