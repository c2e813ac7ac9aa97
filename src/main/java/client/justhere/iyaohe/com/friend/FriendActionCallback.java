/*
 * Completes the delete-friend request started from the details popup. A successful object response
 * broadcasts FriendRemovedEvent with the user id and closes the details screen. An error shows a
 * toast instead.
 */
package client.justhere.iyaohe.com.friend;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.event.FriendRemovedEvent;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

class FriendActionCallback implements ApiBase.ResultCallback {
    /**
     * Through this handler the callback reaches the details activity, which supplies both the user
     * id and the screen to close.
     */
    final PopupClickListener popupHandler;

    FriendActionCallback(PopupClickListener popupHandler) {
        this.popupHandler = popupHandler;
    }

    @Override
    public void onObject(JSONObject jsonObject) {
        // The event is posted first, while the details activity is still alive, so listeners can
        // drop this user from their lists.
        EventBus.getDefault().post(new FriendRemovedEvent(popupHandler.details.userInfo.userId));
        popupHandler.details.finish();
    }

    /**
     * Array responses are ignored; on failure the activity stays open and the error is shown.
     */
    @Override
    public void onArray(JSONArray jsonArray) {

    }

    @Override
    public void onError(int statusCode, Throwable throwable) {
        // The details activity itself serves as the toast context.
        ToastUtils.showLongToast(popupHandler.details, RequestResult.fromCode(statusCode), throwable.getMessage());
    }
}
