// Stand-in for an image request library's request builder: into() hands the load to Universal
// Image Loader's displayImage, initialising it with defaults when nothing did yet, and tells the
// listener on the main thread whether the image came.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public abstract class SelfTypedBuilder<CHILD extends SelfTypedBuilder<CHILD, TranscodeType>, TranscodeType> {

    Context context;
    String url;
    private final DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true);
    private boolean crop;
    private ImageLoadListener<TranscodeType> listener;

    @SuppressWarnings("unchecked")
    private CHILD self() {
        return (CHILD) this;
    }

    /** Nothing is needed before the options are applied. */
    public CHILD prepare() {
        return self();
    }

    public CHILD apply(final DisplayImageOptions requestOptions) {
        options.cloneFrom(requestOptions);
        return self();
    }

    /** Scales the image to fill the view, cutting off what overflows. */
    public CHILD crop() {
        crop = true;
        return self();
    }

    public CHILD transition(final Transitions transition) {
        options.displayer(new FadeInBitmapDisplayer(transition.durationMillis));
        return self();
    }

    public CHILD skipMemoryCache(final boolean skip) {
        options.cacheInMemory(!skip);
        return self();
    }

    public CHILD listener(final ImageLoadListener<TranscodeType> listener) {
        this.listener = listener;
        return self();
    }

    public void into(final ImageView view) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
        if (crop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageLoader.displayImage(url, view, options.build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }

            @Override
            public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                if (listener != null) {
                    listener.onResourceReady();
                }
            }
        });
    }
}
