/*
 * Opens the FriendFriend screen for the profile shown in FriendInfo, passing its id and display
 * name as the "userid" and "username" extras.
 */
package client.justhere.iyaohe.com.friend;

import android.content.Intent;
import android.view.View;

class MyFriendClickListener implements View.OnClickListener
{
    final FriendInfo info;

    MyFriendClickListener(FriendInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(info, FriendFriend.class);
        intent.putExtra("userid", info.userId);
        intent.putExtra("username", info.userInfo.getDisplayName());
        info.startActivity(intent);
    }
}
