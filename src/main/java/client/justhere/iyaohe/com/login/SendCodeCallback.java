/*
 * Handles the reply to a registration code request from RegisterActivity. It clears codeSending
 * and stores the returned code. If a code came back, it hides the send button and shows next.
 * Array and error replies only clear the flag, and errors are also shown as a toast.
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

class SendCodeCallback implements ApiBase.ResultCallback {

    final RegisterActivity activity;

    SendCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(JSONObject object) {

        // The object reply is used only while resumed; when paused, the code and codeSending are
        // left as they were.
        if (activity.resumed) {
            activity.codeSending = false;

            activity.verificationCode = object.optString("code");
            // An empty code leaves the send button in place so the user can ask again; the toast
            // is shown either way.
            if (!TextUtils.isEmpty(activity.verificationCode)) {
                activity.sendCodeButton.setVisibility(View.GONE);
                activity.nextButton.setVisibility(View.VISIBLE);
            }
            ToastUtils.showShortToast(activity, R.string.register_in_you_phone);

        }
    }

    @Override
    public void onArray(JSONArray array) {
        activity.codeSending = false;
    }

    @Override
    public void onError(int code, Throwable e) {
        ToastUtils.showLongToast(activity, RequestResult.fromCode(code), e.getMessage());
        activity.codeSending = false;
    }

}
