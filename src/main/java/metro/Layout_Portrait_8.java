/*
 * Builds the portrait list from appConfig.items. Slots 0 and 30 become wide tiles, and each listed
 * starting slot opens a horizontal row of up to three half-height tiles, all appended to
 * linearLayout with w256 * 4 gaps. The row branch advances the shared counter i across its three
 * slots. The increment at the loop's end then moves i to the next candidate start.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Portrait_8 extends Layout_Portrait {
	
	public Layout_Portrait_8(Context context, int w, int h) {
        super(context, w);
		while (i <= 30) {
			// The break makes this run at most once. With w = 720 and w256 = 3, the wide tile is
			// 696 by 348 and is followed by a gap 12 tall.
			while (i == 0 || i == 30) {
				if (appConfig.items.get(i) != null) {
                    SquareLayout smallest = new SquareLayout(false,
							context, appConfig.items.get(i), w - w256 * 8,
							w / 2 - w256 * 4);
					lparamr = new LinearLayout.LayoutParams(w
							- w256 * 8, w / 2 - w256 * 4);
					linearLayout.addView(smallest, lparamr);
					row_space = new View(context);
					lparamr = new LinearLayout.LayoutParams(w,
							w256 * 4);
					linearLayout.addView(row_space, lparamr);
				}
				break;
			}
			// Only these starts produce rows; slots 19 and 26 take no view.
			if (i == 1 || i == 4 || i == 7 || i == 10 || i == 13 || i == 16 || i == 20 || i == 23 || i == 27) {
				offset = (w256 * 4 * 4) / 3;
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				if (appConfig.items.get(i) != null) {
                    // Row tiles are w / 3 - offset wide and w / 3 / 2 - offset tall: 224 by 104
                    // for w = 720 and w256 = 3.
                    SquareLayout smallest = new SquareLayout(false, context,
							appConfig.items.get(i), w / 3 - offset,
							w / 3 / 2 - offset);
					lparamc = new LinearLayout.LayoutParams(w / 3
							- offset, w / 3 / 2 - offset);
					// In the horizontal row, weight 1 lets this tile widen into the space the
					// other views leave free when the next slot is empty.
					if(appConfig.items.get(i+1) == null)
                        lparamc.weight = 1;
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
							w / 3 / 2 - offset);
					lparamc = new LinearLayout.LayoutParams(w / 3
							- offset, w / 3 / 2 - offset);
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
							w / 3 / 2 - offset);
					lparamc = new LinearLayout.LayoutParams(w / 3
							- offset, w / 3 / 2 - offset);
					row.addView(smallest, lparamc);
				}
				if (appConfig.items.get(i - 2) != null
						| appConfig.items.get(i - 1) != null
						| appConfig.items.get(i) != null) {
					// Row height, w / 3 / 2 - 4, is 116 in the example, and the row is attached
					// when any of its three slots is filled.
					lparamr = new LinearLayout.LayoutParams(w,
                                                        w / 3 / 2 - (w256 * 4) / 3);
					linearLayout.addView(row, lparamr);
				}
			}
			i++;
		}
	}
}
