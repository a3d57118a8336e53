// Stand-in for a media player's controls: one button that plays or pauses the player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import unnamed.Player;

public class PlayerControlView extends ImageView implements View.OnClickListener {

    private Player player;

    public PlayerControlView(final Context context) {
        super(context);
        setOnClickListener(this);
    }

    /**
     * Package-private here, so only this package's PlayerView can attach a player; ExoPlayer's
     * PlayerControlView.setPlayer is public.
     */
    void setPlayer(final Player player) {
        this.player = player;
        update();
    }

    @Override
    public void onClick(final View view) {
        if (player != null) {
            player.setPlayWhenReady(!player.getPlayWhenReady());
            update();
        }
    }

    private void update() {
        boolean playing = player != null && player.getPlayWhenReady();
        setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** Told when the controls are shown or hidden. */
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
