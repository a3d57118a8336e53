// Stand-in for a media player's track groups: the MIME type of each track.
package unnamed;

public final class TrackGroupArray {

    public final int length;
    private final String[] mimeTypes;

    TrackGroupArray(final String... mimeTypes) {
        this.mimeTypes = mimeTypes;
        this.length = mimeTypes.length;
    }

    public String get(final int index) {
        return mimeTypes[index];
    }
}
