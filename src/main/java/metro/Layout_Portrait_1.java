package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Two squares per row after a full-width tile at slot 0; empty slots are skipped.
 */
public class Layout_Portrait_1 extends Layout_Portrait {

	public Layout_Portrait_1(Context context, int w) {
		super(context, w);
		offset = (w256 * 4 * 3) / 2;
		int tw = w / 2 - offset, th = tw, n = 0;
		LinearLayout row = null;
		for (; i <= 30; i++) {
			if (appConfig.items.get(i) == null)
				continue;
			if (n == 0) {
				// a new row, then the gap below it
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				lparamr = new LinearLayout.LayoutParams(w - w256 * 8, th);
				linearLayout.addView(row, lparamr);
				row_space = new View(context);
				lparamr = new LinearLayout.LayoutParams(w, w256 * 4);
				linearLayout.addView(row_space, lparamr);
			} else {
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(w256 * 4,
						LinearLayout.LayoutParams.MATCH_PARENT);
				row.addView(col_space, lparamc);
			}
			// slot 0, the app name, takes a row of its own
			int width = i == 0 ? w - w256 * 8 : tw;
			SquareLayout smallest = new SquareLayout(false, context,
					appConfig.items.get(i), width, th);
			lparamc = new LinearLayout.LayoutParams(width, th);
			row.addView(smallest, lparamc);
			n = i == 0 ? 0 : (n + 1) % 2;
		}
	}

}
