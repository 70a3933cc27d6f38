/*
 * Calls Utils' static helpers after ActivityMain has started. It covers scaling from the display,
 * font loading, a pressed/normal drawable pair, date and time formatting, the weather URL, colour
 * parsing and stream copying. It changes the default time zone mid-test and resets it afterwards.
 */
package com.ixnelia.apps.digitalwatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UtilsTest {

    @Test
    public void screenHelpersScaleFromTheDisplay() {
        Robolectric.buildActivity(ActivityMain.class).setup();
        // 1920 * 61 / 1280 = 91.5, truncated before rounding.
        assertEquals(91, Utils.getScreenHeight(61));
        // Width scales from 800: 1080 * 500 / 800 gives 675.
        assertEquals(675, Utils.getScreenWidth(500));
        // The fraction helpers multiply the screen size directly: 0.5 * 1080 is 540, and 0.25 *
        // 1920 is 480.
        assertEquals(540f, Utils.getWidth(0.5f), 0f);
        assertEquals(480f, Utils.getHeight(0.25f), 0f);
        assertNotEquals(Typeface.DEFAULT, Utils.getFont("Raleway-SemiBold.ttf"));

        // The first drawable must show while pressed and the second in the empty state. Each is
        // told apart by its centre pixel.
        StateListDrawable state = Utils.setDrawableState(R.drawable.square_background, R.drawable.circle_background);
        state.setState(new int[]{android.R.attr.state_pressed});
        assertEquals(Color.rgb(0, 77, 64), centre(state));
        state.setState(new int[]{});
        assertEquals(Color.rgb(110, 20, 20), centre(state));
    }

    @Test
    public void formatsAndCopy() {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The three parts are joined into one pattern, so "yyyy", "MM" and "dd" format like
        // "yyyyMMdd".
        assertEquals(today, Utils.getDate("yyyy", "MM", "dd"));
        // A zone where it is now 3 pm.
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        // The offset moves the local hour to 15. For example, at 22 UTC it is (15 - 22 + 24) % 24
        // = 17 hours, and 22 + 17 wraps to 15. The assertion also accepts 04 in case the hour
        // ticks over before getTime runs.
        TimeZone.setDefault(new SimpleTimeZone((15 - utcHour + 24) % 24 * 3600000, "PM"));
        String time = Utils.getTime("hh", ":mm", ":ss", " a");
        assertTrue(time, time.matches("0[34]:\\d\\d:\\d\\d PM"));
        // Passing null restores the system's own zone, so tests run later in the same JVM are not
        // left at the made-up offset.
        TimeZone.setDefault(null);
        assertEquals("http://watchface.example/WeatherForecast.php?queryid=1&latitude=12.5&longitude=-3.0",
                Utils.getWeatherInfo(12.5, -3.0));
        assertEquals(Color.RED, Utils.getColor("#FF0000"));

        byte[] data = new byte[3000];
        // The data is 3000 bytes: 1024 zeros and then sevens. That is not a multiple of 1024, so a
        // short last read is exercised, and a lost or reordered chunk changes the array.
        Arrays.fill(data, 1024, 3000, (byte) 7);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Utils.CopyStream(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());
    }

    private static int centre(StateListDrawable state) {
        // Reads pixel (100, 100), so both drawables must be bitmaps at least 101 px on each side;
        // getBitmap would fail with a ClassCastException on any other drawable type.
        return ((BitmapDrawable) state.getCurrent()).getBitmap().getPixel(100, 100);
    }
}
