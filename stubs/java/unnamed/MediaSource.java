// Stand-in for a media player's media source: an address and the factory that opens it.
package unnamed;

import android.net.Uri;

public final class MediaSource {

    final DataSourceFactory.DataSourceFactoryBuilder dataSourceFactory;
    final Uri uri;

    private MediaSource(final DataSourceFactory.DataSourceFactoryBuilder dataSourceFactory, final Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    public static final class MediaSourceBuilder {

        private final DataSourceFactory.DataSourceFactoryBuilder dataSourceFactory;

        public MediaSourceBuilder(final DataSourceFactory.DataSourceFactoryBuilder dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public MediaSource createMediaSource(final Uri uri) {
            return new MediaSource(dataSourceFactory, uri);
        }
    }
}
