/*
 * Plays one video streamed from a URL built from the launching intent's extras, lets the user save
 * that video to external storage, and then lets the user share the saved copy. onCreate reads the
 * extras, restores any saved playback position, builds the data source factory and wires the
 * floating button. The lifecycle callbacks create the player with initPlayer and tear it down with
 * releasePlayer, which copies position, window and play flag into fields. onSaveInstanceState
 * writes those fields out and the next initPlayer seeks to them. The button starts a DownloadTask
 * when the file is absent and storage permission is held, asks for permission when it is not, and
 * opens a share dialog once the file exists. PlayerListener keeps the progress bar, completion
 * view and track settings button in step with the player.
 */
package lanlavex.dancefor.kids.wedding.bablidance;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

import unnamed.ApiConfig;
import unnamed.AppConfig;
import unnamed.AdaptiveTrackSelection;
import unnamed.BandwidthMeter;
import unnamed.DataSourceFactory;
import unnamed.DefaultBandwidthMeter;
import unnamed.DefaultDataSourceFactory;
import unnamed.MappingTrackSelector;
import unnamed.MediaSource;
import unnamed.PlayerEventDispatcher;
import unnamed.PlayerFactory;
import unnamed.PlayerSettings;
import unnamed.Player;
import unnamed.TrackGroupArray;
import unnamed.TrackSelector;
import unnamed.TransferListener;
import unnamed.Util;

public class VideoPlayerActivityLive extends Activity implements View.OnClickListener {

    private PlayerView playerView;

    /**
     * Built once in onCreate and reused by every initPlayer call to make the media source, so it
     * outlives each player.
     */
    private DataSourceFactory.DataSourceFactoryBuilder dataSourceFactoryBuilder;
    private Player player;
    private PlayerSettings.PlayerSettingsBuilder playerSettingsBuilder;
    private String downloadUrl;

    /**
     * Replaced on each initPlayer call and set to null in releasePlayer. onClick and
     * updateButtonVisibility read its trackSelectionInfo.
     */
    private TrackSelector trackSelector;

    /**
     * Last group set seen by onTracksChanged, compared by reference. initPlayer resets it to null,
     * so a new player can report unsupported tracks again.
     */
    private TrackGroupArray lastTrackGroups;

    /**
     * One meter serves two roles: it is the transfer listener of every data source the factory
     * makes, and initPlayer hands it to the adaptive track selection.
     */
    private BandwidthMeter bandwidthMeter;

    private ImageView controllerButton;
    private ImageView settingsButton;

    private ProgressBar progressBar;

    /**
     * Play flag applied to each new player. releasePlayer copies the player's flag back here, so
     * the next player starts playing or paused as the last one was.
     */
    private boolean playWhenReady;

    /**
     * windowIndex, savedPosition and savedPlayWhenReady form one record. savePlayerState fills
     * them from the player, onSaveInstanceState writes them to the bundle and onCreate reads them
     * back.
     */
    private int windowIndex;

    private long savedPosition;

    /**
     * Saved to and restored from the bundle, but initPlayer reads playWhenReady, not this field.
     */
    private boolean savedPlayWhenReady;
    String vidDetail, videoUrl;
    /**
     * Path segment placed between the fixed prefix and the vid_id extra when videoUrl is built.
     */
    String downloadFolder = "_download" + "/";
    FloatingActionButton fab;
    private static final String TAG =
            VideoPlayerActivityLive.class.getSimpleName();
    /**
     * Target of both the download and the share intents. Its name comes from vid_detail, so it is
     * only fixed once onCreate has read the extras.
     */
    File videoFile;
    ImageView complete;
    /**
     * True once the saved file exists. This flag switches the button from download to share.
     */
    boolean downloaded = false;

    /**
     * Sets up state and listeners but creates no player. The lifecycle callbacks that run next
     * create it from the fields prepared here.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_live);
        fab = findViewById(R.id.fab);
        complete = findViewById(R.id.complete);


        Bundle B = getIntent().getExtras();
        // With no extras, vidDetail and videoUrl both stay null, and the file name below becomes
        // "null.mp4" by string concatenation.
        if (B != null) {
            vidDetail = B.getString("vid_detail");
            // The stream URL joins fixed text, the ApiConfig host and suffix, and the vid_id
            // extra. The same URL is both played and downloaded.
            videoUrl = "http://hiks" + ApiConfig.host + "/tik" + downloadFolder + B.getString("vid_id") + ApiConfig.suffix;
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink)));
        }

        // A fresh start plays from window 0 at position 0. A recreated activity reads back the
        // keys that onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            savedPlayWhenReady = true;
            windowIndex = 0;
            savedPosition = 0;
        } else {
            savedPlayWhenReady = savedInstanceState.getBoolean("play_when_ready");
            windowIndex = savedInstanceState.getInt("window");
            savedPosition = savedInstanceState.getLong("position");
        }
        // Set to true on every creation, whatever value was saved in the bundle.
        playWhenReady = true;
        bandwidthMeter = new DefaultBandwidthMeter();

        // The meter is cast to TransferListener here, so every data source built by this factory
        // reports its transfers to it.
        dataSourceFactoryBuilder = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "mediaPlayerSample"),
                (TransferListener) bandwidthMeter);
        playerSettingsBuilder = new PlayerSettings.PlayerSettingsBuilder();

        controllerButton = findViewById(R.id.exo_controller);
        settingsButton = findViewById(R.id.settings);
        progressBar = findViewById(R.id.progress_bar);

        // The folder is created here if storage is already writable. download calls mkdirs again
        // in case this call could not.
        File folder = new File(Environment.getExternalStorageDirectory() +
                File.separator + AppConfig.defaultFolderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The file is vid_detail plus .mp4 under the app folder. If a file is already present from
        // an earlier download, the button starts in share mode.
        videoFile = new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.defaultFolderName + File.separator + vidDetail + ".mp4");
        if (videoFile.exists()) {
            downloaded = true;
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            fab.setImageResource(R.drawable.sher);
        }

        // A tap opens the share dialog when the video is saved. It starts a download or asks for
        // permission only when the file is absent.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // downloaded is set in onCreate and when a download finishes. The exists() check
                // below stops a second download while the first one is under way.
                if (downloaded) {
                    // A new dialog is built on each tap. Every icon handler dismisses it after its
                    // share attempt, whether or not the share succeeded.
                    final Dialog dialog = new Dialog(VideoPlayerActivityLive.this);
                    dialog.setContentView(R.layout.dialog_sher);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                    ImageView ivWp = dialog.findViewById(R.id.iv_wp);

                    ImageView ivInst = dialog.findViewById(R.id.iv_inst);

                    ImageView ivFb = dialog.findViewById(R.id.iv_ffb);

                    ImageView ivMessenger = dialog.findViewById(R.id.iv_messenger);

                    ImageView ivHike = dialog.findViewById(R.id.iv_hike);

                    ImageView ivMore = dialog.findViewById(R.id.iv_more);


                    ivWp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // FileProvider needs this authority to match a provider declared
                                // for the app. An unknown authority, or a file outside the
                                // provider's paths, throws, and the catch shows that as a toast.
                                Uri videoUri = FileProvider.getUriForFile(VideoPlayerActivityLive.this, "lanlavex.dancefor.kids.wedding.bablidance.provider", videoFile);

                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                // setPackage limits the send to one fixed app. The text extra
                                // carries the app name, a resource string and a store link built
                                // from the package name.
                                sendIntent.setPackage("com.whatsapp");
                                sendIntent.setType("video/*");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\n Shared From :- \n\n" + getResources().getString(R.string.app_name) + " " +
                                        getResources().getString(R.string.share_data) + "\n\n http://play.google.com/store/apps/details?id=" + getPackageName());
                                sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                startActivity(Intent.createChooser(sendIntent, "Share Video Using"));
                            } catch (Exception e) {
                                Toast.makeText(VideoPlayerActivityLive.this, e.toString(), Toast.LENGTH_SHORT).show();

                            }

                            dialog.dismiss();
                        }

                    });


                    // Same intent as the previous handler, aimed at a different fixed package.
                    ivInst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Uri videoUri = FileProvider.getUriForFile(VideoPlayerActivityLive.this, "lanlavex.dancefor.kids.wedding.bablidance.provider", videoFile);

                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                sendIntent.setPackage("com.instagram.android");
                                sendIntent.setType("video/*");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\n Shared From :- \n\n" + getResources().getString(R.string.app_name) + " " +
                                        getResources().getString(R.string.share_data) + "\n\n http://play.google.com/store/apps/details?id=" + getPackageName());
                                sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                startActivity(Intent.createChooser(sendIntent, "Share Video Using"));
                            } catch (Exception e) {
                                Toast.makeText(VideoPlayerActivityLive.this, e.toString(), Toast.LENGTH_SHORT).show();

                            }

                            dialog.dismiss();

                        }
                    });

                    // Unlike the two handlers above, this one also grants read access to the
                    // receiver. Below Android N it passes a plain file Uri instead of the content
                    // Uri.
                    ivFb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                Uri videoUri = FileProvider.getUriForFile(VideoPlayerActivityLive.this,
                                        "lanlavex.dancefor.kids.wedding.bablidance.provider", videoFile);
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                sendIntent.setPackage("com.facebook.katana");
                                sendIntent.setType("video/*");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\n Shared From :- \n\n" + getResources().getString(R.string.app_name) + " " +
                                        getResources().getString(R.string.share_data) + "\n\n http://play.google.com/store/apps/details?id=" + getPackageName());
                                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                } else {
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                                }

                                // Only a missing activity gets this dedicated toast. Any other
                                // failure reaches the outer catch and shows the exception text.
                                try {
                                    startActivity(Intent.createChooser(sendIntent, "Share Video Using"));
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(VideoPlayerActivityLive.this, "Install Facebook first", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(VideoPlayerActivityLive.this, e.toString(), Toast.LENGTH_SHORT).show();

                            }

                            dialog.dismiss();

                        }
                    });

                    // Same shape as the handler above, including the read grant and the Android N
                    // split, with a different fixed package.
                    ivMessenger.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                Uri videoUri = FileProvider.getUriForFile(VideoPlayerActivityLive.this,
                                        "lanlavex.dancefor.kids.wedding.bablidance.provider", videoFile);
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                sendIntent.setPackage("com.facebook.orca");
                                sendIntent.setType("video/*");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\n Shared From :- \n\n" + getResources().getString(R.string.app_name) + " " +
                                        getResources().getString(R.string.share_data) + "\n\n http://play.google.com/store/apps/details?id=" + getPackageName());
                                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                } else {
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                                }

                                try {
                                    startActivity(Intent.createChooser(sendIntent, "Share Video Using"));
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(VideoPlayerActivityLive.this, "Install Facebook first", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(VideoPlayerActivityLive.this, e.toString(), Toast.LENGTH_SHORT).show();

                            }

                            dialog.dismiss();

                        }
                    });

                    // Same as the first handler, aimed at another fixed package.
                    ivHike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Uri videoUri = FileProvider.getUriForFile(VideoPlayerActivityLive.this, "lanlavex.dancefor.kids.wedding.bablidance.provider", videoFile);

                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                sendIntent.setPackage("com.bsb.hike");
                                sendIntent.setType("video/*");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\n Shared From :- \n\n" + getResources().getString(R.string.app_name) + " " +
                                        getResources().getString(R.string.share_data) + "\n\n http://play.google.com/store/apps/details?id=" + getPackageName());
                                sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                startActivity(Intent.createChooser(sendIntent, "Share Video Using"));
                            } catch (Exception e) {
                                Toast.makeText(VideoPlayerActivityLive.this, e.toString(), Toast.LENGTH_SHORT).show();

                            }

                            dialog.dismiss();

                        }
                    });

                    // No package is set, so the chooser lists every app that accepts a video send.
                    ivMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Uri videoUri = FileProvider.getUriForFile(VideoPlayerActivityLive.this, "lanlavex.dancefor.kids.wedding.bablidance.provider", videoFile);

                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                sendIntent.setType("video/*");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\n Shared From :- \n\n" + getResources().getString(R.string.app_name) + " " +
                                        getResources().getString(R.string.share_data) + "\n\n http://play.google.com/store/apps/details?id=" + getPackageName());
                                sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                startActivity(Intent.createChooser(sendIntent, "Share Video Using"));
                            } catch (Exception e) {
                                Toast.makeText(VideoPlayerActivityLive.this, e.toString(), Toast.LENGTH_SHORT).show();

                            }

                            dialog.dismiss();

                        }
                    });

                    dialog.show();


                }
                // This check also runs after the dialog branch. When the file exists, the tap ends
                // here.
                if (videoFile.exists()) {
                    return;
                } else {
                    // When permission has to be requested, the download does not start on its own
                    // afterwards. onRequestPermissionsResult only shows a toast, so the user must
                    // tap again.
                    if (hasStoragePermissions()) {
                        downloadUrl = videoUrl;
                        // Passing a String[] to the raw varargs execute makes that array the
                        // params array itself. That is why doInBackground can cast it to String[].
                        new DownloadTask().execute(new String[]{downloadUrl});

                    } else {
                        // 200 is the request code that onRequestPermissionsResult checks. Both
                        // storage permissions are asked for together.
                        ActivityCompat.requestPermissions(VideoPlayerActivityLive.this, new String[]
                                        {
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                        },
                                200
                        );
                    }
                }

            }

        });

    }

    /**
     * Raw AsyncTask: download runs on a background thread, while the dialog updates and the result
     * toast run on the main thread. A task can run only once, so each tap creates a new one.
     */
    final class DownloadTask extends AsyncTask {

        private String folderPath;
        private String fileName;
        private ProgressDialog progressDialog;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(VideoPlayerActivityLive.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Returns a message for the toast instead of throwing. Any failure, including a rejected
         * file name, yields the generic failure text.
         */
        private String download(String... urls) {

            try {
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // The length comes from this first connection, while the bytes are read from a
                // second connection opened by openStream.
                int lengthOfFile = connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);


                // The file is named by vid_detail, so the saved file always matches videoFile from
                // onCreate.
                fileName = vidDetail + ".mp4";
                folderPath = Environment.getExternalStorageDirectory() +
                        File.separator + AppConfig.defaultFolderName + File.separator;
                File targetFile = new File(folderPath + fileName);
                // Rejects a vid_detail whose canonical path leaves the folder, for example one
                // containing ../ segments. The input stream is closed before the throw.
                if (!isInsideFolder(new File(folderPath), targetFile)) {
                    input.close();
                    throw new IOException("Invalid file name");
                }
                // onCreate could not make the folder while storage was not yet allowed.
                new File(folderPath).mkdirs();
                OutputStream output = new FileOutputStream(targetFile);
                try {
                    // A 1 KB copy buffer reads from the 8 KB buffered stream.
                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Percent of the advertised length read so far: after 5,000 of 20,000
                        // bytes this is 25. total is a long, so total*100 does not overflow int on
                        // large files. The value is wrapped in a String[] for the same varargs
                        // reason as execute.
                        publishProgress(new String[]{"" + (int) ((total * 100) / lengthOfFile)});
                        output.write(data, 0, count);
                    }
                    output.flush();
                } catch (Exception e) {
                    // A copy that breaks off leaves no part of the file to count as downloaded.
                    targetFile.delete();
                    // Rethrown so the outer catch returns the failure message.
                    throw e;
                } finally {
                    // Runs on both success and failure, so both streams are closed before any
                    // result is returned.
                    output.close();
                    input.close();
                }

                return "Downloaded at: " + folderPath + fileName;
            } catch (Exception e) {
                return "Something went wrong";
            }
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The returned string becomes the argument of onPostExecute.
            return download((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object o) {
            progressDialog.dismiss();
            // Shows either the saved path or the failure text produced by download.
            Toast.makeText(VideoPlayerActivityLive.this, (String) o, Toast.LENGTH_SHORT).show();
            // A saved video switches the button to share mode, as in onCreate.
            if (videoFile.exists()) {
                downloaded = true;
                fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                fab.setImageResource(R.drawable.sher);
            }
        }

        @Override
        protected final void onProgressUpdate(Object[] values) {
            String[] progressParam = (String[]) values;
            // Parses the percent string published by download back to an int.
            progressDialog.setProgress(Integer.parseInt(progressParam[0]));
        }
    }


    /**
     * Landscape makes the player fill the screen. Portrait keeps full width and a fixed height of
     * 600 pixels. playerView is looked up in initPlayer, so it must have run first.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(params);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = 600;
            playerView.setLayoutParams(params);

        }
    }

    /**
     * Above API 23 the player is created here and released in onStop. At API 23 and below,
     * onResume and onPause handle both steps instead.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initPlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check also rebuilds the player above API 23 whenever no player exists at
        // resume.
        if (Util.SDK_INT <= 23 || player == null) {
            initPlayer();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The player may already be released; its state was saved then
        if (player != null) {
            savePlayerState();
        }
        outState.putBoolean("play_when_ready", savedPlayWhenReady);
        outState.putInt("window", windowIndex);
        outState.putLong("position", savedPosition);
        super.onSaveInstanceState(outState);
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

    /**
     * Only the settings button is routed here. Its tag holds the renderer index stored by
     * updateButtonVisibility, and the int cast unboxes it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settings) {
            if (this.trackSelector.trackSelectionInfo != null) {
                Pair<AlertDialog, TrackSelectionView> dialogPair = TrackSelectionView.getDialog(
                        this,
                        VideoPlayerActivityLive.this.getString(R.string.video),
                        this.trackSelector,
                        (int) this.settingsButton.getTag()
                );
                // The selection view hides the disable choice and allows adaptive selections
                // across several tracks.
                dialogPair.second.setShowDisableOption(false);
                dialogPair.second.setAllowAdaptiveSelections(true);
                dialogPair.first.show();
            }

        }

    }


    /**
     * Builds a new selector and a new player on each call, and clears lastTrackGroups for the new
     * player. Reuses the factory and bandwidth meter made in onCreate.
     */
    private void initPlayer() {

        playerView = findViewById(R.id.exo_player_view);
        playerView.requestFocus();
        AdaptiveTrackSelection.AdaptiveTrackSelectionBuilder trackSelectionFactory =
                new AdaptiveTrackSelection.AdaptiveTrackSelectionBuilder(this.bandwidthMeter);

        this.trackSelector = new TrackSelector(
                trackSelectionFactory
        );

        this.lastTrackGroups = null;

        this.player = PlayerFactory.newPlayer(
                this,
                this.trackSelector
        );

        playerView.setPlayer(player);
        player.addListener(new PlayerListener());
        player.setPlayWhenReady(playWhenReady);
        MediaSource mediaSource = new MediaSource.MediaSourceBuilder(
                this.dataSourceFactoryBuilder)
                .createMediaSource(Uri.parse(videoUrl));

        // -1 means no window was saved
        boolean haveWindowIndex = windowIndex != -1;
        if (haveWindowIndex) {
            player.seekTo(windowIndex, savedPosition);
        }
        player.prepare(mediaSource, !haveWindowIndex, false);


        // Hides the settings button until the selector has track info. PlayerListener calls this
        // again on later track and state changes.
        this.updateButtonVisibility();
        controllerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerView.showController();
            }
        });

        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public final void onVisibilityChange(int visibility) {
                playerView.getControllerShowTimeoutMs();
                playerView.getControllerAutoShow();

            }

        });

    }

    /**
     * Saves state first because savePlayerState reads the live player. Afterwards the fields are
     * the only record until the next initPlayer. A second call does nothing, since the player is
     * then null.
     */
    private void releasePlayer() {
        if (this.player != null) {
            this.savePlayerState();
            this.playWhenReady = this.player.getPlayWhenReady();
            this.player.release();
            this.player = null;
            this.trackSelector = null;

        }
    }

    /**
     * Needs a non-null player. Both callers check for null before calling.
     */
    private void savePlayerState() {
        this.savedPosition = this.player.getCurrentPosition();
        this.windowIndex = this.player.getCurrentWindowIndex();
        this.savedPlayWhenReady = this.player.getPlayWhenReady();
    }

    /**
     * Hides the settings button first, then shows it when any renderer of type 2 has at least one
     * track group. With several such renderers, the tag keeps the last index.
     */
    private void updateButtonVisibility() {
        this.settingsButton.setVisibility(View.GONE);

        if (this.player == null) return;
        MappingTrackSelector.TrackSelectionInfo trackSelectionInfo = this.trackSelector.trackSelectionInfo;
        if (trackSelectionInfo == null) return;


        for (int i = 0; i < trackSelectionInfo.rendererCount; i++) {
            if (trackSelectionInfo.trackGroups[i].length != 0) {
                // renderer type 2 is the one offered in the video settings dialog
                if (this.player.getRendererType(i) == 2) {
                    this.settingsButton.setVisibility(View.VISIBLE);
                    this.settingsButton.setOnClickListener(this);
                    this.settingsButton.setTag(i);
                }
            }
        }

    }

    /**
     * Registered on each new player in initPlayer. Both callbacks refresh the settings button.
     */
    final class PlayerListener extends PlayerEventDispatcher.EventListener {

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups) {
            VideoPlayerActivityLive.this.updateButtonVisibility();
            // This is a reference comparison, so the toast fires at most once per new group set.
            // It is shown when exactly one track is unsupported.
            if (trackGroups != VideoPlayerActivityLive.this.lastTrackGroups) {
                MappingTrackSelector.TrackSelectionInfo trackSelectionInfo = VideoPlayerActivityLive.this.trackSelector.trackSelectionInfo;
                if (trackSelectionInfo != null && trackSelectionInfo.getUnsupportedTrackCount() == 1) {
                    Toast.makeText(VideoPlayerActivityLive.this, "Error unsupported track", Toast.LENGTH_SHORT).show();
                }

                VideoPlayerActivityLive.this.lastTrackGroups = trackGroups;
            }
        }

        @Override
        public void onPlayerStateChanged(int playbackState) {
            // Spinner while loading, hidden when ready, completion view at the end
            switch (playbackState) {
                case 1:
                case 2:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    progressBar.setVisibility(View.GONE);
                    break;
                case 4:
                    progressBar.setVisibility(View.GONE);
                    complete.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
            updateButtonVisibility();
        }
    }

    /**
     * Handles the request made from the button tap and the one made from the rationale dialog,
     * both with code 200. grantResults follow the request order: write first, then read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0) {
                    boolean writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (writeAccepted && readAccepted) {
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();

                        // When a rationale should be shown, a dialog explains that both
                        // permissions are needed. OK asks again with the same code, and Cancel
                        // leaves the permissions denied.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                            Manifest.permission.READ_EXTERNAL_STORAGE},
                                                    200);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage("You need to allow access to both the permissions")
                                        .setPositiveButton("OK", okListener)
                                        .setNegativeButton("Cancel", null)
                                        .create()
                                        .show();
                                return;
                            }

                        }

                    }
                }
                break;
        }
    }

    /**
     * Canonical paths resolve .. segments and links before comparing, and can throw IOException.
     * The trailing separator stops a sibling folder from matching: with folder /x/app,
     * /x/app/a.mp4 passes but /x/appdata/a.mp4 does not.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * True only when both the write and the read permission are granted.
     */
    private boolean hasStoragePermissions() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        return (result == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED);
    }

}
