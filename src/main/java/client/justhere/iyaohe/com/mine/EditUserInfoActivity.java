/*
 * Profile editing screen. onCreate fills the avatar, username, nickname, phone, email and gender
 * views from the session's login model. A shared click listener handles saving and the avatar
 * popup. An avatar change goes from the camera to the system crop activity and then to an upload,
 * whose result AvatarUploadCallback applies. EditUserInfoClickListener and AvatarUploadCallback
 * read and write this activity's package-private fields, so those fields and userModel are
 * assigned in onCreate before any click or result can reach them.
 */
package client.justhere.iyaohe.com.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.dbentity.model.LoginModel;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.map.SendInfo1Activity;
import client.justhere.iyaohe.com.ui.TitleBarActivity;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.util.StringUtils;
import client.justhere.iyaohe.com.widget.CircleBitmapDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.regex.Pattern;

public class EditUserInfoActivity extends TitleBarActivity {

    /**
     * [0] = 女, [1] = 男
     */
    private static final int[] genderIds = {R.id.edit_gender_female, R.id.edit_gender_male};

    /**
     * 修改用户信息-Activity:修改用户的信息
     */

    View rootLayout;

    /**
     * Also updated by AvatarUploadCallback after an upload, using the same avatarOptions.
     */
    ImageView avatarView;
    private TextView usernameView;
    private TextView updateIconView;
    EditText nicknameInput;
    EditText phoneInput;
    EditText emailInput;
    RadioGroup genderGroup;

    /**
     * Built once in onCreate and shared with AvatarUploadCallback so that both image loads use the
     * same placeholders and circular display.
     */
    DisplayImageOptions avatarOptions;

    /**
     * Created lazily by createIconPopup on the first avatar-edit click and reused for later
     * clicks.
     */
    PopupWindow iconPopup;

    private boolean resumed;

    /**
     * Eleven digits starting with 1; the second digit is 3, 5, 7 or 8.
     */
    Pattern phonePattern = Pattern.compile("1[3578][0-9]{9}");

    /**
     * The current session's login model. Saving and uploading read its userID and userHead, and
     * AvatarUploadCallback replaces userHead in place.
     */
    LoginModel userModel;

    /**
     * Field initializers run before onCreate, so this listener and the callbacks already exist
     * when onCreate registers them.
     */
    private View.OnClickListener clickListener = new EditUserInfoClickListener(this);
    ApiBase.ResultCallback saveCallback = new EditUserInfoSaveCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.edit_userinfo_title));
        setRightText(getString(R.string.edit_userinfo_save));
        setRightClickListener(clickListener);
        setBackIconRes(R.drawable.edit_information_left_back_icon);

        setContentView(R.layout.activity_edit_userinfo);
        // The failure, loading and empty-URI fallbacks all use the same default avatar, so a
        // missing userHead still shows a placeholder.
        avatarOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.touxiang_details_icon)
                .showImageOnLoading(R.drawable.touxiang_details_icon)
                .showImageForEmptyUri(R.drawable.touxiang_details_icon)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .displayer(new CircleBitmapDisplayer(getResources()))
                .resetViewBeforeLoading(true)
                .build();

        rootLayout = findViewById(R.id.edit_root_layout);
        avatarView = (ImageView) findViewById(R.id.eidt_image);
        usernameView = (TextView) findViewById(R.id.edit_username);
        updateIconView = (TextView) findViewById(R.id.edit_update_icon);
        nicknameInput = (EditText) findViewById(R.id.edit_nickname);
        phoneInput = (EditText) findViewById(R.id.edit_phone_num);
        emailInput = (EditText) findViewById(R.id.edit_email);
        genderGroup = (RadioGroup) findViewById(R.id.edit_gender);

        userModel = SessionManager.getInstance().getLoginModel(this);
        // userHead is a path appended to the server base address, and the loader caches the result
        // on disk and in memory.
        ImageLoader.getInstance().displayImage("http://api.sample-app.example" + userModel.userHead, avatarView, avatarOptions);
        // Empty or missing profile values become empty strings before they reach the views.
        usernameView.setText(StringUtils.isEmpty(userModel.userName) ? "" : userModel.userName);
        nicknameInput.setText(StringUtils.isEmpty(userModel.nickName) ? "" : userModel.nickName);
        phoneInput.setText(StringUtils.isEmpty(userModel.telphone) ? "" : userModel.telphone);
        emailInput.setText(StringUtils.isEmpty(userModel.email) ? "" : userModel.email);
        // A sex of "0" checks the female button, any other non-null value checks male, and a null
        // sex falls back to female.
        if (userModel.sex != null) {
            if (userModel.sex.equals("0")) {
                genderGroup.check(genderIds[0]);
            } else {
                genderGroup.check(genderIds[1]);
            }
        } else {
            genderGroup.check(genderIds[0]);
        }
        updateIconView.setOnClickListener(clickListener);
        setRightClickListener(clickListener);
    }

    /**
     * 创建popup界面
     */
    final void createIconPopup() {
        // Builds the bottom avatar menu, with the cancel, camera, gallery and background views all
        // routed to popupClickListener. The inflated view has no parent because it is hosted by
        // the popup window.
        View rootView = getLayoutInflater().inflate(R.layout.edit_icon_popup_layout, null);
        View cancel = rootView.findViewById(R.id.edit_popup_cancel);

        View camera = rootView.findViewById(R.id.edit_popup_camera);
        View gallery = rootView.findViewById(R.id.edit_popup_gallery);
        View bkView = rootView.findViewById(R.id.edit_popup_bk);

        cancel.setOnClickListener(popupClickListener);

        camera.setOnClickListener(popupClickListener);
        gallery.setOnClickListener(popupClickListener);
        bkView.setOnClickListener(popupClickListener);

        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it, and the transparent color keeps that drawable invisible.
        iconPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        iconPopup.setAnimationStyle(R.style.edi_popup_icon_anim);
        iconPopup.setTouchable(true);
        iconPopup.setOutsideTouchable(true);
        iconPopup.setFocusable(true);
        iconPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }


    /**
     * Popup的事件监听
     */
    private View.OnClickListener popupClickListener = new PopupClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled camera or crop leaves the avatar
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SendInfo1Activity.REQUEST_CROP: //裁剪
                    // Uploads the cropped bitmap from the data extra together with the user id as
                    // a string, and AvatarUploadCallback handles the reply.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    FriendApi2.getInstance().uploadHeadImage(bitmap, String.valueOf(userModel.userID), avatarCallback);
                    break;
                case SendInfo1Activity.REQUEST_CAMERA: //拍照
                    // The photo is read from the fixed directory and file name shared with
                    // SendInfo1Activity, and the crop request uses that file as its input.
                    File file = new File(SendInfo1Activity.CAMERA_DIR, SendInfo1Activity.PHOTO_FILE_NAME);
                    Intent cropIntent = new Intent("com.android.camera.action.CROP"); // 启动切图程序
                    cropIntent.setDataAndType(Uri.fromFile(file), "image/*"); // 设置要裁剪的图片
                    cropIntent.putExtra("crop", "true"); // 是否裁剪
                    cropIntent.putExtra( "aspectX", 1);// 宽高比 X的意思是“裁剪的宽”
                    cropIntent.putExtra("aspectY", 1);// Y的意思是“裁剪的高”
                    cropIntent.putExtra("outputX", 150);// 裁剪的宽度
                    cropIntent.putExtra("outputY", 150);// 裁剪的高度
                    cropIntent.putExtra("return-data", true);// 是否返回bitmap对象，设置为false时，返回空。需另外获取，将其中Extras中的Bitmap取出即可。
                    // The crop result comes back as REQUEST_CROP, which uploads the image.
                    startActivityForResult(cropIntent, SendInfo1Activity.REQUEST_CROP);
                    break;
            }
        }

    }

    /**
     * Shared upload callback, whose reply updates avatarView, userModel and the stored login data.
     */
    private ApiBase.ResultCallback avatarCallback = new AvatarUploadCallback(this);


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
}
