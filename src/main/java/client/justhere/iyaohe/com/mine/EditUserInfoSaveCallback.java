/*
 * Handles the reply to the profile save. An object reply copies telphone, email, sex and nickName
 * into the stored login data through LoginDao and shows a success toast. An array reply only shows
 * that toast, and an error shows the status and message.
 */
package client.justhere.iyaohe.com.mine;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.dbentity.LoginDao;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

class EditUserInfoSaveCallback implements ApiBase.ResultCallback {

    final EditUserInfoActivity activity;

    EditUserInfoSaveCallback(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(JSONObject jsonObject) {

        // optString yields an empty string for any missing key, so absent fields reach LoginDao as
        // empty strings rather than failing.
        String phone = jsonObject.optString("telphone");
        String email = jsonObject.optString("email");
        String sex = jsonObject.optString("sex");
        String nick = jsonObject.optString("nickName");

        LoginDao.updateProfile(activity, phone, email, sex, nick);
        ToastUtils.showShortToast(activity, R.string.edit_userinfo_commit_access);
    }

    @Override
    public void onArray(JSONArray jsonArray) {
        ToastUtils.showShortToast(activity, R.string.edit_userinfo_commit_access);
    }

    @Override
    public void onError(int status, Throwable throwable) {
        ToastUtils.showLongToast(activity, RequestResult.fromCode(status), throwable.getMessage());
    }
}
