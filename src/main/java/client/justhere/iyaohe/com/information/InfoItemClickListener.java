/*
 * Handles clicks on the views of an InfoAdapter row. Each view carries its row position as a tag
 * set in getView, which indexes adapter.models, and the view id picks the action. The head opens
 * the author's profile, the location opens a map, the picture and the comment count open the
 * post's details, and the like count toggles the like. The adapter's context starts every activity
 * and must be an Activity for the like branch.
 */
package client.justhere.iyaohe.com.information;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import client.justhere.iyaohe.com.api.YaoheApi;
import client.justhere.iyaohe.com.dbentity.ToSelfDao;
import client.justhere.iyaohe.com.dbentity.model.ToSelfModel;
import client.justhere.iyaohe.com.friend.FriendInfo;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.map.InfoMapActivity;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.util.status.LookupState;

class InfoItemClickListener implements View.OnClickListener {
    final InfoAdapter adapter;

    InfoItemClickListener(InfoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.context == null)
            return;
        // The tag must be the Integer position set in getView for this view.
        int position = ((Integer)v.getTag()).intValue();
        ToSelfModel model = adapter.models.get(position);
        switch (v.getId()) {
            case R.id.info_list_item_headicon:
                Intent friendInfoIntent = new Intent(adapter.context, FriendInfo.class);
                friendInfoIntent.putExtra("userid", model.userFrom.userId);
                adapter.context.startActivity(friendInfoIntent);
                break;
            case R.id.info_list_item_location:
                Intent intent = new Intent(adapter.context, InfoMapActivity.class);
                // The map screen receives the post text, the author's head path and the
                // coordinates under these literal keys.
                intent.putExtra("context", model.context);
                intent.putExtra("user_head", model.userFrom.userHead);
                intent.putExtra("lat", model.latitude);
                intent.putExtra("lng", model.longitude);
                adapter.context.startActivity(intent);
                break;
            case R.id.info_list_item_image:
            case R.id.info_list_item_comment:
                // A post that is not yet passed and whose lookup state is NOT_FOUND stays locked
                // and only shows a toast. markPassed sets is_pass to 1, which unlocks it.
                if (model.is_pass == 0 && model.replyStatus == LookupState.NOT_FOUND.getCode()) {
                    Toast.makeText(adapter.context, R.string.info_not_found_error, Toast.LENGTH_SHORT).show();
                } else {
                    Intent infoDetailIntent = new Intent(adapter.context, InfoDetailActivity.class);
                    infoDetailIntent.putExtra(InfoIntentKeys.INTENT_KEY_YAOHE_ID, model.yaoheId);
                    adapter.context.startActivity(infoDetailIntent);
                }
                break;
            case R.id.info_list_item_zan:
                // The like state changes in memory and in the local store before the server
                // replies. InfoAdapterCallback ignores success and only shows a toast on error.
                String userIdText = SessionManager.getInstance().getUserId((Activity) adapter.context);
                if (model.goodBySelf == 1) {
                    // This guard keeps the count from going below 0. At 0 the flag and the count
                    // stay as they are, but the unlike request is still sent. Example: goodBySelf
                    // 1 with goodCount 3 becomes 0 with 2.
                    if (model.goodCount > 0) {
                        model.goodBySelf = 0;
                        model.goodCount--;
                        ToSelfDao.updateGoodState((Activity) adapter.context, model.yaoheId, 0);
                    }
                    YaoheApi.getInstance().ungoodYaohe(model.yaoheId, userIdText, adapter.adapterCallback);
                } else {
                    // Example: goodBySelf 0 with goodCount 3 becomes 1 with 4.
                    model.goodBySelf = 1;
                    model.goodCount++;
                    ToSelfDao.updateGoodState((Activity) adapter.context, model.yaoheId, 1);
                    YaoheApi.getInstance().goodYaohe(model.yaoheId, userIdText, adapter.adapterCallback);
                }
                // Redraws the list so the row's like icon and count show the change.
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
