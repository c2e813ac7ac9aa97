/*
 * Wraps the app's friend, profile, feedback and avatar server calls as POST requests that return
 * nothing themselves. Each method builds a fresh RequestParams, adds the caller's access token
 * plus its own fields, and hands it to the shared RequestClient. A new JsonResponseHandler wraps
 * the caller's ResultCallback, so results reach the caller only through that callback. The class
 * keeps no state besides its lazily created singleton.
 */
package client.justhere.iyaohe.com.api;

import android.graphics.Bitmap;

import client.justhere.iyaohe.com.util.BitmapUtils;
import client.justhere.iyaohe.com.util.StringUtils;
import client.justhere.iyaohe.com.util.status.RequestState;

import com.loopj.android.http.RequestParams;

public class FriendApi2 extends ApiBase {

    private static FriendApi2 instance;

    private FriendApi2() {
    }

    /**
     * Returns the single instance, creating it on the first call; the second null check inside the
     * class lock stops two threads that both passed the first check from each creating an
     * instance.
     */
    public static FriendApi2 getInstance() {
        if (instance == null) {
            synchronized (FriendApi2.class) {
                if (instance == null) {
                    instance = new FriendApi2();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the same endpoint as getRequestedFriends; the two calls differ only in the status code
     * sent, ACCEPT here and REQUEST there.
     */
    public void getAcceptedFriends(String accessToken, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("status", RequestState.ACCEPT.getCode());
        RequestClient.getInstance().post("http://api.app.example/app/getAllFriends", params,
                new JsonResponseHandler(callback));
    }

    public void getRequestedFriends(String accessToken, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("status", RequestState.REQUEST.getCode());
        RequestClient.getInstance().post("http://api.app.example/app/getAllFriends", params,
                new JsonResponseHandler(callback));
    }

    /**
     * Unlike the two calls above, this names another user by userID and sends no status filter.
     */
    public void getOtherFriends(String accessToken, String userID, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("userid", userID);
        RequestClient.getInstance().post("http://api.app.example/app/getOtherFriends", params,
                new JsonResponseHandler(callback));
    }
    public void getYaoheInfoByUser(String userID, String accessToken, ResultCallback callback){
        RequestParams params = new RequestParams();
        params.put("userid", userID);
        params.put("access_token", accessToken);
        RequestClient.getInstance().post("http://api.app.example/app/GetYaoheInfoByUser", params,
                new JsonResponseHandler(callback));
    }

    /**
     * replyStatus is sent as given alongside the user id; the method places no check on its value.
     */
    public void getYaoheInfoByToUser(String userID, int replyStatus, String accessToken, ResultCallback callback){
        RequestParams params = new RequestParams();
        params.put("userid", userID);
        params.put("reply_status", replyStatus);
        params.put("access_token", accessToken);
        RequestClient.getInstance().post("http://api.app.example/app/GetYaoheInfoByToUser", params,
                new JsonResponseHandler(callback));
    }

    /**
     * userId is an int here, while the neighbouring lookups take it as a String; both are sent
     * under the same "userid" field.
     */
    public void getUserFullInfo(int userId, String accessToken, ResultCallback callback) {
        RequestParams requestParameters = new RequestParams();
        requestParameters.put("userid", userId);
        requestParameters.put("access_token", accessToken);
        RequestClient.getInstance().post("http://api.app.example/app/GetUserFullInfo", requestParameters,
                new JsonResponseHandler(callback));
    }

    public void finishUserInfo(String userHead, String phone, String email, String sex, String nickname,
                               String pwd, String imageUrl, String os_type, String modelDes,
                               String accessToken, ResultCallback callback) {
        RequestParams requestParameters = new RequestParams();
        requestParameters.put("userhead", userHead);
        requestParameters.put("phone", phone);
        requestParameters.put("email", email);
        requestParameters.put("sex", sex);
        requestParameters.put("nickname", nickname);
        // Password and image URL are optional: when empty they are left out of the request
        // entirely rather than sent as blank values.
        if (!StringUtils.isEmpty(pwd)) {
            requestParameters.put("pwd", pwd);
        }
        if (!StringUtils.isEmpty(imageUrl)) {
            requestParameters.put("image_url", imageUrl);
        }
        requestParameters.put("os_type", os_type);
        requestParameters.put("modeldes", modelDes);
        requestParameters.put("access_token", accessToken);

        RequestClient.getInstance().post("https://api.app.example/app/finishUserInfo",
                requestParameters, new JsonResponseHandler(callback));
    }

    public void addQuestion(String desc, String deviceInfo, String osInfo, String appInfo,
                            String accessToken, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("desc", desc);
        params.put("device_info", deviceInfo);
        params.put("os_info", osInfo);
        params.put("app_info", appInfo);
        params.put("access_token", accessToken);
        RequestClient.getInstance().post("http://api.app.example/app/addQuestion", params,
                new JsonResponseHandler(callback));
    }

    /**
     * Sends the stream BitmapUtils builds from the bitmap, with argument 100, as a file part named
     * "file" with file name "pic", declared as image/jpeg.
     */
    public void uploadHeadImage(Bitmap bitmap, String accessToken, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("file", BitmapUtils.bitmapToStream(bitmap, 100),
                "pic", "image/jpeg");
        params.put("access_token", accessToken);
        RequestClient.getInstance().post("http://api.app.example/app/uploadHeadImage", params,
                new JsonResponseHandler(callback));
    }


}
