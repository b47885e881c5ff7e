package metro;

import activity.ParentActivity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import json.AppConfig;

/**
 * Vertical scroll frame of the portrait metro; subclasses fill its linearLayout with the tiles.
 */
public class Layout_Portrait extends ScrollView {
	protected int i = 0, w256, offset;
	protected LinearLayout.LayoutParams lparamc, lparamr;
	protected View col_space, row_space;
	protected LinearLayout linearLayout;
	protected AppConfig appConfig;
	private final int w;

	public Layout_Portrait(Context context, int size) {
		super(context);
		w = size;
		w256 = size / 256;
		appConfig = ((ParentActivity) context).appConfig;
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(w256 * 4, w256 * 4, w256 * 4, w256 * 4);
		addView(linearLayout);
	}

	/**
	 * Rows of perRow tiles tw by th in slot order, empty slots skipped; slot 0, the app name,
	 * takes a row of its own.
	 */
	protected void grid(int perRow, int tw, int th) {
		int n = 0;
		LinearLayout row = null;
		for (; i <= 30; i++) {
			if (appConfig.items.get(i) == null)
				continue;
			if (n == 0) {
				// a new row, then the gap below it
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				lparamr = new LinearLayout.LayoutParams(w - w256 * 8, th);
				linearLayout.addView(row, lparamr);
				row_space = new View(getContext());
				lparamr = new LinearLayout.LayoutParams(w, w256 * 4);
				linearLayout.addView(row_space, lparamr);
			} else {
				col_space = new View(getContext());
				lparamc = new LinearLayout.LayoutParams(w256 * 4,
						LinearLayout.LayoutParams.MATCH_PARENT);
				row.addView(col_space, lparamc);
			}
			int width = i == 0 ? w - w256 * 8 : tw;
			SquareLayout smallest = new SquareLayout(false, getContext(),
					appConfig.items.get(i), width, th);
			lparamc = new LinearLayout.LayoutParams(width, th);
			row.addView(smallest, lparamc);
			n = i == 0 ? 0 : (n + 1) % perRow;
		}
	}

}
