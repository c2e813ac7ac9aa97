/*
 * Closes the FriendSearch activity when the attached view is clicked.
 */
package client.justhere.iyaohe.com.friend;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FriendSearch searchActivity;

    FinishClickListener(FriendSearch searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        searchActivity.finish();
    }
}
