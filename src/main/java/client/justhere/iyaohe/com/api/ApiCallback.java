/*
 * Abstract listener for a coded JSON result with a cache flag, or a coded error message.
 */
package client.justhere.iyaohe.com.api;

import org.json.JSONObject;

public abstract class ApiCallback {
	public abstract void onSuccess(int result, JSONObject jsonObject, boolean fromCache);
	public abstract void onFailure(int errorCode, String errorMessage);
}
