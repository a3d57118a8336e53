// Stand-in for a media player. It decodes nothing: it opens and reads the media through the data
// source and reports the states a player would, 2 (buffering) while it opens the media, 3 (ready)
// once it is open, 4 (ended) once it is read to its end with play-when-ready on, and 1 (idle) when
// it can't be opened. Its one renderer is of type 2 (video) and plays a video/* track.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class Player {

    private final TrackSelector trackSelector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PlayerEventDispatcher.EventListener> listeners = new ArrayList<>();
    private volatile Thread loader;
    private int state = 1;
    private boolean playWhenReady;
    private boolean readToEnd;
    private int windowIndex;
    private long position;

    Player(final TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void addListener(final PlayerEventDispatcher.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners hear of this only when it makes the state 4; ExoPlayer reports every playWhenReady
     * change through onPlayerStateChanged.
     */
    public void setPlayWhenReady(final boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playWhenReady && readToEnd) {
            setState(4);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Only stores the window and position, which getCurrentPosition returns unchanged; ExoPlayer
     * seeks the media, and its position advances during playback.
     */
    public void seekTo(final int windowIndex, final long positionMs) {
        this.windowIndex = windowIndex;
        this.position = positionMs;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public long getCurrentPosition() {
        return position;
    }

    /**
     * Always 2, whatever the index; ExoPlayer gives the type of the renderer at that index.
     */
    public int getRendererType(final int index) {
        return 2;
    }

    /**
     * resetState is ignored here; ExoPlayer uses it to decide whether to drop the old timeline and
     * tracks.
     */
    public void prepare(final MediaSource mediaSource, final boolean resetPosition, final boolean resetState) {
        if (resetPosition) {
            seekTo(0, 0);
        }
        readToEnd = false;
        setState(2);
        Thread thread = new Thread() {
            @Override
            public void run() {
                load(mediaSource, this);
            }
        };
        loader = thread;
        thread.start();
    }

    public void release() {
        loader = null;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = 1;
    }

    private void load(final MediaSource mediaSource, final Thread thread) {
        try {
            final Pair<InputStream, String> media = mediaSource.dataSourceFactory.open(mediaSource.uri);
            try {
                post(thread, new Runnable() {
                    @Override
                    public void run() {
                        opened(media.second);
                    }
                });
                byte[] buffer = new byte[8192];
                while (loader == thread && media.first.read(buffer) != -1) {
                    // read on: the stand-in only follows the media to its end
                }
            } finally {
                media.first.close();
            }
            post(thread, new Runnable() {
                @Override
                public void run() {
                    readToEnd = true;
                    if (playWhenReady) {
                        setState(4);
                    }
                }
            });
        } catch (IOException e) {
            post(thread, new Runnable() {
                @Override
                public void run() {
                    setState(1);
                }
            });
        }
    }

    /** Runs on the main thread, unless the player was released or prepared again meanwhile. */
    private void post(final Thread thread, final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loader == thread) {
                    runnable.run();
                }
            }
        });
    }

    /** A video track goes to the video renderer; any other track is one that no renderer plays. */
    private void opened(final String mimeType) {
        boolean video = mimeType != null && mimeType.startsWith("video/");
        TrackGroupArray tracks = video ? new TrackGroupArray(mimeType) : new TrackGroupArray();
        trackSelector.trackSelectionInfo = new MappingTrackSelector.TrackSelectionInfo(
                new TrackGroupArray[]{tracks}, video ? 0 : 1);
        for (PlayerEventDispatcher.EventListener listener : new ArrayList<>(listeners)) {
            listener.onTracksChanged(tracks);
        }
        setState(3);
    }

    private void setState(final int state) {
        if (this.state != state) {
            this.state = state;
            for (PlayerEventDispatcher.EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerStateChanged(state);
            }
        }
    }
}
