/*
 * Drives the watch face engine through Launch.startWatchFace on a 400 x 400 bitmap and judges it
 * by pixels. The tests cover the background shape in each mode, the bands where the white text
 * falls, the one-second redraw timing, when receivers are registered, and hour conversion. JUnit
 * makes a new instance for each test, so each test gets a fresh frame.
 */
package com.ixnelia.apps.digitalwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.wearable.watchface.CanvasWatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceTest {
    private static final int TEAL = Color.rgb(0, 77, 64);
    private static final int DARK_RED = Color.rgb(110, 20, 20);

    private final Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);

    @Test
    public void interactiveFrameDrawsBackgroundBatteryTimeAndDate() {
        Launch.sendBattery(76);
        CanvasWatchFaceService.Engine engine = Launch.startWatchFace(frame, true);
        engine.onVisibilityChanged(true);
        ShadowLooper.idleMainLooper();

        // A round face leaves the corner (2, 2) transparent while the bottom centre shows the teal
        // background.
        assertEquals(Color.TRANSPARENT, frame.getPixel(2, 2));
        assertEquals(TEAL, frame.getPixel(200, 380));
        // Battery at height / 4, time at height / 2 + height / 8, date at 275.
        assertTrue(hasWhiteIn(80, 100));
        // On this frame the time's baseline is at 400 / 2 + 400 / 8 = 250, so its band ends there;
        // the battery's band ends at 400 / 4 = 100.
        assertTrue(hasWhiteIn(200, 250));
        assertTrue(hasWhiteIn(262, 275));
    }

    @Test
    public void shapeFollowsInsetsAndAmbientMode() {
        CanvasWatchFaceService.Engine square = Launch.startWatchFace(frame, false);
        // A time tick draws a frame even while the face is not visible. A square face fills the
        // corner with dark red, and ambient mode turns it black.
        square.onTimeTick();
        assertEquals(DARK_RED, frame.getPixel(2, 2));
        square.onAmbientModeChanged(true);
        assertEquals(Color.BLACK, frame.getPixel(2, 2));

        // The bitmap is erased so that the square frame's paint cannot pass the round face's
        // transparent-corner check.
        frame.eraseColor(Color.TRANSPARENT);
        Launch.startWatchFace(frame, true).onAmbientModeChanged(true);
        assertEquals(Color.TRANSPARENT, frame.getPixel(2, 2));
        assertEquals(Color.BLACK, frame.getPixel(200, 380));
    }

    @Test
    public void redrawsEachSecondOnlyWhileVisibleAndInteractive() {
        CanvasWatchFaceService.Engine engine = Launch.startWatchFace(frame, true);
        // Hidden, the face draws nothing within 2 s; visible and interactive, it draws within 1 s.
        // Ambient mode stops the ticking, and so does going back to interactive while hidden.
        assertFalse(redrawnWithin(2));
        engine.onVisibilityChanged(true);
        assertTrue(redrawnWithin(1));
        engine.onAmbientModeChanged(true);
        assertFalse(redrawnWithin(2));
        engine.onAmbientModeChanged(false);
        engine.onVisibilityChanged(false);
        assertFalse(redrawnWithin(2));
    }

    @Test
    public void receiversFollowVisibilityAndDestroy() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent timeZone = new Intent(Intent.ACTION_TIMEZONE_CHANGED);
        CanvasWatchFaceService.Engine engine = Launch.startWatchFace(frame, true);
        // The time-zone receiver exists only while the face is visible. The battery receiver stays
        // from creation until onDestroy.
        assertFalse(app.hasReceiverForIntent(timeZone));
        assertTrue(app.hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
        engine.onVisibilityChanged(true);
        assertTrue(app.hasReceiverForIntent(timeZone));
        engine.onVisibilityChanged(false);
        assertFalse(app.hasReceiverForIntent(timeZone));
        engine.onDestroy();
        assertFalse(app.hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
    }

    @Test
    public void twelveHourClockRunsFromOneToTwelve() throws Exception {
        CanvasWatchFaceService.Engine engine = Launch.startWatchFace(frame, true);
        Method convert = engine.getClass().getDeclaredMethod("convertTo12Hour", int.class);
        convert.setAccessible(true);
        // Hours 0 and 12 both give 12, and 13 to 23 give 1 to 11.
        int[] expected = {12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        for (int hour = 0; hour < 24; hour++) {
            assertEquals("hour " + hour, expected[hour], convert.invoke(engine, hour));
        }
    }

    private boolean redrawnWithin(int seconds) {
        // Pending tasks run first, so a frame drawn by the previous call is erased and does not
        // count as a redraw.
        ShadowLooper.idleMainLooper();
        frame.eraseColor(Color.TRANSPARENT);
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        return frame.getPixel(200, 380) != Color.TRANSPARENT;
    }

    private boolean hasWhiteIn(int top, int bottom) {
        // Scans rows from top (inclusive) to bottom (exclusive) for an exactly white pixel;
        // anti-aliased edges alone would not match.
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if (frame.getPixel(x, y) == Color.WHITE) {
                    return true;
                }
            }
        }
        return false;
    }
}
