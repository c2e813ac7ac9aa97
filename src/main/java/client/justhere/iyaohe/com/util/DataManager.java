/*
 * Picks and creates the images cache folder; call init() before getCacheDirectory(), which returns
 * null until then.
 */
package client.justhere.iyaohe.com.util;

import android.content.Context;

import java.io.File;

/**
 * 管理图片缓存目录
 */
public class DataManager {
    private Context context;
    private File cacheDirectory;

    public DataManager(Context context) {
        this.context = context;
    }

    public void init() {
        File root = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used instead.
        if (root == null) {
            root = context.getCacheDir();
        }
        cacheDirectory = new File(root, "images");
        cacheDirectory.mkdirs();
    }

    public File getCacheDirectory() {
        return cacheDirectory;
    }
}
