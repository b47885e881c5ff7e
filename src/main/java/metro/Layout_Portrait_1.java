package metro;

import android.content.Context;

/**
 * Two squares per row after a full-width tile at slot 0; empty slots are skipped.
 */
public class Layout_Portrait_1 extends Layout_Portrait {

	public Layout_Portrait_1(Context context, int w) {
		super(context, w);
		offset = (w256 * 4 * 3) / 2;
		int tw = w / 2 - offset;
		grid(2, tw, tw);
	}

}
