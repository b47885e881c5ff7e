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

	public Layout_Landscape(Context context, int size) {
		super(context);
		w256 = size / 256;
		appConfig = ((ParentActivity) context).appConfig;
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setPadding(w256 * 4, w256 * 4, w256 * 4, w256 * 4);
		addView(linearLayout);
	}

}
