/*
 * Handles the reply to a friend request sent from the FriendInfo screen through
 * AddFriendOkListener. On success it builds a ContactItem for the requested user from
 * info.userInfo, using the same field mapping FriendFriendCallback uses, marks it REQUEST, and
 * posts it in a FriendRequestEvent on the default EventBus. On error it shows a long toast.
 * Nothing on screen is redrawn here.
 */
package client.justhere.iyaohe.com.friend;

import client.justhere.iyaohe.com.api.ApiBase.ResultCallback;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;
import client.justhere.iyaohe.com.util.status.RequestState;
import client.justhere.iyaohe.com.event.FriendRequestEvent;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

class SendRequestCallback implements ResultCallback
{
    final AddFriendOkListener parent;

    SendRequestCallback(AddFriendOkListener parent) {
        this.parent = parent;
    }

    @Override
    public void onObject(JSONObject object) {
        ContactItem item = new ContactItem();
        // userFrom and invoker are both set to the current user, because this user sent the
        // request.
        item.setUserFrom(SessionManager.getInstance().getLoginModel(parent.info).userID);
        // info.userId fills both targetId and userId, matching how the list parser uses userID for
        // both.
        item.setTargetId(parent.info.userId);
        item.setName(parent.info.userInfo.friendName);
        item.setNickname(parent.info.userInfo.userName);
        item.setRemark(parent.info.userInfo.nickName);
        item.setAvatarUrl(parent.info.userInfo.userHead);
        // Called once the name fields are set, matching the order FriendFriendCallback uses.
        item.refreshCatalog();
        item.setUserId(parent.info.userId);
        item.setFriendState(RequestState.REQUEST.getCode());
        item.setRelation(SessionManager.getInstance().getLoginModel(parent.info).userID);
        EventBus.getDefault().post(new FriendRequestEvent(item));
    }

    @Override
    public void onArray(JSONArray array) {

    }

    @Override
    public void onError(int code, Throwable error) {
        ToastUtils.showLongToast(parent.info, RequestResult.fromCode(code), error.getMessage());
    }
}
