package client.justhere.iyaohe.com.justhere;

import android.app.Activity;
import android.util.Log;

import client.justhere.iyaohe.com.api.RequestClient;
import client.justhere.iyaohe.com.api.SizeCheckingLoader;
import client.justhere.iyaohe.com.util.DataManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Application entry point that sets up the image loader, the network client, the database and push
 * before any activity runs.
 */
public class JHApp extends com.orm.SugarApp {
    private AtomicBoolean databaseOpened = new AtomicBoolean(false);
    private PushAgent pushAgent;
    public DataManager dataManager;

    @Override
    public void onCreate() {
        super.onCreate();

        dataManager = new DataManager(this.getApplicationContext());
        dataManager.init();

        File f = dataManager.getCacheDirectory();
        // Default display options for every image request that does not pass its own; images are
        // cached in memory and on disk.
        DisplayImageOptions opt = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .resetViewBeforeLoading(true)
                .build();

        // The loader uses 3 threads at priority 4, caches files in the data manager's directory,
        // and keeps a 4 MB (4 * 1024 * 1024 = 4194304 bytes) memory cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(3)
                .threadPriority(4)
                .defaultDisplayImageOptions(opt)
                .diskCache(new UnlimitedDiskCache(f))
                .memoryCache(new FIFOLimitedMemoryCache(4 * 1024 * 1024))
                .imageDownloader(new SizeCheckingLoader(this.getApplicationContext()))

                .build();

        // The loader must be configured here, before any activity calls displayImage() to show an
        // image.
        ImageLoader.getInstance().init(config);

        RequestClient.getInstance().init();

        this.openDatabase();

        this.initPush();
    }

    /**
     * 初始化友盟推送
     */
    private void initPush() {
        pushAgent = PushAgent.getInstance(this);

        //通知点击处理
        NoticeClickHandler noticeClickHandler = new NoticeClickHandler(this);
        // Tapping a notification is routed to the handler, which holds this application.
        pushAgent.setNotificationClickHandler(noticeClickHandler);

        //设置勿打扰模式
        pushAgent.setMuteDurationSeconds(3);

        //不合并通知
        pushAgent.setMergeNotificaiton(false);

        //前台显示通知
        pushAgent.setNotificaitonOnForeground(true);

        //消息处理
        pushAgent.setMessageHandler(new PushMessageHandler(this));
    }

    /**
     * Gets the application context cast as an {@link JHApp}. Can be used to ensure the proper
     * application object is returned.
     *
     * @param activity The current activity.
     * @return The {@link JHApp} used as the basis for the entire
     * application.
     */
    public static JHApp from(Activity activity) {
        return (JHApp) activity.getApplication();
    }

    /**
     * Opens the database and marks it as opened; failures are logged.
     */
    public void openDatabase() {
        try {
            // When this throws, databaseOpened stays false; callers check isDatabaseOpen() instead
            // of catching the error.
            getDatabase().getDB();
            databaseOpened.set(true);
        } catch (Exception e) {
            Log.v("Database", "Failed to open database", e);
        }
    }

    /**
     * Whether or not the database has been opened via {@link #openDatabase()}.
     */
    public boolean isDatabaseOpen() {
        return databaseOpened.get();
    }

}
