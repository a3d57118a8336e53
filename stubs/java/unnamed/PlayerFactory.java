// Stand-in for a media player's factory.
package unnamed;

import android.content.Context;

public final class PlayerFactory {

    private PlayerFactory() {
    }

    /**
     * The context is ignored; ExoPlayerFactory.newSimpleInstance uses it to build renderers.
     */
    public static Player newPlayer(final Context context, final TrackSelector trackSelector) {
        return new Player(trackSelector);
    }
}
