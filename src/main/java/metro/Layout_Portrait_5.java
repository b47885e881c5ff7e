/*
 * Turns appConfig.items into rows of up to three square tiles, each w / 3 - offset on a side and
 * separated by w256 * 4 gaps. Rows are added to linearLayout one by one as the shared counter i
 * steps through each group of three slots up to 30.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Portrait_5 extends Layout_Portrait {

	public Layout_Portrait_5(Context context, int w, int h) {
        super(context, w);
		while (i <= 30) {
			// The row's two gaps and its two side paddings, each w256 * 4, are shared among three
			// tiles; with w256 = 3, each tile is 16 narrower than w / 3.
			offset = (w256 * 4 * 4) / 3;
			// a row of up to three tiles
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			if (appConfig.items.get(i) != null) {
                SquareLayout smallest = new SquareLayout(false, context,
						appConfig.items.get(i), w / 3 - offset,
						w / 3 - offset);
				lparamc = new LinearLayout.LayoutParams(w
						/ 3 - offset, w / 3 - offset);
				// A row that starts at slot 30 gets a first tile spanning the full width w and w /
				// 3 - offset tall.
				if (i == 30 || appConfig.items.get(i) == null) {
                    smallest = new SquareLayout(false, context, appConfig.items
							.get(i), w, w / 3 - offset);
					lparamc = new LinearLayout.LayoutParams(w,
							w / 3 - offset);
				}
				row.addView(smallest, lparamc);
			}
			i++;
			if (appConfig.items.get(i) != null) {
                col_space = new View(context);
                lparamc = new LinearLayout.LayoutParams(w256 * 4,
						LinearLayout.LayoutParams.MATCH_PARENT);
				row.addView(col_space, lparamc);
                SquareLayout smallest = new SquareLayout(false, context,
						appConfig.items.get(i), w / 3 - offset,
						w / 3 - offset);
				lparamc = new LinearLayout.LayoutParams(w
						/ 3 - offset, w / 3 - offset);
				// Tiles are appended at the end, so slots run left to right within a row.
				row.addView(smallest, lparamc);
			}
			i++;
			if (appConfig.items.get(i) != null) {
                col_space = new View(context);
                lparamc = new LinearLayout.LayoutParams(w256 * 4,
						LinearLayout.LayoutParams.MATCH_PARENT);
				row.addView(col_space, lparamc);
                SquareLayout smallest = new SquareLayout(false, context,
						appConfig.items.get(i), w / 3 - offset,
						w / 3 - offset);
				lparamc = new LinearLayout.LayoutParams(w
						/ 3 - offset, w / 3 - offset);
				row.addView(smallest, lparamc);
			}
			// The row is added when any of its three slots has an item.
			if (appConfig.items.get(i - 2) != null
					| appConfig.items.get(i - 1) != null
					| appConfig.items.get(i) != null) {
				// Row height is w / 3 - 4 with w256 = 3, which is 12 more than a tile's w / 3 -
				// 16.
				lparamr = new LinearLayout.LayoutParams(w,
                                                w / 3 - (w256 * 4) / 3);
				linearLayout.addView(row, lparamr);
			}
			i++;
		}
	}

}
