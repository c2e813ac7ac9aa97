/*
 * Static helpers for Android bitmaps. They crop to 4:3, cache PNG files under the app cache
 * directory, convert drawables and bitmaps to other forms, and composite images with Porter-Duff
 * modes. composeAnnotation is the main chain. It scales a source image to the annotation2 mask,
 * keeps only the pixels inside that mask shape, then lays the annotation resource around it to
 * build a marker image. saveCacheImage and loadCacheImage build the same images/justhere folder
 * and use identity as the file name, so an image saved under one identity is read back by that
 * identity.
 */
package client.justhere.iyaohe.com.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import client.justhere.iyaohe.com.justhere.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    public static Bitmap cropCenter(Bitmap src) {
        if (null == src) {
            return null;
        }

        int width = src.getWidth();
        int height = src.getHeight();

        // Keeps the full width and a 4:3 height centred vertically, e.g. 800x1000 gives newHeight
        // 600 and a top offset of 200; a source wider than 4:3 keeps its height and a 4:3 width
        // centred horizontally instead.
        int newHeight = 3 * width / 4;
        // Example for a wide source: 1600x900 gives newHeight 1200, which exceeds 900. So newWidth
        // is 4*900/3 = 1200, and the crop starts at x = (1600-1200)/2 = 200.
        if (newHeight > height) {
            int newWidth = 4 * height / 3;
            return Bitmap.createBitmap(src, (width - newWidth) / 2, 0, newWidth, height);
        }

        return Bitmap.createBitmap(src, 0, (height - newHeight) / 2, width, newHeight);
    }

    public static String CACHE_DIR_NAME = "amap_screen_shot_cache";

    /**
     * 保存缓存的位图
     */
    public static void saveCacheImage(String identity, Bitmap cacheImage, Context context)
    {
        if (cacheImage != null)
        {
            // Both cache methods build this exact path, so save and load must change together.
            File internalStorage = new File( context.getCacheDir(), "images/justhere");

            // mkdirs creates the nested images/justhere chain, and its result is not checked. If
            // creation fails, the FileOutputStream below throws, and that IOException is caught
            // and logged.
            if (!internalStorage.isDirectory()) {
                internalStorage.mkdirs();
            }

            // identity is used directly as the file name, so saving twice under the same identity
            // overwrites the earlier image.
            File cacheImageFile = new File(internalStorage, identity);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(cacheImageFile);
                // PNG is lossless, so the encoder ignores the quality value of 100.
                cacheImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (IOException e) {
                Log.d("CACHED_IMAGE", "Exception writing cache image", e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * 加载缓存的位图
     */
    public static Bitmap loadCacheImage(String identity, Context context) {
        File internalStorage = new File( context.getCacheDir(), "images/justhere");

        if (!internalStorage.isDirectory()) {
            internalStorage.mkdirs();
        }

        File cacheImageFile = new File(internalStorage, identity);
        Bitmap cachedImage = null;
        // A missing or zero-length file returns null without any decode attempt.
        if (cacheImageFile.exists() && cacheImageFile.length() != 0) {
            cachedImage = BitmapFactory.decodeFile(cacheImageFile.getAbsolutePath());
            // A file that exists but cannot be decoded is deleted. The next load then returns null
            // at once instead of failing the decode again.
            if (cachedImage == null) {
                cacheImageFile.delete();
            }
        }

        return cachedImage;
    }

    //Drawable转Bitmap
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        // Only BitmapDrawable and NinePatchDrawable are converted. Any other drawable type, or
        // null, gives null. For a BitmapDrawable, the bitmap it already holds is returned.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            bitmap = bd.getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            // Nine-patches are rendered at their intrinsic size. ARGB_8888 keeps alpha when the
            // drawable is not opaque; otherwise RGB_565 is used.
            bitmap = Bitmap
                    .createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Bitmap 转 InputStream
     */
    public final static InputStream bitmapToStream(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole encoded PNG is held in memory. Because PNG is lossless, the quality argument
        // has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * 创建一个对应于mask类型的bitmap,可能尺寸和原来不一样
     */
    public final static Bitmap applyXfermode(Bitmap src, Bitmap mask, PorterDuff.Mode mode) {
        // The output takes the mask's size. src is drawn unscaled at the origin, so any part
        // outside the mask bounds is cut off, and a smaller src leaves the rest transparent.
        final Bitmap dest = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(mode);
        paint.setXfermode(xfermode);
        // src is drawn first as the destination, then mask is blended over it with the given mode.
        // With DST_IN, for example, only the src pixels under opaque mask pixels remain.
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return dest;
    }

    /**
     * 取得要放入地图用的气球图片，这个图片是由上面的人脸图片和标注图片合成的
     */
    public final static Bitmap composeAnnotation(Bitmap src, Resources res) {
        Bitmap mark = BitmapFactory.decodeResource(res, R.drawable.annotation);
        Bitmap face = BitmapFactory.decodeResource(res, R.drawable.annotation2);
        // The source is resized to annotation2's size and clipped to that image's alpha shape with
        // DST_IN.
        Bitmap faceClip = applyXfermodeScaled(src, face, PorterDuff.Mode.DST_IN);

        Bitmap dest = Bitmap.createBitmap(mark.getWidth(), mark.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OVER puts mark behind what is already on the canvas. The clipped face therefore
        // stays on top, and mark shows only where the face is transparent.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
        paint.setXfermode(xfermode);
        // The face is centred horizontally with integer division. Its top sits at the leftover
        // height divided by 3.5: a 100-high mark and a 65-high face give a top of 35/3.5 = 10.
        canvas.drawBitmap(faceClip, (mark.getWidth() - faceClip.getWidth()) / 2, ((float)(mark.getHeight() - faceClip.getHeight())) / 3.5f, null);
        canvas.drawBitmap(mark, 0, 0, paint);
        paint.setXfermode(null);
        return dest;
    }

    /**
     * 按照指定尺寸缩放位图
     */
    public final static Bitmap scaleBitmap(Bitmap src, float newWidth, float newHeight) {
        Matrix matrix = new Matrix();
        // The scale factors are ratios. For example, 200x100 scaled to 50x50 gives 0.25 and 0.5.
        // The final true argument enables filtering when resampling.
        float scaleWidth = newWidth / (float)src.getWidth();
        float scaleHeight = newHeight / (float)src.getHeight();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * 函数内部先对要处理的图片缩放成掩模的尺寸，然后再创建一个和掩模一样尺寸的Bitmap，最后把这两个位图通过Xfermode合成为一个Bitmap返回
     */
    public final static Bitmap applyXfermodeScaled(Bitmap src, Bitmap mask, PorterDuff.Mode mode) {
        // Unlike applyXfermode, src is first resized to the mask's size, so the blend covers the
        // mask exactly.
        src = scaleBitmap(src, mask.getWidth(), mask.getHeight());
        final Bitmap dest = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(mode);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return dest;
    }
}
