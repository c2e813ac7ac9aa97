/*
 * Edits the memo name shown for a friend. The text box starts with the friend's current memo,
 * taken from the "userinfo" extra. The title bar's right-side finish action goes to
 * NameSaveListener, which is given this activity and can reach the package-visible userInfo and
 * nameEdit.
 */
package client.justhere.iyaohe.com.friend;

import android.content.Intent;
import android.os.Bundle;

import client.justhere.iyaohe.com.dbentity.model.SerializableUsersTo;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.TitleBarActivity;
import client.justhere.iyaohe.com.widget.ClearEditText;

/**
 * 编辑好友备注
 * 
 */
public class FriendFriendNameEdit extends TitleBarActivity {

    SerializableUsersTo userInfo;
	ClearEditText nameEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_name_edit);
        setBackIconRes(R.drawable.edit_information_left_back_icon);
        setTitleText(getText(R.string.add_friend_memo).toString());
        setRightText(getText(R.string.finish).toString());
        setRightClickListener(new NameSaveListener(this));

        initViews();
	}


    private void initViews() {
        nameEdit = (ClearEditText) findViewById(R.id.friend_name_eidt_friendname);
        Intent intent = getIntent();
        if (intent != null) {
            userInfo = (SerializableUsersTo) intent.getSerializableExtra("userinfo");
        }

        // With no "userinfo" extra, the box stays empty.
        if (userInfo != null) {
            // friendName is trimmed before it is shown. The selection then puts the cursor after
            // the last character, so a 5-character memo puts it at index 5.
            nameEdit.setText(userInfo.friendName.trim());
            nameEdit.setSelection(nameEdit.getText().toString().length());
        }
    }

}
