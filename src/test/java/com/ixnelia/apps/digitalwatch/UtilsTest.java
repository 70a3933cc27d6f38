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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UtilsTest {

    @Test
    public void screenHelpersScaleFromTheDisplay() {
        Robolectric.buildActivity(ActivityMain.class).setup();
        // 1920 * 61 / 1280 = 91.5, truncated before rounding.
        assertEquals(91, Utils.getScreenHeight(61));
        assertEquals(675, Utils.getScreenWidth(500));
        assertEquals(540f, Utils.getWidth(0.5f), 0f);
        assertEquals(480f, Utils.getHeight(0.25f), 0f);
        assertNotEquals(Typeface.DEFAULT, Utils.getFont("Raleway-SemiBold.ttf"));

        StateListDrawable state = Utils.setDrawableState(R.drawable.square_background, R.drawable.circle_background);
        state.setState(new int[]{android.R.attr.state_pressed});
        assertEquals(Color.rgb(0, 77, 64), centre(state));
        state.setState(new int[]{});
        assertEquals(Color.rgb(110, 20, 20), centre(state));
    }

    @Test
    public void formatsAndCopy() {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(today, Utils.getDate("yyyy", "MM", "dd"));
        String before = new SimpleDateFormat("hh:mm a").format(new Date());
        String time = Utils.getTime("hh", ":mm", ":ss", " a");
        String after = new SimpleDateFormat("hh:mm a").format(new Date());
        assertTrue(time, Arrays.asList(before, after).contains(time));
        assertEquals("http://watchface.example/WeatherForecast.php?queryid=1&latitude=12.5&longitude=-3.0",
                Utils.getWeatherInfo(12.5, -3.0));
        assertEquals(Color.RED, Utils.getColor("#FF0000"));

        byte[] data = new byte[3000];
        Arrays.fill(data, 1024, 3000, (byte) 7);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Utils.CopyStream(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());
    }

    private static int centre(StateListDrawable state) {
        return ((BitmapDrawable) state.getCurrent()).getBitmap().getPixel(100, 100);
    }
}
