// Stand-in for a media player's default data source factory: reads a file path, a content: address
// or an http: address, the last sent with the user agent.
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class DefaultDataSourceFactory extends DataSourceFactory.DataSourceFactoryBuilder {

    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(final Context context, final String userAgent, final TransferListener listener) {
        this.context = context;
        this.userAgent = userAgent;
    }

    @Override
    public Pair<InputStream, String> open(final Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            return Pair.<InputStream, String>create(new FileInputStream(path), URLConnection.guessContentTypeFromName(path));
        }
        if ("content".equals(scheme)) {
            ContentResolver resolver = context.getContentResolver();
            InputStream stream = resolver.openInputStream(uri);
            if (stream == null) {
                throw new IOException("Cannot open " + uri);
            }
            return Pair.create(stream, resolver.getType(uri));
        }
        // Any other scheme, asset: included, is opened as a URL; ExoPlayer's DefaultDataSource
        // reads asset: and rawresource: addresses from the app package.
        URLConnection connection = new URL(uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        return Pair.create(connection.getInputStream(), connection.getContentType());
    }
}
