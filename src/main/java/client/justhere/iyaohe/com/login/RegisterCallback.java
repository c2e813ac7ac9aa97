/*
 * Handles the registration reply in the same way LoginCallback handles a login. It builds a
 * LoginModel from the JSON, saves it via LoginDao and SessionManager, clears app data if the
 * stored current user differs, and records the access token, user ID and device token in shared
 * preferences. It then opens FinishUserActivity to complete the profile and closes the register
 * screen. Unlike LoginCallback, it does not check whether the screen is resumed.
 */
package client.justhere.iyaohe.com.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.dbentity.LoginDao;
import client.justhere.iyaohe.com.dbentity.model.LoginModel;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.DataCleaner;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

class RegisterCallback implements ApiBase.ResultCallback {

    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(JSONObject object) {
        LoginModel loginModel = new LoginModel(object);
        LoginDao.saveLogin(activity, loginModel);

        SessionManager.getInstance().setLoginModel(loginModel);

        SharedPreferences preferences = activity.getSharedPreferences("JustHereSharedPreferences", Context.MODE_PRIVATE);
        // Only a stored user with a different ID triggers the wipe; with no CURRENT_USER key, as
        // on a first run, existing data is kept.
        if (preferences.contains("CURRENT_USER") && preferences.getInt("CURRENT_USER", -1) != loginModel.userID) {
            DataCleaner.cleanAppData(activity);
        }

        SharedPreferences.Editor e = preferences.edit();
        e.putString("ACCESS_TOKEN", loginModel.accessToken);
        e.putInt("CURRENT_USER", loginModel.userID);
        e.putString("DEVICE_TOKEN", activity.deviceToken);
        e.apply();

        // Profile completion follows registration, and FinishUserActivity reads the login model
        // just placed in SessionManager.
        Intent intent = new Intent(activity, FinishUserActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onArray(JSONArray array) {
        // An array reply only shows a generic success toast and leaves the register screen open.
        Toast.makeText(activity, activity.getText(R.string.request_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int code, Throwable e) {
        ToastUtils.showLongToast(activity, RequestResult.fromCode(code), e.getMessage());
    }

}
