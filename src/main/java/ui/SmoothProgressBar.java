package ui;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar; when indeterminate, a bar in the given colours runs across it.
 */
public class SmoothProgressBar extends ProgressBar {

    public SmoothProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public void setSmoothProgressDrawableColors(int[] colors) {
        // A non-animatable indeterminate drawable is run by ProgressBar through its level.
        setIndeterminateDrawable(new ClipDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors),
                Gravity.START, ClipDrawable.HORIZONTAL));
    }
}
