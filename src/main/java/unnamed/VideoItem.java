/*
 * Describes a downloaded video by title, thumbnail URL and file path; the four-argument
 * constructor also sets status to 1, while the empty one leaves it 0.
 */
package unnamed;

public final class VideoItem {

    public String title;
    public String thumbUrl;
    public String filePath;
    int sequence = 0;
    private int status;
    private String url;

    public VideoItem() {
    }

    public VideoItem(String title, String thumbUrl, String filePath, String url) {
        this.title = title;
        this.status = 1;
        this.thumbUrl = thumbUrl;
        this.filePath = filePath;
        this.url = url;
        this.sequence = 0;
    }
}
