/*
 * Row-tap handler for the FriendContact list. It maps the tapped position to its ContactItem
 * through the screen's contactAdapter.
 */
package client.justhere.iyaohe.com.friend;

import android.view.View;
import android.widget.AdapterView;

import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

class FriendContactItemClickListener implements AdapterView.OnItemClickListener
{
    final FriendContact contact;

    FriendContactItemClickListener(FriendContact contact) {
        this.contact = contact;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ContactItem item = (ContactItem) contact.contactAdapter.getItem(position);
    }
}
