package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Four small squares per column after a full-height tile at slot 0; empty slots are skipped.
 */
public class Layout_Landscape_4 extends Layout_Landscape {

	public Layout_Landscape_4(Context context, int w, int h) {
		super(context, h);
		offset = (w256 * 4 * 5) / 4;
		int th = h / 4 - offset, tw = th, n = 0;
		LinearLayout col = null;
		for (; i <= 30; i++) {
			if (appConfig.items.get(i) == null)
				continue;
			if (n == 0) {
				// a new column, then the gap beside it
				col = new LinearLayout(context);
				col.setOrientation(LinearLayout.VERTICAL);
				lparamr = new LinearLayout.LayoutParams(tw, h - w256 * 8);
				linearLayout.addView(col, lparamr);
				row_space = new View(context);
				lparamr = new LinearLayout.LayoutParams(w256 * 4, h);
				linearLayout.addView(row_space, lparamr);
			} else {
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, w256 * 4);
				col.addView(col_space, lparamc);
			}
			// slot 0, the app name, takes a column of its own
			int height = i == 0 ? h - w256 * 8 : th;
			SquareLayout smallest = new SquareLayout(true, context,
					appConfig.items.get(i), tw, height);
			lparamc = new LinearLayout.LayoutParams(tw, height);
			col.addView(smallest, lparamc);
			n = i == 0 ? 0 : (n + 1) % 4;
		}
	}

}
