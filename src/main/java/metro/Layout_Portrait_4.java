package metro;

import android.content.Context;

/**
 * Four small squares per row after a full-width tile at slot 0; empty slots are skipped.
 */
public class Layout_Portrait_4 extends Layout_Portrait {

	public Layout_Portrait_4(Context context, int w, int h) {
		super(context, w);
		offset = (w256 * 4 * 5) / 4;
		int tw = w / 4 - offset;
		grid(4, tw, tw);
	}

}
