/*
 * Lists downloaded videos in a RecyclerView. Each row shows a title and a thumbnail, a delete
 * control, and a tap target that opens VideoPlayerActivity. The constructor first configures and
 * initializes the shared Universal Image Loader. It then copies the given list into the adapter's
 * own ArrayList, which all later reads and removals use. onCreateViewHolder builds a
 * DownloadedViewHolder that caches the row's child views. onBindViewHolder fills those views and
 * installs click listeners that capture the bound position.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import lanlavex.dancefor.kids.wedding.bablidance.DownloadedActivity;
import lanlavex.dancefor.kids.wedding.bablidance.R;
import lanlavex.dancefor.kids.wedding.bablidance.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DownloadedAdapter extends RecyclerView.Adapter {

    /**
     * Static, so all instances share it; each constructor sets it to 1, which makes
     * onBindViewHolder load thumbnails from the local file, while 0 would load thumbUrl instead.
     */
    public static int localMode;
    public static String folderName;
    /**
     * Nothing sets this before the constructor reads it, so it counts as 0 there.
     */
    int offset;
    /**
     * From the end of the constructor on, this refers to the adapter's own copy, which delete
     * clicks shrink in place.
     */
    List<VideoItem> videos;
    Context context;
    private int totalCount;
    private List<VideoItem> filteredVideos;
    private ImageLoader imageLoader;
    private CategoryClickListener listener;
    private Bitmap[] thumbnailCache;

    public DownloadedAdapter(final Context context, final List<VideoItem> videos, String folderName) {
        this.context = context;
        this.videos = videos;

        this.imageLoader = ImageLoader.getInstance();
        localMode = 1;
        this.folderName = folderName;

        // Builder fields are assigned directly; each L.w check before an assignment only logs when
        // a conflicting setting is already present and never changes what gets assigned.
        ImageLoaderConfig.Builder config = new ImageLoaderConfig.Builder(context);
        config.memoryCacheMaxWidth = 480;
        config.memoryCacheMaxHeight = 800;
        config.diskCacheMaxWidth = 480;
        config.diskCacheMaxHeight = 800;
        config.diskCacheProcessor = null;
        if (config.taskExecutor != null || config.taskExecutorForCachedImages != null) {
            L.w("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        // Three threads at priority 3, below Thread.NORM_PRIORITY of 5, taking tasks first in,
        // first out; these settings feed both createExecutor calls below.
        config.threadPoolSize = 3;
        if (config.taskExecutor != null || config.taskExecutorForCachedImages != null) {
            L.w("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        config.threadPriority = 3;
        if (config.taskExecutor != null || config.taskExecutorForCachedImages != null) {
            L.w("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        config.tasksProcessingOrder = QueueProcessingType.FIFO;
        config.denyMultipleSizesInMemory = true;
        if (config.memoryCacheSize != 0) {
            L.w("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        // A 2 MB (2 × 1048576 bytes) LRU cache. Because memoryCache is non-null from here on, the
        // memoryCache null branch below is skipped, and the memoryCacheSize values assigned next
        // are not used there.
        config.memoryCache = new LruMemoryCache(2097152);
        // memoryCache was assigned on the line above, so this warning and the next one are always
        // logged.
        if (config.memoryCache != null) {
            L.w("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        config.memoryCacheSize = 2097152;
        if (config.memoryCache != null) {
            L.w("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        // Thirteen percent of the heap limit: with a maxMemory of 256 MB (268435456 bytes), this
        // comes to roughly 34.9 million bytes.
        config.memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() * 0.13f);
        if (config.diskCache != null) {
            L.w("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        // Limits of 50 MB (50 × 1048576 bytes) and 100 files, both passed to createDiskCache
        // below.
        config.diskCacheSize = 52428800;
        if (config.diskCache != null) {
            L.w("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        config.diskCacheFileCount = 100;
        if (config.diskCache != null) {
            L.w("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        config.diskCacheFileNameGenerator = new HashCodeFileNameGenerator();

        config.imageDownloader = new BaseImageDownloader(context);
        config.defaultDisplayOptions = DisplayImageOptions.createSimple();
        config.writeLogs = true;
        // No executor was supplied, so one is built from the thread settings; the else branch only
        // records that a supplied executor is custom.
        if (config.taskExecutor == null) {
            config.taskExecutor = DefaultConfigurationFactory.createExecutor(config.threadPoolSize, config.threadPriority, config.tasksProcessingOrder);
        } else {
            config.customExecutor = true;
        }
        if (config.taskExecutorForCachedImages == null) {
            config.taskExecutorForCachedImages = DefaultConfigurationFactory.createExecutor(config.threadPoolSize, config.threadPriority, config.tasksProcessingOrder);
        } else {
            config.customExecutorForCachedImages = true;
        }
        if (config.diskCache == null) {
            if (config.diskCacheFileNameGenerator == null) {
                config.diskCacheFileNameGenerator = new HashCodeFileNameGenerator();
            }
            config.diskCache = DefaultConfigurationFactory.createDiskCache(config.context, config.diskCacheFileNameGenerator, config.diskCacheSize, config.diskCacheFileCount);
        }
        if (config.memoryCache == null) {
            int memoryCacheSize = config.memoryCacheSize;
            if (memoryCacheSize == 0) {
                // Only reached with neither a cache nor a size; for example, a memory class of 64
                // MB gives 64 × 1048576 / 8 = 8388608 bytes, and a large-heap app on API 11+ uses
                // the large memory class instead.
                ActivityManager activityManager = (ActivityManager) config.context.getSystemService(Context.ACTIVITY_SERVICE);
                int memoryClass = activityManager.getMemoryClass();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && ((config.context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0)) {
                    memoryClass = activityManager.getLargeMemoryClass();
                }
                memoryCacheSize = (memoryClass * 1048576) / 8;
            }
            config.memoryCache = new LruMemoryCache(memoryCacheSize);
        }
        if (config.denyMultipleSizesInMemory) {
            // The wrapper makes storing an image under a key for one size remove entries for the
            // same URI at other sizes.
            config.memoryCache = new FuzzyKeyMemoryCache(config.memoryCache, MemoryCacheUtils.createFuzzyKeyComparator());
        }
        if (config.imageDownloader == null) {
            config.imageDownloader = new BaseImageDownloader(config.context);
        }
        if (config.decoder == null) {
            config.decoder = new BaseImageDecoder(config.writeLogs);
        }
        if (config.defaultDisplayOptions == null) {
            config.defaultDisplayOptions = DisplayImageOptions.createSimple();
        }
        // getInstance returned one shared loader, so every adapter construction calls init on that
        // same object.
        this.imageLoader.init(new ImageLoaderConfig(config).configuration);

        // With offset 0 the count equals the list size; for 5 videos the loop runs i = j = 0
        // through 4 and copies all five in order.
        totalCount = this.videos.size() + offset;
        filteredVideos = new ArrayList<>();
        // i and j advance together; a positive offset would make j reach videos.size(), and get
        // would then throw IndexOutOfBoundsException.
        for (int i = 0, j = 0; i < totalCount; i++, j++) {
            filteredVideos.add(this.videos.get(j));
        }
        // From here on the adapter reads and removes from this copy, so deletes leave the caller's
        // list unchanged.
        this.videos = filteredVideos;
        thumbnailCache = new Bitmap[this.videos.size()];
    }

    @Override
    public final int getItemCount() {
        return this.videos.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final DownloadedViewHolder holder = (DownloadedViewHolder) viewHolder;

        holder.title.setText(videos.get(position).title);

        if (localMode == 0) {
            RequestManagerProvider.with(context)
                    .load(videos.get(position).thumbUrl)
                    .into(holder.thumb);

        } else {

            if (thumbnailCache[position] != null) {
                holder.thumb.setImageBitmap(thumbnailCache[position]);

            } else {

                // The thumbnail is requested from the video file itself through a file URI; a null
                // filePath makes the File constructor throw NullPointerException.
                Uri thumbUri = Uri.fromFile(new File(videos.get(position).filePath));

                RequestManagerProvider.with(context)
                        .load(thumbUri)
                        .listener(new ImageLoadListener<Drawable>() {
                            // Both callbacks set the label and the play icon, so a recycled row
                            // does not keep the other outcome's state.
                            @Override
                            public final boolean onLoadFailed() {
                                holder.comingSoon.setVisibility(View.VISIBLE);
                                holder.playButton.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public final boolean onResourceReady() {
                                holder.comingSoon.setVisibility(View.GONE);
                                holder.playButton.setVisibility(View.VISIBLE);
                                holder.playButton.setImageResource(R.drawable.ic_play_button);
                                return false;
                            }
                        })
                        .into(holder.thumb);
            }
        }

        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        holder.thumb.setScaleType(ImageView.ScaleType.FIT_XY);

        // position is captured at bind time, not read at click time; the notify calls below rebind
        // rows, so later clicks see the shifted positions.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoItem video = videos.get(position);
                File fdelete = new File(video.filePath);

                // A missing file skips deletion, and a failed delete is only printed; in both
                // cases the item still leaves the list.
                if (fdelete.exists()) {
                    if (fdelete.delete()) {
                        System.out.println("file Deleted :" + video.filePath);
                    } else {
                        System.out.println("file not Deleted :" + video.filePath);
                    }
                }

                // Later items shift down: deleting position 2 of 5 moves the items at 3 and 4 to 2
                // and 3.
                videos.remove(position);

                // DownloadedActivity.recyclerView must be set before a delete, or this throws
                // NullPointerException. The row's view is removed by itself, as the adapter
                // position is no index among the list's child views.
                DownloadedActivity.recyclerView.removeView(holder.itemView);

                notifyItemRemoved(position);
                notifyItemRangeChanged(position, videos.size());
                // Rebinds every row, which refreshes each listener's captured position.
                notifyDataSetChanged();

            }
        });

        // Replaces the listener the holder set on this view in its constructor, so a bound row
        // opens the player instead of calling listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                VideoItem video = videos.get(position);

                Intent intent = new Intent(context, VideoPlayerActivity.class);

                // vid_id carries the file path, and vid_detail carries the title.
                intent.putExtra("vid_id", video.filePath);
                intent.putExtra("vid_detail", video.title);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the layout's size
        // attributes and leaves attaching to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_lis, parent, false);
        return new DownloadedViewHolder(v);
    }

    public final class DownloadedViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView title;
        ImageView thumb;
        ImageView playButton;
        TextView comingSoon;
        LinearLayout deleteButton;

        public DownloadedViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_content);
            thumb = itemView.findViewById(R.id.iv_Thumb);
            playButton = itemView.findViewById(R.id.iv_play);
            comingSoon = itemView.findViewById(R.id.tv_coming_soon);
            deleteButton = itemView.findViewById(R.id.linear_delete);

            // VideoListAdapter inflates the same layout and leaves this control unchanged.
            deleteButton.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(this);

        }

        @Override
        public final void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION, -1, while an update is pending,
            // and that value is passed on unchanged.
            if (listener != null) {
                listener.onItemClick(this.getAdapterPosition());
            }
        }

    }
}
