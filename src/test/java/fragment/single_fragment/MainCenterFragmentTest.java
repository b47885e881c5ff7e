/*
 * Checks which layout class the home's center fragment draws for a given metroType, in portrait
 * and after a turn to landscape, and how many tiles it places. Every test starts from home(),
 * which runs StartActivity once before building MetroActivity. layout() switches the module if
 * asked, drains the looper and reads the only child of the fragment's view. Each assertion
 * therefore depends on the switches made earlier in the same test.
 */
package fragment.single_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import activity.MetroActivity;
import activity.StartActivity;
import jobs.AppRun;
import metro.Layout_Landscape_0;
import metro.Layout_Landscape_5;
import metro.Layout_Landscape_7;
import metro.Layout_Portrait_0;
import metro.Layout_Portrait_1;
import metro.Layout_Portrait_5;
import metro.Layout_Portrait_9;
import metro.SquareLayout;

/** The home's layout by metroType and orientation. */
@RunWith(RobolectricTestRunner.class)
public class MainCenterFragmentTest {
    /**
     * StartActivity is set up and then dropped; the home is built directly, not from the splash's
     * intent.
     */
    private static ActivityController<MetroActivity> home() {
        Robolectric.buildActivity(StartActivity.class).setup();
        return Robolectric.buildActivity(MetroActivity.class).setup().visible();
    }

    /** The one layout shown, after switching to metroType when it is not null. */
    private static Class<?> layout(MetroActivity home, Integer metroType) {
        // Null keeps the current module, which the landscape checks use to see the layout redrawn
        // after a configuration change without switching.
        if (metroType != null) home.changeModule(metroType);
        AppRun.idle();
        ViewGroup v = (ViewGroup) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // Exactly one child is required, so a stale layout left next to the new one fails here.
        assertEquals(1, v.getChildCount());
        return v.getChildAt(0).getClass();
    }

    @Test
    public void portraitLayoutFollowsTheMetroType() {
        MetroActivity home = home().get();
        assertEquals(Layout_Portrait_1.class, layout(home, 11));
        assertEquals(Layout_Portrait_9.class, layout(home, 9));
        assertEquals(Layout_Portrait_0.class, layout(home, 10));
        // a config not loaded yet: no tiles, and no crash
        MainCenterFragment center = (MainCenterFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Null stands for a config not loaded yet; the view must end up with no children.
        center.display_metro(null);
        assertEquals(0, ((ViewGroup) center.getView()).getChildCount());
    }

    @Test
    public void turnedToLandscapeTheHomeRedrawsByTheMetroType() {
        ActivityController<MetroActivity> c = home();
        // Adding the land qualifier and then calling configurationChange makes the activity redraw
        // as on a real rotation.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        assertEquals(Layout_Landscape_5.class, layout(c.get(), null));
        // With the full config, the landscape layout holds 16 tiles.
        assertEquals(16, AppRun.tiles(c.get()).size());
        assertEquals(Layout_Landscape_7.class, layout(c.get(), 17));
        assertEquals(Layout_Landscape_0.class, layout(c.get(), 9));
    }

    @Test
    public void everyTileGetsItsPlaceInRowsAndColumnsOfThree() {
        ActivityController<MetroActivity> c = home();
        // After this removal the counts below are 15 in each layout, one less than the 16 the
        // landscape test finds with the full list.
        c.get().appConfig.items.remove(3); // the row of slots 3 to 5 starts with an empty slot
        assertEquals(Layout_Portrait_5.class, layout(c.get(), 5));
        assertEquals(15, AppRun.tiles(c.get()).size());
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        assertEquals(Layout_Landscape_5.class, layout(c.get(), null));
        assertEquals(15, AppRun.tiles(c.get()).size());
        // a gap between the first two tiles of a column
        assertFalse(((ViewGroup) AppRun.tiles(c.get()).get(0).getParent()).getChildAt(1) instanceof SquareLayout);
        // Switching to metroType 8 must still place all 15 tiles.
        layout(c.get(), 8);
        assertEquals(15, AppRun.tiles(c.get()).size());
    }
}
