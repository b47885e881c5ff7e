/*
 * Adds a square tile w - w256 * 8 on a side (696 for w = 720 and w256 = 3) to linearLayout for
 * each filled slot from i up to 30. Each tile is followed by a gap w wide and w256 * 4 tall, and
 * empty slots add nothing.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Portrait_7 extends Layout_Portrait {

	public Layout_Portrait_7(Context context, int w, int h) {
        super(context, w);
		for (; i <= 30; i++) {
			if (appConfig.items.get(i) != null) {
                SquareLayout smallest = new SquareLayout(false, context,
						appConfig.items.get(i), w - w256 * 8,
						w - w256 * 8);
				lparamr = new LinearLayout.LayoutParams(w - w256 * 8,
						w - w256 * 8);
				linearLayout.addView(smallest, lparamr);
                row_space = new View(context);
                lparamr = new LinearLayout.LayoutParams(w,
								w256 * 4);
				linearLayout.addView(row_space, lparamr);
			}
		}
	}

}
