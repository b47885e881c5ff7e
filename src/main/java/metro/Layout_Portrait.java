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

	public Layout_Portrait(Context context, int size) {
		super(context);
		w256 = size / 256;
		appConfig = ((ParentActivity) context).appConfig;
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(w256 * 4, w256 * 4, w256 * 4, w256 * 4);
		addView(linearLayout);
	}

}
