/*
 * Plays a video from the URL string in the vid_id extra, lets the user pick its tracks, and can
 * save that video into a folder on external storage and share the saved file with other apps.
 * onCreate reads the extras and any saved position, builds the bandwidth meter and data-source
 * factory that every player reuses, and wires the floating button. The lifecycle callbacks build
 * the player through initializePlayer and tear it down through releasePlayer, which keeps
 * position, window and start flag in fields for the next start and for onSaveInstanceState.
 * PlayerEventListener feeds track and state changes into updateSettingsButton and the progress
 * bar, and onClick opens the track dialog for the renderer index stored in the settings button's
 * tag. DownloadVideoTask copies the same URL to the file named after vid_detail on a background
 * thread while a dialog shows the percentage.
 */
package lanlavex.dancefor.kids.wedding.bablidance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import unnamed.AdaptiveTrackSelection;
import unnamed.AppConfig;
import unnamed.BandwidthMeter;
import unnamed.DataSourceFactory;
import unnamed.DefaultBandwidthMeter;
import unnamed.DefaultDataSourceFactory;
import unnamed.MappingTrackSelector;
import unnamed.MediaSource;
import unnamed.Player;
import unnamed.PlayerEventDispatcher;
import unnamed.PlayerFactory;
import unnamed.PlayerSettings;
import unnamed.TrackGroupArray;
import unnamed.TrackSelector;
import unnamed.TransferListener;
import unnamed.Util;

/**
 * Implements View.OnClickListener only for the settings button; the floating button and the share
 * icons use their own anonymous listeners.
 */
public class VideoPlayerActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "VideoPlayerActivity";

    private PlayerView playerView;
    private Player player;

    /**
     * Playback state that savePlayerState captures and the saved-instance bundle carries; the
     * start flag handed to each new player comes from autoPlay, not from playWhenReady.
     */
    private boolean playWhenReady;
    private int windowIndex;
    private long playbackPosition;


    private DataSourceFactory.DataSourceFactoryBuilder dataSourceFactory;
    /**
     * The same meter object goes to the data-source factory in onCreate and to the adaptive track
     * selection builder in each initializePlayer call.
     */
    private BandwidthMeter bandwidthMeter;
    /**
     * Replaced by every initializePlayer call and set to null by releasePlayer;
     * updateSettingsButton, onTracksChanged and onClick read its trackSelectionInfo.
     */
    private TrackSelector trackSelector;
    /**
     * Last track array seen by onTracksChanged; reset to null for each new player so the first
     * non-null report counts as a change.
     */
    private TrackGroupArray selectedTrack;
    private ProgressBar progressBar;

    PlayerSettings.PlayerSettingsBuilder adaptiveFactory;
    /**
     * URL string from the vid_id extra, used both as the media URI the player opens and as the
     * address DownloadVideoTask copies from.
     */
    String videoId;
    /**
     * True after onCreate; afterwards it holds whatever start flag the released player had.
     */
    private boolean autoPlay;
    /**
     * Its tag holds the renderer index written by updateSettingsButton and read by onClick.
     */
    private ImageView settingsButton;
    private ImageView controllerButton;
    FloatingActionButton fab;
    /**
     * Path external storage / AppConfig.defaultFolderName / videoDetail.mp4, shared by the
     * download and every share action.
     */
    File videoFile;
    String videoDetail;

    /**
     * When true, the floating button opens the share dialog; set by any extras bundle or by
     * finding videoFile on disk.
     */
    boolean downloaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);

        fab = findViewById(R.id.fab);

        Bundle b = getIntent().getExtras();
        // Any extras bundle switches the button to its share look and sets downloaded before the
        // file is checked; without extras, videoDetail and videoId stay null.
        if (null != b) {
            videoDetail = b.getString("vid_detail");
            downloaded = true;
            videoId = b.getString("vid_id");
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            fab.setImageResource(R.drawable.sher);
        }

        // A fresh start plays from window 0 at position 0; because 0 is not -1, initializePlayer
        // still takes its seek branch.
        if (savedInstanceState == null) {
            playWhenReady = true;
            windowIndex = 0;
            playbackPosition = 0L;
        } else {
            playWhenReady = savedInstanceState.getBoolean("play_when_ready");
            windowIndex = savedInstanceState.getInt("window");
            playbackPosition = savedInstanceState.getLong("position");
        }



        autoPlay = true;
        bandwidthMeter = new DefaultBandwidthMeter();

        // The cast succeeds only if the meter object also implements TransferListener.
        dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);

        adaptiveFactory = new PlayerSettings.PlayerSettingsBuilder();

        controllerButton = findViewById(R.id.exo_controller);
        settingsButton = findViewById(R.id.settings);

        progressBar = findViewById(R.id.progress_bar);

        // Creates the save folder early; a failed mkdirs is ignored here, and downloadVideo calls
        // mkdirs again before writing.
        File folderLocation = new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.defaultFolderName);
        if (!folderLocation.exists()) {
            folderLocation.mkdirs();
        }
        // Without extras, videoDetail is null and Java string concatenation names the file
        // null.mp4.
        videoFile = new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.defaultFolderName + File.separator + videoDetail + ".mp4");

        // A file already on disk turns on share mode even when no extras were passed.
        if (videoFile.exists()) {
            downloaded = true;
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            fab.setImageResource(R.drawable.sher);
        }



        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two checks are independent: downloaded decides whether the share dialog
                // opens, and a missing file starts a download, so one click can do both.
                if (downloaded) {

                    // A plain Dialog whose window background is made transparent, so only the
                    // dialog_sher layout draws anything visible.
                    final Dialog mBottomSheetDialog = new Dialog(VideoPlayerActivity.this);
                    mBottomSheetDialog.setContentView(R.layout.dialog_sher);
                    mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    ImageView whatsapp = mBottomSheetDialog.findViewById(R.id.iv_wp);
                    whatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every share target turns videoFile, where the download is saved,
                            // into a content URI. The authority string must match the provider
                            // declared in the manifest. If the file lies outside the provider's
                            // configured paths, getUriForFile throws IllegalArgumentException,
                            // which lands in the catch below as a toast.
                            try {
                                Uri videouri = FileProvider.getUriForFile(VideoPlayerActivity.this,
                                        "lanlavex.dancefor.kids.wedding.bablidance.provider", videoFile);
                                Intent videointent = new Intent(Intent.ACTION_SEND);
                                videointent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                // setPackage limits the send to one app's package, while the
                                // chooser wrapper is still shown.
                                videointent.setPackage("com.whatsapp");
                                videointent.setType("video/*");
                                videointent.putExtra(Intent.EXTRA_TEXT,"\n\n Shared From :- \n\n"+getResources().getString(R.string.app_name)+" "+getResources().getString(R.string.share_data)+"\n\n http://play.google.com/store/apps/details?id="+getPackageName());
                                videointent.putExtra(Intent.EXTRA_STREAM, videouri);
                                VideoPlayerActivity.this.startActivity(Intent.createChooser(videointent, "Share Video Using"));

                            } catch (Exception e) {
                                Toast.makeText(VideoPlayerActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                            // Runs after success or failure, since the catch does not return.
                            mBottomSheetDialog.dismiss();
                        }
                    });

                    ImageView insta = mBottomSheetDialog.findViewById(R.id.iv_inst);
                    insta.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Uri finalUri = FileProvider.getUriForFile(VideoPlayerActivity.this,
                                        "lanlavex.dancefor.kids.wedding.bablidance.provider", videoFile);
                                Intent sp_intent = new Intent(Intent.ACTION_SEND);
                                sp_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                sp_intent.setPackage("com.instagram.android");
                                sp_intent.setType("video/*");
                                sp_intent.putExtra(Intent.EXTRA_TEXT,"\n\n Shared From :- \n\n"+getResources().getString(R.string.app_name)+" "+getResources().getString(R.string.share_data)+"\n\n http://play.google.com/store/apps/details?id="+getPackageName());
                                sp_intent.putExtra(Intent.EXTRA_STREAM, finalUri);
                                VideoPlayerActivity.this.startActivity(Intent.createChooser(sp_intent, "Share Video Using"));
                            } catch (Exception e) {
                                Toast.makeText(VideoPlayerActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    ImageView fb = mBottomSheetDialog.findViewById(R.id.iv_ffb);
                    fb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Uri finalUri = FileProvider.getUriForFile(VideoPlayerActivity.this,
                                        "lanlavex.dancefor.kids.wedding.bablidance.provider", videoFile);
                                Intent sp_intent = new Intent(Intent.ACTION_SEND);
                                sp_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                sp_intent.setPackage("com.facebook.katana");
                                sp_intent.setType("video/*");
                                sp_intent.putExtra(Intent.EXTRA_TEXT,"\n\n Shared From :- \n\n"+getResources().getString(R.string.app_name)+" "+getResources().getString(R.string.share_data)+"\n\n http://play.google.com/store/apps/details?id="+getPackageName());
                                sp_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // getUriForFile has already run above, so a provider path error
                                // reaches the outer catch on every version. Before Android 7.0 a
                                // plain file URI is sent; from 7.0 on, handing a file URI to
                                // another app throws FileUriExposedException.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    sp_intent.putExtra(Intent.EXTRA_STREAM, finalUri);
                                } else {
                                    sp_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                                }
                                try {
                                    VideoPlayerActivity.this.startActivity(Intent.createChooser(sp_intent, "Share Video Using"));
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(VideoPlayerActivity.this, "Install Facebook first", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(VideoPlayerActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    ImageView msgr = mBottomSheetDialog.findViewById(R.id.iv_messenger);
                    msgr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Uri finalUri = FileProvider.getUriForFile(VideoPlayerActivity.this,
                                        "lanlavex.dancefor.kids.wedding.bablidance.provider", videoFile);
                                Intent sp_intent = new Intent(Intent.ACTION_SEND);
                                sp_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                sp_intent.setPackage("com.facebook.orca");
                                sp_intent.setType("video/*");
                                sp_intent.putExtra(Intent.EXTRA_TEXT,"\n\n Shared From :- \n\n"+getResources().getString(R.string.app_name)+" "+getResources().getString(R.string.share_data)+"\n\n http://play.google.com/store/apps/details?id="+getPackageName());
                                sp_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    sp_intent.putExtra(Intent.EXTRA_STREAM, finalUri);
                                } else {
                                    sp_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                                }
                                try {
                                    VideoPlayerActivity.this.startActivity(Intent.createChooser(sp_intent, "Share Video Using"));
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(VideoPlayerActivity.this, "Install Facebook first", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(VideoPlayerActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    ImageView hike = mBottomSheetDialog.findViewById(R.id.iv_hike);
                    hike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                Uri videouri = FileProvider.getUriForFile(VideoPlayerActivity.this, "lanlavex.dancefor.kids.wedding.bablidance.provider", videoFile);
                                Intent videointent = new Intent(Intent.ACTION_SEND);
                                videointent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                videointent.setPackage("com.bsb.hike");
                                videointent.setType("video/*");
                                videointent.putExtra(Intent.EXTRA_TEXT,"\n\n Shared From :- \n\n"+getResources().getString(R.string.app_name)+" "+getResources().getString(R.string.share_data)+"\n\n http://play.google.com/store/apps/details?id="+getPackageName());
                                videointent.putExtra(Intent.EXTRA_STREAM, videouri);
                                startActivity(Intent.createChooser(videointent, "Share Video Using"));
                            }catch (Exception e){
                                Toast.makeText(VideoPlayerActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    ImageView more = mBottomSheetDialog.findViewById(R.id.iv_more);
                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Uri finalUri = FileProvider.getUriForFile(VideoPlayerActivity.this,
                                        "lanlavex.dancefor.kids.wedding.bablidance.provider", videoFile);
                                Intent sp_intent = new Intent(Intent.ACTION_SEND);
                                sp_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                sp_intent.setType("video/*");
                                sp_intent.putExtra(Intent.EXTRA_TEXT,"\n\n Shared From :- \n\n"+getResources().getString(R.string.app_name)+" "+getResources().getString(R.string.share_data)+"\n\n http://play.google.com/store/apps/details?id="+getPackageName());
                                sp_intent.putExtra(Intent.EXTRA_STREAM, finalUri);
                                VideoPlayerActivity.this.startActivity(Intent.createChooser(sp_intent, "Share Video Using"));
                            } catch (Exception e) {
                                Toast.makeText(VideoPlayerActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                            mBottomSheetDialog.dismiss();
                        }
                    });

                    mBottomSheetDialog.show();

                }

                // currentVideoUrl takes a copy of videoId for the task. After the download neither
                // downloaded nor the button changes, so share mode appears only when a later
                // onCreate finds the file.
                if (!videoFile.exists()) {
                    currentVideoUrl = videoId;
                    new DownloadVideoTask().execute(new String[]{currentVideoUrl});
                }
            }
        });
    }


    /**
     * Chains bandwidth meter, adaptive selection, track selector and player, attaches view and
     * listener, then prepares the videoId source from the saved window and position. It relies on
     * the factory and buttons that onCreate set up, so it must run after onCreate.
     */
    private void initializePlayer() {
        playerView = findViewById(R.id.exo_player_view);
        playerView.requestFocus();

        AdaptiveTrackSelection.AdaptiveTrackSelectionBuilder videoTrackSelectionFactory =
                new AdaptiveTrackSelection.AdaptiveTrackSelectionBuilder(bandwidthMeter);

        trackSelector = new TrackSelector(videoTrackSelectionFactory);
        selectedTrack = null;

        player = PlayerFactory.newPlayer(this, trackSelector);
        playerView.setPlayer(player);

        player.addListener(new PlayerEventListener());
        player.setPlayWhenReady(autoPlay);

        MediaSource.MediaSourceBuilder mediaSourceBuilder = new MediaSource.MediaSourceBuilder(dataSourceFactory);
        MediaSource mediaSource = mediaSourceBuilder.createMediaSource(Uri.parse(videoId));

        // Example: after stopping at window 0, 42000 ms, the new player seeks to (0, 42000) before
        // prepare, and the second prepare argument is false.
        boolean haveStartPosition = windowIndex != -1;
        if (haveStartPosition) {
            player.seekTo(windowIndex, playbackPosition);
        }
        player.prepare(mediaSource, !haveStartPosition, false);
        // Hides the button until the selector has track info; the listener calls it again on each
        // later change.
        updateSettingsButton();

        /*check controller visibility*/
        controllerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerView.showController();
            }
        });

        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                playerView.getControllerShowTimeoutMs();
                playerView.getControllerAutoShow();
            }
        });
    }

    /**
     * Hides the button first, so it stays hidden unless the loop finds a match. When several
     * renderers qualify, the last one's index stays in the tag; for example, matches at renderers
     * 0 and 2 leave tag 2.
     */
    private void updateSettingsButton() {
        settingsButton.setVisibility(View.GONE);
        // The player check comes first because releasePlayer nulls both player and trackSelector.
        if (player == null) {
            return;
        }
        MappingTrackSelector.TrackSelectionInfo trackSelectionInfo = trackSelector.trackSelectionInfo;
        if (trackSelectionInfo == null) {
            return;
        }

        for (int i = 0; i < trackSelectionInfo.rendererCount; i++) {
            // only renderers of type 2 that have tracks get the settings button
            if (trackSelectionInfo.trackGroups[i].length != 0 && player.getRendererType(i) == 2) {
                settingsButton.setVisibility(View.VISIBLE);
                settingsButton.setOnClickListener(this);
                settingsButton.setTag(i);
            }
        }
    }

    /**
     * Saves state before release because savePlayerState reads the live player; nulling player
     * lets the next onResume build a new one.
     */
    private void releasePlayer() {
        if (player != null) {
            savePlayerState();
            autoPlay = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Needs a non-null player; both callers check that first.
     */
    private void savePlayerState() {
        playbackPosition = player.getCurrentPosition();
        windowIndex = player.getCurrentWindowIndex();
        playWhenReady = player.getPlayWhenReady();
    }

    /**
     * Keeps the progress bar and settings button in step with the player, reading trackSelector
     * and selectedTrack from the activity.
     */
    final class PlayerEventListener extends PlayerEventDispatcher.EventListener {

        @Override
        public void onTracksChanged(TrackGroupArray tracks) {
            updateSettingsButton();

            // Compares by reference, so the same array reported again does not repeat the toast.
            if (tracks != selectedTrack) {
                MappingTrackSelector.TrackSelectionInfo trackSelectionInfo = trackSelector.trackSelectionInfo;
                if (trackSelectionInfo != null && trackSelectionInfo.getUnsupportedTrackCount() == 1) {
                    Toast.makeText(VideoPlayerActivity.this, "Error unsupported track", Toast.LENGTH_SHORT).show();
                }
                selectedTrack = tracks;
            }
        }

        @Override
        public void onPlayerStateChanged(int playbackState) {

            switch (playbackState) {
                case 1:
                case 2:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 3:
                case 4:
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // The button is refreshed after every state report, whatever its value.
            updateSettingsButton();

        }
    }

    /**
     * Handles only the settings button. The tag is valid because updateSettingsButton sets it in
     * the same step that makes the button visible.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.settings) {
            if (trackSelector.trackSelectionInfo == null) {
                return;
            }
            String title = getString(R.string.video);
            // Unboxes the Integer tag; the button stays hidden until a tag exists, so a click
            // cannot arrive before one is set.
            int rendererIndex = (int) settingsButton.getTag();
            Pair<AlertDialog, TrackSelectionView> dialogPair =
                    TrackSelectionView.getDialog(/* context= */ this, title, trackSelector, rendererIndex);
            // The ExoPlayer UI dialog lists that renderer's tracks; the disable option is hidden
            // and adaptive selections are allowed.
            dialogPair.second.setShowDisableOption(false);
            dialogPair.second.setAllowAdaptiveSelections(true);
            dialogPair.first.show();
        }
    }

    /**
     * Landscape gives the view its whole parent; portrait keeps full width and sets height to 600,
     * which layout params read as pixels. The cast needs the view's parent to be a FrameLayout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            params.width =  FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(params);
        }
        else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = 600;
            playerView.setLayoutParams(params);
        }
    }

    /**
     * From API 24 the player lives from onStart to onStop, because in multi-window mode a paused
     * activity can still be visible; on 23 and below it lives from onResume to onPause.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 24 and later the null check stops a second player being built when onStart
        // already made one.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the live player's state into the fields before writing them. After onStop has
        // released the player (Android 9 and later save state after onStop), the fields already
        // hold what releasePlayer saved.
        if (player != null) {
            savePlayerState();
        }
        outState.putBoolean("play_when_ready", playWhenReady);
        outState.putInt("window", windowIndex);
        outState.putLong("position", playbackPosition);
        super.onSaveInstanceState(outState);
    }


    /**
     * Copy of videoId taken when a download starts and passed to the task as its only parameter.
     */
    private String currentVideoUrl;

    /**
     * Raw AsyncTask: execute gets a String[] as its Object... argument, so params keeps runtime
     * type String[] and the cast in doInBackground succeeds; publishProgress works the same way
     * for onProgressUpdate.
     */
    final class DownloadVideoTask extends AsyncTask {

        /**
         * Set in downloadVideo and joined again for the success message.
         */
        private String fileName;
        private String folder;
        private ProgressDialog progressDialog;

        private DownloadVideoTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VideoPlayerActivity.this);
            // The horizontal bar shows the 0–100 value set in onProgressUpdate.
            // The dialog cannot be cancelled, so it stays until onPostExecute.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.downloadVideo((String[]) params);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            String[] values2 = (String[]) values;
            // Each update carries one string holding the whole percentage.
            this.progressDialog.setProgress(Integer.parseInt(values2[0]));
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread with the message downloadVideo returned: either the saved path
            // or the generic failure text.
            this.progressDialog.dismiss();
            Toast.makeText(VideoPlayerActivity.this, (String) result, Toast.LENGTH_SHORT).show();
        }

        /**
         * Returns a message instead of throwing; every exception, including a rejected file name,
         * collapses into one generic text.
         */
        private final String downloadVideo(String... urls) {
            String result;
            try {
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getContentLength gives -1 when the length is unknown or above Integer.MAX_VALUE.
                // The bytes then come from a second connection opened by url.openStream.
                int contentLength = connection.getContentLength();
                InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                this.fileName = videoDetail + ".mp4";
                this.folder = Environment.getExternalStorageDirectory() + File.separator + AppConfig.defaultFolderName + File.separator;
                File baseDir = new File(this.folder);
                File target = new File(baseDir, this.fileName);
                // The canonical target must lie inside the folder. Example: videoDetail "../x"
                // resolves to x.mp4 one level above the folder, fails the prefix test, and the
                // download stops before any file is opened.
                if (!target.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                    inputStream.close();
                    throw new IOException("Invalid file name");
                }
                // The folder made in onCreate is missing when storage was not yet allowed then.
                baseDir.mkdirs();
                OutputStream outputStream = new FileOutputStream(target);
                try {
                    byte[] data = new byte[1024];
                    long total = 0L;
                    while (true) {
                        int count;
                        if ((count = inputStream.read(data)) == -1) {
                            result = "Downloaded at: " + this.folder + this.fileName;
                            break;
                        }

                        total += count;
                        // Percent uses long arithmetic, so total*100 cannot overflow int first;
                        // 500,000 of 2,000,000 bytes gives 25. A zero length throws
                        // ArithmeticException and takes the delete path, and an unknown length of
                        // -1 yields negative values.
                        this.publishProgress(new String[]{String.valueOf((int) (total * 100 / contentLength))});
                        outputStream.write(data, 0, count);
                    }
                    outputStream.flush();
                } catch (Exception e) {
                    // A copy that breaks off leaves no part of the file to pass for the video.
                    target.delete();
                    throw e;
                } finally {
                    // Both streams are closed on every path once the output file is open, success
                    // or failure.
                    outputStream.close();
                    inputStream.close();
                }
            } catch (Exception e) {
                result = "Something went wrong";
            }

            return result;
        }
    }

}
