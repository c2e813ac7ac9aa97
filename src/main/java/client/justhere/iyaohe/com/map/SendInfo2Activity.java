/*
 * The second publishing step. It reloads the cached photo, takes content, address and coordinates
 * from the intent, fetches the accepted friends, and lets the user tick friends or themself as
 * recipients. The selection is held in each MessageState's read flag and in selfCheckBox, and
 * buildSelectedNames turns both into the text shown above the list. The listener and callback
 * classes in this package hold this activity and work on its package-private fields; the loading
 * dialog shows while friends load and again while publishing.
 */
package client.justhere.iyaohe.com.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.dbentity.model.MessageState;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.TitleBarActivity;
import client.justhere.iyaohe.com.util.BitmapUtils;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：第二发布界面
 */

public class SendInfo2Activity extends TitleBarActivity {
    Bitmap photo;
    String content;
    String address;
    Double latitude;
    Double longitude;

    TextView selectedFriendsView;
    ListView friendListView;
    CheckBox selfCheckBox;

    /**
     * Null until FriendsLoadCallback fills it; list row positions index into it.
     */
    List<MessageState> friends;
    LoadingDialog loadingDialog;
    private View.OnClickListener publishListener = new PublishClickListener(this);
    private ApiBase.ResultCallback friendsCallback = new FriendsLoadCallback(this);
    /**
     * PublishClickListener passes publishCallback to the upload so that it receives the reply.
     */
    ApiBase.ResultCallback publishCallback = new SendInfo2Callback(this), publishFinishCallback = new SendInfo2FinishCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightText(getText(R.string.publish).toString());
        setRightClickListener(publishListener);
        setBackIconRes(R.drawable.edit_information_left_back_icon);
        setContentView(R.layout.activity_send_2);
        // Created before initViews because initViews shows it as soon as the friend request is
        // sent.
        loadingDialog = new LoadingDialog(this);
        initViews();
    }

    private void initViews() {
        selectedFriendsView = (TextView) findViewById(R.id.send2_selected_friend);
        friendListView = (ListView) findViewById(R.id.send2_lv_friend);
        friendListView.setOnItemClickListener(new FriendItemClickListener(this));
        selfCheckBox = (CheckBox) findViewById(R.id.send2_cb_me);
        selfCheckBox.setOnCheckedChangeListener(new FriendCheckListener(this));
        Intent intent = getIntent();
        if (intent != null) {
            // The photo comes from the image cache that SubmitClickListener writes, not from the
            // intent.
            photo = BitmapUtils.loadCacheImage(BitmapUtils.CACHE_DIR_NAME, this);
            content = intent.getStringExtra("content");
            address = intent.getStringExtra("address");
            latitude = intent.getDoubleExtra("lat", 0);
            longitude = intent.getDoubleExtra("lng", 0);
        }
        String accessToken = SessionManager.getInstance().getLoginModel(this).accessToken;
        FriendApi2.getInstance().getAcceptedFriends(accessToken, friendsCallback);
        loadingDialog.show();
    }

    /**
     * Example: with the self box checked and friends A (read) and B (not read), the result is the
     * self label followed by "A  ", and every name ends with two spaces.
     */
    final String buildSelectedNames() {
        String names = "";
        if (selfCheckBox.isChecked())
            names += "\u6211  ";
        // 好友列表可能尚未加载
        if (friends != null)
            for (MessageState friend : friends)
                if (friend.isRead())
                    names += friend.getContent() + "  ";
        return names;
    }

    /**
     * A new row is inflated on every getView call, so each check box's state is always taken from
     * the MessageState's read flag and never from a reused view.
     */
    class FriendAdapter extends BaseAdapter {
        private List<MessageState> friends;

        public FriendAdapter(List<MessageState> friends) {
            // A null list becomes an empty one, so getCount returns 0.
            if (friends == null) {
                this.friends = new ArrayList<MessageState>();
            } else {
                this.friends = friends;
            }
        }

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id comes from getType(), not from the position.
            return friends.get(position).getType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageState messageState = friends.get(position);
            convertView = LayoutInflater.from(SendInfo2Activity.this).inflate(R.layout.list_item_select_friend, null);
            CheckBox cb = (CheckBox) convertView.findViewById(R.id.list_item_select_frind_cb);
            TextView name = (TextView) convertView.findViewById(R.id.list_item_select_frind_name);
            name.setText(messageState.getContent());
            cb.setChecked(messageState.isRead());
            return convertView;
        }
    }
}
