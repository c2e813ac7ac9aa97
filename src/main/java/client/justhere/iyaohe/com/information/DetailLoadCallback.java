/*
 * Handles the response to loading one post. On success it builds the post model from the JSON,
 * stores the comment count locally and hands the model to the adapter. It then binds the adapter
 * to the comment list, paints the like icon from the user's own like flag and calls the activity's
 * share step. In both outcomes the sending indicator is hidden, and a failure shows a long toast.
 */
package client.justhere.iyaohe.com.information;

import android.graphics.drawable.Drawable;
import android.view.View;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.dbentity.ToSelfDao;
import client.justhere.iyaohe.com.dbentity.model.ToSelfModel;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

class DetailLoadCallback implements ApiBase.ResultCallback {
    final InfoDetailActivity activity;

    DetailLoadCallback(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(JSONObject object) {
        activity.sendingView.setVisibility(View.GONE);
        // The send and like buttons check yaohe for null, so they do nothing until this assignment
        // has happened.
        activity.yaohe = new ToSelfModel(object);
        // Keeps the locally stored count equal to the size of the comment list just received.
        ToSelfDao.updateCommentCount(activity, activity.yaohe.yaoheId.intValue(),
                activity.yaohe.comments.size());

        activity.detailAdapter.setDetail(activity.yaohe);
        // setDetail runs first, so the comments are already sorted when the list first asks the
        // adapter for rows.
        activity.commentList.setAdapter(activity.detailAdapter);

        if (activity.yaohe.goodBySelf == 1) {
            Drawable good = activity.getResources().getDrawable(R.drawable.info_list_item_zan_check);
            // A compound drawable is drawn only with bounds set, so the bounds are sized to the
            // drawable's minimum width and height.
            good.setBounds(0, 0,good.getMinimumWidth(), good.getMinimumHeight());
            activity.zanView.setCompoundDrawables(good, null, null, null);
        } else {
            Drawable nogood = activity.getResources().getDrawable(R.drawable.info_list_item_zan_normal);
            nogood.setBounds(0, 0, nogood.getMinimumWidth(), nogood.getMinimumHeight());
            activity.zanView.setCompoundDrawables(nogood, null, null, null);
        }

        activity.share();
    }

    @Override
    public void onArray(JSONArray array) {

    }

    @Override
    public void onError(int errcode, Throwable e) {
        activity.sendingView.setVisibility(View.GONE);
        ToastUtils.showLongToast(activity, RequestResult.fromCode(errcode), e.getMessage());
    }
}
