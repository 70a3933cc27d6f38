package com.ixnelia.apps.pixelsresolver;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Display;

/*
 * The PixelResolver class
 * This class gets the same size UI on any Android device by getting
 * the size of the UI element at runtime according to the current screen size.
 */
public class PixelResolver {

	private double[] px;
	private double[] py;

	public double current_screen_width = 0; 
	public double current_screen_height = 0;

	public double max_screen_width = 0;
	public double max_screen_height = 0;
	
	private double UI_ELEMENT_SIZE_INCREASE_RATIO = 1;
	private double TEXT_ELEMENT_SIZE_INCREASE_RATIO = 1;

	public Configuration appCurrentOrientationConfig;

	/**
	 * resolvepixels method
	 * 
	 * @param context - Context of current activity.
	 * @param screen_width - The maximum width of screen. You should get this value from a big device.
	 * @param screen_height - The maximum height of screen. You should get this value from a big device.
	 * @param IS_ORIENTATION_SUPPORT - If your app do not have landscape orientation support. make it false, otherwise true.
	 */
	@SuppressWarnings( "deprecation" )
	public void resolvepixels(Activity context, double screen_width, double screen_height, boolean IS_ORIENTATION_SUPPORT){

		max_screen_height = screen_height;
		max_screen_width  = screen_width;

		// The +1 lets the index run from 0 to the design size inclusive. A fractional design size
		// is truncated here.
		px = new double[(int) screen_width + 1];
		py = new double[(int) screen_height + 1];

		Display display = context.getWindowManager().getDefaultDisplay();

		current_screen_height = display.getWidth();
		current_screen_width  = display.getHeight();

		appCurrentOrientationConfig = context.getResources().getConfiguration();

		if( IS_ORIENTATION_SUPPORT ){
			// In landscape the display's width and height are stored swapped. Any orientation
			// other than portrait is treated the same way.
			if (appCurrentOrientationConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
				current_screen_height = display.getWidth();
				current_screen_width  = display.getHeight();
			}else if (appCurrentOrientationConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
				current_screen_width = display.getWidth();
				current_screen_height = display.getHeight();
			}else{
				current_screen_height = display.getWidth();
				current_screen_width  = display.getHeight();
			}
		}else{
			current_screen_width = display.getWidth();
			current_screen_height = display.getHeight();
		}

		// Starts at 1, so px[0] keeps the Java default of 0.0.
		for (int i = 1; i <= screen_width; i++){
			// Division is in double because screen_width is a double. For example, with a design
			// width of 720 and a current width of 1080, i = 360 gives 540.
			px[i] = (i / screen_width) * current_screen_width;
		}
		for(int i = 0; i <= screen_height; i++){
			py[i] = (i / screen_height) * current_screen_height;
		}
	}

	/**
	 * The getPX method
	 * @param val
	 * @return Integer
	 */
	public int getPX(int val){
		// Requires resolvepixels to have run first; otherwise px is null and this throws. Negative
		// input maps to 0.
		if (val < 0) {
			return 0;
		}else if(val > px.length-1){
			
			// Input beyond the design width is clamped to the last entry, which is the full
			// current width.
			return (int) px[ px.length - 1 ];
		}else{
			// The cast truncates toward zero.
			return (int) px[ val ];
		}
	}

	/**
	 * The getPY method
	 * @param val
	 * @return int
	 */
	public int getPY(int val){
		if (val < 0) {
			return 0;
		}else if(val > py.length-1){
			
			return (int) py[ py.length - 1 ];
		}else{
			return (int) py[ val ];
		}
	}

	/**
	 * The getCurrentScreenWidth method
	 * @return double
	 */
	public double getCurrentScreenWidth(){
		return this.current_screen_width;
	}

	/**
	 * The getCurrentScreenHeight method
	 * @return double
	 */
	public double getCurrentScreenHeight(){
		return this.current_screen_height;
	}
	
	/*
	 * setUIElementIncreaseRatio
	 */
	public void setUIElementIncreaseRatio( double pSIZE_INCREASE_RATIO ){
		this.UI_ELEMENT_SIZE_INCREASE_RATIO = pSIZE_INCREASE_RATIO;
	}
	
	/*
	 * getUIElementIncreaseRatio
	 */
	public double getUIElementIncreaseRatio(){
		return this.UI_ELEMENT_SIZE_INCREASE_RATIO;
	}
	
	/*
	 * setTextElementIncreaseRatio
	 */
	public void setTextElementIncreaseRatio(double pSIZE_INCREASE_RATIO){
		this.TEXT_ELEMENT_SIZE_INCREASE_RATIO = pSIZE_INCREASE_RATIO;
	}
	
	/**
	 * getTextElementIncreaseRatio
	 */
	public double getTextElementIncreaseRatio(){
		return this.TEXT_ELEMENT_SIZE_INCREASE_RATIO;
	}
	
}
