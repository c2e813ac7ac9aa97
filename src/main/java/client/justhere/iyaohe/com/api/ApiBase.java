/*
 * Turns the async HTTP library's JSON callbacks into ResultCallback calls for the API classes that
 * extend ApiBase. Transport failures reach onError with the HTTP status. A JSON object reply is
 * unwrapped by its "code" field, and a top-level JSON array goes straight to onArray. A null
 * callback turns every event into a no-op.
 */
package client.justhere.iyaohe.com.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiBase {
	public static final String HOST_URL = "https://api.service.example";
	
	public static final String APP_URL  = HOST_URL+ "/app";

	public static class JsonResponseHandler extends JsonHttpResponseHandler {
		private ResultCallback callback;

		public JsonResponseHandler(ResultCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onProgress(int bytesWritten, int totalSize) {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			if (callback != null) {
				callback.onError(statusCode, throwable);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (callback != null) {
				// A missing "code" reads as 0, so it goes to onError. For example,
				// {"code":200,"data":[1,2]} has no object under "data", so onArray gets [1,2].
				// {"code":200} with no "data" passes the whole response to onObject.
				int code = response.optInt("code");
				if (code == 200) {
					JSONObject data = response.optJSONObject("data");
					if (data != null) {
						callback.onObject(data);
					} else {
						JSONArray dataArray = response.optJSONArray("data");
						if (dataArray != null) {
							callback.onArray(dataArray);
						}else {
							callback.onObject(response);
						}
					}
					
				} else {
					// A missing "message" gives a Throwable with empty text.
					String msg = response.optString("message");
					Throwable t = new Throwable(msg);
					callback.onError(code, t);
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONArray response) {
			if (callback != null) {
				callback.onArray(response);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (callback != null) {
				callback.onError(statusCode, throwable);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONArray errorResponse) {
			if (callback != null) {
				callback.onError(statusCode, throwable);
			}
		}

	}

	public interface ResultCallback {
		public void onObject(JSONObject jsonObject);

		public void onArray(JSONArray jsonArray);

		public void onError(int errorCode, Throwable throwable);
	}
}
