/*
 * Checks ActivityMain's screen through its ActivityResources: the battery, time and date texts on
 * start, updates from later battery broadcasts and from the once-a-minute refresh, the send-love
 * dialog and its two buttons, the more-designs link, and the English ordinal suffix. The helper
 * nextPage takes the next started intent off the shadow activity's queue, so successive calls see
 * the pages in the order they were opened.
 */
package com.ixnelia.apps.digitalwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainScreenTest {

    private ActivityMain start() {
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    @Test
    public void startShowsBatteryTimeDateAndButtonsAtDesignSizes() {
        Launch.sendBattery(57);
        // The time is read before and after the start because a minute can roll over during
        // startup, so either reading is accepted. The kk pattern gives hours 01 to 24.
        String before = new SimpleDateFormat("kk:mm").format(new Date());
        ActivityResources screen = start().activityResources;
        String after = new SimpleDateFormat("kk:mm").format(new Date());

        assertEquals("57%", screen.batteryText.getText().toString());
        assertTrue(Arrays.asList(before, after).contains(screen.timeText.getText().toString()));
        // The date must read as three letters, a one- or two-digit day with its suffix, and a
        // word, for example "Tue 3rd March".
        assertTrue(screen.dateText.getText().toString().matches("\\w{3} \\d{1,2}(st|nd|rd|th) \\w+"));
        assertEquals("Send Love", screen.sendLoveText.getText().toString());
        assertEquals("More Designs", screen.moreDesignText.getText().toString());
        // The time text must use a font loaded from a file, not the default typeface.
        assertNotEquals(Typeface.DEFAULT, screen.timeText.getTypeface());
    }

    @Test
    public void laterBatteryBroadcastSetsTheText() {
        ActivityMain activity = start();
        Launch.sendBattery(12);
        // A broadcast sent after creation reaches the registered receiver only once the main
        // looper runs it.
        ShadowLooper.idleMainLooper();
        assertEquals("12%", activity.activityResources.batteryText.getText().toString());
    }

    @Test
    public void timeAndDateRefreshEachMinute() {
        ActivityResources screen = start().activityResources;
        // Blanking both texts and then idling a full minute shows that a repeating task writes
        // them again, and not only the start.
        screen.timeText.setText("");
        screen.dateText.setText("");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(screen.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
        assertNotEquals("", screen.dateText.getText().toString());
    }

    @Test
    public void sendLoveOpensDialogWhoseButtonsOpenStoreAndFeedback() {
        ActivityMain activity = start();
        activity.activityResources.sendLoveLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Utils scales from 800 x 1280: 1080 * 500 / 800.
        assertEquals(675, dialog.findViewById(R.id.rv_dialog).getLayoutParams().width);

        // Each button gets a raw down, move and up sequence rather than performClick. The final
        // null check proves that the two touches started exactly two pages and nothing more.
        touch(dialog.findViewById(R.id.send_love_button));
        assertEquals("https://play.google.com/store/apps/details?id=com.ixnelia.apps.digitalwatch",
                nextPage(activity));
        touch(dialog.findViewById(R.id.report_bug_button));
        assertEquals("http://forms.example/feedback", nextPage(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreDesignsOpensDeveloperPage() {
        ActivityMain activity = start();
        activity.activityResources.moreDesignLayout.performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", nextPage(activity));
    }

    @Test
    public void dayNumberSuffixFollowsEnglishOrdinals() throws Exception {
        // getDayNumberSuffix is private and belongs to an instance, so it is reached by reflection
        // on the screen of a started activity.
        Method suffix = ActivityResources.class.getDeclaredMethod("getDayNumberSuffix", int.class);
        suffix.setAccessible(true);
        ActivityResources screen = start().activityResources;
        // The list includes 11 to 13, which end in 1 to 3 yet take "th", alongside 21 to 23 and
        // 31, which take "st", "nd" and "rd".
        int[] days = {1, 2, 3, 4, 11, 12, 13, 21, 22, 23, 30, 31};
        String[] expected = {"st", "nd", "rd", "th", "th", "th", "th", "st", "nd", "rd", "th", "st"};
        for (int i = 0; i < days.length; i++) {
            assertEquals("day " + days[i], expected[i], suffix.invoke(screen, days[i]));
        }
    }

    private static void touch(View view) {
        // Every event comes from MotionEvent.obtain with down time and event time 0, at x = y = 0,
        // with no meta state.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
    }

    static String nextPage(ActivityMain activity) {
        // Takes the intent off the queue. If no activity was started, intent is null and getAction
        // throws, which fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
