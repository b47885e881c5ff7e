package ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows and hides a view every period on the main thread, until stopped.
 */
public class ViewBlinker {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView view;
    private final int period;
    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            view.setVisibility(view.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            handler.postDelayed(this, period);
        }
    };
    private final Runnable stop = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(blink);
            view.setVisibility(View.VISIBLE);
        }
    };

    public ViewBlinker(ImageView view, int period) {
        this.view = view;
        this.period = period;
    }

    public void startBlinking() {
        handler.removeCallbacks(blink);
        handler.post(blink);
    }

    /**
     * May be called from any thread, also when not blinking; the stop runs on the main thread, in
     * order with the blinks, and leaves the view shown.
     */
    public void stopBlinking() {
        handler.post(stop);
    }
}
