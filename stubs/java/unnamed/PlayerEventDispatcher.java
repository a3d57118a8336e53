// Stand-in for a media player's event listener type.
package unnamed;

public final class PlayerEventDispatcher {

    private PlayerEventDispatcher() {
    }

    public abstract static class EventListener {

        public void onTracksChanged(final TrackGroupArray trackGroups) {
        }

        /**
         * Gets only the state; ExoPlayer's onPlayerStateChanged also gets playWhenReady.
         */
        public void onPlayerStateChanged(final int playbackState) {
        }
    }
}
