// Stand-in for a media player's track mapping: which tracks each renderer plays.
package unnamed;

public final class MappingTrackSelector {

    private MappingTrackSelector() {
    }

    public static final class TrackSelectionInfo {

        public final int rendererCount;
        /** The tracks mapped to each renderer. */
        public final TrackGroupArray[] trackGroups;
        private final int unsupportedTrackCount;

        TrackSelectionInfo(final TrackGroupArray[] trackGroups, final int unsupportedTrackCount) {
            this.rendererCount = trackGroups.length;
            this.trackGroups = trackGroups;
            this.unsupportedTrackCount = unsupportedTrackCount;
        }

        /** The tracks of the media that no renderer can play. */
        public int getUnsupportedTrackCount() {
            return unsupportedTrackCount;
        }
    }
}
