package metro;

import android.content.Context;

/**
 * Four small squares per column after a full-height tile at slot 0; empty slots are skipped.
 */
public class Layout_Landscape_4 extends Layout_Landscape {

	public Layout_Landscape_4(Context context, int w, int h) {
		super(context, h);
		offset = (w256 * 4 * 5) / 4;
		int th = h / 4 - offset;
		grid(4, th, th);
	}

}
