/*
 * Shows another user's friends as a letter-indexed list. onCreate reads that user's id and name
 * from the launching intent and titles the screen with the name. It then sets up the side bar and
 * list, shows a loading dialog and asks FriendApi2 for the user's friends with the current access
 * token. The reply goes to FriendFriendCallback, which is created with this activity.
 * contactAdapter and friends are package-visible and are not assigned anywhere in this class.
 */
package client.justhere.iyaohe.com.friend;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import client.justhere.iyaohe.com.api.ApiBase.ResultCallback;
import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.TitleBarActivity;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.widget.LoadingDialog;
import client.justhere.iyaohe.com.widget.LetterListView.ContactAdapter;
import client.justhere.iyaohe.com.widget.LetterListView.ContactComparator;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;
import client.justhere.iyaohe.com.widget.LetterListView.PinyinHelper;
import client.justhere.iyaohe.com.widget.LetterListView.SideBar;

import java.util.List;

/**
 * 朋友列表
 * 
 */
public class FriendFriend extends TitleBarActivity {

    ListView listView;
    private SideBar sideBar;
    private TextView letterDialog;


    private PinyinHelper pinyinHelper;

    ContactAdapter contactAdapter;
    List<ContactItem> friends;
    ContactComparator contactComparator;

    private Integer userId;
    private String userName;
    LoadingDialog progressDialog;

    /**
     * Built during field initialisation, before onCreate runs, so it holds this activity from the
     * start.
     */
    private ResultCallback friendListCallback = new FriendFriendCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackIconRes(R.drawable.edit_information_left_back_icon);
        progressDialog = new LoadingDialog(this);
        setContentView(R.layout.activity_friend_friend);

        Intent intent = getIntent();
        if (intent != null) {
            // An absent "userid" extra gives 0, and that id is then sent to the server.
            userId = intent.getIntExtra("userid", 0);
            userName = intent.getStringExtra("username");
        }

        // userName is null when the intent carries no "username" extra.
        setTitleText(userName);


        initViews();
        // Runs after initViews, so the side bar and list are bound before the request goes out.
        loadFriends();
    }

    private void initViews() {
        pinyinHelper = PinyinHelper.getInstance();
        contactComparator = new ContactComparator();
        sideBar = (SideBar) findViewById(R.id.friend_friend_sidebar);
        letterDialog = (TextView) findViewById(R.id.friend_friend_dialog);
        sideBar.setTextView(letterDialog);

        sideBar.setOnTouchingLetterChangedListener(new FriendSideBarListener(this));

        listView = (ListView) findViewById(R.id.friend_friend_listview);
    }


    private void loadFriends() {
        progressDialog.show();
        // The access token is read from SessionManager for each load, and userId is sent as a
        // string.
        FriendApi2.getInstance().getOtherFriends(SessionManager.getInstance().getLoginModel(this).accessToken, userId.toString(), friendListCallback);
    }

}
