/*
 * Exercises VideoPlayerActivity, which plays a file path or address, and VideoPlayerActivityLive,
 * which streams by id from the test server, both under Robolectric. Each test starts a player
 * through start with the vid_id and vid_detail extras and then drives its views. These cover
 * playback and saved position, the progress, complete and settings views, and storage permissions.
 * The fab downloads into TiktokVideo under the title or, once that file exists, opens a share
 * dialog. The tracks dialog is checked too. Asynchronous work is awaited with waitFor, and
 * downloads are compared byte for byte with what the server sends.
 */
package lanlavex.dancefor.kids.wedding.bablidance;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import unnamed.Player;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayersTest extends ServerTest {

    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * setup takes the activity through create, start and resume with the two extras the players
     * read.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> type, String vidId, String vidDetail) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("vid_id", vidId).putExtra("vid_detail", vidDetail);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Makes the parent folders and writes 2048 bytes, so the file exists with content. Files.write
     * replaces any earlier file of that name.
     */
    static File media(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[2048]);
        return file;
    }

    /**
     * Reads the private player field by reflection. getDeclaredField looks only at the activity's
     * own class, not its superclasses.
     */
    static Player player(Activity activity) throws Exception {
        Field field = activity.getClass().getDeclaredField("player");
        field.setAccessible(true);
        return (Player) field.get(activity);
    }

    /**
     * These are the bytes the server sends for a path, read from the same stubs/sample folder it
     * serves.
     */
    static byte[] served(String path) throws IOException {
        return Files.readAllBytes(new File("stubs/sample", path).toPath());
    }

    @Test
    public void watchPlaysFileShowsControlsAndKeepsPositionThroughBackground() throws Exception {
        File clip = media("clip.mp4");
        ActivityController<VideoPlayerActivity> controller = start(VideoPlayerActivity.class, clip.getPath(), "clip");
        final VideoPlayerActivity activity = controller.get();
        // Waits for the spinner to hide before tapping the controller and seeking.
        waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        activity.findViewById(R.id.exo_controller).performClick();
        PlayerView playerView = activity.findViewById(R.id.exo_player_view);
        // A visible first child of the PlayerView shows that the tap brought up the controls.
        assertEquals(View.VISIBLE, playerView.getChildAt(0).getVisibility());

        player(activity).seekTo(0, 4200);
        Bundle state = new Bundle();
        // Pausing, stopping and saving before destroy mirrors the system taking the activity down,
        // so the bundle must carry the 4200 ms position to the new instance.
        controller.pause().stop().saveInstanceState(state).destroy();
        VideoPlayerActivity recreated = Robolectric.buildActivity(VideoPlayerActivity.class, activity.getIntent())
                .setup(state).get();
        assertEquals(4200, player(recreated).getCurrentPosition());
    }

    @Test
    public void streamPlaysServedIdAndShowsCompleteAtTheEnd() throws Exception {
        final VideoPlayerActivityLive activity = start(VideoPlayerActivityLive.class, "2", "Mehendi Shuffle").get();
        // Id "2" is served, so playback runs to the end and shows the complete view, with the
        // spinner gone and settings offered.
        waitFor(() -> activity.findViewById(R.id.complete).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings).getVisibility());
    }

    @Test
    public void mediaThatCannotBeOpenedKeepsSpinnerAndOffersNothing() throws Exception {
        // Id "404" has nothing served. After a short wait and an idle, the spinner still shows and
        // neither complete nor settings appears.
        VideoPlayerActivityLive activity = start(VideoPlayerActivityLive.class, "404", "Gone").get();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.complete).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.settings).getVisibility());
    }

    @Test
    public void downloadSavesServedVideoUnderItsTitle() throws Exception {
        // No permission is granted in this test, yet the download must still land in TiktokVideo
        // under the title Haldi Dance.
        VideoPlayerActivity activity = start(VideoPlayerActivity.class, base + "/tik_download/1.mp4", "Haldi Dance").get();
        File saved = new File(Environment.getExternalStorageDirectory(), "TiktokVideo/Haldi Dance.mp4");
        // the folder could not be made at the start, before storage was allowed
        assertTrue(saved.getParentFile().delete());
        // The fab shows a progress dialog that is dismissed when the download finishes.
        activity.findViewById(R.id.fab).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        assertArrayEquals(served("tik_download/1.mp4"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void downloadRefusesTitleThatLeavesTheFolder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE, READ);
        // A title of ../escape would put escape.mp4 in the storage root if joined as a path, and
        // both players must refuse it.
        Activity[] players = {start(VideoPlayerActivity.class, base + "/tik_download/1.mp4", "../escape").get(),
                start(VideoPlayerActivityLive.class, "1", "../escape").get()};
        for (Activity activity : players) {
            activity.findViewById(R.id.fab).performClick();
            final Dialog progress = ShadowDialog.getLatestDialog();
            // Even when the download is refused, the progress dialog has to close before the root
            // is checked.
            waitFor(() -> !progress.isShowing());
            assertFalse(new File(Environment.getExternalStorageDirectory(), "escape.mp4").exists());
        }
    }

    @Test
    public void livePlayerAsksForBothStoragePermissionsBeforeDownloading() throws Exception {
        VideoPlayerActivityLive activity = start(VideoPlayerActivityLive.class, "3", "Garba Spin").get();
        activity.findViewById(R.id.fab).performClick();
        // Without permission, the fab asks for WRITE then READ under request code 200 and does not
        // download yet.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals(new String[]{WRITE, READ}, request.requestedPermissions);
        File saved = new File(Environment.getExternalStorageDirectory(), "TiktokVideo/Garba Spin.mp4");
        assertFalse(saved.exists());

        activity.onRequestPermissionsResult(200, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());

        // With a rationale due for WRITE and READ denied, the result shows Permission Denied and
        // an explanation dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        activity.onRequestPermissionsResult(200, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());

        // the folder could not be made at the start, before storage was allowed
        assertTrue(saved.getParentFile().delete());
        // Once both are granted, the fab downloads id 3 into TiktokVideo/Garba Spin.mp4 and toasts
        // its path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE, READ);
        activity.findViewById(R.id.fab).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertArrayEquals(served("tik_download/3.mp4"), Files.readAllBytes(saved.toPath()));
        assertEquals("Downloaded at: " + saved.getPath(), ShadowToast.getTextOfLatestToast());
        // With the file now saved, a further tap opens the share dialog rather than downloading
        // again.
        activity.findViewById(R.id.fab).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_wp).isShown());
    }

    @Test
    public void downloadThatBreaksOffSaysSoAndLeavesNoFile() throws Exception {
        // A response length of 0 makes HttpServer send a chunked body. 4096 bytes go out, and then
        // the exception breaks the exchange mid-stream.
        server.createContext("/tik_download/drop", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE, READ);
        // The /tik_download/drop context matches any path that begins with it, such as
        // /tik_download/drop.mp4.
        Activity[] players = {start(VideoPlayerActivity.class, base + "/tik_download/drop.mp4", "Drop").get(),
                start(VideoPlayerActivityLive.class, "drop", "Drop").get()};
        for (Activity activity : players) {
            activity.findViewById(R.id.fab).performClick();
            final Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
            // A broken-off download must leave no partial file under the title.
            assertFalse(new File(Environment.getExternalStorageDirectory(), "TiktokVideo/Drop.mp4").exists());
        }
    }

    @Test
    public void shareOffersSixTargetsWithTheProvidersAddress() throws Exception {
        // The file exists beforehand, so each fab tap opens the share dialog rather than
        // downloading.
        media("TiktokVideo/Dance.mp4");
        int[] icons = {R.id.iv_wp, R.id.iv_inst, R.id.iv_ffb, R.id.iv_messenger, R.id.iv_hike, R.id.iv_more};
        // The last target has no package, so any app that can take the send may receive it.
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana", "com.facebook.orca",
                "com.bsb.hike", null};
        Activity[] players = {start(VideoPlayerActivity.class, base + "/tik_download/1.mp4", "Dance").get(),
                start(VideoPlayerActivityLive.class, "1", "Dance").get()};
        for (Activity activity : players) {
            for (int i = 0; i < icons.length; i++) {
                activity.findViewById(R.id.fab).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                dialog.findViewById(icons[i]).performClick();
                assertFalse(dialog.isShowing());
                // The started intent wraps the send intent, which is carried as EXTRA_INTENT.
                Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(packages[i], send.getPackage());
                // The stream is a content address under the app's provider authority that maps the
                // external TiktokVideo path, not a file path.
                assertEquals("content://lanlavex.dancefor.kids.wedding.bablidance.provider/external/TiktokVideo/Dance.mp4",
                        send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
            }
        }
    }

    @Test
    public void tracksDialogListsTheVideoTrackAndOtherMediaIsUnsupported() throws Exception {
        final VideoPlayerActivity video = start(VideoPlayerActivity.class, media("clip.mp4").getPath(), "clip").get();
        waitFor(() -> video.findViewById(R.id.settings).getVisibility() == View.VISIBLE);
        video.findViewById(R.id.settings).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Once settings appears, the tracks dialog lists a single entry, the video/mp4 track.
        ListView tracks = (ListView) shadowOf(dialog).getView();
        assertEquals(1, tracks.getAdapter().getCount());
        assertEquals("video/mp4", tracks.getAdapter().getItem(0));

        // An .mp3 file brings the unsupported-track toast, the spinner hides, and settings stays
        // hidden.
        final VideoPlayerActivity audio = start(VideoPlayerActivity.class, media("song.mp3").getPath(), "song").get();
        waitFor(() -> "Error unsupported track".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> audio.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.GONE, audio.findViewById(R.id.settings).getVisibility());
    }
}
