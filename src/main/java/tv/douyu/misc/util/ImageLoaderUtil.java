/*
 * Wraps Universal Image Loader: init configures the library's shared ImageLoader, and the display
 * and load methods hand each url to it. Options are built for each call from a placeholder
 * resource. init has to run before any display or load call, because the library's singleton
 * refuses work until it is configured.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Universal Image Loader set up once for the app, with memory and disk caching.
 */
public class ImageLoaderUtil {

    /**
     * 50 × 1024 × 1024 = 52428800 bytes of disk cache.
     */
    private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;

    public static void init(Context context) {
        // The defaults use placeholder 0. Only one size of each image is kept in memory. Disk
        // files are named by the MD5 of the url. With LIFO order, the most recently requested
        // images load first, so images for rows just scrolled into view are not stuck behind older
        // requests.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options(0))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(DISK_CACHE_SIZE)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * A placeholder of 0 shows nothing while loading, for an empty url or on failure.
     */
    private static DisplayImageOptions options(int placeholder) {
        // A new options object is built on every call. Both caches are on, so a url seen before is
        // served from memory or disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * No options are passed, so the defaults set in init apply, with placeholder 0.
     */
    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public static void displayImage(String url, ImageView imageView, int placeholder) {
        ImageLoader.getInstance().displayImage(url, imageView, options(placeholder));
    }

    /**
     * The listener is told when this load starts, fails, completes or is cancelled.
     */
    public static void displayImage(String url, ImageView imageView, int placeholder, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options(placeholder), listener);
    }

    /**
     * Loads the bitmap without a view; the listener receives it.
     */
    public static void loadImage(String url, ImageLoadingListener listener) {
        // Uses the defaults from init, so the loaded bitmap is cached like a displayed one.
        ImageLoader.getInstance().loadImage(url, listener);
    }
}
