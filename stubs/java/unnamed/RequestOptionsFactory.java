// Stand-in for an image request library's default request options: keep the image in memory and
// on disk.
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class RequestOptionsFactory {

    private RequestOptionsFactory() {
    }

    public static DisplayImageOptions create() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
