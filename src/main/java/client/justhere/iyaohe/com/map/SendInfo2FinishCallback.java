/*
 * Handles the reply to the publish request that SendInfo2Callback starts, and closes the loading
 * dialog for object, array and error replies alike. An object reply returns to MainActivity, an
 * array reply only closes the dialog, and an error also shows a toast.
 */
package client.justhere.iyaohe.com.map;

import android.content.Intent;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.justhere.MainActivity;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

class SendInfo2FinishCallback implements ApiBase.ResultCallback {

    final SendInfo2Activity activity;

    SendInfo2FinishCallback(SendInfo2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(JSONObject jsonObject) {
        // The dialog is dismissed first, while this activity still owns its window, because the
        // intent below may finish this activity.
        activity.loadingDialog.dismiss();
        Intent intent = new Intent(activity, MainActivity.class);
        // 回到原来的主界面并关掉发布的两步，不再新开一个
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onArray(JSONArray jsonArray) {
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onError(int status, Throwable throwable) {
        ToastUtils.showLongToast(activity, RequestResult.fromCode(status), throwable.getMessage());
        activity.loadingDialog.dismiss();
    }

}
