/*
 * Lets the user complete a profile with nickname, email, gender and avatar. onCreate builds the
 * image display options and wires the views. Tapping the edit view builds a bottom popup on first
 * use. A camera result goes to a 1:1 crop, and the cropped bitmap is uploaded under the user's ID,
 * with AvatarUploadCallback refreshing the head view. The OK button submits the fields through
 * SubmitInfoClickListener, and FinishUserCallback handles the reply. Helper classes in this
 * package read and write the package-private fields directly, so those fields must keep their
 * visibility.
 */
package client.justhere.iyaohe.com.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.dbentity.model.LoginModel;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.map.SendInfo1Activity;
import client.justhere.iyaohe.com.ui.BaseActivity;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.widget.CircleBitmapDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

public class FinishUserActivity extends BaseActivity {

    /**
     * Package-private so SubmitInfoClickListener can read the entered values when OK is tapped.
     */
    EditText nickNameEdit;
    EditText emailEdit;
    RadioGroup genderGroup;

    View containerView;
    /**
     * Stays null until showEditIconPopup first runs; ShowPopupClickListener builds it once and
     * reuses it afterwards.
     */
    PopupWindow editIconPopup;
    ImageView headImageView;
    private ImageView updateHeadView;
    private Button okButton;
    /**
     * Read from the session in initViews. It supplies the user ID used as the upload file name and
     * the avatar path sent on submit. AvatarUploadCallback updates its userHead after a successful
     * upload.
     */
    LoginModel loginModel;

    /**
     * Shared with AvatarUploadCallback so an uploaded avatar is drawn with the same placeholders
     * and caching as set here.
     */
    DisplayImageOptions imageOptions;

    /**
     * Receives the profile submission reply; on an object reply it opens the main screen and
     * closes this one.
     */
    ApiBase.ResultCallback userInfoCallback = new FinishUserCallback(this);

    private View.OnClickListener popupClickListener = new EditIconPopupClickListener(this);

    private ApiBase.ResultCallback headUploadCallback = new AvatarUploadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_finish_userinfo);
        // resetViewBeforeLoading clears the head view before each load, so the loading placeholder
        // replaces any old avatar until the new image arrives.
        imageOptions = new DisplayImageOptions.Builder()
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


        initViews();

    }

    private void initViews() {
        nickNameEdit = (EditText) findViewById(R.id.finish_nick_name);
        emailEdit = (EditText) findViewById(R.id.finish_user_email);
        genderGroup = (RadioGroup) findViewById(R.id.finish_gender);
        // initViews dereferences this model a few lines below, so the session must already hold a
        // login model when this screen opens.
        loginModel = SessionManager.getInstance().getLoginModel(this);

        containerView = findViewById(R.id.finish_container);
        updateHeadView = (ImageView) findViewById(R.id.finish_update_head);
        headImageView = (ImageView) findViewById(R.id.finish_image_head);
        okButton = (Button) findViewById(R.id.finish_btn_ok);

        updateHeadView.setOnClickListener(new ShowPopupClickListener(this));
        // Female is preselected, which SubmitInfoClickListener sends as sex "0".
        genderGroup.check(R.id.finish_gender_female);

        // init commit button
        okButton.setOnClickListener(new SubmitInfoClickListener(this));

        nickNameEdit.setText(loginModel.nickName);
    }

    /**
     * Builds the popup without showing it; showing is left to ShowPopupClickListener. Each call
     * inflates a fresh view and replaces editIconPopup, so the only caller invokes it just while
     * the field is still null.
     */
    final void showEditIconPopup() {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.edit_icon_popup_layout, null);

        popupView.findViewById(R.id.edit_popup_cancel).setOnClickListener(popupClickListener);
        popupView.findViewById(R.id.edit_popup_camera).setOnClickListener(popupClickListener);
        popupView.findViewById(R.id.edit_popup_gallery).setOnClickListener(popupClickListener);
        // The background area and all three buttons route to the same listener, which tells them
        // apart by the clicked view.
        popupView.findViewById(R.id.edit_popup_bk).setOnClickListener(popupClickListener);

        // The popup is focusable and has a transparent background drawable, so touching outside it
        // or pressing back can dismiss it.
        editIconPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        editIconPopup.setAnimationStyle(R.style.edi_popup_icon_anim);
        editIconPopup.setTouchable(true);
        editIconPopup.setOutsideTouchable(true);
        editIconPopup.setFocusable(true);
        editIconPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch(requestCode) {
                // The crop result returns the cropped bitmap in the "data" extra because the crop
                // request set return-data. The upload file name is the user ID, so user 42 uploads
                // as "42".
                case SendInfo1Activity.REQUEST_CROP: {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    String userHeadFileName = String.valueOf(loginModel.userID);
                    FriendApi2.getInstance().uploadHeadImage(bitmap, userHeadFileName, headUploadCallback);
                    return;
                }

                // The photo is read from the fixed camera file and sent to the system crop action
                // for a 150×150, 1:1 crop. That result comes back here as REQUEST_CROP.
                case SendInfo1Activity.REQUEST_CAMERA: {
                    File file = new File(SendInfo1Activity.CAMERA_DIR, SendInfo1Activity.PHOTO_FILE_NAME);
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(Uri.fromFile(file), "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 150);
                    intent.putExtra("outputY", 150);
                    intent.putExtra("return-data", true);

                    startActivityForResult(intent, SendInfo1Activity.REQUEST_CROP);
                    return;
                }

                default:
                    break;
            }
        }
    }
}
