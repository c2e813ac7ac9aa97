/*
 * Checks SendInfo1Activity's form when next is tapped and opens SendInfo2Activity with content,
 * address and coordinates as extras; the photo is passed through the image cache instead of the
 * intent.
 */
package client.justhere.iyaohe.com.map;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.BitmapUtils;
import client.justhere.iyaohe.com.util.ToastUtils;

class SubmitClickListener implements View.OnClickListener {
    final SendInfo1Activity activity;

    SubmitClickListener(SendInfo1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String address = activity.addressInput.getText().toString().trim();
        String content = activity.contentInput.getText().toString().trim();
        // Content is checked before address, so when both are empty only the content prompt
        // appears; both values are trimmed first.
        if (TextUtils.isEmpty(content))
            ToastUtils.showLongToast(activity
                    , activity.getText(R.string.please_input_content).toString());
        else if (TextUtils.isEmpty(address))
            ToastUtils.showLongToast(activity
                    , activity.getText(R.string.please_input_address).toString());
        else {
            Intent intent = new Intent(activity, SendInfo2Activity.class);
            intent.putExtra("content", content);
            intent.putExtra("address", address);
            intent.putExtra("lat", activity.latitude);
            intent.putExtra("lng", activity.longitude);
            // Saved before startActivity so SendInfo2Activity finds the image when it loads the
            // cache in onCreate.
            BitmapUtils.saveCacheImage(BitmapUtils.CACHE_DIR_NAME, activity.photo, activity);
            activity.startActivity(intent);
        }
    }
}
