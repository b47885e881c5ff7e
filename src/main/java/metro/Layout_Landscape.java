package metro;

import activity.ParentActivity;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import json.AppConfig;

/**
 * Horizontal scroll frame of the landscape metro; subclasses fill its linearLayout with columns.
 */
public class Layout_Landscape extends HorizontalScrollView {
	protected int i = 0, w256, offset;
	protected LinearLayout.LayoutParams lparamc, lparamr;
	protected View col_space, row_space;
	protected LinearLayout linearLayout;
	protected AppConfig appConfig;
	private final int h;

	public Layout_Landscape(Context context, int size) {
		super(context);
		h = size;
		w256 = size / 256;
		appConfig = ((ParentActivity) context).appConfig;
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setPadding(w256 * 4, w256 * 4, w256 * 4, w256 * 4);
		addView(linearLayout);
	}

	/**
	 * Columns of perCol tiles tw by th in slot order, empty slots skipped; slot 0, the app name,
	 * takes a column of its own.
	 */
	protected void grid(int perCol, int tw, int th) {
		int n = 0;
		LinearLayout col = null;
		for (; i <= 30; i++) {
			if (appConfig.items.get(i) == null)
				continue;
			if (n == 0) {
				// a new column, then the gap beside it
				col = new LinearLayout(getContext());
				col.setOrientation(LinearLayout.VERTICAL);
				lparamr = new LinearLayout.LayoutParams(tw, h - w256 * 8);
				linearLayout.addView(col, lparamr);
				row_space = new View(getContext());
				lparamr = new LinearLayout.LayoutParams(w256 * 4, h);
				linearLayout.addView(row_space, lparamr);
			} else {
				col_space = new View(getContext());
				lparamc = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, w256 * 4);
				col.addView(col_space, lparamc);
			}
			int height = i == 0 ? h - w256 * 8 : th;
			SquareLayout smallest = new SquareLayout(true, getContext(),
					appConfig.items.get(i), tw, height);
			lparamc = new LinearLayout.LayoutParams(tw, height);
			col.addView(smallest, lparamc);
			n = i == 0 ? 0 : (n + 1) % perCol;
		}
	}

}
