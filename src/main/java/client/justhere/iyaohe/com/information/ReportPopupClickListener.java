/*
 * Handles taps inside the report popup. Each reason button maps to a localized reason string, and
 * any tap closes the popup. For a recognised reason, a report is sent with the device model, SDK
 * level, app version name and the user's token; the outcome goes to the activity's ReportCallback.
 */
package client.justhere.iyaohe.com.information;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.justhere.R;

class ReportPopupClickListener implements View.OnClickListener {
    final InfoDetailActivity activity;

    ReportPopupClickListener(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any id other than the six reason buttons clears this flag, so the tap only closes the
        // popup.
        boolean isitemclick = true;
        String qingkuang = "";
        switch (v.getId()) {
            case R.id.question_renshenggongji:
                qingkuang = activity.getResources().getString(R.string.question_popup_renshenggonji);
                break;
            case R.id.question_baoliseqing://暴力
                qingkuang = activity.getResources().getString(R.string.question_popup_baoliseqing);
                break;
            case R.id.question_xujiaxinxi://虚假
                qingkuang = activity.getResources().getString(R.string.question_popup_xujiaxinxi);
                break;
            case R.id.question_guanggao://广告
                qingkuang = activity.getResources().getString(R.string.question_popup_guanggao);
                break;
            case R.id.question_weifaweigui://违法
                qingkuang = activity.getResources().getString(R.string.question_popup_weifaweigui);
                break;
            case R.id.question_qita://其他
                qingkuang = activity.getResources().getString(R.string.question_popup_qita);
                break;
            default:
                isitemclick = false;
                break;
        }
        // The popup is dismissed before any sending, so it closes whether the report is sent,
        // skipped or fails.
        if (null != activity.questionPopup && activity.questionPopup.isShowing()) {
            activity.questionPopup.dismiss();
        }
        // A report is sent only for a known reason button whose reason text is non-empty.
        if (isitemclick && !TextUtils.isEmpty(qingkuang)) {
            try {
                PackageManager manager = activity.getPackageManager();
                // If looking up the app's own package throws, the stack trace is printed and no
                // report is sent.
                PackageInfo info = manager.getPackageInfo(
                        activity.getPackageName(), 0);
                String version = info.versionName;
                String device = Build.MODEL;

                String sdkversion = String.valueOf(Build.VERSION.SDK_INT);

                FriendApi2.getInstance().addQuestion(qingkuang,
                        device, sdkversion, version, activity.userToken, activity.reportCallback);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
