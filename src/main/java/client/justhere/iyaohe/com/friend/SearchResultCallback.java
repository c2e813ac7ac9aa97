/*
 * Turns a search reply into list rows for FriendSearch. onArray rebuilds the results list from the
 * JSON array and refreshes the adapter, but only while this callback is still the screen's current
 * searchCallback. onError shows a long toast, and object replies are ignored.
 */
package client.justhere.iyaohe.com.friend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import client.justhere.iyaohe.com.api.ApiBase.ResultCallback;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;
import client.justhere.iyaohe.com.util.status.RequestState;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

class SearchResultCallback implements ResultCallback {
    final FriendSearch search;

    SearchResultCallback(FriendSearch search) {
        this.search = search;
    }

    @Override
    public void onObject(JSONObject jsonObject) {
    }

    @Override
    public void onArray(JSONArray jsonArray) {
        // A later keystroke has replaced this callback, so this reply is dropped and the newer
        // results stay.
        if (search.searchCallback != this) {
            return;
        }
        search.results.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ContactItem contactItem = new ContactItem();
                // nickName goes to remark, userName to nickname and telphone to username.
                contactItem.setUserId(jsonObject.getInt("userID"));
                contactItem.setRemark(jsonObject.getString("nickName"));
                contactItem.setNickname(jsonObject.getString("userName"));
                contactItem.setUsername(jsonObject.getString("telphone"));
                contactItem.setAvatarUrl(jsonObject.getString("userHead"));
                // Must follow setRemark, since the sort key is built from the remark.
                contactItem.refreshCatalog();
                // A null or missing status both count as NONE.
                if (jsonObject.isNull("status")) {
                    contactItem.setFriendState(RequestState.NONE.getCode());
                } else {
                    contactItem.setFriendState(jsonObject.getInt("status"));
                }
                // Who sent a pending request, so that one's own shows "waiting" and not "accept".
                contactItem.setRelation(jsonObject.optInt("invoker"));

                search.results.add(contactItem);

            } catch (JSONException e) {
                // An item with a missing or mistyped field is skipped, and the remaining items are
                // still added.
                e.printStackTrace();
            }
        }
        // The adapter was created with this results list in FriendSearch, so notifying it shows
        // the rebuilt rows.
        search.searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int statusCode, Throwable throwable) {
        // The status code is mapped to a RequestResult and shown together with the exception
        // message.
        ToastUtils.showLongToast(search, RequestResult.fromCode(statusCode), throwable.getMessage());
    }
}
