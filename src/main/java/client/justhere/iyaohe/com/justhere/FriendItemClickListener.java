/*
 * Routes a tap in the friends list by the tapped item's user id. -2 opens FriendNew, -1 opens
 * FriendContact, and any other id opens FriendInfo with that id under the "userid" extra. The
 * negative ids are the shortcut rows that FriendFragment.addSpecialItems inserts.
 */
package client.justhere.iyaohe.com.justhere;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import client.justhere.iyaohe.com.friend.FriendContact;
import client.justhere.iyaohe.com.friend.FriendInfo;
import client.justhere.iyaohe.com.friend.FriendNew;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

    final FriendFragment fragment;

    FriendItemClickListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 1 maps to adapter item 0. The offset covers a row the list places before
        // the adapter's items, which FriendSideBarListener adds back through getHeaderViewsCount
        // when scrolling.
        ContactItem item = (ContactItem) fragment.adapter.getItem(position - 1);
        switch (item.getUserId()) {
            case -2:
                Intent intent = new Intent(fragment.getActivity(), FriendNew.class);
                fragment.startActivity(intent);
                break;
            case -1:
                Intent contactIntent = new Intent(fragment.getActivity(), FriendContact.class);
                fragment.startActivity(contactIntent);
                break;
            default:
                Intent friendInfoIntent = new Intent(fragment.getActivity(), FriendInfo.class);
                friendInfoIntent.putExtra("userid", item.getUserId());
                fragment.startActivity(friendInfoIntent);
                break;
        }
    }
}
