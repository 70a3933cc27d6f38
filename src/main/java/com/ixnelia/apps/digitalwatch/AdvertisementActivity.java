/*
 * Shows a one-screen advertisement. onCreate shrinks the background image to fit the display and
 * places it. It then sizes the close and download buttons through the pixel resolver and wires
 * them up. Close just finishes, returning to the screen that started this one. Download finishes
 * and opens a store page in whatever app handles the address. The device size helpers feed the
 * resize, which only scales down and keeps the image's proportions.
 */
package com.ixnelia.apps.digitalwatch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import pixelsresolver.CustomViewHandler;
import pixelsresolver.PixelResolverHander;

public class AdvertisementActivity extends Activity {
	Bitmap backGroundBitmap;
	Drawable backGroundDrawable;
	ImageView add_image;
	Button close;
	Button download;

	String EPL_LINK = "https://play.google.com/store/apps/details?id=com.sportswear.liveupdates&hl=en";
	CustomViewHandler add_image_handler;
	CustomViewHandler close_Handler;
	CustomViewHandler download_Handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_advertisement);

		// The cast requires ad_background to be a bitmap drawable; a vector or shape resource
		// would throw ClassCastException.
		backGroundDrawable = getResources().getDrawable(R.drawable.ad_background);
		backGroundBitmap = ((BitmapDrawable) backGroundDrawable).getBitmap();
		backGroundBitmap = getResizedVignetteBitmap(backGroundBitmap, getDeviceWidth(this), getDeviceHeight(this));
		
		add_image = findViewById(R.id.add_image);
		add_image.setImageBitmap(backGroundBitmap);
		
		close = findViewById(R.id.close);
		download = findViewById(R.id.download);

		close_Handler = new CustomViewHandler(close, PixelResolverHander.getPixelResolverInstance());
		download_Handler = new CustomViewHandler(download, PixelResolverHander.getPixelResolverInstance());

		// Numbers are in the resolver's units, as in ActivityResources.
		close_Handler.width(72);
		close_Handler.height(72);
		close_Handler.marginRight(250);
		close_Handler.marginTop(290);

		download_Handler.width(500);
		download_Handler.height(100);
		download_Handler.marginBottom(400);

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish only marks the activity to close. The method keeps running, so the view
				// intent still starts.
				finish();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EPL_LINK)));
			}
		});

	}

	public int getDeviceWidth(Activity activity) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}

	public int getDeviceHeight(Activity activity) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}

	/**
	 * Fits the bitmap inside reqWidth by reqHeight without enlarging it. The longer side is
	 * checked first, then the other side, and each pass scales both sides by one ratio. For a
	 * 1440x2560 image on a 720x1280 screen, the height ratio 0.5 gives 720x1280 and the width
	 * check then changes nothing. A 1440x720 image takes the else branch and becomes 720x360.
	 */
	public Bitmap getResizedVignetteBitmap(Bitmap bmp, int reqWidth, int reqHeight) {

		int mainWidth = bmp.getWidth();
		int mainHeight = bmp.getHeight();

		if (mainHeight > mainWidth) {

			if (mainHeight > reqHeight) {
				float ratioHeight = (float) reqHeight / mainHeight;
				// The int casts drop fractions, so a side can end a pixel short of the target.
				int resizeWidth = (int) (mainWidth * ratioHeight);
				int resizeHeight = (int) (mainHeight * ratioHeight);
				bmp = Bitmap.createScaledBitmap(bmp, resizeWidth, resizeHeight, true);
				mainWidth = resizeWidth;
				mainHeight = resizeHeight;
			}
			if (mainWidth > reqWidth) {
				float ratioWidth = (float) reqWidth / mainWidth;

				int resizeWidth = (int) (mainWidth * ratioWidth);
				int resizeHeight = (int) (mainHeight * ratioWidth);
				bmp = Bitmap.createScaledBitmap(bmp, resizeWidth, resizeHeight, true);
			}
		} else {

			if (mainWidth > reqWidth) {
				float ratioWidth = (float) reqWidth / mainWidth;

				int resizeWidth = (int) (mainWidth * ratioWidth);
				int resizeHeight = (int) (mainHeight * ratioWidth);
				bmp = Bitmap.createScaledBitmap(bmp, resizeWidth, resizeHeight, true);
				mainWidth = resizeWidth;
				mainHeight = resizeHeight;
			}
			if (mainHeight > reqHeight) {
				float ratioHeight = (float) reqHeight / mainHeight;
				int resizeWidth = (int) (mainWidth * ratioHeight);
				int resizeHeight = (int) (mainHeight * ratioHeight);
				bmp = Bitmap.createScaledBitmap(bmp, resizeWidth, resizeHeight, true);
			}
		}
		return bmp;
	}

}
