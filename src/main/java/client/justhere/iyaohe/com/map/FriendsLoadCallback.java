/*
 * Builds SendInfo2Activity's list of accepted friends from an array reply, binds it to the friend
 * list through a new FriendAdapter, and closes the loading dialog. An error shows a long toast and
 * closes the dialog. MessageState objects serve as the friend records.
 */
package client.justhere.iyaohe.com.map;

import java.util.ArrayList;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.dbentity.model.MessageState;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;
import client.justhere.iyaohe.com.util.status.RequestState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendsLoadCallback implements ApiBase.ResultCallback {
    final SendInfo2Activity activity;

    FriendsLoadCallback(SendInfo2Activity activity) {
        this.activity = activity;
    }

    /**
     * An object reply does nothing, so the loading dialog stays shown.
     */
    @Override
    public void onObject(JSONObject json) {

    }

    @Override
    public void onArray(JSONArray array) {
        // Replaces any earlier list, so a second reply drops the read flags the user had set.
        activity.friends = new ArrayList<MessageState>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject msg = array.getJSONObject(i);
                // Only entries whose status equals RequestState.ACCEPT's code are kept. A row
                // missing a key throws JSONException, and only that row is skipped while the loop
                // goes on.
                if (msg.getInt("status") == RequestState.ACCEPT.getCode()) {
                    MessageState messageState = new MessageState();
                    // The fields are reused: status holds userFrom, replyStatus holds userID, and
                    // content holds friendName, which the adapter and buildSelectedNames display.
                    messageState.setStatus(msg.getInt("userFrom"));
                    messageState.setReplyStatus(msg.getInt("userID"));
                    messageState.setContent(msg.getString("friendName"));
                    activity.friends.add(messageState);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        activity.friendListView.setAdapter(activity.new FriendAdapter(activity.friends));
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onError(int statusCode, Throwable cause) {
        ToastUtils.showLongToast(activity, RequestResult.fromCode(statusCode), cause.getMessage());
        activity.loadingDialog.dismiss();
    }
}
