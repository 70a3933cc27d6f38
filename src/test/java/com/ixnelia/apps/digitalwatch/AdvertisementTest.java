/*
 * Tests, under Robolectric, the advertisement screen that ActivityMain opens. It covers the
 * first-launch timer and the shared-preferences flag that keeps later launches from opening it
 * again, the image fitted to the screen, the close and download buttons, and the resize helper.
 * Every test except the first reaches the screen the same way: it starts ActivityMain, lets the
 * main looper run past the delay, and builds AdvertisementActivity from the intent that
 * ActivityMain started.
 */
package com.ixnelia.apps.digitalwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdvertisementTest {

    private AdvertisementActivity openAdvertisement() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Five seconds is the delay the first test pins down. Idling for less leaves no started
        // intent, and getNextStartedActivity would return null.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AdvertisementActivity.class, intent).setup().get();
    }

    @Test
    public void firstLaunchOpensAdvertisementAfterFiveSecondsAndLaterLaunchesDoNot() {
        ActivityMain first = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Idling 4900 ms and then 100 ms more brackets the delay at exactly five seconds: nothing
        // has started just before it, and the advertisement has started at it.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(first).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(AdvertisementActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The default of true makes this pass only if the app wrote false under the key; a key
        // that was never written fails the assertion.
        assertFalse(first.getSharedPreferences("ADVERTISEMENT", Context.MODE_PRIVATE)
                .getBoolean("ADVERTISEMENT", true));

        // A second ActivityMain in the same test reads the same preferences, so even ten seconds
        // of idling starts nothing.
        ActivityMain later = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void advertisementFitsScreenAndCloseFinishes() {
        AdvertisementActivity activity = openAdvertisement();
        Bitmap shown = ((BitmapDrawable) activity.add_image.getDrawable()).getBitmap();
        // The qualifiers give a 1080 x 1920 px screen (360 x 640 dp at factor 3). The shown image
        // must fit inside it and reach at least one of the two bounds, which means it is scaled to
        // fit rather than cropped or padded.
        assertTrue(shown.getWidth() <= 1080 && shown.getHeight() <= 1920);
        assertTrue(shown.getWidth() == 1080 || shown.getHeight() == 1920);
        activity.close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadFinishesAndOpensLink() {
        AdvertisementActivity activity = openAdvertisement();
        activity.download.performClick();
        // The download button must both finish the activity and start a view intent on EPL_LINK.
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.EPL_LINK, intent.getDataString());
    }

    @Test
    public void resizeKeepsAspectAndNeverEnlarges() {
        AdvertisementActivity activity = openAdvertisement();
        // For 1200 x 2400 into 1080 x 1920, the width ratio is 0.9 and the height ratio 0.8; the
        // smaller ratio gives 960 x 1920. For 2000 x 1000 into 1000 x 900, the ratios are 0.5 and
        // 0.9, giving 1000 x 500. A 100 x 200 bitmap already fits and must come back as the very
        // same object.
        Bitmap portrait = activity.getResizedVignetteBitmap(bitmap(1200, 2400), 1080, 1920);
        assertEquals(960, portrait.getWidth());
        assertEquals(1920, portrait.getHeight());
        Bitmap landscape = activity.getResizedVignetteBitmap(bitmap(2000, 1000), 1000, 900);
        assertEquals(1000, landscape.getWidth());
        assertEquals(500, landscape.getHeight());
        Bitmap small = bitmap(100, 200);
        assertSame(small, activity.getResizedVignetteBitmap(small, 1080, 1920));
    }

    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
