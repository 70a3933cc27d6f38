/*
 * Draws a digital watch face on a canvas supplied by the wearable framework, showing a battery
 * percentage, a 12-hour time and a date with an ordinal day suffix. The framework obtains one
 * Engine through onCreateEngine; its onCreate builds the paints and the shared Time object, which
 * onDraw reads on every frame. In interactive mode a Handler message chain redraws once per
 * second, aligned to whole seconds, while in ambient mode redraws come from onTimeTick. The
 * battery receiver is registered in onCreate, removed in onDestroy, and rewrites batteryText. The
 * time zone receiver is registered only while the face is visible.
 */
package com.ixnelia.apps.digitalwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.Time;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ElegantWatchFaceService extends CanvasWatchFaceService {
    private static final String TAG = "ElegantWatchFaceService";

    private static final IntentFilter INTENT_FILTER;

    static {
        INTENT_FILTER = new IntentFilter();
        INTENT_FILTER.addAction(Intent.ACTION_TIME_TICK);
        INTENT_FILTER.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        INTENT_FILTER.addAction(Intent.ACTION_TIME_CHANGED);
    }

    /**
     * Period of the interactive redraw chain; the handler also uses it to align each redraw to the
     * next whole second.
     */
    private static final long INTERACTIVE_UPDATE_RATE_MS =
            TimeUnit.SECONDS.toMillis(1);

    @Override
    public Engine onCreateEngine() {
        /* provide components to watch face service & return our custom engine to handle events & draw */
        return new Engine();
    }

    /**
     * Holds all drawing state, so onCreate must run before onDraw because the paints, resources
     * and mTime are created there.
     */
    private class Engine extends CanvasWatchFaceService.Engine {
        static final int MSG_UPDATE_TIME = 0;
        boolean isRound;
        Context context = ElegantWatchFaceService.this;
        Resources resources;
        Paint batteryPaint;
        Paint timePaint;
        Paint dayPaint;
        Paint backgroundPaintAmbient;
        boolean mLowBitAmbient;
        int width, height;
        Drawable backGroundDrawable;
        Bitmap backGroundBitmap;

        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        invalidate();
                        // Each message schedules the next one only while the face is visible and
                        // interactive, so the chain ends on its own when hidden or ambient, and
                        // updateTimer restarts it.
                        if (shouldTimerBeRunning()) {
                            /* calculate delay */
                            long timeMs = System.currentTimeMillis();
                            // Delay to the next whole second: at timeMs 12345, 12345 % 1000 = 345,
                            // so the delay is 655 and the next redraw lands at 13000 instead of
                            // drifting.
                            long delayMs = INTERACTIVE_UPDATE_RATE_MS
                                    - (timeMs % INTERACTIVE_UPDATE_RATE_MS);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };

        Time mTime;
        boolean mRegisteredTimeZoneReceiver = false;
        final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Resets mTime to the zone named in the broadcast extra, then setToNow refills its
                // fields in that zone so the next frame shows local time there.
                mTime.clear(intent.getStringExtra(Intent.EXTRA_TIMEZONE));
                mTime.setToNow();
            }
        };

        double batteryLevel = 5.0;
        String batteryText = "";
        private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Falls back to 0 if the extra is absent; the text is the raw level plus "%", so
                // 87 becomes "87%". onDraw draws whatever text was stored last, which is empty
                // until the first broadcast.
                int batteryLevelTemp = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryText = batteryLevelTemp + "%";
                Log.d("Battery Level", batteryLevelTemp+"");
            }
        };

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            Log.d(TAG, "onCreate");

            // Shows cards with variable peek, shows the card background only briefly for
            // interruptive cards, and hides the system time because this face draws its own.
            setWatchFaceStyle(new WatchFaceStyle.Builder(ElegantWatchFaceService.this)
                    .setCardPeekMode(WatchFaceStyle.PEEK_MODE_VARIABLE)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setShowSystemUiTime(false)
                    .build());

            // Builds the paints and mTime before any draw; the battery receiver registered next is
            // released in onDestroy.
            initializeResources();

            /* Registering battery receiver to get event when battery level changes */
            context.registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        /**
         * All three text paints are opaque white, antialiased and centre-aligned, so drawing at x
         * = width/2 centres the text; sizes are set per frame in onDraw, not here.
         */
        void initializeResources() {
            resources = context.getResources();

            /* Initialize paint instances to draw elements to canvas */
            batteryPaint = new Paint();
            batteryPaint.setARGB(255, 255, 255, 255);
            batteryPaint.setTypeface(getFont("MyriadPro-Semibold.otf"));
            batteryPaint.setStrokeJoin(Paint.Join.ROUND);
            batteryPaint.setAntiAlias(true);
            batteryPaint.setStrokeCap(Paint.Cap.ROUND);
            batteryPaint.setTextAlign(Paint.Align.CENTER);

            timePaint = new Paint();
            timePaint.setARGB(255, 255, 255, 255);
            timePaint.setTypeface(getFont("Univers LT 47 Condensed Light.ttf"));
            timePaint.setStrokeJoin(Paint.Join.ROUND);
            timePaint.setAntiAlias(true);
            timePaint.setStrokeCap(Paint.Cap.ROUND);
            timePaint.setTextAlign(Paint.Align.CENTER);

            dayPaint = new Paint();
            dayPaint.setARGB(255, 255, 255, 255);
            dayPaint.setTypeface(getFont("MyriadPro-Semibold.otf"));
            dayPaint.setStrokeJoin(Paint.Join.ROUND);
            dayPaint.setAntiAlias(true);
            dayPaint.setStrokeCap(Paint.Cap.ROUND);
            dayPaint.setTextAlign(Paint.Align.CENTER);

            backgroundPaintAmbient = new Paint();
            backgroundPaintAmbient.setARGB(255, 0, 0, 0);
            backgroundPaintAmbient.setAntiAlias(true);
            backgroundPaintAmbient.setStyle(Paint.Style.FILL);

            mTime = new Time();
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            Log.d(TAG, "onApplyWindowInsets");

            // The recorded shape decides in onDraw between the round and square backgrounds and
            // between the ambient circle and rectangle.
            if (insets.isRound()) {
                isRound = true;
            } else {
                isRound = false;
            }
        }

        private void updateTimer() {
            // Clearing pending messages first keeps at most one chain alive; without it, repeated
            // calls would stack chains and redraw more than once per second.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            Log.d(TAG, "onVisibilityChanged");

            if (visible) {
                registerReceiver();
                // Zone changes made while the face was hidden were not received, so the default
                // zone is reapplied each time it becomes visible.
                mTime.clear(TimeZone.getDefault().getID());
                mTime.setToNow();
            } else {
                unregisterReceiver();
            }

            // Starts or stops the per-second chain to match the new visibility.
            updateTimer();
        }

        private void registerReceiver() {
            // The flag keeps registration paired, since Context.unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered.
            if (mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            context.registerReceiver(mTimeZoneReceiver, filter);
        }

        private void unregisterReceiver() {
            if (!mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = false;
            context.unregisterReceiver(mTimeZoneReceiver);
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            Log.d(TAG, "onTimeTick");
            // In ambient mode the per-second chain is stopped, so this tick is what keeps the face
            // current there.
            invalidate();
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            Log.d(TAG, "onPropertiesChanged");

            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            Log.d(TAG, "onAmbientModeChanged");

            invalidate();

            // Entering ambient makes shouldTimerBeRunning false and stops the chain; leaving
            // ambient restarts it with an immediate redraw.
            updateTimer();
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            mTime.setToNow();

            // These fields must be set before the getTextSize calls below, because getTextSize
            // reads the width field.
            width = bounds.width();
            height = bounds.height();

            if (!isInAmbientMode()) {
                if (isRound){
                    // The drawable is loaded, cast to BitmapDrawable and scaled to the bounds on
                    // every interactive frame.
                    backGroundDrawable = resources.getDrawable(R.drawable.circle_background);
                    backGroundBitmap = ((BitmapDrawable)backGroundDrawable).getBitmap();
                } else {
                    backGroundDrawable = resources.getDrawable(R.drawable.square_background);
                    backGroundBitmap = ((BitmapDrawable)backGroundDrawable).getBitmap();
                }

                /* Draw background bitmap in interactive mode */
                backGroundBitmap = Bitmap.createScaledBitmap(backGroundBitmap, width, height, true);
                canvas.drawBitmap(backGroundBitmap, 0, 0, null);

            } else {
                if (isRound){
                    // The ambient background is a solid black circle on round screens or the full
                    // rectangle on square ones.
                    canvas.drawCircle(width / 2, height / 2, width / 2, backgroundPaintAmbient);
                } else {
                    canvas.drawRect(0, 0, width, height, backgroundPaintAmbient);
                }
            }

            // For width 320 the sizes are battery round(320*50/800) = 20, time 80 and date 20.
            batteryPaint.setTextSize(getTextSize(width, height, 50));
            // Baselines for height 320: battery at 80, time at 160+40 = 200, date at
            // ((160+200)/2)+40 = 220.
            canvas.drawText(batteryText, width/2, height / 4, batteryPaint);

            int hour = mTime.hour;
            int minute = mTime.minute;
            int second = mTime.second;

            timePaint.setTextSize(getTextSize(width, height, 200));
            // Hour 0 with minute 5 is drawn as "12:05"; seconds appear only in the log.
            canvas.drawText(formatTwoDigitNumber(convertTo12Hour(hour)) + ":" +
                    formatTwoDigitNumber(minute), width/2, height/2 + height/8, timePaint);

            dayPaint.setTextSize(getTextSize(width, height, 50));
            canvas.drawText(getDateText(), width /2, ((((height/2) + ((height*5)/8))/2) + (height/8)), dayPaint);

            /* Printing time in Log */
            Log.d("Time", formatTwoDigitNumber(convertTo12Hour(hour)) + ":" +
                    formatTwoDigitNumber(minute) + ":" +
                    formatTwoDigitNumber(second));

        }

        private String formatTwoDigitNumber(int number) {
            return String.format("%02d", number);
        }

        private int convertTo12Hour(int hour) {
            // Hours 0 and 12 both become 12, and 13 becomes 1.
            int result = hour % 12;
            return (result == 0) ? 12 : result;
        }

        private Typeface getTimeTypeFace() {
            return Typeface.createFromAsset(getAssets(), "fonts/Univers LT 57 Condensed.ttf");
        }

        private boolean shouldTimerBeRunning() {
            // The handler and updateTimer both consult this, so the chain runs only while visible
            // and not in ambient mode.
            return isVisible() && !isInAmbientMode();
        }

        public Typeface getFont(String fontName) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        }

        @Override
        public void onDestroy() {
            // Pairs with the registration in onCreate.
            context.unregisterReceiver(this.mBatInfoReceiver);
            super.onDestroy();
        }

        public int getTextSize(int SCREEN_WIDTH, int SCREEN_HEIGHT, float size_in_px) {

            double TEXT_INC_RATIO;
            // The ratio is 0.6 only when width exceeds 1920 and height is at most 2560. The base
            // size uses the width field, not the SCREEN_WIDTH argument. Example: width 2000,
            // height 2400, size 50 gives round(2000*50/800) = 125, then 125*0.6 = 75.
            if (SCREEN_WIDTH > 1920 && SCREEN_HEIGHT <= 2560) {
                TEXT_INC_RATIO = 0.6;
            } else {
                TEXT_INC_RATIO = 1.0;
            }
            int size = Math.round(width * size_in_px / 800);
            return (int) (size * TEXT_INC_RATIO);
        }

        public String getDateText() {
            // The date comes from Calendar in the default zone and locale, separately from mTime.
            Calendar calendar = Calendar.getInstance();
            String dayNumberSuffix = getDayNumberSuffix(calendar.get(Calendar.DAY_OF_MONTH));
            // The suffix is quoted in the pattern so SimpleDateFormat prints it literally; day 22
            // yields the pattern "EEE d'nd' MMMM".
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE d'" + dayNumberSuffix + "' MMMM");
            return dateFormat.format(calendar.getTime());
        }

        private String getDayNumberSuffix(int day) {
            String dayNumberSuffix;
            // Days 11 to 13 take "th" and are checked before the modulo, so 12 does not become
            // "nd"; day 21 gives "st" and day 23 gives "rd".
            if (day >= 11 && day <= 13) {
                dayNumberSuffix = "th";
            } else {
                switch (day % 10) {
                    case 1:
                        dayNumberSuffix = "st";
                        break;
                    case 2:
                        dayNumberSuffix = "nd";
                        break;
                    case 3:
                        dayNumberSuffix = "rd";
                        break;
                    default:
                        dayNumberSuffix = "th";
                        break;
                }
            }
            return dayNumberSuffix;
        }
    }
}
