/*
 * Extends the image downloader so a caller can pass a SizeSuffix as the extra object. The image's
 * size is then probed first, and large images are fetched from a suffixed address instead. Any
 * other extra falls through to the normal download.
 */
package client.justhere.iyaohe.com.api;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 通过HEAD请求检查文件大小,超过最小值时改为加载带后缀的地址
 */
@SuppressWarnings("deprecation")
public class SizeCheckingLoader extends BaseImageDownloader {

    public SizeCheckingLoader(Context context) {
        super(context);
    }

    public SizeCheckingLoader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        // Example: with minSize 50000, a Content-Length of 80000 loads imageUri plus the suffix. A
        // length of 30000, a missing or unparseable header (filesize stays 0) or a non-2xx reply
        // loads the plain imageUri.
        if (extra != null && extra instanceof SizeSuffix) {
            SizeSuffix sizeSuffix = (SizeSuffix) extra;
            HttpURLConnection conn = createConnection(imageUri, extra);
            conn.setRequestMethod("HEAD");
            conn.setRequestProperty("Accept-Encoding", "");

            if ((conn.getResponseCode() / 100) == 2) {
                String length = conn.getHeaderField("Content-Length");
                int filesize = 0;
                try {
                    filesize = Integer.valueOf(length);
                } catch (Exception e) {
                }

                if (filesize > sizeSuffix.minSize) { //大于最小文件
                    // The suffixed fetch passes null as extra, so the base download never sees the
                    // SizeSuffix.
                    return super.getStreamFromNetwork(imageUri + sizeSuffix.suffix, null); //追加后缀
                }
            }
        }

        return super.getStreamFromNetwork(imageUri, extra);
    }

    public static class SizeSuffix {
        int minSize;
        String suffix;

        public SizeSuffix(int minSize, String suffix) {
            this.minSize = minSize;
            this.suffix = suffix;
        }
    }
}
