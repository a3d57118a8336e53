/*
 * Before each test a fresh local server serves stubs/sample and ApiConfig.host points at it, and
 * after each test it stops.
 */
package lanlavex.dancefor.kids.wedding.bablidance;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import server.VideoServer;
import unnamed.ApiConfig;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against the server stand-in serving stubs/sample. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected HttpServer server;
    protected String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port.
        server = VideoServer.start(new File("stubs/sample"), 0);
        ApiConfig.host = "@localhost:" + server.getAddress().getPort();
        base = "http://hiks" + ApiConfig.host;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Lets other threads work and the main thread take their results until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 250 checks 20 ms apart, about five seconds, idling the main looper each time so
        // that posted results such as onPostExecute run.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
