/*
 * Shows long or short toasts from either a string resource id or a String. The overloads that take
 * a RequestResult show the error_network string in place of the message when the result is
 * NET_ERROR. Each int overload resolves its resource through the Context and delegates to the
 * matching String overload. That String overload drops a null context or a null or empty message
 * silently.
 */
package client.justhere.iyaohe.com.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.status.RequestResult;

/**
 * show toast message
 */
public class ToastUtils {

    public static void showLongToast(Context context, RequestResult requestResult, int defaultMessage) {
        // The resource is resolved before any null check, so the int overloads need a non-null
        // context.
        String message = context.getText(defaultMessage).toString();
        showLongToast(context, requestResult, message);
    }

    public static void showLongToast(Context context, RequestResult requestResult, String message) {
        if (null == context) {
            return;
        }
        // NET_ERROR takes priority over any message, even a null or empty one. SUCCESS and
        // SERVER_ERROR just show the given message.
        if (requestResult == RequestResult.NET_ERROR) {
            Toast.makeText(context, R.string.error_network, Toast.LENGTH_LONG).show();
        } else if (null != message && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLongToast(Context context, int defaultMessage) {
        String message = context.getText(defaultMessage).toString();
        showLongToast(context, message);
    }

    public static void showLongToast(Context context, String message) {
        if (null == context) {
            return;
        }

        if (null != message && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showShortToast(Context context, RequestResult requestResult, int defaultMessage) {
        String message = context.getText(defaultMessage).toString();
        showShortToast(context, requestResult, message);
    }

    public static void showShortToast(Context context, RequestResult requestResult, String message) {
        // Unlike the long variant, a null message returns here before the NET_ERROR check, so no
        // network-error toast appears in that case.
        if (null == context || null == message) {
            return;
        }

        if (requestResult == RequestResult.NET_ERROR) {
            Toast.makeText(context, R.string.error_network, Toast.LENGTH_LONG).show();
        } else if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShortToast(Context context, int defaultMessage) {
        String message = context.getText(defaultMessage).toString();
        showShortToast(context, message);
    }

    /**
     * Shows nothing for a null context or for a null or empty message.
     */
    public static void showShortToast(Context context, String message) {
        if (null == context || null == message) {
            return;
        }

        if (null != message && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
