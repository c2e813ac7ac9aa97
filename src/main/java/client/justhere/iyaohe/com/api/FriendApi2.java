package client.justhere.iyaohe.com.api;

import android.graphics.Bitmap;

import client.justhere.iyaohe.com.util.BitmapUtils;
import client.justhere.iyaohe.com.util.StringUtils;
import client.justhere.iyaohe.com.util.status.RequestState;

import com.c.a.a.am;

public class FriendApi2 extends ApiBase {

    private static FriendApi2 instance;

    private FriendApi2() {
    }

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

    public void getAcceptedFriends(String accessToken, ResultCallback callback) {
        am params = new am();
        params.a("access_token", accessToken);
        params.a("status", RequestState.ACCEPT.getCode());
        RequestClient.getInstance().post("http://api.app.example/app/getAllFriends", params,
                new JsonResponseHandler(callback));
    }

    public void getRequestedFriends(String accessToken, ResultCallback callback) {
        am params = new am();
        params.a("access_token", accessToken);
        params.a("status", RequestState.REQUEST.getCode());
        RequestClient.getInstance().post("http://api.app.example/app/getAllFriends", params,
                new JsonResponseHandler(callback));
    }

    public void getOtherFriends(String accessToken, String userID, ResultCallback callback) {
        am params2 = new am();
        params2.a("access_token", accessToken);
        params2.a("userid", userID);
        RequestClient.getInstance().post("http://api.app.example/app/getOtherFriends", params2,
                new JsonResponseHandler(callback));
    }
    public void getYaoheInfoByUser(String userID, String accessToken, ResultCallback callback){
        am params2 = new am();
        params2.a("userid", userID);
        params2.a("access_token", accessToken);
        RequestClient.getInstance().post("http://api.app.example/app/GetYaoheInfoByUser", params2,
                new JsonResponseHandler(callback));
    }

    public void getYaoheInfoByToUser(String userID, int bStatus, String accessToken, ResultCallback callback){
        am params = new am();
        params.a("userid", userID);
        params.a("reply_status", bStatus);
        params.a("access_token", accessToken);
        RequestClient.getInstance().post("http://api.app.example/app/GetYaoheInfoByToUser", params,
                new JsonResponseHandler(callback));
    }

    public void getUserFullInfo(int userId, String accessToken, ResultCallback callback) {
        am requestParameters = new am();
        requestParameters.a("userid", userId);
        requestParameters.a("access_token", accessToken);
        RequestClient.getInstance().post("http://api.app.example/app/GetUserFullInfo", requestParameters,
                new JsonResponseHandler(callback));
    }

    public void finishUserInfo(String userHead, String phone, String email, String mark, String nickname,
                               String pwd, String imageUrl, String os_type, String modelDes,
                               String accessToken, ResultCallback callback) {
        am requestParameters = new am();
        requestParameters.a("userhead", userHead);
        requestParameters.a("phone", phone);
        requestParameters.a("email", email);
        requestParameters.a("sex", mark);
        requestParameters.a("nickname", nickname);
        if (!StringUtils.isEmpty(pwd)) {
            requestParameters.a("pwd", pwd);
        }
        if (!StringUtils.isEmpty(imageUrl)) {
            requestParameters.a("image_url", imageUrl);
        }
        requestParameters.a("os_type", os_type);
        requestParameters.a("modeldes", modelDes);
        requestParameters.a("access_token", accessToken);

        RequestClient.getInstance().post("http://api.app.example/app/finishUserInfo",
                requestParameters, new JsonResponseHandler(callback));
    }

    public void addQuestion(String desc, String phoneNo, String osInfo, String appInfo,
                            String accessToken, ResultCallback callback) {
        am params = new am();
        params.a("desc", desc);
        params.a("device_info", phoneNo);
        params.a("os_info", osInfo);
        params.a("app_info", appInfo);
        params.a("access_token", accessToken);
        RequestClient.getInstance().post("http://api.app.example/app/addQuestion", params,
                new JsonResponseHandler(callback));
    }

    public void uploadHeadImage(Bitmap bitmap, String accessToken, ResultCallback callback) {
        am params = new am();
        params.a("file", BitmapUtils.bitmapToStream(bitmap, 100),
                "pic", "image/jpeg");
        params.a("access_token", accessToken);
        RequestClient.getInstance().post("http://api.app.example/app/uploadHeadImage", params,
                new JsonResponseHandler(callback));
    }


}
