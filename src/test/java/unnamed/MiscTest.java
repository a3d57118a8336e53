/*
 * Robolectric tests of the ViewPagerPlay pager, the NullChecksKt checks and BackgroundLoader's
 * banner background, with image addresses built on base from ServerTest. Each test acts, then
 * idles the main looper so that work queued for the main thread runs before its assertions.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import kotlin.KotlinNullPointerException;
import lanlavex.dancefor.kids.wedding.bablidance.R;
import lanlavex.dancefor.kids.wedding.bablidance.ServerTest;
import lanlavex.dancefor.kids.wedding.bablidance.ViewPagerPlay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MiscTest extends ServerTest {

    /** The text of the page the pager shows. */
    static CharSequence shown(ViewPager pager) {
        // The page on screen is the child whose left edge equals the scroll offset, e.g. item 2
        // with 480-wide pages scrolls to 960.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return ((TextView) pager.getChildAt(i).findViewById(R.id.number_tv)).getText();
            }
        }
        return null;
    }

    @Test
    public void pagerOpensOnNumberZeroAndPagesOn() {
        ViewPager pager = Robolectric.setupActivity(ViewPagerPlay.class).findViewById(R.id.view_pager);
        assertEquals("number 0", shown(pager));
        for (int page = 1; page < 3; page++) {
            // Without smooth scrolling, the offset jumps straight to the page's left edge.
            pager.setCurrentItem(page, false);
            shadowOf(getMainLooper()).idle();
            assertEquals("number " + page, shown(pager));
        }
    }

    /**
     * Gives the check a caller called named whose parameter is value, as the expected message and
     * stack frame require.
     */
    private static void named(Object value) {
        NullChecksKt.checkNotNullParameter(value, "value");
    }

    @Test
    public void nullChecksNameTheirCaller() {
        try {
            // Expected to throw with its trace starting at this test, not inside NullChecksKt.
            NullChecksKt.throwNpe();
            fail();
        } catch (KotlinNullPointerException e) {
            assertEquals("nullChecksNameTheirCaller", e.getStackTrace()[0].getMethodName());
        }
        named("present");
        try {
            named(null);
            fail();
        } catch (IllegalArgumentException e) {
            // The message names the method that made the check, with its class, and the parameter
            // name that method passed.
            assertEquals("Parameter specified as non-null is null: method unnamed.MiscTest.named, parameter value",
                    e.getMessage());
            assertEquals("named", e.getStackTrace()[0].getMethodName());
        }
    }

    /**
     * Returns the drawable the loader set, or null when the background object is unchanged.
     */
    private static Drawable background(String imageUrl) throws Exception {
        BannerContext context = new BannerContext();
        context.activity = Robolectric.setupActivity(Activity.class);
        context.banner = new BannerContext.Banner();
        context.banner.options = new BannerContext.Options();
        context.banner.options.imageUrl = imageUrl;
        context.banner.options.width = 40;
        context.banner.options.height = 30;
        Drawable before = context.activity.getWindow().getDecorView().getBackground();
        final BackgroundLoader loader = new BackgroundLoader(context, (byte) 0);
        // zzto runs off the main thread; join makes the load finish before idling runs anything it
        // posted to the main looper.
        Thread sdk = new Thread(new Runnable() {
            @Override
            public void run() {
                loader.zzto();
            }
        });
        sdk.start();
        sdk.join();
        shadowOf(getMainLooper()).idle();
        Drawable after = context.activity.getWindow().getDecorView().getBackground();
        return after == before ? null : after;
    }

    @Test
    public void bannerImageBecomesWindowBackgroundAtBannerSize() throws Exception {
        BitmapDrawable drawable = (BitmapDrawable) background(base + "/thumbs/cat1.png");
        // 40 by 30 is the banner size set in background(), so the image was scaled to it.
        assertEquals(40, drawable.getBitmap().getWidth());
        assertEquals(30, drawable.getBitmap().getHeight());
        assertSame(null, background(base + "/thumbs/missing.png"));
    }
}
