/*
 * Lays out the landscape strip as one full-height tile per non-empty slot up to 30, each followed
 * by a gap column, with slot 0 twice as wide as the rest.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One full-height tile per column: a half-width one at slot 0, quarter-width strips after it.
 */
public class Layout_Landscape_0 extends Layout_Landscape {

	/**
	 * Continues from the inherited slot counter i, so any slots already handled by the superclass
	 * are not placed again.
	 */
	public Layout_Landscape_0(Context context, int h) {
		super(context, h);
		for (; i <= 30; i++) {
			if (appConfig.items.get(i) != null) {
				// With h 1024 and w256 4, slot 0 gets 512 - 16 = 496 and each later slot 256 - 8 =
				// 248.
				int tw = i == 0 ? h / 2 - w256 * 4 : h / 4 - w256 * 2;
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
