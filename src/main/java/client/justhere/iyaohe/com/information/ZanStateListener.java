/*
 * Keeps the post screen's own like button in step with the adapter. When toggleGood reports a new
 * state, it writes that state back to the activity's post model. It then shows the checked icon
 * for state 1 and the normal icon for any other value.
 */
package client.justhere.iyaohe.com.information;

import android.graphics.drawable.Drawable;

import client.justhere.iyaohe.com.justhere.R;

class ZanStateListener implements InfoDetailActivity.GoodStateListener {
    final InfoDetailActivity activity;

    ZanStateListener(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGoodStateChanged(int newState) {
        activity.yaohe.goodBySelf = newState;
        if (newState == 1) {
            Drawable good = activity.getResources().getDrawable(R.drawable.info_list_item_zan_check);
            // Bounds are set to the drawable's minimum size because setCompoundDrawables draws
            // only drawables with bounds.
            good.setBounds(0, 0,good.getMinimumWidth(), good.getMinimumHeight());
            activity.zanView.setCompoundDrawables(good, null, null, null);
        } else {
            Drawable nogood = activity.getResources().getDrawable(R.drawable.info_list_item_zan_normal);
            nogood.setBounds(0, 0, nogood.getMinimumWidth(), nogood.getMinimumHeight());
            activity.zanView.setCompoundDrawables(nogood, null, null, null);
        }
    }
}
