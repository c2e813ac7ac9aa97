/*
 * The first publishing step. It shows a cached map snapshot, lets the user edit address and
 * content and pick a photo, and the title bar's next action hands everything to SendInfo2Activity.
 * photo starts as BitmapUtils.cropCenter applied to the snapshot and is replaced when a camera
 * shot comes back through the crop activity. The fields are package-private so the listener
 * classes, which hold this activity, can read and set them.
 */
package client.justhere.iyaohe.com.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.TitleBarActivity;
import client.justhere.iyaohe.com.util.BitmapUtils;

import java.io.File;

/**
 * 描述：第一发布界面Activity
 */

public class SendInfo1Activity extends TitleBarActivity {
    /**
     * The file name looked for in CAMERA_DIR when a REQUEST_CAMERA result arrives.
     */
    public final static String PHOTO_FILE_NAME = "yaohe.jpg";
    /**
     * Request codes that onActivityResult uses to tell a camera return from a crop return.
     */
    public final static int REQUEST_CAMERA = 3023;
    public final static int REQUEST_CROP = 3021;
    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    public final static File CAMERA_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    View rootView;
    /**
     * Filled from the intent's lat and lng extras with 0 as the default; SubmitClickListener
     * forwards them unchanged.
     */
    Double latitude;
    Double longitude;
    EditText addressInput;
    EditText contentInput;
    /**
     * SubmitClickListener writes this bitmap to the image cache before the next screen starts, and
     * a completed crop replaces it.
     */
    Bitmap photo;
    /**
     * Null until the first photo click builds it.
     */
    PopupWindow photoPopup;
    private ImageView selectImageView;
    private View.OnClickListener submitListener = new SubmitClickListener(this);
    private View.OnClickListener popupListener = new PhotoPopupClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightText(getText(R.string.next_str).toString());
        setRightClickListener(submitListener);
        setBackIconRes(R.drawable.edit_information_left_back_icon);
        setContentView(R.layout.activity_send_1);
        initViews();
    }

    private void initViews() {
        rootView = findViewById(R.id.send1_layout_root);
        ImageView mapShotView = (ImageView) findViewById(R.id.send1_amap_shot);
        selectImageView = (ImageView) findViewById(R.id.send1_select_image);
        addressInput = (EditText) findViewById(R.id.send1_address);
        contentInput = (EditText) findViewById(R.id.send1_content);
        TextView city = (TextView) findViewById(R.id.send1_city);
        LinearLayout llselectPhoto = (LinearLayout) findViewById(R.id.send1_photo_ll);
        llselectPhoto.setOnClickListener(new PhotoClickListener(this));
        Intent intent = getIntent();
        if (intent != null) {
            // Done only when an intent is present; the snapshot is displayed as loaded, while
            // photo keeps the cropCenter result.
            photo = BitmapUtils.loadCacheImage(BitmapUtils.CACHE_DIR_NAME, this);
            mapShotView.setImageBitmap(photo);
            photo = BitmapUtils.cropCenter(photo);
            String address = intent.getStringExtra("address");
            latitude = intent.getDoubleExtra("lat", 0);
            longitude = intent.getDoubleExtra("lng", 0);
            addressInput.setText(address);
            city.setText(intent.getStringExtra("city"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //裁剪完成
                case REQUEST_CROP:
                    // The crop activity returns the bitmap in the data extra because return-data
                    // is set to true in the crop request below.
                    photo = data.getParcelableExtra("data");
                    selectImageView.setImageBitmap(photo);
                    break;
                //拍照完成
                case REQUEST_CAMERA:
                    // The picture is read from CAMERA_DIR/yaohe.jpg and passed to the system crop
                    // action.
                    File img = new File(CAMERA_DIR, PHOTO_FILE_NAME);
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(Uri.fromFile(img), "image/*");
                    intent.putExtra("crop", "true");
                    // Aspect 4:3 and a 400 by 300 output have the same ratio (400/300 = 4/3), so
                    // the crop box matches the returned size.
                    intent.putExtra("aspectX", 4);
                    intent.putExtra("aspectY", 3);
                    intent.putExtra("outputX", 400);
                    intent.putExtra("outputY", 300);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, REQUEST_CROP);
                    break;
            }
        }
    }

    /**
     * Builds the popup; all four views, including the background, share one
     * PhotoPopupClickListener.
     */
    final void showPhotoPopup() {
        View view = getLayoutInflater().inflate(R.layout.edit_icon_popup_layout, null);
        view.findViewById(R.id.edit_popup_cancel).setOnClickListener(popupListener);
        view.findViewById(R.id.edit_popup_camera).setOnClickListener(popupListener);
        view.findViewById(R.id.edit_popup_gallery).setOnClickListener(popupListener);
        view.findViewById(R.id.edit_popup_bk).setOnClickListener(popupListener);

        // The final true makes the popup focusable from the start, in line with the setFocusable
        // call below.
        photoPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //设置动画效果
        photoPopup.setAnimationStyle(R.style.edi_popup_icon_anim);
        //设置是否可触摸
        photoPopup.setTouchable(true);
        //设置点击外部区域是否可以收缩
        photoPopup.setOutsideTouchable(true);
        //设置失去焦点自动收缩
        photoPopup.setFocusable(true);
        // A background drawable is set, here fully transparent, because a PopupWindow needs one
        // before outside touches dismiss it.
        photoPopup.setBackgroundDrawable(new ColorDrawable(0));
    }
}
