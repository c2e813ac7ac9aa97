/*
 * Receives the results of the like and unlike requests the adapter sends. Successful replies are
 * ignored, so the local change already made by toggleGood stands. Only a failure is shown, as a
 * long toast built from the result code and the exception message.
 */
package client.justhere.iyaohe.com.information;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

class AdapterRequestCallback implements ApiBase.ResultCallback {
    final InfoDetailAdapter adapter;

    AdapterRequestCallback(InfoDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onObject(JSONObject object) {

    }

    @Override
    public void onArray(JSONArray array) {

    }

    @Override
    public void onError(int errcode, Throwable e) {
        ToastUtils.showLongToast(adapter.context, RequestResult.fromCode(errcode), e.getMessage());
    }
}
