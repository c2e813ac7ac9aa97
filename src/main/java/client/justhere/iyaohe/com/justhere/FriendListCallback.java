/*
 * Receives the accepted-friends response for FriendFragment. A JSON array replaces the whole list:
 * shortcut rows first, then one ContactItem per element, then a sort, an adapter refresh and the
 * end of the refresh animation. An object response is ignored. Errors show a toast and also end
 * the refresh.
 */
package client.justhere.iyaohe.com.justhere;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

class FriendListCallback implements ApiBase.ResultCallback {

    final FriendFragment fragment;

    FriendListCallback(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onObject(JSONObject obj) {

    }

    @Override
    public void onArray(JSONArray arr) {
        // Clearing the list and re-adding the shortcut rows makes each load a full rebuild, so a
        // refresh never duplicates rows.
        fragment.friendItems.clear();
        fragment.addSpecialItems();

        for (int i = 0; i < arr.length(); i++) {
            // A missing or mistyped required key skips only that element, after the error is
            // logged; the other elements are still added.
            try {
                JSONObject item = arr.getJSONObject(i);

                ContactItem c = new ContactItem();
                c.setUserFrom(item.getInt("userFrom"));
                // userID fills both the user id and, below, the target id.
                c.setUserId(item.getInt("userID"));
                c.setName(item.getString("friendName"));
                c.setNickname(item.getString("userName"));
                c.setRemark(item.getString("nickName"));
                c.setAvatarUrl(item.getString("userHead"));
                c.refreshCatalog();
                c.setTargetId(item.getInt("userID"));
                c.setFriendState(item.getInt("status"));
                c.setRelation(item.getInt("invoker"));

                // validmsg is optional: any failure reading it leaves the extra unset, and the
                // item is still added.
                try {
                    c.setExtra(item.getString("validmsg"));
                } catch (Exception ignored) {
                }

                fragment.friendItems.add(c);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Sorting once all rows are in puts everything, shortcut rows included, in comparator
        // order before a single notifyDataSetChanged.
        Collections.sort(fragment.friendItems, fragment.comparator);

        fragment.adapter.notifyDataSetChanged();

        fragment.stopRefresh();
    }

    @Override
    public void onError(int status, Throwable error) {
        // The status code is converted to a RequestResult for the toast text. stopRefresh still
        // runs so the pull header does not stay in its loading state.
        ToastUtils.showLongToast(fragment.getActivity(), RequestResult.fromCode(status), error.getMessage());

        fragment.stopRefresh();
    }
}
