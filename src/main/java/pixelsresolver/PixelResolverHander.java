package pixelsresolver;

import android.app.Activity;

import com.ixnelia.apps.pixelsresolver.PixelResolver;

/**
 * Holds the one PixelResolver that every CustomViewHandler sizes its view with.
 */
public class PixelResolverHander {

	/**
	 * The design size, portrait, that the callers' units are given in.
	 */
	private static final int DESIGN_WIDTH = 1080;
	private static final int DESIGN_HEIGHT = 1920;

	private static PixelResolver pixelResolver;

	/**
	 * Makes the instance and resolves it for this activity's display. Must run before
	 * getPixelResolverInstance.
	 */
	public static void initPixelResolverInstance(Activity activity) {
		pixelResolver = new PixelResolver();
		pixelResolver.resolvepixels(activity, DESIGN_WIDTH, DESIGN_HEIGHT, false);
	}

	public static PixelResolver getPixelResolverInstance() {
		return pixelResolver;
	}
}
