// Stand-in for an ads SDK banner context: the activity that shows a banner and the banner's
// background image options.
package unnamed;

import android.app.Activity;

public final class BannerContext {

    public Activity activity;
    public Banner banner;

    public static final class Banner {
        public Options options;
    }

    public static final class Options {
        public String imageUrl;
        public int width;
        public int height;
    }
}
