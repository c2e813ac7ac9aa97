/*
 * Fills the FriendFriend screen's friend list from the server reply. An array reply is parsed into
 * ContactItems, sorted with the screen's contactComparator, wrapped in a new ContactAdapter and
 * set on its listView. An object reply leaves the list untouched, and the progress dialog is
 * dismissed on every outcome.
 */
package client.justhere.iyaohe.com.friend;

import client.justhere.iyaohe.com.api.ApiBase.ResultCallback;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;
import client.justhere.iyaohe.com.widget.LetterListView.ContactAdapter;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendFriendCallback implements ResultCallback
{
    final FriendFriend friendActivity;

    FriendFriendCallback(FriendFriend friend) {
        friendActivity = friend;
    }

    @Override
    public void onObject(JSONObject object) {
        friendActivity.progressDialog.dismiss();
    }

    @Override
    public void onArray(JSONArray array) {
        // A fresh list on each reply, so a repeated reply never appends to earlier entries.
        friendActivity.friends = new ArrayList<ContactItem>();
        for (int i = 0; i < array.length(); i++) {
            // A missing status, userID, friendName, userName, nickName or userHead throws here.
            // That skips only this element, and the rest of the array is still read.
            try {
                JSONObject obj = array.getJSONObject(i);
                int status = obj.getInt("status");
                ContactItem item = new ContactItem();
                try {
                    item.setUserFrom(obj.getInt("userFrom"));
                } catch (JSONException e) {
                    // optional field
                }
                // userID fills both targetId and, further down, userId.
                item.setTargetId(obj.getInt("userID"));
                item.setName(obj.getString("friendName"));
                item.setNickname(obj.getString("userName"));
                item.setRemark(obj.getString("nickName"));
                item.setAvatarUrl(obj.getString("userHead"));
                item.refreshCatalog();
                item.setUserId(obj.getInt("userID"));
                item.setFriendState(status);
                try {
                    item.setRelation(obj.getInt("invoker"));
                } catch (JSONException e) {
                    // optional field
                }

                friendActivity.friends.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sorting happens before the adapter is built, so FriendSideBarListener's section lookups
        // search the ordered list.
        Collections.sort(friendActivity.friends, friendActivity.contactComparator);
        friendActivity.contactAdapter = new ContactAdapter(friendActivity, friendActivity.friends);
        friendActivity.listView.setAdapter(friendActivity.contactAdapter);
        // Dismissed only after the adapter is set, so the spinner covers the whole rebuild.
        friendActivity.progressDialog.dismiss();
    }

    @Override
    public void onError(int code, Throwable error) {
        ToastUtils.showLongToast(friendActivity, RequestResult.fromCode(code), error.getMessage());
        friendActivity.progressDialog.dismiss();
    }
}
