package metro;

import android.content.Context;

/**
 * Two half-width tall tiles per column after a full-height one at slot 0; empty slots are skipped.
 */
public class Layout_Landscape_6 extends Layout_Landscape {

	public Layout_Landscape_6(Context context, int w, int h) {
		super(context, h);
		offset = (w256 * 4 * 3) / 2;
		int th = h / 2 - offset;
		grid(2, th / 2, th);
	}

}
