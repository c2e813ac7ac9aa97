/*
 * Action-button handler on the FriendInfo screen. For a friend it opens FriendInfoDetails with the
 * "userinfo" extra; otherwise it shows a dialog built in advance. isFriend is set by
 * UserInfoCallback from friend_status.
 */
package client.justhere.iyaohe.com.friend;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class OpClickListener implements View.OnClickListener
{
    final FriendInfo info;
    final AlertDialog dialog;

    OpClickListener(FriendInfo info, AlertDialog dialog) {
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (info.isFriend) {
            Intent intent = new Intent(info, FriendInfoDetails.class);
            intent.putExtra("userinfo", info.userInfo);
            info.startActivity(intent);
        } else {
            // The one dialog that FriendInfo built is shown again on each click.
            dialog.show();
        }
    }
}
