package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import activity.MetroActivity;
import activity.ParentActivity;

/** Jobs 1 and 2: the splash opens the home, which draws a tile for each configured slot. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    @Test
    public void splashOpensTheHomeWithEveryTile() throws Exception {
        ParentActivity home = AppRun.startHome();
        assertTrue(home instanceof MetroActivity);
        assertEquals(home.appConfig.items.size(), AppRun.tiles(home).size());
    }
}
