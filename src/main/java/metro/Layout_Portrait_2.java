package metro;

import android.content.Context;

/**
 * Three squares per row after a full-width tile at slot 0; empty slots are skipped.
 */
public class Layout_Portrait_2 extends Layout_Portrait {

	public Layout_Portrait_2(Context context, int w) {
		super(context, w);
		offset = (w256 * 4 * 4) / 3;
		int tw = w / 3 - offset;
		grid(3, tw, tw);
	}

}
