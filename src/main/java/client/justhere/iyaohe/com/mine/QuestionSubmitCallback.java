/*
 * Reports the result of a feedback submission from QustionBackActivity. An array reply shows a
 * success toast, an error shows the status and message, and an object reply does nothing.
 */
package client.justhere.iyaohe.com.mine;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

class QuestionSubmitCallback implements ApiBase.ResultCallback {

    final QustionBackActivity activity;

    QuestionSubmitCallback(QustionBackActivity activity) {
        this.activity = activity;
    }

    /**
     * Object replies show no toast, so no confirmation appears for them.
     */
    @Override
    public void onObject(JSONObject jsonObject) {

    }

    @Override
    public void onArray(JSONArray jsonArray) {
        ToastUtils.showShortToast(activity, R.string.qustion_success);
    }

    @Override
    public void onError(int status, Throwable throwable) {
        ToastUtils.showLongToast(activity, RequestResult.fromCode(status), throwable.getMessage());
    }
}
