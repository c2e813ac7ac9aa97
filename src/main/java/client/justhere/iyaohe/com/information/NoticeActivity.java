/*
 * Shows unread messages in a list backed by the notices field, which NoticeAdapter reads directly.
 * Every onResume sets resumed and asks the server for unread messages with the session token;
 * NoticeDataCallback handles the reply, and onPause clears resumed again. Back and row taps go to
 * their own listener classes.
 */
package client.justhere.iyaohe.com.information;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import client.justhere.iyaohe.com.api.YaoheApi;
import client.justhere.iyaohe.com.dbentity.model.MessageModel;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.TitleBarActivity;
import client.justhere.iyaohe.com.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：显示未读消息，新的在前面；点击消息打开对应的详情
 */
public class NoticeActivity extends TitleBarActivity {
    boolean resumed;
    /**
     * The adapter holds this same list object, so it has to be changed in place, not replaced, for
     * the rows to follow.
     */
    List<MessageModel> notices = new ArrayList<>();
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackIconRes(R.drawable.edit_information_left_back_icon);
        setTitleText(getString(R.string.notice_title));
        setBackClickListener(new NoticeBackClickListener(this));
        setContentView(R.layout.activity_notice);

        // A plain ListView: the click position indexes notices directly.
        ListView listView = (ListView) findViewById(R.id.notice_list);
        // Passes the activity's own list, so later changes show after a notifyDataSetChanged call.
        adapter = new NoticeAdapter(this, notices);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NoticeItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Replies are only taken while resumed, so the unread messages are asked for here.
        YaoheApi.getInstance().getUnreadMessages(SessionManager.getInstance().getToken(this),
                new NoticeDataCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }
}
