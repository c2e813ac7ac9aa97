/*
 * Handles the reply to a friend request sent from the search list's memo dialog. On success it
 * moves the row's ContactItem to REQUEST, records the current user as its relation, and redraws
 * the FriendSearchAdapter, which it reaches through AddFriendConfirmListener and then
 * AddFriendClickListener. On error it shows a long toast.
 */
package client.justhere.iyaohe.com.friend;

import android.app.Activity;

import client.justhere.iyaohe.com.api.ApiBase.ResultCallback;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;
import client.justhere.iyaohe.com.util.status.RequestState;

import org.json.JSONArray;
import org.json.JSONObject;

class AddFriendCallback implements ResultCallback
{
    final AddFriendConfirmListener parent;

    AddFriendCallback(AddFriendConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onObject(JSONObject object) {
        parent.item.setFriendState(RequestState.REQUEST.getCode());
        // The current user sent it, so the row shows "waiting" instead of "accept".
        parent.item.setRelation(SessionManager.getInstance().getLoginModel((Activity) parent.parent.adapter.context).userID);
        parent.parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onArray(JSONArray array) {
    }

    @Override
    public void onError(int code, Throwable error) {
        // On failure the item's state is left unchanged, so the row keeps the add button it showed
        // before.
        ToastUtils.showLongToast(parent.parent.adapter.context, RequestResult.fromCode(code), error.getMessage());
    }
}
