/*
 * Draws a quarter-circle arc in the primary colour returned by MyFunc. The arc's start angle is
 * held in a field and redrawn on every frame of a repeating linear animator that runs 0 to 360.
 * Until start_run is called, the arc stays still at angle 0. Detaching the view cancels the
 * animator.
 */
package others;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A round progress view: an arc in the primary colour that spins while something loads.
 */
public class HoloCircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;
    private float angle;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp converted to pixels, so density 2 gives 8 px.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(new MyFunc(context).getPrimaryColor());
    }

    /**
     * Spins the arc once every duration ms until the view leaves the window.
     */
    public void start_run(int duration) {
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The new angle is stored before invalidate, so the next onDraw uses it.
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator is null until start_run has run, so it is only cancelled when it exists.
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke width, so the stroke is not clipped at the edges;
        // an 8 px stroke insets it by 4 px on each side.
        float half = paint.getStrokeWidth() / 2;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // The arc sweeps 90 degrees from the current angle, and useCenter false draws only the arc
        // with no wedge to the centre.
        canvas.drawArc(rect, angle, 90, false, paint);
    }
}
