/*
 * Reports the outcome of sending a content report. A success arrives as a JSON array and shows a
 * short confirmation toast. A failure shows a long toast built from the result code and the
 * exception message, and an object response is ignored.
 */
package client.justhere.iyaohe.com.information;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

class ReportCallback implements ApiBase.ResultCallback {
    final InfoDetailActivity activity;

    ReportCallback(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(JSONObject object) {

    }

    @Override
    public void onArray(JSONArray jsonArray) {
        ToastUtils.showShortToast(activity, R.string.qustion_success);
    }

    @Override
    public void onError(int errcode, Throwable e) {
        ToastUtils.showLongToast(activity, RequestResult.fromCode(errcode), e.getMessage());
    }
}
