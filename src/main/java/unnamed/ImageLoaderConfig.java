/*
 * Turns a Builder of public fields into a finished Universal Image Loader configuration in one
 * step. Callers create a Builder with a Context, set its fields directly and pass it to the
 * constructor. The constructor copies the chosen values into the library's builder and builds
 * once. The result is held in the final configuration field, so later changes to the Builder do
 * not reach it.
 */
package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.concurrent.Executor;

/**
 * Hands the fields that DownloadedAdapter fills in to Universal Image Loader's own builder, whose
 * fields are private. The executors, caches and decoder are already chosen when this is built, so
 * only they are handed on, not the pool size, priority and order they were made from.
 */
public final class ImageLoaderConfig {

    /**
     * It is built once, in the constructor, and being final it cannot be swapped afterwards.
     */
    public final ImageLoaderConfiguration configuration;

    public ImageLoaderConfig(final Builder builder) {
        // Values pass through unchanged, zero sizes and null executors, caches or options
        // included, so the library's builder decides what such values mean.
        ImageLoaderConfiguration.Builder uilBuilder = new ImageLoaderConfiguration.Builder(builder.context)
                .memoryCacheExtraOptions(builder.memoryCacheMaxWidth, builder.memoryCacheMaxHeight)
                .diskCacheExtraOptions(builder.diskCacheMaxWidth, builder.diskCacheMaxHeight, builder.diskCacheProcessor)
                .taskExecutor(builder.taskExecutor)
                .taskExecutorForCachedImages(builder.taskExecutorForCachedImages)
                .memoryCache(builder.memoryCache)
                .diskCache(builder.diskCache)
                .imageDownloader(builder.imageDownloader)
                .imageDecoder(builder.decoder)
                .defaultDisplayImageOptions(builder.defaultDisplayOptions);
        // writeDebugLogs takes no argument, so the flag decides whether it is called at all.
        if (builder.writeLogs) {
            uilBuilder.writeDebugLogs();
        }
        configuration = uilBuilder.build();
    }

    public static final class Builder {
        /**
         * This is the only value the Builder requires, and the library's builder is created from
         * it.
         */
        public final Context context;
        public int memoryCacheMaxWidth;
        public int memoryCacheMaxHeight;
        public int diskCacheMaxWidth;
        public int diskCacheMaxHeight;
        public BitmapProcessor diskCacheProcessor;
        public Executor taskExecutor;
        public Executor taskExecutorForCachedImages;
        public boolean customExecutor;
        public boolean customExecutorForCachedImages;
        public int threadPoolSize;
        public int threadPriority;
        public QueueProcessingType tasksProcessingOrder;
        public boolean denyMultipleSizesInMemory;
        public MemoryCache memoryCache;
        public int memoryCacheSize;
        public DiskCache diskCache;
        public long diskCacheSize;
        public int diskCacheFileCount;
        public FileNameGenerator diskCacheFileNameGenerator;
        public ImageDownloader imageDownloader;
        public ImageDecoder decoder;
        public DisplayImageOptions defaultDisplayOptions;
        public boolean writeLogs;

        /**
         * Every other field starts at Java's default: zero, false or null.
         */
        public Builder(final Context context) {
            this.context = context;
        }
    }
}
