/*
 * Handles the login reply while LoginActivity is in the foreground. It builds a LoginModel from
 * the JSON, saves it through LoginDao and SessionManager, and opens MainActivity. It wipes app
 * data when a different user than last time has logged in. It then records the token, user ID and
 * device token in shared preferences and closes the login screen. Errors show a toast.
 */
package client.justhere.iyaohe.com.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.dbentity.LoginDao;
import client.justhere.iyaohe.com.dbentity.model.LoginModel;
import client.justhere.iyaohe.com.justhere.MainActivity;
import client.justhere.iyaohe.com.util.DataCleaner;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginCallback implements ApiBase.ResultCallback {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(JSONObject object) {
        // A reply received while paused is discarded entirely: nothing is saved and the screen
        // stays open.
        if (activity.resumed) {
            LoginModel loginModel = new LoginModel(object);
            LoginDao.saveLogin(activity, loginModel);

            SessionManager.getInstance().setLoginModel(loginModel);

            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);

            SharedPreferences preferences = activity.getSharedPreferences("JustHereSharedPreferences", Context.MODE_PRIVATE);
            // This compares against the previously stored user before that value is overwritten
            // below. For example, stored user 7 and new user 9 triggers a wipe, while a first
            // login with no key stored keeps the data. The -1 default is never reached because
            // contains is checked first.
            if (preferences.contains("CURRENT_USER") && preferences.getInt("CURRENT_USER", -1) != loginModel.userID) {
                DataCleaner.cleanAppData(activity);
            }

            SharedPreferences.Editor e = preferences.edit();
            e.putString("ACCESS_TOKEN", loginModel.accessToken);
            e.putInt("CURRENT_USER", loginModel.userID);
            e.putString("DEVICE_TOKEN", activity.deviceToken);
            // apply writes to disk asynchronously, but the in-memory preferences hold the new
            // values immediately.
            e.apply();

            activity.finish();
        }
    }

    @Override
    public void onArray(JSONArray array) {
    }

    @Override
    public void onError(int code, Throwable e) {
        ToastUtils.showLongToast(activity, RequestResult.fromCode(code), e.getMessage());
    }

}
