/*
 * Handles the reply to the full-user-info request sent from MineFragment.onResume. For an object
 * reply it copies four count fields into the fragment's counter views and then makes the four stat
 * rows clickable. On error it shows a long toast built from the status code and the exception's
 * message. Array replies are ignored.
 */
package client.justhere.iyaohe.com.justhere;

import org.json.JSONArray;
import org.json.JSONObject;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

class StatsCallback implements ApiBase.ResultCallback {
    final MineFragment fragment;

    StatsCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onObject(JSONObject result) {
        // optString returns an empty string for a missing key, so an absent count clears that
        // counter's text instead of failing.
        String friendCount = result.optString("friend_count");
        String yaoheCount = result.optString("yaohe_count");
        String yaoheFoundCount = result.optString("yaohe_found_count");
        String yaoheUnfoundCount = result.optString("yaohe_unfound_count");

        fragment.myFriendView.setText(friendCount);
        fragment.upMesView.setText(yaoheCount);
        fragment.findMsgView.setText(yaoheFoundCount);
        fragment.notFoundMsgView.setText(yaoheUnfoundCount);

        // Attached only after the counts are shown, so the rows stay unclickable until a reply
        // succeeds.
        fragment.myFriendLayout.setOnClickListener(fragment.clickListener);
        fragment.upMesLayout.setOnClickListener(fragment.clickListener);
        fragment.findMsgLayout.setOnClickListener(fragment.clickListener);
        fragment.notFoundMsgLayout.setOnClickListener(fragment.clickListener);
    }

    @Override
    public void onArray(JSONArray result) {

    }

    @Override
    public void onError(int statCode, Throwable e) {
        ToastUtils.showLongToast(fragment.getActivity(), RequestResult.fromCode(statCode), e.getMessage());
    }
}
