/*
 * Handles the reply to a verification-code request for ResetPasswordActivity. It stores the
 * returned code and access token in the activity and swaps the get-code view for the next button.
 * Every path clears codeSending except an object reply that arrives while the activity is not
 * resumed.
 */
package client.justhere.iyaohe.com.login;

import android.text.TextUtils;
import android.view.View;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：验证码获取回调
 */
class ResetPasswordSendCodeCallback implements ApiBase.ResultCallback {
    final ResetPasswordActivity activity;

    ResetPasswordSendCodeCallback(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(JSONObject object) {
        // This check comes first, so a reply that arrives after the activity has left the
        // foreground touches no fields or views, and codeSending then stays true.
        if (activity.resumed) {
            activity.codeSending = false;
            activity.verificationCode = object.optString("code");
            activity.resetAccessToken = object.optString("access_token");
            ToastUtils.showShortToast(activity, R.string.register_in_you_phone);
            // optString gives an empty string for a missing key, so without a code the two views
            // keep their visibility, but the toast still shows.
            if (!TextUtils.isEmpty(activity.verificationCode)) {
                activity.getCodeView.setVisibility(View.GONE);
                activity.nextButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onArray(JSONArray array) {
        activity.codeSending = false;
    }

    @Override
    public void onError(int statusCode, Throwable cause) {
        ToastUtils.showLongToast(activity, RequestResult.fromCode(statusCode), cause.getMessage());
        activity.codeSending = false;
    }
}
