// Stand-in for a media player's track selector. The player fills in the track info once the media
// is open.
package unnamed;

public final class TrackSelector {

    public MappingTrackSelector.TrackSelectionInfo trackSelectionInfo;

    /**
     * The factory is ignored; ExoPlayer's DefaultTrackSelector uses it to make track selections.
     */
    public TrackSelector(final AdaptiveTrackSelection.AdaptiveTrackSelectionBuilder trackSelectionFactory) {
    }
}
