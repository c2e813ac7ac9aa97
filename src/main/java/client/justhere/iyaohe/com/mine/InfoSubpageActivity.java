/*
 * Lists Yaohe info entries in one of three modes chosen by the FROM_PAGE extra: getYaoheInfoByUser
 * for PAGE_STAY_INFO, or getYaoheInfoByToUser with 1 for PAGE_NOT_FOUND and 2 for PAGE_FOUND.
 * onCreate shows the loading view, sets the title and starts one request with the logged-in user
 * id. InfoSubpageCallback later hides the loading view and fills the list.
 */
package client.justhere.iyaohe.com.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.information.InfoAdapter;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.TitleBarActivity;
import client.justhere.iyaohe.com.util.SessionManager;

public class InfoSubpageActivity extends TitleBarActivity {
    
    ListView listView;
    InfoAdapter adapter;
    View loadingView;
    
    /**
     * True only between onResume and onPause. InfoSubpageCallback reads it to drop replies that
     * arrive after the user leaves the screen.
     */
    boolean resumed;
    
    public static final String EXTRA_FROM_PAGE = "FROM_PAGE";
    public static final int PAGE_STAY_INFO = 0;
    public static final int PAGE_NOT_FOUND = 1;
    public static final int PAGE_FOUND = 2;
    
    private int fromPage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_subpage);
        setBackIconRes(R.drawable.edit_information_left_back_icon);
        
        loadingView = findViewById(R.id.info_loading);
        listView = (ListView) findViewById(R.id.info_list_view);
        adapter = new InfoAdapter(this);
        loadingView.setVisibility(View.VISIBLE);
        
        // Without the extra, the default of -1 matches no case, so no title is set, no request is
        // sent and the loading view stays visible.
        fromPage = getIntent().getIntExtra(EXTRA_FROM_PAGE, -1);
        String userId = SessionManager.getInstance().getUserId(this);
        switch (fromPage) {
            case PAGE_STAY_INFO:
                setTitleText(getString(R.string.info_subpage_stay_info));
                // The logged-in id fills both user arguments.
                FriendApi2.getInstance().getYaoheInfoByUser(userId, userId, responseCallback);
                break;
            case PAGE_NOT_FOUND:
                setTitleText(getString(R.string.info_subpage_not_found));
                FriendApi2.getInstance().getYaoheInfoByToUser(userId, 1, userId, responseCallback);
                break;
            case PAGE_FOUND:
                setTitleText(getString(R.string.info_subpage_found));
                FriendApi2.getInstance().getYaoheInfoByToUser(userId, 2, userId, responseCallback);
                break;
        }
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }
    
    /**
     * Created before onCreate runs, so it is ready when the requests above are started.
     */
    private ApiBase.ResultCallback responseCallback = new InfoSubpageCallback(this);
    
}
