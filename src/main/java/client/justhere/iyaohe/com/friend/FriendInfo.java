/*
 * Shows the profile of a user found by id and offers an action on them through a memo dialog.
 * onCreate binds the views and builds that dialog once. It also sets click targets for the action
 * row and the friend row, and prepares the avatar image options. Finally it shows a loading dialog
 * and asks FriendApi2 for the user's full info. UserInfoCallback receives the reply. The
 * package-visible views and the isFriend, userId and userInfo fields are open to the listener and
 * callback classes in this package.
 */
package client.justhere.iyaohe.com.friend;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import client.justhere.iyaohe.com.api.ApiBase.ResultCallback;
import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.dbentity.model.SerializableUsersTo;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.TitleBarActivity;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.widget.CircleBitmapDisplayer;
import client.justhere.iyaohe.com.widget.ClearEditText;
import client.justhere.iyaohe.com.widget.LoadingDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 添加好友
 *
 */
public class FriendInfo extends TitleBarActivity {



    ImageView userIcon;
    TextView userNameText;
    TextView nickNameText;
    TextView myFriendText;
    TextView upMsgText;
    TextView findMsgText;
    TextView notFoundMsgText;

    ImageView opIcon;
    TextView opText;

    DisplayImageOptions imageOptions;

    boolean isFriend;
    int userId;
    SerializableUsersTo userInfo;

    private View myFriendLayout;
    private View opLayout;

    LoadingDialog progressDialog;
    private ResultCallback userInfoCallback = new UserInfoCallback(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new LoadingDialog(this);
        setBackIconRes(R.drawable.edit_information_left_back_icon);
        setContentView(R.layout.activity_friend_info);
        userIcon = (ImageView) findViewById(R.id.friend_user_icon);
        userNameText = (TextView) findViewById(R.id.friend_user_name);
        nickNameText = (TextView) findViewById(R.id.friend_nike_name);
        myFriendText = (TextView) findViewById(R.id.friend_my_friend);
        upMsgText = (TextView) findViewById(R.id.friend_up_msg);
        findMsgText = (TextView) findViewById(R.id.friend_find_msg);
        notFoundMsgText = (TextView) findViewById(R.id.friend_not_found_msg);
        myFriendLayout = findViewById(R.id.friend_my_friend_layout);
        opIcon = (ImageView) findViewById(R.id.friend_info_op_icon);
        opText = (TextView) findViewById(R.id.friend_info_op_tv);
        opLayout = findViewById(R.id.friend_info_op_layout);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_view, null);
        ClearEditText nameEdit = (ClearEditText) view.findViewById(R.id.alert_dialog_et);
        // The memo is prefilled with the add_friend_memo_temp text followed by the logged-in
        // user's display name, with the cursor at its end.
        nameEdit.setText(getText(R.string.add_friend_memo_temp) + SessionManager.getInstance().getLoginModel(this).getDisplayName());
        nameEdit.setSelection(nameEdit.getText().toString().length());
        builder.setView(view);

        // A plain TextView serves as the dialog title so it can be centred and padded.
        TextView title = new TextView(this);
        title.setText(getText(R.string.add_friend_memo));
        title.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(5, 10, 5, 8);
        builder.setCustomTitle(title);

        // The OK listener gets the edit box itself, so it reads whatever text is there when
        // pressed. Cancel goes to AddFriendCancelListener.
        builder.setPositiveButton(getText(R.string.add_friend_ok), new AddFriendOkListener(this, nameEdit));
        builder.setNegativeButton(getText(R.string.add_friend_cancel), new AddFriendCancelListener(this));

        // The dialog is created once here and handed to the action row's listener, which reuses it
        // on each click.
        opLayout.setOnClickListener(new OpClickListener(this, builder.create()));
        myFriendLayout.setOnClickListener(new MyFriendClickListener(this));

        // Images are cached on disk and in memory. The same placeholder shows while loading, on
        // failure and for an empty URI. The view is reset before each load, so an earlier image
        // does not stay visible.
        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .showImageOnFail(R.drawable.touxiang_details_icon).showImageOnLoading(R.drawable.touxiang_details_icon).showImageForEmptyUri(R.drawable.touxiang_details_icon).bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .displayer(new CircleBitmapDisplayer(getResources())).resetViewBeforeLoading(true).build();

        Intent intent = getIntent();
        if (intent != null) {
            // With no "userid" extra, the id stays 0, and that id is what gets requested.
            userId = intent.getIntExtra("userid", 0);
        }
        // The loading dialog goes up before the request. userInfoCallback was built with the
        // activity, so it already exists here.
        progressDialog.show();
        FriendApi2.getInstance().getUserFullInfo(userId, SessionManager.getInstance().getLoginModel(this).accessToken, userInfoCallback);
    }

}
