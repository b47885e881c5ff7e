package metro;

import android.content.Context;

/**
 * Two half-height wide tiles per row after a full-width one at slot 0; empty slots are skipped.
 */
public class Layout_Portrait_6 extends Layout_Portrait {

	public Layout_Portrait_6(Context context, int w, int h) {
		super(context, w);
		offset = (w256 * 4 * 3) / 2;
		int tw = w / 2 - offset;
		grid(2, tw, tw / 2);
	}

}
