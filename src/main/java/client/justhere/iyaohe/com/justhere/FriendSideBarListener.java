/*
 * Scrolls the friends list to the first contact filed under the letter touched on the side bar.
 */
package client.justhere.iyaohe.com.justhere;

import client.justhere.iyaohe.com.widget.LetterListView.SideBar;

class FriendSideBarListener implements SideBar.SideBarLetterListener {

    final FriendFragment fragment;

    FriendSideBarListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character of the touched label is used. A result of -1 means there is no
        // section for it, and the list stays where it is.
        int position = fragment.adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            // Adapter positions leave out header rows, but setSelection counts them, so the header
            // count is added.
            fragment.listView.setSelection(position + fragment.listView.getHeaderViewsCount());
        }
    }
}
