/*
 * Handles the server's reply to the first publish step. From an object reply it reads the uploaded
 * file id and builds a bracketed, comma-separated list of recipient ids from the self checkbox and
 * the activity's friends. It then calls PublishApi with the activity's content, address and
 * coordinates, and that second request reports to publishFinishCallback, so the loading dialog
 * stays up across both requests. Array replies and errors end the flow here with a toast and by
 * dismissing the dialog.
 */
package client.justhere.iyaohe.com.map;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.PublishApi;
import client.justhere.iyaohe.com.dbentity.model.MessageState;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SendInfo2Callback implements ApiBase.ResultCallback {
    final SendInfo2Activity activity;

    SendInfo2Callback(SendInfo2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(JSONObject jsonObject) {
        //经纬度信息上传
        try {

            // getInt throws JSONException when file_id is missing or not a number, which skips the
            // publish call and goes to the catch block below.
            int fileId = jsonObject.getInt("file_id");
            //得到要推送的用户
            String aimUsers = "[";
            if (activity.selfCheckBox.isChecked()) {
                aimUsers += SessionManager.getInstance().getLoginModel(activity).userID + ",";
            }
            // Only friends whose isRead() is true are added, each as its getReplyStatus() value
            // followed by a comma.
            for (MessageState msgState : activity.friends) {
                aimUsers += msgState.isRead() ? (msgState.getReplyStatus() + ",") : "";
            }
            // Drops the trailing comma and closes the list; e.g. "[12,34," becomes "[12,34]", and
            // "[" (nothing selected) becomes "[]".
            aimUsers = (aimUsers.endsWith(",") ? aimUsers.substring(0, aimUsers.length() - 1) : aimUsers) + "]";

            String accessToken = SessionManager.getInstance().getLoginModel(activity).accessToken;
            // The publish result goes to publishFinishCallback, so the loading dialog is not
            // dismissed here on success.
            PublishApi.getInstance().publishYaohe(activity.content, activity.address, activity.latitude, activity.longitude, 150, fileId,
                    aimUsers, accessToken, activity.publishFinishCallback);

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(activity, e.getMessage());
            // Dismissing here is needed because no second request was started, so nothing else
            // would close the dialog.
            activity.loadingDialog.dismiss();
        }

    }

    @Override
    public void onArray(JSONArray jsonArray) {
        ToastUtils.showShortToast(activity, R.string.request_success);
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onError(int status, Throwable throwable) {
        ToastUtils.showLongToast(activity, RequestResult.fromCode(status), throwable.getMessage());
        activity.loadingDialog.dismiss();
    }
}
