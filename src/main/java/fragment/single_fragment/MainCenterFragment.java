/*
 * Builds the tile screen from the host activity's config and rebuilds it whenever the
 * configuration changes. display_metro clears the root RelativeLayout, reads the display size to
 * pick portrait (width smaller than height) or landscape, and adds one layout chosen by metroType.
 * The root layout is created once per view and reused by every rebuild. The host must be a
 * ParentActivity, because its appConfig is read through a cast.
 */
package fragment.single_fragment;

import activity.ParentActivity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import fragment.AbsTabFragment;

import json.AppConfig;

import metro.Layout_Landscape;
import metro.Layout_Landscape_0;
import metro.Layout_Landscape_1;
import metro.Layout_Landscape_2;
import metro.Layout_Landscape_3;
import metro.Layout_Landscape_4;
import metro.Layout_Landscape_5;
import metro.Layout_Landscape_6;
import metro.Layout_Landscape_7;
import metro.Layout_Landscape_8;
import metro.Layout_Portrait;
import metro.Layout_Portrait_0;
import metro.Layout_Portrait_1;
import metro.Layout_Portrait_2;
import metro.Layout_Portrait_3;
import metro.Layout_Portrait_4;
import metro.Layout_Portrait_5;
import metro.Layout_Portrait_6;
import metro.Layout_Portrait_7;
import metro.Layout_Portrait_8;
import metro.Layout_Portrait_9;

public class MainCenterFragment extends AbsTabFragment {
	/**
	 * Root view returned from onCreateView; display_metro refills it in place rather than
	 * replacing it.
	 */
	private RelativeLayout mRelativeLayout;
	/**
	 * Recreated on every display_metro call. Only the portrait layout is added with these params.
	 */
	private RelativeLayout.LayoutParams mLayoutParams;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast on the next line throws ClassCastException if the host activity is not a
		// ParentActivity.
		mRelativeLayout = new RelativeLayout(context);
		display_metro(((ParentActivity) context).appConfig);
		return mRelativeLayout;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The tiles are rebuilt before the superclass handles the change, using the same config
		// object as onCreateView.
		display_metro(((ParentActivity) context).appConfig);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Rebuilds the whole tile view from the current config and screen size, and runs again on
	 * every configuration change. A null config leaves the view empty.
	 */
	public void display_metro(AppConfig appConfig) {
		// The colour is set only for a non-blank background; a blank or missing one leaves the
		// previous colour in place. Color.parseColor throws IllegalArgumentException on a string
		// it cannot read.
		if (appConfig != null && !(appConfig.background == null || appConfig.background.trim()
				.equals("")))
			mRelativeLayout.setBackgroundColor(Color
					.parseColor(appConfig.background));
		// Clearing first keeps repeated calls from stacking one layout on top of another.
		mRelativeLayout.removeAllViews();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Orientation comes from comparing these two sizes, not from Configuration.orientation.
		// Equal sizes count as landscape.
		int height = display.getHeight();
		int width = display.getWidth();

		mLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.BELOW, 12);
		if (appConfig != null) {
			if (width < height) {
				Layout_Portrait mLayout_Portrait;
				// Each layout is chosen by metroType and by metroType + 10, so 1 and 11 give the
				// same layout. metroType must be non-null, or unboxing it throws.
				if (appConfig.metroType == 1
						|| appConfig.metroType == 11) {
					// Layouts 1, 2 and 0 take only the width; layouts 3 to 9 take both width and
					// height.
					mLayout_Portrait = new Layout_Portrait_1(context, width);
				} else if (appConfig.metroType == 2
						|| appConfig.metroType == 12) {
					mLayout_Portrait = new Layout_Portrait_2(context, width);
				} else if (appConfig.metroType == 3
						|| appConfig.metroType == 13) {
					mLayout_Portrait = new Layout_Portrait_3(context, width,
							height);
				} else if (appConfig.metroType == 4
						|| appConfig.metroType == 14) {
					mLayout_Portrait = new Layout_Portrait_4(context, width,
							height);
				} else if (appConfig.metroType == 5
						|| appConfig.metroType == 15) {
					mLayout_Portrait = new Layout_Portrait_5(context, width,
							height);
				} else if (appConfig.metroType == 6
						|| appConfig.metroType == 16) {
					mLayout_Portrait = new Layout_Portrait_6(context, width,
							height);
				} else if (appConfig.metroType == 7
						|| appConfig.metroType == 17) {
					mLayout_Portrait = new Layout_Portrait_7(context, width,
							height);
				} else if (appConfig.metroType == 8
						|| appConfig.metroType == 18) {
					mLayout_Portrait = new Layout_Portrait_8(context, width,
							height);
				} else if (appConfig.metroType == 9
						|| appConfig.metroType == 19) {
					mLayout_Portrait = new Layout_Portrait_9(context, width,
							height);
				} else {
					// Any other value falls through to layout 0, for example 0, 10, 20 or a
					// negative number.
					mLayout_Portrait = new Layout_Portrait_0(context, width);
				}
				mRelativeLayout.addView(mLayout_Portrait, mLayoutParams);

			} else {
				// Landscape has no case for 9 or 19, so those values get Layout_Landscape_0 here.
				Layout_Landscape mLayout_Landscape;
				if (appConfig.metroType == 1
						|| appConfig.metroType == 11) {
					// Landscape layouts 1, 2 and 0 are sized by the height, where their portrait
					// forms use the width.
					mLayout_Landscape = new Layout_Landscape_1(context, height);
				} else if (appConfig.metroType == 2
						|| appConfig.metroType == 12) {
					mLayout_Landscape = new Layout_Landscape_2(context, height);
				} else if (appConfig.metroType == 3
						|| appConfig.metroType == 13) {
					mLayout_Landscape = new Layout_Landscape_3(context, width,
							height);
				} else if (appConfig.metroType == 4
						|| appConfig.metroType == 14) {
					mLayout_Landscape = new Layout_Landscape_4(context, width,
							height);
				} else if (appConfig.metroType == 5
						|| appConfig.metroType == 15) {
					mLayout_Landscape = new Layout_Landscape_5(context, width,
							height);
				} else if (appConfig.metroType == 6
						|| appConfig.metroType == 16) {
					mLayout_Landscape = new Layout_Landscape_6(context, width,
							height);
				} else if (appConfig.metroType == 7
						|| appConfig.metroType == 17) {
					mLayout_Landscape = new Layout_Landscape_7(context, width,
							height);
				} else if (appConfig.metroType == 8
						|| appConfig.metroType == 18) {
					mLayout_Landscape = new Layout_Landscape_8(context, width,
							height);
				} else {
					mLayout_Landscape = new Layout_Landscape_0(context, height);
				}
				// Added without mLayoutParams, so the BELOW rule is not applied in landscape.
				mRelativeLayout.addView(mLayout_Landscape);
			}
		}
	}
}
