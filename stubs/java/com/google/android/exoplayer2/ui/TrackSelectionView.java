// Stand-in for a media player's track selection view: lists one renderer's tracks in a dialog.
package com.google.android.exoplayer2.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Pair;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.TrackGroupArray;
import unnamed.TrackSelector;

public class TrackSelectionView extends ListView {

    private final TrackGroupArray tracks;
    private boolean showDisableOption = true;

    private TrackSelectionView(final Context context, final TrackGroupArray tracks) {
        super(context);
        this.tracks = tracks;
        setChoiceMode(CHOICE_MODE_SINGLE);
        update();
    }

    /** A dialog that lists the tracks of the renderer at rendererIndex. */
    public static Pair<AlertDialog, TrackSelectionView> getDialog(final Context context, final CharSequence title,
                                                                  final TrackSelector trackSelector, final int rendererIndex) {
        TrackSelectionView view = new TrackSelectionView(context,
                trackSelector.trackSelectionInfo.trackGroups[rendererIndex]);
        // OK only closes the dialog here; ExoPlayer's dialog applies the chosen tracks to the
        // track selector on OK.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        return Pair.create(dialog, view);
    }

    public void setShowDisableOption(final boolean showDisableOption) {
        this.showDisableOption = showDisableOption;
        update();
    }

    /** Adaptive selections let several tracks be chosen together. */
    public void setAllowAdaptiveSelections(final boolean allowAdaptiveSelections) {
        setChoiceMode(allowAdaptiveSelections ? CHOICE_MODE_MULTIPLE : CHOICE_MODE_SINGLE);
        update();
    }

    private void update() {
        List<String> items = new ArrayList<>();
        if (showDisableOption) {
            items.add("Disabled");
        }
        for (int i = 0; i < tracks.length; i++) {
            // Rows show the raw MIME type; ExoPlayer's view shows readable track names.
            items.add(tracks.get(i));
        }
        int row = getChoiceMode() == CHOICE_MODE_MULTIPLE
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice;
        setAdapter(new ArrayAdapter<>(getContext(), row, items));
    }
}
