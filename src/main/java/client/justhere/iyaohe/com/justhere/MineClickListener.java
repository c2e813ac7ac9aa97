/*
 * Routes taps on the profile screen's controls to where they lead: the settings screen, the
 * profile-editing screen, a tab switch in the hosting activity, or one shared subpage screen
 * opened with a FROM_PAGE extra. MineFragment creates one instance and attaches it to its two
 * buttons in onResume; StatsCallback attaches it to the four stat rows once counts arrive.
 */
package client.justhere.iyaohe.com.justhere;

import android.content.Intent;
import android.view.View;

import client.justhere.iyaohe.com.mine.EditUserInfoActivity;
import client.justhere.iyaohe.com.mine.InfoSubpageActivity;
import client.justhere.iyaohe.com.mine.SettingActivity;

class MineClickListener implements View.OnClickListener {
    final MineFragment fragment;

    MineClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; a view whose id has no case here does nothing.
        switch (v.getId()) {
            case R.id.mine_setting:
                Intent intent = new Intent(fragment.getActivity(), SettingActivity.class);
                fragment.startActivity(intent);
                break;
            case R.id.mine_compile_data:
                intent = new Intent(fragment.getActivity(), EditUserInfoActivity.class);
                fragment.startActivity(intent);
                break;
            case R.id.mine_my_friend_layout:
                // Assumes the fragment is hosted by MainActivity; any other host makes this cast
                // throw ClassCastException.
                MainActivity mainActivity = (MainActivity)fragment.getActivity();
                mainActivity.selectTab(3);
                break;
            case R.id.mine_up_mes_layout:
                intent = new Intent(fragment.getActivity(), InfoSubpageActivity.class);
                // The three message rows all open InfoSubpageActivity and differ only in
                // FROM_PAGE: 0 for this row, 2 for the found row, 1 for the not-found row.
                intent.putExtra("FROM_PAGE", 0);
                fragment.startActivity(intent);
                break;
            case R.id.mine_find_msg_layout:
                intent = new Intent(fragment.getActivity(), InfoSubpageActivity.class);
                intent.putExtra("FROM_PAGE", 2);
                fragment.startActivity(intent);
                break;
            case R.id.mine_not_found_msg_layout:
                intent = new Intent(fragment.getActivity(), InfoSubpageActivity.class);
                intent.putExtra("FROM_PAGE", 1);
                fragment.startActivity(intent);
                break;
        }
    }
}
