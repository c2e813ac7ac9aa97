/*
 * Save handler for FriendFriendNameEdit. It trims the typed name and, if anything is left, sends
 * it to updateFriendName with the logged-in user's token. FriendNameUpdateCallback stores the name
 * and closes the screen on success.
 */
package client.justhere.iyaohe.com.friend;

import android.view.View;

import client.justhere.iyaohe.com.api.FriendApi;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;
import client.justhere.iyaohe.com.justhere.R;

class NameSaveListener implements View.OnClickListener
{
    final FriendFriendNameEdit nameEditActivity;

    NameSaveListener(FriendFriendNameEdit edit) {
        nameEditActivity = edit;
    }

    @Override
    public void onClick(View view) {
        String name = nameEditActivity.nameEdit.getText().toString().trim();
        // Whitespace-only input such as "   " trims to an empty string, so it only shows a prompt
        // toast and sends nothing.
        if (name.length() > 0)
        {
            String token = SessionManager.getInstance().getLoginModel(nameEditActivity).accessToken;
            FriendApi.getInstance().updateFriendName(token, nameEditActivity.userInfo.userId, name, new FriendNameUpdateCallback(this));
        }
        else
        {
            ToastUtils.showShortToast(nameEditActivity, RequestResult.SUCCESS, nameEditActivity.getText(R.string.please_input_friend_name).toString());
        }
    }
}
