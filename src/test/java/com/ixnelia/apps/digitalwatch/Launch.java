/*
 * Drives two runs. The phone run sends a battery level, starts ActivityMain with a launcher
 * intent, prints the battery, time and date texts, and draws the decor view into a bitmap. The
 * watch run starts the watch face engine on a 400 x 400 bitmap and saves an interactive frame and
 * then an ambient one. Its sendBattery and startWatchFace helpers also serve MainScreenTest and
 * WatchFaceTest.
 */
package com.ixnelia.apps.digitalwatch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;

/**
 * The start: Robolectric is this app's host here (mvn test -Dtest=Launch). It does the system's
 * part and no more: the sticky battery broadcast, the launcher's start of ActivityMain, and the
 * Wear host's calls into the watch face's engine. It prints what the screens show and writes
 * them as PNG files under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launch {

    @Test
    public void phone() throws IOException {
        // The broadcast is sticky, so a receiver registered later, while the activity is created,
        // still gets level 76 as soon as it registers.
        sendBattery(76);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, launcher).setup().get();
        ActivityResources screen = activity.activityResources;
        System.out.println("battery: " + screen.batteryText.getText());
        System.out.println("time: " + screen.timeText.getText());
        System.out.println("date: " + screen.dateText.getText());
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup() has measured and laid it out; a
        // view that was never laid out would report 0 and createBitmap would throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        write(shot, "main-screen.png");
    }

    @Test
    public void watchFace() throws IOException {
        sendBattery(76);
        Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        CanvasWatchFaceService.Engine engine = startWatchFace(frame, true);
        engine.onVisibilityChanged(true);
        // Idling runs the tasks the engine posted when it became visible, so the frame holds a
        // drawing before it is written.
        ShadowLooper.idleMainLooper();
        write(frame, "watch-interactive.png");
        // No idling follows this call. WatchFaceTest shows that the engine repaints on the ambient
        // change itself, so the ambient frame is already drawn.
        engine.onAmbientModeChanged(true);
        write(frame, "watch-ambient.png");
    }

    static void sendBattery(int level) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
    }

    /**
     * Creates the service and its engine, hands the engine a surface that draws into frame, and
     * reports the screen's shape and properties as the watch host does.
     */
    static CanvasWatchFaceService.Engine startWatchFace(Bitmap frame, boolean round) {
        // Aligns the device clock that Robolectric controls with the host's wall-clock time before
        // the engine reads the time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        CanvasWatchFaceService service = Robolectric.setupService(ElegantWatchFaceService.class);
        CanvasWatchFaceService.Engine engine = service.onCreateEngine();
        engine.onCreate(holderFor(frame));
        // The round flag sets the shape: WatchFaceTest shows a round face leaving the corners
        // transparent, while a square one fills them.
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
        // An empty bundle reports no properties at all, so low-bit ambient is not requested.
        engine.onPropertiesChanged(new Bundle());
        return engine;
    }

    static SurfaceHolder holderFor(Bitmap frame) {
        // A dynamic proxy answers only lockCanvas and getSurfaceFrame. Every other call, such as
        // unlockCanvasAndPost or addCallback, returns null, which works for void or object
        // results; a method returning a primitive would throw NullPointerException when the null
        // is unboxed.
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "lockCanvas":
                            // Each lock gives a new Canvas over the same bitmap, so frames draw on
                            // top of earlier ones unless a test erases the bitmap.
                            return new Canvas(frame);
                        case "getSurfaceFrame":
                            return new Rect(0, 0, frame.getWidth(), frame.getHeight());
                        default:
                            return null;
                    }
                });
    }

    static void write(Bitmap bitmap, String name) throws IOException {
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws FileNotFoundException.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
