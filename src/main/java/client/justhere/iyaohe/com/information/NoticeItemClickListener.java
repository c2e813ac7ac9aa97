/*
 * Opens InfoDetailActivity for a clicked notice in NoticeActivity when the notice points to a
 * post.
 */
package client.justhere.iyaohe.com.information;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import client.justhere.iyaohe.com.dbentity.model.MessageModel;

// 点击某个消息：部分消息类型且带有yaoheId时跳转到详情界面
class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeActivity activity;

    NoticeItemClickListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks while the activity is paused, or on a position beyond the notices list, are
        // ignored.
        if (activity.resumed && activity.notices.size() > position) {
            MessageModel model = activity.notices.get(position);
            // Only types 1, 2, 4 and 5 lead to the detail screen, and only when yaoheId is
            // positive.
            if ((model.type == 1 || model.type == 2 || model.type == 4 || model.type == 5) && model.yaoheId > 0) {
                Intent intent = new Intent(activity, InfoDetailActivity.class);
                intent.putExtra(InfoIntentKeys.INTENT_KEY_YAOHE_ID, model.yaoheId);
                activity.startActivity(intent);
            }
        }
    }
}
