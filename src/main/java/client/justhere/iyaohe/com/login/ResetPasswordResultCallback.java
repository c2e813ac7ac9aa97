/*
 * A result callback for the password save sent by PasswordConfirmListener. Object and array
 * replies both count as success: they toast reset_password_ok and finish the activity, reached
 * through the listener. An error shows a long toast built from the status code and the cause's
 * message.
 */
package client.justhere.iyaohe.com.login;

import android.widget.Toast;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

class ResetPasswordResultCallback implements ApiBase.ResultCallback {

    final PasswordConfirmListener listener;

    ResetPasswordResultCallback(PasswordConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onObject(JSONObject object) {
        Toast.makeText(listener.activity, listener.activity.getString(R.string.reset_password_ok), Toast.LENGTH_SHORT).show();
        listener.activity.finish();
    }

    @Override
    public void onArray(JSONArray array) {
        Toast.makeText(listener.activity, listener.activity.getString(R.string.reset_password_ok), Toast.LENGTH_SHORT).show();
        listener.activity.finish();
    }

    @Override
    public void onError(int statusCode, Throwable cause) {
        // The raw status code is mapped through RequestResult.fromCode before it is shown.
        ToastUtils.showLongToast(listener.activity, RequestResult.fromCode(statusCode), cause.getMessage());
    }
}
