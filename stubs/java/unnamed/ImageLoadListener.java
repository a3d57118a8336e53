// Stand-in for an image request library's listener: told on the main thread whether the image came.
package unnamed;

public interface ImageLoadListener<R> {

    boolean onLoadFailed();

    boolean onResourceReady();
}
