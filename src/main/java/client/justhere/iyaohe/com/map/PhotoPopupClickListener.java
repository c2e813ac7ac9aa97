package client.justhere.iyaohe.com.map;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import client.justhere.iyaohe.com.justhere.R;

import java.io.File;

/**
 * Handles the photo popup of the first publish step: camera, gallery, or close.
 */
class PhotoPopupClickListener implements View.OnClickListener {
    final SendInfo1Activity activity;

    PhotoPopupClickListener(SendInfo1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.photoPopup != null && activity.photoPopup.isShowing()) {
            activity.photoPopup.dismiss();
        }
        switch (v.getId()) {
            case R.id.edit_popup_camera:
                // 拍照，照片写入CAMERA_DIR/yaohe.jpg，onActivityResult再启动裁剪
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(SendInfo1Activity.CAMERA_DIR, SendInfo1Activity.PHOTO_FILE_NAME)));
                activity.startActivityForResult(cameraIntent, SendInfo1Activity.REQUEST_CAMERA);
                break;
            case R.id.edit_popup_gallery:
                // 从相册选择并裁剪，结果直接回到REQUEST_CROP
                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                galleryIntent.setType("image/*");
                galleryIntent.putExtra("crop", "true");
                galleryIntent.putExtra("aspectX", 4);
                galleryIntent.putExtra("aspectY", 3);
                galleryIntent.putExtra("outputX", 400);
                galleryIntent.putExtra("outputY", 300);
                galleryIntent.putExtra("return-data", true);
                activity.startActivityForResult(galleryIntent, SendInfo1Activity.REQUEST_CROP);
                break;
            // Cancel and the background only close the popup.
            case R.id.edit_popup_cancel:
            case R.id.edit_popup_bk:
                break;
        }
    }
}
