/*
 * Fills the pending friend-request list from a JSON array response. Each array element becomes a
 * ContactItem in FriendNew's friends list. After that the progress dialog is dismissed, the
 * adapter is redrawn and onLoadComplete is signalled. Both the success path and the error path
 * dismiss the dialog and call onLoadComplete, so the loading state always ends.
 */
package client.justhere.iyaohe.com.friend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

class FriendListCallback implements ApiBase.ResultCallback {
    final FriendNew friendNew;

    FriendListCallback(FriendNew friendNew) {
        this.friendNew = friendNew;
    }

    /**
     * Object responses are ignored; for an object response the dialog is not dismissed here.
     */
    @Override
    public void onObject(JSONObject jsonObject) {

    }

    @Override
    public void onArray(JSONArray jsonArray) {
        // Clearing first replaces the old rows with the response rather than adding to them; an
        // empty array leaves the list empty.
        friendNew.friends.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            // A missing or mistyped required field throws JSONException and skips only that
            // element, so one bad entry does not drop the others.
            try {
                JSONObject friendReq = jsonArray.getJSONObject(i);
                ContactItem newFriend = new ContactItem();
                newFriend.setFriendState(friendReq.getInt("status"));
                newFriend.setUserFrom(friendReq.getInt("userFrom"));
                // userID is used both as the user id and as the target id.
                newFriend.setUserId(friendReq.getInt("userID"));
                newFriend.setName(friendReq.getString("friendName"));
                newFriend.refreshCatalog();
                newFriend.setNickname(friendReq.getString("userName"));
                newFriend.setRemark(friendReq.getString("nickName"));
                newFriend.setAvatarUrl(friendReq.getString("userHead"));
                newFriend.setRemote(true);
                newFriend.setTargetId(friendReq.getInt("userID"));
                // invoker is stored as the relation; FriendNewAdapter compares it with the
                // logged-in user id to tell outgoing requests from incoming ones.
                newFriend.setRelation(friendReq.getInt("invoker"));
                // validmsg is optional; when it is absent the exception is swallowed and the item
                // keeps its default extra text.
                try {
                    newFriend.setExtra(friendReq.getString("validmsg"));
                } catch (Exception ex) {

                }
                friendNew.friends.add(newFriend);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // These steps run after the loop, so the adapter is notified once for the whole batch.
        friendNew.progressDialog.dismiss();
        friendNew.adapter.notifyDataSetChanged();
        friendNew.onLoadComplete();
    }

    @Override
    public void onError(int statusCode, Throwable throwable) {
        ToastUtils.showLongToast(friendNew, RequestResult.fromCode(statusCode), throwable.getMessage());
        // Unlike the success path, onLoadComplete runs before the dialog is dismissed, and the
        // list keeps whatever it held before.
        friendNew.onLoadComplete();
        friendNew.progressDialog.dismiss();
    }
}
