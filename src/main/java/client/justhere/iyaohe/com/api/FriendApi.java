package client.justhere.iyaohe.com.api;

import com.c.a.a.am;

public class FriendApi extends ApiBase {
	private static FriendApi instance;

	public static FriendApi getInstance() {
		if (instance == null) {
			// The lock is on FriendApi2.class and not on FriendApi.class, so the double-checked
			// creation is not guarded by this class's own monitor.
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
		am params = new am();
		params.a("access_token", access_token);
		// userid is an int here but a String in confirmFriendRequest.
		params.a("userid", userid);
		params.a("validmsg", validmsg);
		RequestClient.getInstance().post(APP_URL + "/addFriendsRequest", params, new JsonResponseHandler(callback));
	}
	/**
	 * 通过用户名搜索用户
	 * @param access_token 用户令牌
	 * @param username 对方用户名
	 */
	public void getFriendByName(String access_token, String username,
			ResultCallback callback) {
		am params = new am();
		params.a("access_token", access_token);
		params.a("username", username);
		RequestClient.getInstance().post(APP_URL + "/getFriendByName", params, new JsonResponseHandler(callback));
	}
	/**
	 * 确认/拒绝添加好友
	 * @param access_token 用户令牌
	 * @param userid 被请求的用户ID
	 */
	public void confirmFriendRequest(String access_token, String userid,
			int way, ResultCallback callback) {
		am params = new am();
		params.a("access_token", access_token);
		params.a("userid", userid);
		// way selects whether the request is confirmed or denied; the values are whatever the
		// server expects.
		params.a("way", way);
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
		am params = new am();
		params.a("access_token", access_token);
		params.a("userid", userid);
		params.a("friendName", friendName);
		RequestClient.getInstance().post(APP_URL + "/updateFriendName", params, new JsonResponseHandler(callback));
		
	}
	/**
	 * 删除好友
	 * @param access_token 用户令牌
	 * @param userid 被删除用户的ID
	 */
	public void deleteFriend(String access_token, int userid,
			ResultCallback callback) {
		am params = new am();
		params.a("access_token", access_token);
		params.a("userid", userid);
		RequestClient.getInstance().post(APP_URL + "/delFriend", params, new JsonResponseHandler(callback));
	}

}
