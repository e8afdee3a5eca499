/*
 * Holds the start-up and shutdown steps of the app as one instance. init sets up xUtils, then
 * DatabaseHelper, then the Universal Image Loader. release only shuts down that image loader.
 */
package lifecycle;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.quabevik.appstore.global.AppContext;

import org.xutils.x;

import app.util.DatabaseHelper;

/**
 * What the app sets up when it starts (AppContext.onCreate) and lets go when it ends (AppContext.onTerminate):
 * the image loader behind ImageDisplayHelper, xUtils (the download database and tasks) and the LiteOrm
 * database behind DatabaseHelper.
 */
public class LifecycleManager {

    private static final LifecycleManager INSTANCE = new LifecycleManager();

    private LifecycleManager() {
    }

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any download, database or image-display call, since each of these relies on
     * the set-up done here.
     */
    public void init() {
        Application application = AppContext.getInstance();

        // Initializes xUtils with the application.
        x.Ext.init(application);

        // Initializes the app's database helper with the application.
        DatabaseHelper.init(application);

        // Every display caches images both in memory and on disk unless a call passes its own
        // options.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Loader threads run below normal priority, and only one size of each image is kept in
        // memory. Disk files are named by the MD5 of their URL, and the disk cache holds 50 × 1024
        // × 1024 = 52,428,800 bytes. Tasks run newest first, so images on screen load before older
        // queued ones.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(application)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        // The image loader needs this configuration before its first display call.
        ImageLoader.getInstance().init(config);
    }

    public void release() {
        // After destroy, the loader needs init to run again before it is used.
        ImageLoader.getInstance().destroy();
    }
}
