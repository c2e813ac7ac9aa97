/*
 * Sends requests about yaohe posts to APP_URL paths through RequestClient as form POSTs. These
 * cover nearby and own lists, details, comments, likes, deletion and unread messages. Every method
 * builds RequestParams with the caller's access token and passes a JsonResponseHandler around the
 * ResultCallback, so replies return asynchronously after ApiBase checks their "code". Key
 * spellings differ between endpoints, so match each key to its server path rather than copying it
 * from a neighbouring method. RequestClient must be initialized first, or each call throws
 * IllegalStateException.
 */
package client.justhere.iyaohe.com.api;

import com.loopj.android.http.RequestParams;

/**
 * interact with yaohe api
 */
public class YaoheApi extends ApiBase {
	private static YaoheApi instance;

	/**
	 * Private so that callers go through getInstance.
	 */
	private YaoheApi() {

	}

	/**
	 * Creates the instance on first use. The inner null check, done under the class lock, keeps
	 * racing threads from each building one.
	 */
	public static YaoheApi getInstance() {
		if (instance == null) {
			synchronized (YaoheApi.class) {
				if (instance == null) {
					instance = new YaoheApi();
				}
			}
		}

		return instance;
	}
	/**
	 * 获取附近要合信息
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param radius 搜索半径
	 * @param accessToken 用户令牌
	 */
	public void getNearbyYaoheList(String latitude, String longitude,
			String radius, String idsList, String lastTime, String accessToken, ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("radius", radius);
		// idsList and lastTime are sent under "ids_list" and "last_time", while getNearYaohe and
		// getSelfYaohe send their time under "update_time".
		params.put("ids_list", idsList);
		params.put("last_time", lastTime);
		params.put("access_token", accessToken);
		RequestClient.getInstance().post(APP_URL + "/GetNearByYaoheInfo",
				params, new JsonResponseHandler(callback));
	}
	/**
	 * 获取附近要合信息2
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param radius 搜索半径
	 * @param lastTime 上次更新时间
	 * @param page 分页ID
	 * @param access_token 用户令牌
	 */
	public void getNearYaohe(Double latitude, Double longitude, int radius, String lastTime,
			 int page,int access_token, ResultCallback callback) {
		// Unlike the string-based getNearbyYaoheList, the coordinates arrive as Double and radius
		// and page as int. access_token is also an int here and is sent as such.
		RequestParams params = new RequestParams();
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("radius", radius);
		params.put("update_time", lastTime);
		params.put("page", page);
		params.put("access_token", access_token);
		RequestClient.getInstance().post(APP_URL + "/GetNearYaoheInfo",
				params, new JsonResponseHandler(callback));
	}
	/**
	 * @param lastTime 上次更新时间
	 * @param page 分页控制 上次分页ID
	 * @param accessToken 用户令牌
	 */
	public void getSelfYaohe(String lastTime, int page, String accessToken,
			ResultCallback callback) {
		RequestParams params = new RequestParams();
		// The key is "update_time" although the argument is named lastTime.
		params.put("update_time", lastTime);
		params.put("page", page);
		params.put("access_token", accessToken);
		RequestClient.getInstance().post(APP_URL + "/getSelfYaoheInfo", params, new JsonResponseHandler(callback));
	}
	/**
	 * 获取要合详情
	 * @param yaoheID 要合信息ID
	 */
	public void getYaoheDetail(int yaoheID, String accessToken,
			ResultCallback callback) {
		RequestParams params = new RequestParams();
		// The post id key is "yaoheID" here, in commentYaohe and in deleteYaohe, but "yaoheid" in
		// goodYaohe and ungoodYaohe.
		params.put("yaoheID", yaoheID);
		params.put("access_token", accessToken);
		RequestClient.getInstance().post(APP_URL + "/getYaoheDetailsInfo", params, new JsonResponseHandler(callback));
	}
	/**
	 * 评论要合
	 * @param yaoheID 要合信息ID
	 * @param commentedID [int]评论目标的评论ID
	 * @param content 要合评论内容
	 * @param accessToken 用户令牌
	 */
	public void commentYaohe(int yaoheID, int commentedID, String content,
			String accessToken, ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yaoheID", yaoheID);
		// commentedID is sent as whatever int the caller passes; this method gives no value a
		// special meaning.
		params.put("commentedID", commentedID);
		params.put("content", content);
		params.put("access_token", accessToken);
		RequestClient.getInstance().post(APP_URL + "/commentYaohe", params, new JsonResponseHandler(callback));
		
	}
	/**
	 * 赞
	 * @param yaoheid [int]要合的ID
	 * @param accessToken 用户令牌
	 */
	public void goodYaohe(int yaoheid, String accessToken,
			ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yaoheid", yaoheid);
		params.put("access_token", accessToken);
		RequestClient.getInstance().post(APP_URL + "/goodYaohe", params, new JsonResponseHandler(callback));
	}
	/**
	 * 取消赞
	 * @param yaoheid [int]要合的ID
	 */
	public void ungoodYaohe(int yaoheid, String accessToken,
			ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yaoheid", yaoheid);
		params.put("access_token", accessToken);
		RequestClient.getInstance().post(APP_URL + "/ungoodYaohe", params, new JsonResponseHandler(callback));
	}
	/**
	 * 删除要合
	 * @param yaoheID 要合ID
	 */
	public void deleteYaohe(String yaoheID, String accessToken,
			ResultCallback callback) {
		RequestParams params = new RequestParams();
		// yaoheID is a String here, while getYaoheDetail and commentYaohe take an int id under the
		// same key.
		params.put("yaoheID", yaoheID);
		params.put("access_token", accessToken);
		RequestClient.getInstance().post(APP_URL + "/deleteYaohe", params, new JsonResponseHandler(callback));
	}
	/**
	 * 获取要合被留言，个人的所有要合信息
	 * @param userID 要合主人的ID
	 * @param replyStatus 要合是否被留言
	 */
	public void getYaoheByToUser(String userID, String replyStatus,
			String accessToken, ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("userID", userID);
		// userID and replyStatus are sent as the caller's strings, without parsing.
		params.put("replyStatus", replyStatus);
		params.put("access_token", accessToken);
		RequestClient.getInstance().post(APP_URL + "/getYaoheInfoByToUser", params, new JsonResponseHandler(callback));
	}
	/**
	 * 获取未读信息数量
	 */
	public void getUnreadCount(String accessToken, ResultCallback callback) {
		RequestParams params = new RequestParams();
		// getUnreadCount and getUnreadMessages send only the token and differ only in their path.
		params.put("access_token", accessToken);
		RequestClient.getInstance().post(APP_URL + "/getUnreadCount", params, new JsonResponseHandler(callback));
	}
	/**
	 * 获取未读消息
	 */
	public void getUnreadMessages(String accessToken, ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("access_token", accessToken);
		RequestClient.getInstance().post(APP_URL + "/getUnreadMsg", params, new JsonResponseHandler(callback));
	}
	/**
	 * 阅读消息
	 */
	public void readMessage(String msgid,String accessToken, ResultCallback callback) {
		RequestParams params = new RequestParams();
		// msgid is a String and is sent unchanged alongside the token.
		params.put("msgid", msgid);
		params.put("access_token", accessToken);
		RequestClient.getInstance().post(APP_URL + "/readMsg", params, new JsonResponseHandler(callback));
	}
}
