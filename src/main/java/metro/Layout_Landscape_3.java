/*
 * Lays out the landscape strip as one square per non-empty slot up to 30, each followed by a gap
 * column of the full height.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One full-height square per slot, in slot order, with empty slots skipped.
 */
public class Layout_Landscape_3 extends Layout_Landscape {

	public Layout_Landscape_3(Context context, int w, int h) {
		super(context, h);
		for (; i <= 30; i++) {
			if (appConfig.items.get(i) != null) {
				// The width equals the height h - 8·w256, so every tile is square; with h 1024 and
				// w256 4 that is 992.
				int tw = h - w256 * 8;
				SquareLayout smallest = new SquareLayout(true, context,
						appConfig.items.get(i), tw, h - w256 * 8);
				lparamr = new LinearLayout.LayoutParams(tw, h - w256 * 8);
				linearLayout.addView(smallest, lparamr);
				row_space = new View(context);
				lparamr = new LinearLayout.LayoutParams(w256 * 4, h);
				linearLayout.addView(row_space, lparamr);
			}
		}
	}

}
