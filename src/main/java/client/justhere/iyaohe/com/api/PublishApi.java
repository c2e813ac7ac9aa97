package client.justhere.iyaohe.com.api;

import android.graphics.Bitmap;

import client.justhere.iyaohe.com.util.BitmapUtils;

import com.c.a.a.am;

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
		am params = new am();
		// The post text is sent under the key "context".
		params.a("context", context);
		params.a("address", address);
		params.a("latitude", latitude);
		params.a("longitude", longitude);
		params.a("usersTo", usersTo);
		params.a("radius", radius);
		params.a("file_id", fileId);
		params.a("access_token", accessToken);
		RequestClient.getInstance().post(APP_URL + "/PublishYaohe", params, new JsonResponseHandler(callback));
	}
	/**
	 * 上传图片
	 * @param accessToken 用户令牌
	 * @param mBitmap 要上传的图片
	 */
	public void uploadFile(String accessToken,  Bitmap mBitmap, ResultCallback callback) {
		am params = new am();
		params.a("access_token", accessToken);
		// The bitmap is sent as the part "file" with the name "pic" and the type image/jpeg, using
		// 100 as the value for BitmapUtils.bitmapToStream.
		params.a("file", BitmapUtils.bitmapToStream(mBitmap, 100),"pic","image/jpeg");
		RequestClient.getInstance().post(APP_URL + "/UploadFile", params, new JsonResponseHandler(callback));
	}

}
