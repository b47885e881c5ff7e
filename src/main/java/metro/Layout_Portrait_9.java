/*
 * Builds a portrait tile grid from appConfig.items, reading the shared index i three items per row
 * until i passes 30. Each row is a horizontal LinearLayout of SquareLayout tiles with spacer views
 * between them, and it is added to linearLayout only when a slot is filled.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Portrait_9 extends Layout_Portrait {

	public Layout_Portrait_9(Context context, int w, int h) {
		super(context, w);
		// Each row holds two small tiles followed by one wide tile
		while (i <= 30) {
			// With offset at 5*w256, a small tile measures w/4 - 5*w256 per side, which is 4*w256
			// less than the w/4 - w256 row height set below.
			offset = 5 * w256;
			LinearLayout child = new LinearLayout(context);
			child.setOrientation(LinearLayout.HORIZONTAL);

			if (appConfig.items.get(i) != null) {
				SquareLayout col = new SquareLayout(false, context,
						appConfig.items.get(i), w / 4 - offset, w / 4 - offset);
				lparamc = new LinearLayout.LayoutParams(
						w / 4 - offset, w / 4 - offset);
				// At index 30 the first slot instead spans the full width w, keeping the small
				// tile height.
				if (i == 30 || appConfig.items.get(i) == null) {
					col = new SquareLayout(false, context,
							appConfig.items.get(i), w, w / 4 - offset);
					lparamc = new LinearLayout.LayoutParams(w,
							w / 4 - offset);
				}
				child.addView(col, lparamc);

			}

			i++;
			if (appConfig.items.get(i) != null) {
				// A 4*w256 wide spacer is added only in front of a tile that exists, so an empty
				// slot leaves no gap.
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(
						4 * w256, LinearLayout.LayoutParams.MATCH_PARENT);

				child.addView(col_space, lparamc);

				SquareLayout col = new SquareLayout(false, context,
						appConfig.items.get(i), w / 4 - offset, w / 4 - offset);
				lparamc = new LinearLayout.LayoutParams(
						w / 4 - offset, w / 4 - offset);
				child.addView(col, lparamc);
			}

			i++;
			if (appConfig.items.get(i) != null) {
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(
						4 * w256, LinearLayout.LayoutParams.MATCH_PARENT);

				child.addView(col_space, lparamc);
				// The third slot is w/2 - offset wide, twice the small tile's w/4 share.
				SquareLayout col = new SquareLayout(false, context,
						appConfig.items.get(i), w / 2 - offset, w / 4
								- offset);
				lparamc = new LinearLayout.LayoutParams(
						w / 2 - offset, w / 4 - offset);

				child.addView(col, lparamc);
			}

			// A row is attached when any of its three slots has an item.
			if (appConfig.items.get(i - 2) != null
					| appConfig.items.get(i - 1) != null
					| appConfig.items.get(i) != null) {
				lparamr = new LinearLayout.LayoutParams(
						w, w / 4 - w256);
				linearLayout.addView(child, lparamr);
			}
			// Moves i to the next row's first slot.
			i++;

		}
	}

}
