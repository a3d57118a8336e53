/*
 * Holds one entry's thumbnail URL, title and video URL; StartAdapter shows thumbnail and title.
 */
package unnamed;

public final class StartItem {
    public String thumbUrl;
    public String title;
    public String videoUrl;
}
