/*
 * Opens the FriendSearch screen, with no extras, when the friends tab's search button is tapped.
 */
package client.justhere.iyaohe.com.justhere;

import android.content.Intent;
import android.view.View;

import client.justhere.iyaohe.com.friend.FriendSearch;

class FriendSearchClickListener implements View.OnClickListener {

    final FriendFragment fragment;

    FriendSearchClickListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), FriendSearch.class);
        fragment.startActivity(intent);
    }
}
