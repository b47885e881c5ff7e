package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import activity.ParentActivity;
import activity.StartActivity;
import metro.SquareLayout;

/** Runs the app as a user does: from the launcher to the home, a tile's tap to its screen. */
public final class AppRun {
    static {
        standin.StandInNetwork.install();
    }

    private AppRun() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (worker threads run meanwhile). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int waited = 0; waited < 15000; waited += 50) {
            idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The next activity that the given one started, waiting for it. */
    public static Intent nextStarted(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts StartActivity as the launcher does and follows the splash to the home. */
    public static ParentActivity startHome() throws Exception {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = nextStarted(splash);
        Class<? extends ParentActivity> home = Class.forName(next.getComponent().getClassName())
                .asSubclass(ParentActivity.class);
        ParentActivity activity = Robolectric.buildActivity(home, next).setup().visible().get();
        idle();
        return activity;
    }

    /** The home's tiles, in the order they are laid out. */
    public static List<SquareLayout> tiles(Activity activity) {
        List<SquareLayout> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), SquareLayout.class, found);
        return found;
    }

    /** Taps the tile of the config slot and returns what it started (null when it acted in place). */
    public static Intent tap(ParentActivity home, int position) {
        String title = home.appConfig.items.get(position).title;
        for (SquareLayout tile : tiles(home)) {
            List<TextView> texts = new ArrayList<>();
            collect(tile, TextView.class, texts);
            for (TextView t : texts) {
                if (t.getText().toString().equalsIgnoreCase(title)) {
                    List<View> views = new ArrayList<>();
                    collect(tile, View.class, views);
                    for (View v : views) if (v.hasOnClickListeners()) v.performClick();
                    idle();
                    return shadowOf(home).getNextStartedActivity();
                }
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** Opens the screen of a config slot from the home, as a tap does. */
    public static ParentActivity openTile(int position) throws Exception {
        ParentActivity home = startHome();
        Intent intent = tap(home, position);
        ParentActivity screen = Robolectric.buildActivity(ParentActivity.class, intent).setup().visible().get();
        idle();
        return screen;
    }

    public static <T> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), type, out);
        }
    }
}
