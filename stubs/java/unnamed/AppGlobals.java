// Stand-in for an ads SDK's globals: a bitmap loader and a drawable factory.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class AppGlobals {

    private static final BitmapLoader BITMAP_LOADER = new BitmapLoader();
    private static final DrawableFactory DRAWABLE_FACTORY = new DrawableFactory();

    private AppGlobals() {
    }

    public static BitmapLoader bitmapLoader() {
        return BITMAP_LOADER;
    }

    public static DrawableFactory drawableFactory() {
        return DRAWABLE_FACTORY;
    }

    public static final class BitmapLoader {
        /** Downloads and decodes the image; null when it can't be had. */
        public Bitmap zza(final String url) {
            try {
                InputStream stream = new URL(url).openStream();
                try {
                    return BitmapFactory.decodeStream(stream);
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
                return null;
            }
        }
    }

    public static final class DrawableFactory {
        /** The bitmap scaled to width by height. */
        public Drawable zza(final Context context, final Bitmap bitmap, final int width, final int height) {
            return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
        }
    }
}
