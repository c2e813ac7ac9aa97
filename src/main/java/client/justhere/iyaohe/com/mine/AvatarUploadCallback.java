/*
 * Receives the avatar upload reply for EditUserInfoActivity and shows the returned image path in
 * the avatar view. When the path is non-empty, it is also stored in the in-memory login model,
 * written through LoginDao and posted as a UserHeadChangedEvent so that subscribers can refresh.
 * Errors only show a toast, and array replies are ignored.
 */
package client.justhere.iyaohe.com.mine;

import android.text.TextUtils;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.dbentity.LoginDao;
import client.justhere.iyaohe.com.event.UserHeadChangedEvent;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

class AvatarUploadCallback implements ApiBase.ResultCallback {

    final EditUserInfoActivity activity;

    AvatarUploadCallback(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(JSONObject jsonObject) {

        // optString returns an empty string instead of throwing when image_url is absent, so the
        // empty check below decides whether anything is saved.
        String imageUrl = jsonObject.optString("image_url");
        ImageLoader.getInstance().displayImage("http://api.sample-app.example" + imageUrl, activity.avatarView, activity.avatarOptions);
        if (!TextUtils.isEmpty(imageUrl)) {
            activity.userModel.userHead = imageUrl;
            LoginDao.updateUserHead(activity, imageUrl);

            EventBus.getDefault().post(new UserHeadChangedEvent(imageUrl));
        }
    }

    @Override
    public void onArray(JSONArray jsonArray) {
    }

    @Override
    public void onError(int status, Throwable throwable) {
        ToastUtils.showLongToast(activity, RequestResult.fromCode(status), throwable.getMessage());
    }

}
