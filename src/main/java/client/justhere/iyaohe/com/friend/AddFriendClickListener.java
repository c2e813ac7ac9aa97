/*
 * Add-button handler for FriendSearchAdapter rows. It builds and shows an AlertDialog where the
 * user can edit a memo before the request goes out, and the memo field is prefilled with a
 * template string followed by the logged-in user's display name. The positive button passes the
 * row's ContactItem and the memo field to AddFriendConfirmListener, which sends the request. The
 * negative button uses SearchAddFriendCancelListener, which does nothing more.
 */
package client.justhere.iyaohe.com.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.widget.ClearEditText;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

class AddFriendClickListener implements View.OnClickListener
{
    final FriendSearchAdapter adapter;

    AddFriendClickListener(FriendSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ContactItem item = (ContactItem) view.getTag();

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        // Inflating the dialog layout through getLayoutInflater requires the adapter's context to
        // be an Activity.
        View dialogView = ((Activity) adapter.context).getLayoutInflater().inflate(R.layout.alert_dialog_view, null);
        ClearEditText memoEdit = (ClearEditText) dialogView.findViewById(R.id.alert_dialog_et);
        memoEdit.setText(adapter.context.getText(R.string.add_friend_memo_temp) + SessionManager.getInstance().getLoginModel((Activity) adapter.context).getDisplayName());
        memoEdit.setSelection(memoEdit.getText().toString().length());// 光标移至文字最后
        builder.setView(dialogView);

        // A plain TextView replaces the default title, so it can be centred and given its own
        // padding.
        TextView title = new TextView(adapter.context);
        title.setText(adapter.context.getText(R.string.add_friend_memo));
        title.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(5, 10, 5, 8);
        builder.setCustomTitle(title);
        // The live memoEdit is passed rather than its text, so the confirm handler sends whatever
        // the user left in the field.
        builder.setPositiveButton(adapter.context.getText(R.string.add_friend_ok), new AddFriendConfirmListener(this, item, memoEdit));
        builder.setNegativeButton(adapter.context.getText(R.string.add_friend_cancel), new SearchAddFriendCancelListener(this));
        builder.create().show();
    }
}
