// Stand-in for an image request library's entry point: each request it starts is handed to
// Universal Image Loader (see SelfTypedBuilder).
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public final class RequestManagerProvider {

    private final Context context;

    private RequestManagerProvider(final Context context) {
        this.context = context;
    }

    public static RequestManagerProvider with(final Context context) {
        return new RequestManagerProvider(context);
    }

    public TypedRequestBuilder<Drawable> load(final String url) {
        TypedRequestBuilder<Drawable> request = new TypedRequestBuilder<>();
        request.context = context;
        request.url = url;
        return request;
    }

    public TypedRequestBuilder<Drawable> load(final Uri uri) {
        return load(uri.toString());
    }
}
