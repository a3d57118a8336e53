// Stand-in for a media player's view. It renders nothing; it holds the controls, which
// showController() shows until the show timeout passes, telling the visibility listener each time.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import unnamed.Player;

public class PlayerView extends FrameLayout {

    private final PlayerControlView controller;
    private PlayerControlView.VisibilityListener visibilityListener;

    private final Runnable hideController = new Runnable() {
        @Override
        public void run() {
            setControllerVisibility(GONE);
        }
    };

    public PlayerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        controller = new PlayerControlView(context);
        controller.setVisibility(GONE);
        addView(controller, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPlayer(final Player player) {
        controller.setPlayer(player);
    }

    /** Shows the controls. */
    public void showController() {
        setControllerVisibility(VISIBLE);
        removeCallbacks(hideController);
        postDelayed(hideController, getControllerShowTimeoutMs());
    }

    public void setControllerVisibilityListener(final PlayerControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }

    public int getControllerShowTimeoutMs() {
        // Fixed here; ExoPlayer's PlayerView returns its configured timeout, 5000 by default.
        return 5000;
    }

    public boolean getControllerAutoShow() {
        // Fixed here, and nothing shows the controls unasked; ExoPlayer's PlayerView auto-shows
        // them on playback state changes.
        return true;
    }

    private void setControllerVisibility(final int visibility) {
        controller.setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(visibility);
        }
    }
}
