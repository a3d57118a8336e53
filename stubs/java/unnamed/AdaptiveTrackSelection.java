// Stand-in for a media player's adaptive track selection. The stand-in's media has one track.
package unnamed;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class AdaptiveTrackSelectionBuilder {
        /**
         * The meter is ignored; ExoPlayer's adaptive factory uses it to switch tracks by
         * bandwidth.
         */
        public AdaptiveTrackSelectionBuilder(final BandwidthMeter bandwidthMeter) {
        }
    }
}
