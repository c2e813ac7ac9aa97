package client.justhere.iyaohe.com.friend;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * Opens the details screen for a friend, and otherwise shows the add-friend dialog. isFriend is
 * set by UserInfoCallback.
 */
class OpClickListener implements View.OnClickListener
{
    final FriendInfo info;
    final AlertDialog.Builder builder;

    OpClickListener(FriendInfo info, AlertDialog.Builder builder) {
        this.info = info;
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        if (info.isFriend) {
            Intent intent = new Intent(info, FriendInfoDetails.class);
            intent.putExtra("userinfo", info.userInfo);
            info.startActivity(intent);
        } else {
            // A new dialog is created from the same builder on each click.
            builder.create().show();
        }
    }
}
