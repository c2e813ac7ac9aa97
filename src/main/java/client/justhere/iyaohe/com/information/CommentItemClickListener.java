/*
 * Turns a tap on a comment row into reply mode. It stores the tapped comment on the activity as
 * the target of the next post, sets the input hint and switches the activity to input mode 1. The
 * send button later reads the stored comment's id.
 */
package client.justhere.iyaohe.com.information;

import android.view.View;
import android.widget.AdapterView;

import client.justhere.iyaohe.com.dbentity.model.Comment;
import client.justhere.iyaohe.com.justhere.R;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final InfoDetailActivity activity;

    CommentItemClickListener(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (activity.detailAdapter != null && activity.inputEdit != null) {
            Object data = activity.detailAdapter.getItem(i);
            // Position 0 returns the post itself rather than a Comment, so this check makes a tap
            // on the header row do nothing.
            if (data != null && data instanceof Comment) {
                activity.repliedComment = (Comment) data;
                String hit;
                // Authors are compared by nickname with the logged-in user. A match shows the
                // plain comment hint; otherwise the hint is the reply prefix followed by the
                // author's nickname.
                if (activity.repliedComment.nickName.equals(activity.loginUser.nickName)) {
                    hit = activity.getString(R.string.info_details_comment_hit);
                } else {
                    hit = activity.getString(R.string.info_details_reply) + activity.repliedComment.nickName;
                }
                activity.inputEdit.setHint(hit);
                activity.setInputMode(1);
            }
        }
    }
}
