/*
 * Sends account operations, from login and registration to verification codes and password saving,
 * as form POSTs to APP_URL paths through RequestClient. Each call wraps its ResultCallback in a
 * JsonResponseHandler, so results arrive asynchronously after ApiBase checks the reply's "code"
 * field. RequestClient must be initialized beforehand, or every method throws
 * IllegalStateException.
 */
package client.justhere.iyaohe.com.api;

import com.loopj.android.http.RequestParams;

public class UserApi extends ApiBase {
	public static final int STATUS_ZERO = 0;
	public static final int STATUS_ONE = 1;
	public static final int STATUS_TWO = 2;
	public static final String VALUE_ONE_STRING = "1";
	private static UserApi instance;

	/**
	 * Private so that the only instance comes from getInstance, which creates it once under a lock
	 * with a second null check.
	 */
	private UserApi() {

	}

	public static UserApi getInstance() {
		if (instance == null) {
			synchronized (UserApi.class) {
				if (instance == null) {
					instance = new UserApi();
				}
			}
		}

		return instance;
	}
	/**
	 * 登录
	 * @param name 手机号或用户名
	 * @param password 密码
	 * @param deviceToken 设备ID(标识符)
	 */
	public void login(String name, String password, String deviceToken,
			ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		// The password travels under "pwd" here and in register, but under "password" in
		// savePassword.
		params.put("pwd", password);
		params.put("device_token", deviceToken);
		RequestClient.getInstance().post(APP_URL + "/login", params, new JsonResponseHandler(callback));
	}
	/**
	 * 注销
	 * @param accessToken 用户令牌
	 */
	public void logout(String accessToken, ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("access_token", accessToken);
		RequestClient.getInstance().post(APP_URL + "/loginOut", params, new JsonResponseHandler(callback));
	}
	/**
	 * 修改登录状态
	 * @param loginStatus 登录状态
	 * @param accessToken 用户令牌
	 */
	public void changeLoginStatus(int loginStatus, String accessToken, ResultCallback callback) {
		RequestParams params = new RequestParams();
		// loginStatus is sent as given; nothing here limits it to the STATUS_ constants.
		params.put("login_status", loginStatus);
		params.put("access_token", accessToken);
		RequestClient.getInstance().post(APP_URL + "/changeLoginStatus", params, new JsonResponseHandler(callback));
	}
	/**
	 * 注册
	 * @param username 用户名
	 * @param password 密码
	 * @param deviceToken 设备ID 设备标识符
	 * @param tel 联系电话
	 */
	public void register(String username, String password, String deviceToken,String tel, 
			ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("pwd", password);
		// The phone number goes under "tel" here and in requestResetPasswordCode, but under
		// "telno" in requestValidCode and under "phone" in validatePhone.
		params.put("tel", tel);
		params.put("device_token", deviceToken);
		RequestClient.getInstance().post(APP_URL + "/register", params, new JsonResponseHandler(callback));
	}
	/**
	 * 验证手机号码
	 * @param phone 手机号
	 * @param access_token 用户令牌
	 */
	public void validatePhone(String phone, String access_token,
			ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("access_token", access_token);
		RequestClient.getInstance().post(APP_URL + "/validPhone", params, new JsonResponseHandler(callback));
	}
	/**
	 * 获取验证码
	 * @param telno 手机号码
	 */
	public void requestValidCode(String telno, ResultCallback callback) {
		RequestParams params = new RequestParams();
		// This request sends only the number and carries no access token, and the same holds for
		// requestResetPasswordCode.
		params.put("telno", telno);
		RequestClient.getInstance().post(APP_URL + "/GetValidCode", params, new JsonResponseHandler(callback));
	}
	/**
	 * 获取重置密码的验证码
	 * @param tel 修改密码的手机号
	 */
	public void requestResetPasswordCode(String tel, ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		RequestClient.getInstance().post(APP_URL + "/getVCodeInResetPWD", params, new JsonResponseHandler(callback));
	}
	/**
	 * 密码保存
	 * @param password 要保存的密码
	 * @param access_token 用户令牌
	 */
	public void savePassword(String password, String access_token,
			ResultCallback callback) {
		RequestParams params = new RequestParams();
		// Unlike login and register, the password key here is "password", sent together with the
		// access token.
		params.put("password", password);
		params.put("access_token", access_token);
		RequestClient.getInstance().post(APP_URL + "/savePassword", params, new JsonResponseHandler(callback));
	}
}
