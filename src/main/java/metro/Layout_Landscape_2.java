package metro;

import android.content.Context;

/**
 * Three squares per column after a full-height tile at slot 0; empty slots are skipped.
 */
public class Layout_Landscape_2 extends Layout_Landscape {

	public Layout_Landscape_2(Context context, int h) {
		super(context, h);
		offset = (w256 * 4 * 4) / 3;
		int th = h / 3 - offset;
		grid(3, th, th);
	}

}
