/*
 * Checks PixelResolver and CustomViewHandler on a 720 x 960 px screen (360 x 480 dp at factor 2).
 * It covers ActivityMain's laid-out sizes, the clamping of out-of-range units, the orientation
 * flag, and how the two increase ratios apply.
 */
package com.ixnelia.apps.digitalwatch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.apps.pixelsresolver.PixelResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pixelsresolver.CustomViewHandler;
import pixelsresolver.PixelResolverHander;

/**
 * On a 720 x 960 screen the 1080 x 1920 design scales by 2/3 along X and by 1/2 along Y.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h480dp-xhdpi")
public class PixelResolverTest {

    @Test
    public void mainScreenViewsTakeDesignUnitsAlongTheirAxes() {
        ActivityResources screen = Robolectric.buildActivity(ActivityMain.class).setup().get().activityResources;
        // The width and the left margin are X values scaled by 2/3 and truncated; the height and
        // the top and bottom margins are Y values scaled by 1/2. The text size also follows X.
        assertEquals(166, screen.sendLoveLayout.getLayoutParams().width);
        assertEquals(62, screen.sendLoveLayout.getLayoutParams().height);
        assertEquals(33, ((ViewGroup.MarginLayoutParams) screen.sendLoveLayout.getLayoutParams()).leftMargin);
        assertEquals(300, ((ViewGroup.MarginLayoutParams) screen.upperTextLayout.getLayoutParams()).topMargin);
        assertEquals(100, ((ViewGroup.MarginLayoutParams) screen.lowerButtonLayout.getLayoutParams()).bottomMargin);
        assertEquals(266f, screen.timeText.getTextSize(), 0f);
    }

    @Test
    public void valuesOutsideTheDesignAreClamped() {
        PixelResolverHander.initPixelResolverInstance(Robolectric.setupActivity(Activity.class));
        PixelResolver resolver = PixelResolverHander.getPixelResolverInstance();
        // Units are clamped to the screen: -5 gives 0 on both axes, and 5000 gives the full 720
        // along X and the full 960 along Y.
        assertEquals(0, resolver.getPX(-5));
        assertEquals(0, resolver.getPY(-5));
        assertEquals(720, resolver.getPX(5000));
        assertEquals(960, resolver.getPY(5000));
    }

    @Test
    public void landscapeSwapsOnlyWithOrientationSupport() {
        // The "+land" qualifier turns the display to 960 wide by 720 high. With the flag false the
        // resolver takes that width as it is; with the flag true it reports the portrait sizes 720
        // x 960.
        RuntimeEnvironment.setQualifiers("+land");
        Activity activity = Robolectric.setupActivity(Activity.class);
        PixelResolver resolver = new PixelResolver();
        resolver.resolvepixels(activity, 1080, 1920, false);
        assertEquals(960, resolver.getCurrentScreenWidth(), 0);
        resolver.resolvepixels(activity, 1080, 1920, true);
        assertEquals(720, resolver.getCurrentScreenWidth(), 0);
        assertEquals(960, resolver.getCurrentScreenHeight(), 0);
    }

    @Test
    public void increaseRatiosScaleSizesAndTextButNotMargins() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PixelResolver resolver = new PixelResolver();
        resolver.resolvepixels(activity, 1080, 1920, false);
        // With a UI ratio of 2, width 540 becomes 360 px times 2, which is 720, and height 960
        // becomes 480 times 2, which is 960. The right margin of 540 stays at 360 because margins
        // skip the ratio. Text 108 becomes 72 px times 1.5, which is 108.
        resolver.setUIElementIncreaseRatio(2);
        resolver.setTextElementIncreaseRatio(1.5);
        TextView view = new TextView(activity);
        // A new view has no layout params, and CustomViewHandler casts and writes the existing
        // ones. Without this line, width() would throw NullPointerException.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(0, 0));
        CustomViewHandler handler = new CustomViewHandler(view, resolver);
        handler.width(540);
        handler.height(960);
        handler.marginRight(540);
        handler.textview_text_size_dp(108);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        assertEquals(720, params.width);
        assertEquals(960, params.height);
        assertEquals(360, params.rightMargin);
        assertEquals(108f, view.getTextSize(), 0f);
    }
}
