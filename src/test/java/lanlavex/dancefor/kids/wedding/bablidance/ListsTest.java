/*
 * Drives the three list screens under Robolectric against the local server from ServerTest,
 * checking what rows show and which activities taps start. Files go onto emulated external storage
 * through PlayersTest.media before DownloadedActivity is set up, because that screen reads its
 * folder only in onCreate. Screens that fetch from the server are polled with waitFor until the
 * background results have been posted to the main looper and laid out.
 */
package lanlavex.dancefor.kids.wedding.bablidance;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.ApiConfig;
import unnamed.HttpFetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends ServerTest {

    /**
     * findViewByPosition gives null while that position is not laid out, which is what the waitFor
     * conditions check for.
     */
    static View row(Activity activity, int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsListVideosOpenThemAndDeleteOne() throws Exception {
        // Both files go into TiktokVideo, the folder the screen lists, and are written before
        // setup so that onCreate sees them.
        File first = PlayersTest.media("TiktokVideo/First Dance.mp4");
        File second = PlayersTest.media("TiktokVideo/Second Dance.mp4");
        final DownloadedActivity activity = Robolectric.setupActivity(DownloadedActivity.class);
        RecyclerView list = activity.findViewById(R.id.list);
        // The folder is read synchronously in onCreate, so the count is right without waiting.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("First Dance", text(row(activity, R.id.list, 0), R.id.tv_content));
        assertEquals("Second Dance", text(row(activity, R.id.list, 1), R.id.tv_content));

        row(activity, R.id.list, 1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(second.getPath(), play.getStringExtra("vid_id"));
        assertEquals("Second Dance", play.getStringExtra("vid_detail"));

        // The file is gone as soon as the tap returns, while the row's removal is only awaited
        // below.
        row(activity, R.id.list, 0).findViewById(R.id.linear_delete).performClick();
        assertFalse(first.exists());
        assertTrue(second.exists());
        waitFor(() -> list.getAdapter().getItemCount() == 1 && row(activity, R.id.list, 0) != null);
        assertEquals("Second Dance", text(row(activity, R.id.list, 0), R.id.tv_content));
    }

    @Test
    public void deleteTakesTheRowScrolledTo() throws Exception {
        // Twelve files, Dance a to Dance l, so position 11 holds Dance l and has to be scrolled to
        // before it is laid out.
        for (char name = 'a'; name <= 'l'; name++) {
            PlayersTest.media("TiktokVideo/Dance " + name + ".mp4");
        }
        final DownloadedActivity activity = Robolectric.setupActivity(DownloadedActivity.class);
        ((RecyclerView) activity.findViewById(R.id.list)).scrollToPosition(11);
        waitFor(() -> row(activity, R.id.list, 11) != null);
        // Deleting from the scrolled-to row must remove that row's own file and leave Dance k as
        // the last row, at position 10.
        row(activity, R.id.list, 11).findViewById(R.id.linear_delete).performClick();
        assertFalse(new File(Environment.getExternalStorageDirectory(), "TiktokVideo/Dance l.mp4").exists());
        waitFor(() -> row(activity, R.id.list, 10) != null && row(activity, R.id.list, 11) == null);
        assertEquals("Dance k", text(row(activity, R.id.list, 10), R.id.tv_content));
    }

    @Test
    public void firstScreenShowsServedListsAndOpensThem() throws Exception {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Waits for the third start row, the second category row and that row's thumbnail, since
        // both lists and the image arrive asynchronously.
        waitFor(() -> row(activity, R.id.start_list, 2) != null && row(activity, R.id.list, 1) != null
                && ((ImageView) row(activity, R.id.list, 1).findViewById(R.id.iv_thumb)).getDrawable() != null);
        assertEquals("Haldi Dance", text(row(activity, R.id.start_list, 0), R.id.tv_content));
        assertEquals("Baraat Moves", text(row(activity, R.id.start_list, 2), R.id.tv_content));
        assertEquals("Folk Dance", text(row(activity, R.id.list, 1), R.id.tv_name));

        row(activity, R.id.start_list, 0).findViewById(R.id.iv_Thumb).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The start list's videoUrl has been resolved against the list's address, so vid_id is a
        // full address on the test server.
        assertEquals(base + "/tik_download/1.mp4", play.getStringExtra("vid_id"));
        assertEquals("Haldi Dance", play.getStringExtra("vid_detail"));

        row(activity, R.id.list, 1).findViewById(R.id.iv_thumb).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), category.getComponent().getClassName());
        // The second category's id is 2, passed as an int extra.
        assertEquals(2, category.getIntExtra("cat_id", 0));

        activity.findViewById(R.id.downloads).performClick();
        assertEquals(DownloadedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoListShowsEntriesMarksMissingOneAndStreamsOnTap() throws Exception {
        // cat_id 1 selects the tik_list/category_1.json document.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("cat_id", 1);
        final VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        // Waits until the third row is laid out with its coming-soon marker visible.
        waitFor(() -> row(activity, R.id.list, 2) != null
                && row(activity, R.id.list, 2).findViewById(R.id.tv_coming_soon).getVisibility() == View.VISIBLE);
        assertEquals("Little Star Twirl", text(row(activity, R.id.list, 0), R.id.tv_content));
        assertEquals("Coming Next Week", text(row(activity, R.id.list, 2), R.id.tv_content));
        assertEquals(View.GONE, row(activity, R.id.list, 0).findViewById(R.id.tv_coming_soon).getVisibility());
        assertEquals(R.drawable.ic_sad,
                shadowOf(((ImageView) row(activity, R.id.list, 2).findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());

        row(activity, R.id.list, 1).performClick();
        Intent stream = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivityLive.class.getName(), stream.getComponent().getClassName());
        // The live player receives the entry's videoId, here "2", rather than an address.
        assertEquals("2", stream.getStringExtra("vid_id"));
        assertEquals("Mehendi Shuffle", stream.getStringExtra("vid_detail"));
    }

    @Test
    public void failedFetchLeavesListsEmpty() throws Exception {
        // Stopping the server before setup makes both fetches fail, and the fixed sleep and one
        // idle give the task time to finish and post.
        server.stop(0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.start_list)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void fetcherReturnsServedBodyOrNull() throws Exception {
        assertTrue(HttpFetcher.postRequest(base + "/tik_list/category_2.json").contains("\"Garba Spin\""));
        assertNull(HttpFetcher.postRequest(base + "/tik_list/missing.json"));
        // An address without the http scheme yields null, as does a path the server does not have.
        assertNull(HttpFetcher.postRequest("hiks" + ApiConfig.host));
    }
}
