/*
 * Shows a friend's profile, passed in as the "userinfo" extra, and lets the user edit the memo or
 * start a delete. onCreate builds the image options, registers with EventBus and fills the views.
 * onEventMainThread keeps the memo in step when a FriendUpdateEvent arrives, and onDestroy
 * unregisters. The name row goes to FriendNameEditClickListener and the delete button to
 * ShowPopupClickListener. showPopup builds a popup from the edit-icon layout, relabels one entry
 * as delete and hides another, and sends its taps to PopupClickListener.
 */
package client.justhere.iyaohe.com.friend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import client.justhere.iyaohe.com.dbentity.model.SerializableUsersTo;
import client.justhere.iyaohe.com.event.FriendUpdateEvent;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.TitleBarActivity;
import client.justhere.iyaohe.com.widget.CircleBitmapDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.greenrobot.event.EventBus;

/**
 * 好友详细信息
 * 
 */
public class FriendInfoDetails extends TitleBarActivity {

    private ImageView avatarView;
    private TextView usernameView;
    private TextView nicknameView;
    private TextView telView;
    private TextView emailView;
    private TextView sexView;
    private TextView memoView;
    private View nameLayout;
    private Button deleteButton;

    SerializableUsersTo userInfo;
    private DisplayImageOptions imageOptions;
    /**
     * Assigned each time showPopup runs, and null before that.
     */
    PopupWindow popupWindow;
    View container;

    /**
     * One listener instance handles the popup's cancel, delete and background taps.
     */
    private View.OnClickListener popupClickListener = new PopupClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackIconRes(R.drawable.edit_information_left_back_icon);
        setTitleText(getText(R.string.info_subpage_edit_info).toString());

        setContentView(R.layout.activity_friend_info_details);

        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .showImageOnFail(R.drawable.touxiang_details_icon).showImageOnLoading(R.drawable.touxiang_details_icon).showImageForEmptyUri(R.drawable.touxiang_details_icon).bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .displayer(new CircleBitmapDisplayer(getResources())).resetViewBeforeLoading(true).build();

        // Registered before the views are filled. Events are delivered to onEventMainThread until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        initViews();
	 }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.friend_info_details_image);
        usernameView = (TextView) findViewById(R.id.friend_info_details_username);
        nicknameView = (TextView) findViewById(R.id.friend_info_details_nickname);
        telView = (TextView) findViewById(R.id.friend_info_details_tel);
        emailView = (TextView) findViewById(R.id.friend_info_details_email);
        sexView = (TextView) findViewById(R.id.friend_info_details_sex);
        memoView = (TextView) findViewById(R.id.friend_info_details_memo);
        nameLayout = findViewById(R.id.friend_info_details_name_layout);
        deleteButton = (Button) findViewById(R.id.friend_info_del);
        container = findViewById(R.id.friend_info_container);
        Intent intent = getIntent();
        if (intent != null) {
            userInfo = (SerializableUsersTo) intent.getSerializableExtra("userinfo");
        }

        // With no "userinfo" extra, the views keep their layout defaults.
        if (userInfo != null) {
            // The avatar URL is a fixed base followed by userHead.
            ImageLoader.getInstance().displayImage("http://api.service.example" + userInfo.userHead, avatarView, imageOptions);
            // Every text field is trimmed here, so none of them may be null in the userInfo passed
            // in.
            usernameView.setText(userInfo.userName.trim());
            nicknameView.setText(userInfo.nickName.trim());
            telView.setText(userInfo.telphone.trim());
            emailView.setText(userInfo.email.trim());
            memoView.setText(userInfo.friendName.trim());
            // Only sex 1 shows male. Any other value, including 0, shows female.
            if (userInfo.sex == 1) {
                sexView.setText(getText(R.string.edit_userinfo_male));
            } else {
                sexView.setText(getText(R.string.edit_userinfo_female));
            }
        }

        nameLayout.setOnClickListener(new FriendNameEditClickListener(this));
        deleteButton.setOnClickListener(new ShowPopupClickListener(this));
    }

    /**
     * Runs on the main thread and copies only the memo from the event. userInfo must already be
     * set when an event arrives.
     */
    public void onEventMainThread(FriendUpdateEvent event){
        userInfo.friendName = event.getUserInfo().friendName;
        memoView.setText(userInfo.friendName);
    }

    final void showPopup() {
        View parent = getLayoutInflater().inflate(R.layout.edit_icon_popup_layout, null);
        parent.findViewById(R.id.edit_popup_cancel).setOnClickListener(popupClickListener);
        TextView camera = (TextView)parent.findViewById(R.id.edit_popup_camera);
        // The camera entry of the reused layout becomes the delete action, and the gallery entry
        // is hidden below.
        camera.setText(getText(R.string.delete));
        camera.setOnClickListener(popupClickListener);
        parent.findViewById(R.id.edit_popup_gallery).setVisibility(View.GONE);
        // The popup is focusable so it takes input.
        popupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.edi_popup_icon_anim);
        parent.findViewById(R.id.edit_popup_bk).setOnClickListener(popupClickListener);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // On older Android versions, a PopupWindow needs a background drawable to be dismissed by
        // outside touches, hence the transparent one.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus stops holding this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
