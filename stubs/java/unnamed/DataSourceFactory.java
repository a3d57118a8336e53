// Stand-in for a media player's data source factory: it opens a media address for reading.
package unnamed;

import android.net.Uri;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;

public final class DataSourceFactory {

    private DataSourceFactory() {
    }

    public abstract static class DataSourceFactoryBuilder {
        /**
         * Returns the media's stream and its MIME type, which is null when it can't be told.
         */
        public abstract Pair<InputStream, String> open(Uri uri) throws IOException;
    }
}
