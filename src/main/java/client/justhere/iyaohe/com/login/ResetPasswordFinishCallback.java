/*
 * A result callback for a reset-password request. An array reply toasts reset_password_ok and
 * finishes the activity; an error toasts reset_password_error and leaves the activity open.
 */
package client.justhere.iyaohe.com.login;

import android.widget.Toast;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.justhere.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：重置密码回调方法
 */
class ResetPasswordFinishCallback implements ApiBase.ResultCallback {
    final ResetPasswordActivity activity;

    ResetPasswordFinishCallback(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * An object reply is ignored: no toast appears and the activity stays open.
     */
    @Override
    public void onObject(JSONObject object) {
    }

    @Override
    public void onArray(JSONArray array) {
        Toast.makeText(activity, activity.getString(R.string.reset_password_ok), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onError(int statusCode, Throwable cause) {
        Toast.makeText(activity, activity.getString(R.string.reset_password_error), Toast.LENGTH_SHORT).show();
    }
}
