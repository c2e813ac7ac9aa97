/*
 * Holds the single AsyncHttpClient that every API call goes through, behind a lazily created
 * singleton. init or initWithExecutor must run once before get or post; until then
 * ensureInitialized throws IllegalStateException. Repeat initialization only logs a warning. The
 * nested CallbackResponseHandler adapts JSON replies to the ApiCallback form, reporting
 * CODE_SUCCESS or CODE_FAILURE rather than HTTP statuses.
 */
package client.justhere.iyaohe.com.api;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.utils.L;

import java.util.concurrent.ExecutorService;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class RequestClient {
	private static RequestClient instance;
	private AsyncHttpClient client;
	/**
	 * These are the codes CallbackResponseHandler passes to ApiCallback; it never forwards the
	 * HTTP status itself.
	 */
	public static final int CODE_FAILURE 	= -1;
	public static final int CODE_SUCCESS 	= 0;
	public static final int VALUE_ONE 		= 1;
	public static final int VALUE_NEG_TWO 	= -2;
	private static final String MSG_NOT_INITIALIZED 		= "JHAsyncHttpClient must be initialized before using";
	private static final String MSG_ALREADY_INITIALIZED 	= "Try to initialize JHAsyncHttpClient which had already been initialized before.";
	private static final String USER_AGENT 					= "JHAsyncHttpClient";

	/**
	 * Protected so that instances come from getInstance, though subclasses and classes in this
	 * package can still construct one.
	 */
	protected RequestClient() {
		
	}

	public static RequestClient getInstance() {
		if (instance == null) {
			synchronized (RequestClient.class) {
				if (instance == null) {
					instance = new RequestClient();
				}
			}
		}
		return instance;
	}
	/**
	 * should call this method before sending requests
	 */
	public synchronized void init() {
		initWithExecutor(null);
	}
	
	/**
	 * Only the first call creates the client, on ports 80 and 443. Later calls only log through L.w and
	 * ignore the executor passed in.
	 */
	public synchronized void initWithExecutor(ExecutorService executor) {
		if (client == null) {
			client = new AsyncHttpClient(true, 80, 443);
			client.setEnableRedirects(true, true);
			client.setUserAgent(USER_AGENT);
			// When executor is null, the client keeps whatever executor it would use without one.
			if (executor != null) {
				client.setThreadPool(executor);
			}
		} else {
			L.w(MSG_ALREADY_INITIALIZED);
		}
	}
	
	/**
	 * Before initialization this does nothing, and init later sets USER_AGENT anyway, so a custom
	 * agent only sticks when set after init.
	 */
	public void setUserAgent(String userAgent) {
		if (client != null) {
			client.setUserAgent(userAgent);
		}
	}
	
	/**
	 * Guards get and post so that a missing init fails at once with a clear message, rather than
	 * with a NullPointerException on client.
	 */
	private void ensureInitialized() {
		if (client == null) {
			throw new IllegalStateException(MSG_NOT_INITIALIZED);
		}
	}
	
	public void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		ensureInitialized();
		client.get(url, params, responseHandler);
	}
	
	public void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		ensureInitialized();
		client.post(url, params, responseHandler);
	}

	/**
	 * Every success is reported with fromCache true, and the reply's own status code is dropped.
	 */
	private static class CallbackResponseHandler extends JsonHttpResponseHandler {
		ApiCallback callback;

		public CallbackResponseHandler(ApiCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			if (callback != null) {
				callback.onSuccess(CODE_SUCCESS, response, true);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable error) {
			if (callback != null) {
				callback.onFailure(CODE_FAILURE, responseString);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable,
				JSONArray errorResponse) {
			if (callback != null) {
				callback.onFailure(CODE_FAILURE, "unknown error");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable e,
				JSONObject errorResponse) {
			if (callback != null) {
				// With no JSON body the message is "unknown error". Otherwise it is the body's
				// "error" field, or empty text if that field is absent.
				if (errorResponse == null) {
					callback.onFailure(CODE_FAILURE, "unknown error");
				} else {
					callback.onFailure(CODE_FAILURE, errorResponse.optString("error"));
				}
			}
		}
	
	}
	
	
}
