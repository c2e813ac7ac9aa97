package client.justhere.iyaohe.com.mine;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.map.SendInfo1Activity;

import java.io.File;

/**
 * Handles the avatar popup of the edit-profile screen: camera, gallery, or close.
 */
class PopupClickListener implements View.OnClickListener {
    final EditUserInfoActivity activity;

    PopupClickListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.iconPopup != null && activity.iconPopup.isShowing()) {
            activity.iconPopup.dismiss();
        }
        switch (v.getId()) {
            case R.id.edit_popup_camera:
                // 拍照，照片写入CAMERA_DIR/yaohe.jpg，onActivityResult再启动裁剪
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(SendInfo1Activity.CAMERA_DIR, "yaohe.jpg")));
                activity.startActivityForResult(cameraIntent, 3023);
                break;
            case R.id.edit_popup_gallery:
                // 从相册选择并裁剪成150x150的头像，结果直接回到3021上传
                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                galleryIntent.setType("image/*");
                galleryIntent.putExtra("crop", "true");
                galleryIntent.putExtra("aspectX", 1);
                galleryIntent.putExtra("aspectY", 1);
                galleryIntent.putExtra("outputX", 150);
                galleryIntent.putExtra("outputY", 150);
                galleryIntent.putExtra("return-data", true);
                activity.startActivityForResult(galleryIntent, 3021);
                break;
            // Cancel and the background only close the popup.
            case R.id.edit_popup_cancel:
            case R.id.edit_popup_bk:
                break;
        }
    }
}
