package client.justhere.iyaohe.com.login;

import android.widget.Toast;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

class ResetPasswordResultCallback implements ApiBase.ResultCallback {

    final PasswordConfirmListener activity;

    ResetPasswordResultCallback(PasswordConfirmListener activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(JSONObject object) {
        Toast.makeText(activity.activity, activity.activity.getString(R.string.reset_password_ok), Toast.LENGTH_SHORT).show();
        activity.activity.finish();
    }

    @Override
    public void onArray(JSONArray array) {
        Toast.makeText(activity.activity, activity.activity.getString(R.string.reset_password_ok), Toast.LENGTH_SHORT).show();
        activity.activity.finish();
    }

    @Override
    public void onError(int statusCode, Throwable cause) {
        ToastUtils.showLongToast(activity.activity, RequestResult.fromCode(statusCode), cause.getMessage());
    }
}
