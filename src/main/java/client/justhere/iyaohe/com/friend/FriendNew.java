/*
 * Lists the users returned by getRequestedFriends in a pull-to-refresh list. initViews creates the
 * adapter on the friends list, shows a loading dialog and starts the first load. A pull to refresh
 * calls loadNewFriends again, and each reply goes to FriendListCallback, which is created with
 * this activity. onLoadComplete ends both pull states and stamps the refresh time.
 */
package client.justhere.iyaohe.com.friend;

import android.os.Bundle;

import client.justhere.iyaohe.com.api.ApiBase.ResultCallback;
import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.TitleBarActivity;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;
import client.justhere.iyaohe.com.widget.LoadingDialog;
import client.justhere.iyaohe.com.widget.XListView;
import client.justhere.iyaohe.com.widget.XListView.XListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友列表
 * 
 */
public class FriendNew extends TitleBarActivity implements
        XListViewListener {

    private XListView listView;
    List<ContactItem> friends;
    FriendNewAdapter adapter;
    LoadingDialog progressDialog;

    private ResultCallback loadCallback = new FriendListCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackIconRes(R.drawable.edit_information_left_back_icon);
        setTitleText(getText(R.string.new_friend).toString());

      	setContentView(R.layout.activity_friend_new);
        progressDialog = new LoadingDialog(this);
        initViews();
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.friend_new_listview);
        // Loading more is switched off, which matches the empty onLoadMore.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        friends = new ArrayList<ContactItem>();
        adapter = new FriendNewAdapter(this, friends);
        listView.setAdapter(adapter);
        progressDialog.show();

        loadNewFriends();
    }

    private void loadNewFriends() {
        // The access token is read afresh from SessionManager on every load.
        FriendApi2.getInstance().getRequestedFriends(SessionManager.getInstance().getLoginModel(this).accessToken, loadCallback);
    }

    final void onLoadComplete() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // The refresh time shows the just_now text rather than a clock time.
        listView.setRefreshTime(getText(R.string.just_now).toString());
    }

    @Override
    public void onRefresh() {
        // A refresh reloads without showing the loading dialog.
        loadNewFriends();
    }

    @Override
    public void onLoadMore() {
    }
}
