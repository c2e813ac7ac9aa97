/*
 * Displays images loaded by Universal Image Loader after masking them with the header_shadow
 * drawable through a PorterDuff DST_IN blend, so the shape of the mask decides which pixels of the
 * picture stay visible.
 */
package client.justhere.iyaohe.com.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.BitmapUtils;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public class CircleBitmapDisplayer implements BitmapDisplayer {
    /**
     * Used only to decode the mask drawable; the mask is decoded again on every display call, not
     * cached.
     */
    Resources resources;

    public CircleBitmapDisplayer(Resources resources) {
        this.resources = resources;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom from) {
        // Per PorterDuff, DST_IN keeps destination pixels weighted by the source's alpha;
        // BitmapUtils does the scaling and blending.
        imageAware.setImageBitmap(BitmapUtils.applyXfermodeScaled(
                bitmap,
                BitmapFactory.decodeResource(resources, R.drawable.header_shadow),
                PorterDuff.Mode.DST_IN
        ));

    }
}
