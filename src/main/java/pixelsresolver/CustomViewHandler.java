package pixelsresolver;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.apps.pixelsresolver.PixelResolver;

/**
 * Sizes one view in design units: widths and left/right margins along the X axis, heights and
 * top/bottom margins along the Y axis. It sets the view's own layout params, so the parent's
 * gravity and rules stay.
 */
public class CustomViewHandler {

	private View view;
	private PixelResolver pixelResolver;

	public CustomViewHandler(View view, PixelResolver pixelResolver) {
		this.view = view;
		this.pixelResolver = pixelResolver;
	}

	public void width(int width) {
		ViewGroup.MarginLayoutParams params = getParams();
		params.width = (int) (pixelResolver.getPX(width) * pixelResolver.getUIElementIncreaseRatio());
		view.setLayoutParams(params);
	}

	public void height(int height) {
		ViewGroup.MarginLayoutParams params = getParams();
		params.height = (int) (pixelResolver.getPY(height) * pixelResolver.getUIElementIncreaseRatio());
		view.setLayoutParams(params);
	}

	public void marginTop(int marginTop) {
		ViewGroup.MarginLayoutParams params = getParams();
		params.topMargin = pixelResolver.getPY(marginTop);
		view.setLayoutParams(params);
	}

	public void marginBottom(int marginBottom) {
		ViewGroup.MarginLayoutParams params = getParams();
		params.bottomMargin = pixelResolver.getPY(marginBottom);
		view.setLayoutParams(params);
	}

	public void marginLeft(int marginLeft) {
		ViewGroup.MarginLayoutParams params = getParams();
		params.leftMargin = pixelResolver.getPX(marginLeft);
		view.setLayoutParams(params);
	}

	public void marginRight(int marginRight) {
		ViewGroup.MarginLayoutParams params = getParams();
		params.rightMargin = pixelResolver.getPX(marginRight);
		view.setLayoutParams(params);
	}

	/**
	 * Sets the text size in pixels: the size is taken along the X axis, e.g. 400 on a design
	 * width of 1080 gives 200 px on a 540-px-wide screen.
	 */
	public void textview_text_size_dp(float size) {
		((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (pixelResolver.getPX((int) size) * pixelResolver.getTextElementIncreaseRatio()));
	}

	private ViewGroup.MarginLayoutParams getParams() {
		return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
	}
}
