/*
 * Sends the accept decision back into the pending-request list. On success it updates the row's
 * shared ContactItem, announces the change on the EventBus and redraws the list. On failure it
 * only shows a toast.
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

/**
 * Created per click by AcceptClickListener, so each request carries the exact row item it should
 * update.
 */
class AcceptCallback implements ApiBase.ResultCallback {
    final AcceptClickListener parent;
    final ContactItem item;
    AcceptCallback(AcceptClickListener parent, ContactItem item){

        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onObject(JSONObject jsonObject) {
        // The item is the same object the adapter holds, so changing its state here is what makes
        // getView draw the accepted layout on the next redraw.
        item.setFriendState(RequestState.ACCEPT.getCode());
        // Posted before the redraw so that other EventBus subscribers see the new state too.
        EventBus.getDefault().post(new FriendStatusEvent(item));
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onArray(JSONArray jsonArray) {

    }

    @Override
    public void onError(int statusCode, Throwable throwable) {

        // The item's state is left unchanged on failure, so the row keeps its accept and deny
        // buttons and can be tried again.
        ToastUtils.showLongToast(parent.adapter.context, RequestResult.fromCode(statusCode), throwable.getMessage());
    }
}
