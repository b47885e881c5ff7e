package metro;

import android.content.Context;

/**
 * Two squares per column after a full-height tile at slot 0; empty slots are skipped.
 */
public class Layout_Landscape_1 extends Layout_Landscape {

	public Layout_Landscape_1(Context context, int h) {
		super(context, h);
		offset = (w256 * 4 * 3) / 2;
		int th = h / 2 - offset;
		grid(2, th, th);
	}

}
