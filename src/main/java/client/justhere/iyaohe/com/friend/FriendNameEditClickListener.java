/*
 * Opens the FriendFriendNameEdit screen for the friend shown in FriendInfoDetails.
 */
package client.justhere.iyaohe.com.friend;

import android.content.Intent;
import android.view.View;

class FriendNameEditClickListener implements View.OnClickListener {
    final FriendInfoDetails friendInfoDetails;

    FriendNameEditClickListener(FriendInfoDetails friendInfoDetails) {
        this.friendInfoDetails = friendInfoDetails;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(friendInfoDetails, FriendFriendNameEdit.class);
        // The receiving activity must read the user info under the same "userinfo" key.
        intent.putExtra("userinfo", friendInfoDetails.userInfo);
        friendInfoDetails.startActivity(intent);
    }
}
