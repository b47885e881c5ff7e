/*
 * Lays out the portrait column as one full-width tile per non-empty slot up to 30, each followed
 * by a gap row, with slot 0 twice as tall as the rest.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One full-width tile per row: a half-height banner at slot 0, quarter-height strips after it.
 */
public class Layout_Portrait_0 extends Layout_Portrait {

	public Layout_Portrait_0(Context context, int w) {
		super(context, w);
		for (; i <= 30; i++) {
			if (appConfig.items.get(i) != null) {
				// With w 1024 and w256 4, slot 0 is 512 - 16 = 496 high and each later slot 256 -
				// 8 = 248.
				int th = i == 0 ? w / 2 - w256 * 4 : w / 4 - w256 * 2;
				SquareLayout smallest = new SquareLayout(false, context,
						appConfig.items.get(i), w - w256 * 8, th);
				lparamr = new LinearLayout.LayoutParams(w - w256 * 8, th);
				linearLayout.addView(smallest, lparamr);
				row_space = new View(context);
				lparamr = new LinearLayout.LayoutParams(w, w256 * 4);
				linearLayout.addView(row_space, lparamr);
			}
		}
	}

}
