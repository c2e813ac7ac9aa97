/*
 * Invite handler for FriendContactAdapter rows. It opens the SMS app addressed to the row's
 * username, with a prefilled message that includes the logged-in user's nickName and a download
 * link.
 */
package client.justhere.iyaohe.com.friend;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

class InviteSmsClickListener implements View.OnClickListener
{
    final FriendContactAdapter adapter;

    InviteSmsClickListener(FriendContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The row's ContactItem comes from the view tag that getView set.
        Uri uri = Uri.parse("smsto:" + ((ContactItem)view.getTag()).getUsername());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", "这有个好玩的App叫做“恰好”,我在恰好的名字叫" + SessionManager.getInstance().getLoginModel((Activity) adapter.context).nickName + "，一起来玩吧！下载链接是 http://m.sample-app.example/");
        adapter.context.startActivity(intent);
    }
}
