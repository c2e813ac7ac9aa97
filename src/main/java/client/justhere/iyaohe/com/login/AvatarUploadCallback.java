/*
 * Handles the server reply to an avatar upload started from FinishUserActivity. It shows the
 * returned image path in the activity's head view. When that path is non-empty, it stores the path
 * in the in-memory login model and through LoginDao. It then posts a UserHeadChangedEvent on the
 * default EventBus so subscribers elsewhere can refresh.
 */
package client.justhere.iyaohe.com.login;

import android.text.TextUtils;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.dbentity.LoginDao;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import client.justhere.iyaohe.com.event.UserHeadChangedEvent;

import org.json.JSONArray;
import org.json.JSONObject;

class AvatarUploadCallback implements ApiBase.ResultCallback {

    final FinishUserActivity activity;

    AvatarUploadCallback(FinishUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(JSONObject object) {
        String headImageUrl = object.optString("image_url");
        // This runs before the emptiness check below, so the head view is reloaded even when the
        // reply carries no path.
        ImageLoader.getInstance().displayImage("http://api.app.example" + headImageUrl, activity.headImageView, activity.imageOptions);

        if (!TextUtils.isEmpty(headImageUrl)) {
            activity.loginModel.userHead = headImageUrl;
            LoginDao.updateUserHead(activity, headImageUrl);

            EventBus.getDefault().post(new UserHeadChangedEvent(headImageUrl));
        }
    }

    @Override
    public void onArray(JSONArray array) {
        // ignore
    }

    @Override
    public void onError(int code, Throwable e) {
        // The error toast pairs the status derived from the code with the throwable's message; the
        // avatar state is left unchanged.
        ToastUtils.showLongToast(activity, RequestResult.fromCode(code), e.getMessage());
    }

}
