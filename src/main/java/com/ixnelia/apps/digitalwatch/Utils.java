/*
 * Static helpers shared across the app, mostly for sizing views. Constructing a Utils with an
 * activity and display stores both in static fields, along with an 800x1280 reference size. The
 * scaling, font, drawable and fraction helpers read those fields afterwards, so that constructor
 * must run first, as it does in ActivityMain.onCreate. The remaining helpers format the current
 * date or time with caller-supplied patterns, copy one stream into another, and build a weather
 * query address from coordinates.
 */
package com.ixnelia.apps.digitalwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class Utils {
	static Utils utils = null;
	private static Activity activity;
	private static Display display;
	private static int screenTotalHeight;
	private static int screenTotalWidth;
	private static StateListDrawable state = null;
	public static Activity context;

	private static int totalSize;

	public static int getTotalSize() {
		return totalSize;
	}

	public static void setTotalSize(int totalSize) {
		Utils.totalSize = totalSize;
	}

	public Utils() {

	}

	/**
	 * Writes only static state, so a later construction replaces the stored activity and display
	 * for every caller.
	 */
	public Utils(Activity activity, Display display) {
		setScreenTotalHeight(1280);
		setScreenTotalWidth(800);

		setActivity(activity);
		setDisplay(display);
	}

	public static Typeface getFont(String fontName) {
		return Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/" + fontName);

	}

	/**
	 * Maps a height on the 1280-high reference to the real display: 160 on a 1920-high screen
	 * gives 1920*160/1280 = 240. The arithmetic is all int, so the quotient is already whole when
	 * Math.round receives it.
	 */
	public static int getScreenHeight(int height) {
		return Math.round(getDisplay().getHeight() * height
				/ getScreenTotalHeight());
	}

	/**
	 * Same mapping for widths against the 800 reference: 176 on a 1080-wide display gives 190080 /
	 * 800 = 237.
	 */
	public static int getScreenWidth(int width) {
		return Math.round(getDisplay().getWidth() * width
				/ getScreenTotalWidth());
	}

	private static int getScreenTotalWidth() {
		return screenTotalWidth;
	}

	private static void setScreenTotalWidth(int screenTotalWidth) {
		Utils.screenTotalWidth = screenTotalWidth;
	}

	private static int getScreenTotalHeight() {
		return screenTotalHeight;
	}

	private static void setScreenTotalHeight(int screenTotalHeight) {
		Utils.screenTotalHeight = screenTotalHeight;
	}

	private static Display getDisplay() {
		return display;
	}

	private static void setDisplay(Display display) {
		Utils.display = display;
	}

	private static Activity getActivity() {
		return activity;
	}

	private static void setActivity(Activity activity) {
		Utils.activity = activity;
	}

	public static int getColor(String color) {
		return Color.parseColor(color);
	}

	public static StateListDrawable setDrawableState(int background,
			int backgroundFocused) {
		// The pressed state is added first because a StateListDrawable uses the first entry that
		// matches, and the empty state set matches every state. In the reverse order the pressed
		// image would never show.
		state = new StateListDrawable();
		state.addState(new int[] { android.R.attr.state_pressed }, getActivity()
				.getResources().getDrawable(backgroundFocused));
		state.addState(new int[] {}, getActivity().getResources().getDrawable(
				background));
		return state;
	}

	/**
	 * Returns a share of the current width in pixels, e.g. 0.25 of 1080 gives 270.0.
	 */
	public static float getWidth(float fraction) {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		return width * fraction;
	}

	public static float getHeight(float fraction) {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		Log.e("", "height : " + height);
		return height * fraction;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Any exception ends the copy quietly, and
	 * neither stream is closed here.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 1024;
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String getDate(String yearFormat, String MonthFormat,
			String dateFormate) {
		// The three parts are joined with no separator, so yyyy, MM and dd give one run of digits
		// in yyyyMMdd form.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat simpleDate = new SimpleDateFormat(yearFormat
				+ MonthFormat + dateFormate);
		return simpleDate.format(c.getTime());
	}

	@SuppressLint("SimpleDateFormat")
	public static String getTime(String hourFoumat, String minuteFormat,
			String secondFormt, String amPm) {
		String requiredTime = "";
		Calendar c = Calendar.getInstance();
		// Formats the current time as HH:mm:ss and parses it back, giving a Date that holds only
		// the time of day, so date fields in the caller's pattern would not show today. The Date
		// is then reformatted in the caller's pattern. A parse failure returns the empty string.
		SimpleDateFormat regularDateFormate = new SimpleDateFormat("HH:mm:ss");
		String strDate = regularDateFormate.format(c.getTime());
		// The "HH:mm:ss" string contains no whitespace, so the first token is the whole string.
		StringTokenizer tk = new StringTokenizer(strDate);
		String time = tk.nextToken();
		try {
			Date dt = regularDateFormate.parse(time);

			SimpleDateFormat requiredDateFormate = new SimpleDateFormat(
					hourFoumat + minuteFormat + secondFormt + amPm);

			requiredTime = requiredDateFormate.format(dt);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return requiredTime;
	}

	/**
	 * Coordinates are appended with Java's default double formatting, e.g. 12.5 stays 12.5.
	 */
	public static String getWeatherInfo(double latitude, double longitude) {
		return "http://watchface.example/WeatherForecast.php?queryid=1&latitude="
				+ latitude + "&longitude=" + longitude;
	}

}
