/*
 * Receives the notice list for NoticeActivity as a JSON array and turns each object into a
 * MessageModel. The results go into the activity's notices list, which backs its adapter. Replies
 * that arrive while the activity is not resumed are dropped. Object replies are ignored, and
 * errors show a long toast.
 */
package client.justhere.iyaohe.com.information;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.dbentity.model.MessageModel;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class NoticeDataCallback implements ApiBase.ResultCallback {
    final NoticeActivity activity;

    NoticeDataCallback(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(JSONObject response) {
    }

    @Override
    public void onArray(JSONArray response) {
        if (activity.resumed) {
            List<MessageModel> noticeList = new ArrayList<>();
            for (int i = 0; i < response.length(); i++) {
                // Entries that are not objects are skipped, and the rest are still parsed.
                JSONObject latestJsonObj = response.optJSONObject(i);
                if (latestJsonObj != null) {
                    noticeList.add(new MessageModel(latestJsonObj));
                }
            }
            // The batch keeps its order, so the reply's first entry becomes the first row. An
            // empty reply leaves the list unchanged and not redrawn.
            if (noticeList.size() > 0) {
                // 新的放在前面
                activity.notices.addAll(0, noticeList);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(int code, Throwable t) {
        ToastUtils.showLongToast(activity, RequestResult.fromCode(code), t.getMessage());
    }
}
