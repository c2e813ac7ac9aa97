/*
 * Handles the reply to saving a friend's name from FriendFriendNameEdit. On an object reply it
 * stores the trimmed field text as userInfo.friendName, posts a FriendUpdateEvent with that
 * userInfo on the default EventBus, and closes the screen. Array replies are ignored.
 */
package client.justhere.iyaohe.com.friend;

import client.justhere.iyaohe.com.api.ApiBase.ResultCallback;
import client.justhere.iyaohe.com.event.FriendUpdateEvent;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendNameUpdateCallback implements ResultCallback
{
    final NameSaveListener parent;

    FriendNameUpdateCallback(NameSaveListener parent) {
        this.parent = parent;
    }

    @Override
    public void onObject(JSONObject object) {
        // The field is read again when the reply arrives, so text edited while the request was in
        // flight is what gets stored locally.
        parent.nameEditActivity.userInfo.friendName = parent.nameEditActivity.nameEdit.getText().toString().trim();
        EventBus.getDefault().post(new FriendUpdateEvent(parent.nameEditActivity.userInfo));
        parent.nameEditActivity.finish();
    }

    @Override
    public void onArray(JSONArray array) {
    }

    /**
     * On failure the screen stays open and the error is shown.
     */
    @Override
    public void onError(int code, Throwable error) {
        ToastUtils.showLongToast(parent.nameEditActivity, RequestResult.fromCode(code), error.getMessage());
    }
}
