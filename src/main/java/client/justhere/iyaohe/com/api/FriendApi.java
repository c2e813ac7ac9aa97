/*
 * Sends friend requests and friend-list changes as form POSTs to APP_URL paths through the shared
 * RequestClient. Each method packs its arguments and the access token into RequestParams. It then
 * passes a JsonResponseHandler wrapping the caller's ResultCallback, so replies arrive
 * asynchronously after ApiBase unwraps them. RequestClient must be initialized first, or each call
 * throws IllegalStateException before anything is sent.
 */
package client.justhere.iyaohe.com.api;

import com.loopj.android.http.RequestParams;

public class FriendApi extends ApiBase {
	private static FriendApi instance;

	/**
	 * Creates the instance lazily. The second null check inside the lock stops two threads that
	 * both passed the first check from each building an instance.
	 */
	public static FriendApi getInstance() {
		if (instance == null) {
			synchronized (FriendApi2.class) {
				if (instance == null) {
					instance = new FriendApi();
				}
			}
		}

		return instance;
	}
	/**
	 * 好友请求
	 * @param access_token 用户令牌
	 * @param userid 被请求的用户ID
	 * @param validmsg 请求说明
	 */
	public void addFriendRequest(String access_token, int userid, String validmsg,
			ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("access_token", access_token);
		// userid is an int here but a String in confirmFriendRequest, and both are sent under the
		// same key.
		params.put("userid", userid);
		params.put("validmsg", validmsg);
		RequestClient.getInstance().post(APP_URL + "/addFriendsRequest", params, new JsonResponseHandler(callback));
	}
	/**
	 * 通过用户名搜索用户
	 * @param access_token 用户令牌
	 * @param username 对方用户名
	 */
	public void getFriendByName(String access_token, String username,
			ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("access_token", access_token);
		params.put("username", username);
		RequestClient.getInstance().post(APP_URL + "/getFriendByName", params, new JsonResponseHandler(callback));
	}
	/**
	 * 确认/拒绝添加好友
	 * @param access_token 用户令牌
	 * @param userid 被请求的用户ID
	 */
	public void confirmFriendRequest(String access_token, String userid,
			int way, ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("access_token", access_token);
		params.put("userid", userid);
		// way is sent unchanged; nothing here checks its value.
		params.put("way", way);
		RequestClient.getInstance().post(APP_URL + "/confirmOrDenyFriendRequest", params, new JsonResponseHandler(callback));
		
	}
	/**
	 * 修改好友备注
	 * @param access_token 用户令牌
	 * @param userid 好友ID
	 * @param friendName 好友名字
	 */
	public void updateFriendName(String access_token, int userid,
			String friendName, ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("access_token", access_token);
		params.put("userid", userid);
		params.put("friendName", friendName);
		RequestClient.getInstance().post(APP_URL + "/updateFriendName", params, new JsonResponseHandler(callback));
		
	}
	/**
	 * 删除好友
	 * @param access_token 用户令牌
	 * @param userid 被删除用户的ID
	 */
	public void deleteFriend(String access_token, int userid,
			ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("access_token", access_token);
		params.put("userid", userid);
		RequestClient.getInstance().post(APP_URL + "/delFriend", params, new JsonResponseHandler(callback));
	}

}
