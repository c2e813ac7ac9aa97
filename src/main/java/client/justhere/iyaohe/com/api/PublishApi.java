package client.justhere.iyaohe.com.api;

import android.graphics.Bitmap;

import client.justhere.iyaohe.com.util.BitmapUtils;

import com.loopj.android.http.RequestParams;

public class PublishApi extends ApiBase{
	private static PublishApi instance;

	public static PublishApi getInstance() {
		if (instance == null) {
			// As in FriendApi, the lock is on FriendApi2.class. There is no private constructor
			// here, so other code can also create PublishApi instances.
			synchronized (FriendApi2.class) {
				if (instance == null) {
					instance = new PublishApi();
				}
			}
		}

		return instance;
	}
	/**
	 * 发表要合信息
	 * @param context 要合的内容
	 * @param address 要合定位地址
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param radius 可见半径
	 * @param fileId 要合文件ID
	 * @param usersTo 需要@的用户ID
	 * @param accessToken 用户令牌
	 */
	public void publishYaohe(String context, String address,
			Double latitude, Double longitude, int radius, int fileId,
			String usersTo, String accessToken, ResultCallback callback) {
		RequestParams params = new RequestParams();
		// The post text is sent under the key "context".
		params.put("context", context);
		params.put("address", address);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("usersTo", usersTo);
		params.put("radius", radius);
		params.put("file_id", fileId);
		params.put("access_token", accessToken);
		RequestClient.getInstance().post(APP_URL + "/PublishYaohe", params, new JsonResponseHandler(callback));
	}
	/**
	 * 上传图片
	 * @param accessToken 用户令牌
	 * @param bitmap 要上传的图片
	 */
	public void uploadFile(String accessToken,  Bitmap bitmap, ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("access_token", accessToken);
		// The bitmap is sent as the part "file" with the name "pic" and the type image/jpeg, using
		// 100 as the value for BitmapUtils.bitmapToStream.
		params.put("file", BitmapUtils.bitmapToStream(bitmap, 100),"pic","image/jpeg");
		RequestClient.getInstance().post(APP_URL + "/UploadFile", params, new JsonResponseHandler(callback));
	}

}
