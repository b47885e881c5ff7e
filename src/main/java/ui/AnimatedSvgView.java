/*
 * Glyph strings are parsed into Paths by rebuildGlyphData, so they and the fill colours must be
 * set before that call and before drawing. start records the start time, and each onDraw works out
 * from elapsed time how much of every contour to stroke and how opaque the fill is. onDraw keeps
 * posting frames until the fill completes. State changes reach the listener once each.
 */
package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.v4.graphics.PathParser;
import android.support.v4.view.ViewCompat;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * An ImageView that can also draw vector glyph paths: it traces their outlines, then fills them.
 * States: 0 not started, 1 tracing, 2 filling, 3 finished.
 */
public class AnimatedSvgView extends ImageView {
    /**
     * Both times are in milliseconds, so the whole run takes 2300 ms.
     */
    private static final int TRACE_TIME = 1500, FILL_TIME = 800;
    public int iconType;
    private String[] glyphStrings;
    private int[] fillColors;
    private float viewportWidth, viewportHeight;
    private Path[] paths;
    private long startTime;
    private int state;
    private OnStateChangeListener onStateChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimatedSvgView(Context context) {
        super(context);
    }

    public void setGlyphStrings(String[] glyphStrings) {
        this.glyphStrings = glyphStrings;
    }

    public void setFillColor(int color) {
        // glyphStrings must already be set, since the colour array is sized from it.
        fillColors = new int[glyphStrings.length];
        Arrays.fill(fillColors, color);
    }

    public void setFillColors(int[] colors) {
        fillColors = colors;
    }

    public void setViewportSize(float width, float height) {
        viewportWidth = width;
        viewportHeight = height;
    }

    public void rebuildGlyphData() {
        paths = new Path[glyphStrings.length];
        for (int i = 0; i < glyphStrings.length; i++)
            paths[i] = PathParser.createPathFromPathData(glyphStrings[i]);
    }

    public void start() {
        startTime = System.currentTimeMillis();
        changeState(1);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    private void changeState(int newState) {
        // onDraw calls changeState on every frame, and this guard reports each state only once.
        if (state == newState) return;
        state = newState;
        if (onStateChangeListener != null) onStateChangeListener.onStateChange(newState);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before start or rebuildGlyphData, only the ImageView's own content is drawn.
        if (paths == null || state == 0) return;
        long t = System.currentTimeMillis() - startTime;
        float trace = Math.min(1f, t / (float) TRACE_TIME);
        // At t = 1900, trace is 1 and fill is (1900 - 1500) / 800 = 0.5.
        float fill = Math.max(0f, Math.min(1f, (t - TRACE_TIME) / (float) FILL_TIME));
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The viewport is fitted and centred. A 300×200 area with a 24×24 viewport gives scale
        // min(12.5, 8.33) = 8.33, a 200×200 drawing, and a 50 px x-offset.
        float scale = Math.min(w / viewportWidth, h / viewportHeight);
        canvas.save();
        canvas.translate(getPaddingLeft() + (w - viewportWidth * scale) / 2, getPaddingTop() + (h - viewportHeight * scale) / 2);
        canvas.scale(scale, scale);
        for (int i = 0; i < paths.length; i++) {
            paint.setColor(fillColors[i]);
            if (fill > 0) {
                paint.setStyle(Paint.Style.FILL);
                // The fill alpha scales the colour's own alpha, not a full 255.
                paint.setAlpha((int) (fill * Color.alpha(fillColors[i])));
                canvas.drawPath(paths[i], paint);
            }
            if (fill < 1) {
                paint.setStyle(Paint.Style.STROKE);
                // Dividing by scale cancels canvas.scale, so the outline stays 2 dp on screen.
                paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density / scale);
                // The outline fades out as the fill fades in.
                paint.setAlpha((int) ((1 - fill) * 255));
                canvas.drawPath(segment(paths[i], trace), paint);
            }
        }
        canvas.restore();
        if (fill < 1) {
            // Tracing ends at 1500 ms, but frames keep coming until the fill is complete.
            if (trace == 1) changeState(2);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            changeState(3);
        }
    }

    /**
     * The first part of every contour of the path, as the fraction says.
     */
    private static Path segment(Path path, float fraction) {
        Path segment = new Path();
        PathMeasure measure = new PathMeasure(path, false);
        do {
            // Each contour gets its own fraction of its own length, and startWithMoveTo keeps the
            // pieces separate; at 0.5, each contour shows its first half.
            measure.getSegment(0, measure.getLength() * fraction, segment, true);
        } while (measure.nextContour());
        return segment;
    }

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }
}
