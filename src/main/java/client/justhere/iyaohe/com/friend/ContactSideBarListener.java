/*
 * Scrolls the contact list to the first entry under the letter touched on the side bar, using the
 * adapter's section lookup.
 */
package client.justhere.iyaohe.com.friend;

import client.justhere.iyaohe.com.widget.LetterListView.SideBar;

class ContactSideBarListener implements SideBar.SideBarLetterListener {
    final FriendContact contact;

    ContactSideBarListener(FriendContact contact) {
        this.contact = contact;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int position = contact.contactAdapter.getPositionForSection(s.charAt(0));
        // A position of -1 is skipped, so the list stays where it is.
        if(position != -1){
            contact.listView.setSelection(position);
        }
    }

}
