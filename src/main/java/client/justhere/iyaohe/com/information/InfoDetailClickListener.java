/*
 * Dispatches clicks on the post screen's controls by view id: back, the report popup, sending a
 * comment or reply, sharing, entering input mode and liking. Sending takes the text from the
 * activity's input box and the reply target that CommentItemClickListener stored. It passes the
 * outcome to the activity's CommentPostCallback, and liking is delegated to the adapter's toggle.
 */
package client.justhere.iyaohe.com.information;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import client.justhere.iyaohe.com.api.YaoheApi;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.ToastUtils;

class InfoDetailClickListener implements View.OnClickListener {
    final InfoDetailActivity activity;

    InfoDetailClickListener(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                activity.onBackPressed();
                break;
            case R.id.actionbar_right:
                // The popup is built on first use by showQuestionPopup. It is shown at the bottom
                // of the detail layout only when it is not already visible.
                if (activity.questionPopup == null) {
                    activity.showQuestionPopup();
                }
                if (activity.questionPopup != null && !activity.questionPopup.isShowing()) {
                    activity.questionPopup.showAtLocation(activity.detailLayout,
                            Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.info_details_send_comment: // 发送评论或回复
                if (null != activity.yaohe) {
                    final String content = activity.inputEdit.getText().toString();
                    // Empty text shows a short error toast and sends nothing.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShortToast(activity, R.string.info_details_no_comment_error);
                        return;
                    } else {
                        activity.sendingView.setVisibility(View.VISIBLE);
                        // Sends 0 as the reply id when no comment was chosen as the reply target.
                        int replyCommentId = 0;
                        if (activity.repliedComment != null) {
                            replyCommentId = activity.repliedComment.commentId;
                        }
                        YaoheApi.getInstance().commentYaohe(activity.yaohe.yaoheId.intValue(), replyCommentId,
                                content, activity.userToken, activity.new CommentPostCallback(content));
                        if (activity.detailAdapter != null) {
                            // The adapter is marked changed as soon as the request goes out,
                            // before its result is known.
                            activity.detailAdapter.markChanged();
                        }
                    }
                }
                break;
            case R.id.info_details_share: // 分享
                activity.shareService.c().a(com.umeng.socialize.bean.h.WEIXIN,
                        com.umeng.socialize.bean.h.WEIXIN_CIRCLE, com.umeng.socialize.bean.h.SINA);
                activity.shareService.a(activity, false);
                break;
            case R.id.info_details_comment: // 评论
                activity.setInputMode(1);
                break;
            case R.id.info_details_zan: // 赞
                // Ignored until the post has loaded and yaohe is set.
                if (activity.detailAdapter != null && activity.yaohe != null) {
                    activity.detailAdapter.onZanClick();
                }
                break;
        }
    }
}
