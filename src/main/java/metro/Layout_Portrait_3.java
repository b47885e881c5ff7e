/*
 * Adds a w by w tile to linearLayout for each filled slot from i up to 30, in slot order, each
 * followed by a gap w wide and w256 * 4 tall; empty slots add nothing.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Portrait_3 extends Layout_Portrait {

	public Layout_Portrait_3(Context context, int w, int h) {
        super(context, h);
		for (; i <= 30; i++) {
			if (appConfig.items.get(i) != null) {
                SquareLayout smallest = new SquareLayout(false, context,
						appConfig.items.get(i), w, w);
				lparamc = new LinearLayout.LayoutParams(w, w);
				linearLayout.addView(smallest, lparamc);
                row_space = new View(context);
                lparamr = new LinearLayout.LayoutParams(w,
                        w256 * 4);
                linearLayout.addView(row_space, lparamr);
			}
		}
	}

}
