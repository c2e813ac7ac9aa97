/*
 * Handles the replies to the like and unlike requests sent from the adapter's rows. Successful
 * replies are ignored, because InfoItemClickListener has already changed the row and the local
 * store. Errors are shown as a long toast on the adapter's context.
 */
package client.justhere.iyaohe.com.information;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

class InfoAdapterCallback implements ApiBase.ResultCallback {
    final InfoAdapter adapter;

    InfoAdapterCallback(InfoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onObject(JSONObject response) {
        //点赞结果，无须操作
    }

    @Override
    public void onArray(JSONArray response) {
    }

    @Override
    public void onError(int code, Throwable t) {
        // The code is mapped to a RequestResult message shown with the throwable's message.
        ToastUtils.showLongToast(adapter.context, RequestResult.fromCode(code), t.getMessage());
    }
}
