/*
 * Fills the FriendInfo profile screen from the user-info reply. The friend_count, yaohe_count,
 * yaohe_found_count and yaohe_unfound_count values are read with optString, so a missing key shows
 * as an empty string. When a userinfo object is present, it replaces info.userInfo, refreshes the
 * title, avatar and names, and chooses the action button from friend_status. The progress dialog
 * is dismissed on every outcome.
 */
package client.justhere.iyaohe.com.friend;

import android.graphics.BitmapFactory;

import client.justhere.iyaohe.com.api.ApiBase.ResultCallback;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;
import client.justhere.iyaohe.com.dbentity.model.SerializableUsersTo;
import client.justhere.iyaohe.com.justhere.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

class UserInfoCallback implements ResultCallback
{
    final FriendInfo info;

    UserInfoCallback(FriendInfo info) {
        this.info = info;
    }

    @Override
    public void onObject(JSONObject object) {
        String friendcount = object.optString("friend_count");
        String yaohecount = object.optString("yaohe_count");
        String yaohefoundcount = object.optString("yaohe_found_count");
        String yaoheunfoundcount = object.optString("yaohe_unfound_count");
        // optInt gives 0 when friend_status is missing, which selects the add-friend button.
        int friendstatus = object.optInt("friend_status");
        JSONObject userinfo = object.optJSONObject("userinfo");
        // optJSONObject returns null when the key is absent or not an object, in which case the
        // profile fields and the action button keep their previous values.
        if (userinfo != null) {
            info.userInfo = new SerializableUsersTo(userinfo);
            info.setTitleText(info.userInfo.getDisplayName());
            ImageLoader.getInstance().displayImage("http://api.sample-app.example" + info.userInfo.userHead, info.userIcon, info.imageOptions);

            info.userNameText.setText(info.userInfo.getDisplayName());
            info.nickNameText.setText(info.userInfo.nickName);
            // For example, status 0 or 3 sets isFriend false and shows "add friend", while 1, 2 or
            // any other value sets it true and shows "more info". OpClickListener branches on that
            // flag.
            switch (friendstatus) {
                case 0:
                case 3:
                    info.opIcon.setImageBitmap(BitmapFactory.decodeResource(info.getResources(), R.drawable.jiahaoyou_icon));
                    info.opText.setText(info.getText(R.string.add_friend));
                    info.isFriend = false;

                    break;
                default:
                    info.opIcon.setImageBitmap(BitmapFactory.decodeResource(info.getResources(), R.drawable.moreziliao_icon));
                    info.opText.setText(info.getText(R.string.more_info));
                    info.isFriend = true;

                    break;
            }
        }

        // These run even without userinfo, so the counts still update on their own.
        info.myFriendText.setText(friendcount);
        info.upMsgText.setText(yaohecount);
        info.findMsgText.setText(yaohefoundcount);
        info.notFoundMsgText.setText(yaoheunfoundcount);
        info.progressDialog.dismiss();
    }

    @Override
    public void onArray(JSONArray array) {
        info.progressDialog.dismiss();
    }

    @Override
    public void onError(int code, Throwable error) {
        ToastUtils.showLongToast(info, RequestResult.fromCode(code), error.getMessage());
        info.progressDialog.dismiss();
    }
}
