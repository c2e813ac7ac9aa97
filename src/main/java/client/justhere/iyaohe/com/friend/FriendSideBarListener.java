/*
 * Jumps the FriendFriend list to the first friend under the letter touched on the side bar. A
 * letter with no friends returns -1, which leaves the list where it is.
 */
package client.justhere.iyaohe.com.friend;

import client.justhere.iyaohe.com.widget.LetterListView.SideBar;

class FriendSideBarListener implements SideBar.SideBarLetterListener
{
    final FriendFriend friendActivity;

    FriendSideBarListener(FriendFriend friend) {
        friendActivity = friend;
    }

    @Override
    public void onTouchingLetterChanged(String str) {
        int position = friendActivity.contactAdapter.getPositionForSection(str.charAt(0));
        if (position != -1)
        {
            friendActivity.listView.setSelection(position);
        }
    }
}
