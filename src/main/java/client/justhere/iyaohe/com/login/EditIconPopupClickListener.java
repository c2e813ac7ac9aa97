/*
 * Answers the buttons of a photo popup: every click first closes the popup that popup() returns,
 * then the camera button starts a capture into a fixed file and the gallery button starts a
 * pick-and-crop whose shape and size come from the four crop fields. Both requests are started on
 * the stored activity, so its onActivityResult receives REQUEST_CAMERA and REQUEST_CROP.
 * Subclasses pass their own crop values and override popup() to return their screen's popup.
 */
package client.justhere.iyaohe.com.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.map.SendInfo1Activity;

import java.io.File;

/**
 * Handles the photo popup (edit_icon_popup_layout): camera, gallery, or close. This one serves the
 * avatar of the finish-profile screen; the edit-profile screen and the first publish step extend it.
 */
public class EditIconPopupClickListener implements View.OnClickListener {
    protected final Activity activity;
    /**
     * Crop ratio and output size in pixels, sent with the gallery request only; the camera path
     * does not use them.
     */
    private final int aspectX, aspectY, outputX, outputY;

    /**
     * The finish-profile avatar: a square cropped to 150 by 150.
     */
    EditIconPopupClickListener(FinishUserActivity activity) {
        this(activity, 1, 1, 150, 150);
    }

    /**
     * Lets each subclass choose its own crop shape and size.
     */
    protected EditIconPopupClickListener(Activity activity, int aspectX, int aspectY, int outputX, int outputY) {
        this.activity = activity;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    /** The popup these buttons are in. */
    protected PopupWindow popup() {
        // The cast holds only for the finish-profile screen, so each subclass overrides this for
        // its own activity.
        return ((FinishUserActivity) activity).editIconPopup;
    }

    @Override
    public void onClick(View v) {
        // Null-checked because the popup field may not be set yet; any button, including ids not
        // listed below, closes it.
        if (popup() != null && popup().isShowing()) {
            popup().dismiss();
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
                // These extras ask the picking app to crop to aspectX:aspectY, scale to outputX by
                // outputY and return the image in the result Intent, e.g. 4:3 at 400 by 300 for
                // the publish step.
                galleryIntent.putExtra("crop", "true");
                galleryIntent.putExtra("aspectX", aspectX);
                galleryIntent.putExtra("aspectY", aspectY);
                galleryIntent.putExtra("outputX", outputX);
                galleryIntent.putExtra("outputY", outputY);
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
