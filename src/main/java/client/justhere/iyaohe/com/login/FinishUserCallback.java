/*
 * Handles the reply to the profile submission. An object reply copies phone, email, sex and
 * nickname from the JSON into local storage via LoginDao, shows a success toast, opens
 * MainActivity and closes the profile screen. An array reply only shows the toast, and an error
 * shows the status and message.
 */
package client.justhere.iyaohe.com.login;

import android.content.Intent;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.dbentity.LoginDao;
import client.justhere.iyaohe.com.justhere.MainActivity;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

class FinishUserCallback implements ApiBase.ResultCallback {

    final FinishUserActivity activity;

    FinishUserCallback(FinishUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(JSONObject object) {
        // optString returns an empty string for a missing key, so absent fields are stored as
        // empty rather than null.
        String phoneNumber = object.optString("telphone");
        String emailAddress = object.optString("email");
        String gender = object.optString("sex");
        String nickName = object.optString("nickName");
        LoginDao.updateProfile(activity, phoneNumber, emailAddress, gender, nickName);
        ToastUtils.showShortToast(activity, R.string.edit_userinfo_commit_access);
        Intent intent = new Intent(activity, MainActivity.class);
        // Finishing after starting MainActivity removes the profile screen from the back stack, so
        // back does not return to it.
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onArray(JSONArray array) {
        ToastUtils.showShortToast(activity, R.string.edit_userinfo_commit_access);
    }

    @Override
    public void onError(int code, Throwable e) {
        ToastUtils.showLongToast(activity, RequestResult.fromCode(code), e.getMessage());
    }

}
