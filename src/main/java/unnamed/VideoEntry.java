/*
 * Holds one listed video's id and title; VideoListAdapter builds thumbnail URLs from videoId.
 */
package unnamed;

public final class VideoEntry {
    public String videoId;
    public String title;
}
