/*
 * Searches users by keyword from an edit box in the action bar and lists the results. onCreate
 * installs the custom action bar view, binds the back button and the text watcher, creates the
 * results list and its adapter, and reads the access token once. Each text change goes to
 * SearchTextWatcher, which replaces searchCallback and sends a query. SearchResultCallback fills
 * results only while it is still the current searchCallback.
 */
package client.justhere.iyaohe.com.friend;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.ListView;

import client.justhere.iyaohe.com.api.ApiBase.ResultCallback;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.widget.ClearEditText;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加朋友界面
 * 
 */
public class FriendSearch extends ActionBarActivity {

    private ImageView backButton;
    private ListView resultList;
    private ClearEditText searchEdit;

    FriendSearchAdapter searchAdapter;
    List<ContactItem> results;
    String accessToken;
    /**
     * Replaced on every text change, so only the newest callback's reply is shown.
     */
    ResultCallback searchCallback = new SearchResultCallback(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar_search);
        // The back button and search box come from the action bar's custom view set just above.
        backButton = (ImageView) findViewById(R.id.actionbar_search_back);
        searchEdit = (ClearEditText) findViewById(R.id.actionbar_search_center);

        setContentView(R.layout.activity_friend_search);
        resultList = (ListView) findViewById(R.id.friend_search_listview);

        bindListeners();

        results = new ArrayList<ContactItem>();
        searchAdapter = new FriendSearchAdapter(this, results);
        resultList.setAdapter(searchAdapter);

        // Read once here and reused for every search while the screen is open.
        accessToken = SessionManager.getInstance().getLoginModel(this).accessToken;
    }

    private void bindListeners() {
        backButton.setOnClickListener(new FinishClickListener(this));

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }


}
