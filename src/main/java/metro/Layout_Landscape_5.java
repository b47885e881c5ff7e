package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Lays out slots 0 to 30 as vertical columns of three tiles, each tile rotated a quarter turn so
 * it reads sideways in landscape.
 */
public class Layout_Landscape_5 extends Layout_Landscape {

	public Layout_Landscape_5(Context context, int w, int h) {
		super(context, h);
		while (i <= 30) {
			// Three tiles share the column's two gaps and its top and bottom padding, each w256 * 4,
			// so each tile gives up a third of all four: with w256 = 3, offset = (3*4*4)/3 = 16.
			offset = (w256 * 4 * 4) / 3;
			// a column of up to three rotated tiles
			LinearLayout col = new LinearLayout(context);
			col.setOrientation(LinearLayout.VERTICAL);
			if (appConfig.items.get(i) != null) {
				SquareLayout smallest = new SquareLayout(true, context,
						appConfig.items.get(i), h / 3 - offset, h / 3 - offset);
				lparamc = new LinearLayout.LayoutParams(h / 3 - offset,
						h / 3 - offset);
				// Only slot 30 takes this branch, since the enclosing check already rules out a
				// null item; it gets the full height h as its long side.
				if (i == 30 || appConfig.items.get(i) == null) {
					smallest = new SquareLayout(true, context, appConfig.items
							.get(i), h, h / 3 - offset);
					lparamc = new LinearLayout.LayoutParams(h / 3, h - offset);
				}
				smallest.setRotation(-90);
				col.addView(smallest, 0, lparamc);
			}
			// The index moves past the slot whether or not it held an item, so every pass of the
			// loop uses exactly three slots.
			i++;
			if (appConfig.items.get(i) != null) {
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, w256 * 4);
				col.addView(col_space, 0, lparamc);
				SquareLayout smallest = new SquareLayout(true, context,
						appConfig.items.get(i), h / 3 - offset,
						h / 3 - offset);
				lparamc = new LinearLayout.LayoutParams(h
						/ 3 - offset, h / 3 - offset);
				smallest.setRotation(-90);
				// Inserting the gap and the tile at index 0 puts each later tile above the ones
				// before it, so slot order runs bottom to top within the column.
				col.addView(smallest, 0, lparamc);
			}
			i++;
			if (appConfig.items.get(i) != null) {
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, w256 * 4);
				col.addView(col_space, 0, lparamc);
				SquareLayout smallest = new SquareLayout(true, context,
						appConfig.items.get(i), h / 3 - offset,
						h / 3 - offset);
				lparamc = new LinearLayout.LayoutParams(h
						/ 3 - offset, h / 3 - offset);
				smallest.setRotation(-90);
				col.addView(smallest, 0, lparamc);
			}
			// The column is attached when any of its three slots has an item.
			if (appConfig.items.get(i - 2) != null
					| appConfig.items.get(i - 1) != null
					| appConfig.items.get(i) != null) {
				lparamr = new LinearLayout.LayoutParams(
												h / 3 - (w256 * 4) / 3,
												h);
				linearLayout.addView(col, lparamr);
			}
			// After slot 30 is placed, i is 33; items must hold a key up to 32 for the lookups
			// above to run.
			i++;
		}
	}

}
