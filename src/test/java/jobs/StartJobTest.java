/*
 * Starts the app through AppRun.startHome and checks that the home is a MetroActivity with one
 * tile per configured item. It also builds the splash screen alone to check its label and icon.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import activity.MetroActivity;
import activity.ParentActivity;
import activity.StartActivity;

/** Jobs 1 and 2: the splash opens the home, which draws a tile for each configured slot. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    @Test
    public void splashOpensTheHomeWithEveryTile() throws Exception {
        ParentActivity home = AppRun.startHome();
        assertTrue(home instanceof MetroActivity);
        // The tile count must equal the config's item count, so an item without a tile, or an
        // extra tile, fails.
        assertEquals(home.appConfig.items.size(), AppRun.tiles(home).size());
    }

    @Test
    public void splashShowsTheIconAndTheLabelWithTheYear() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The label ends with the current year, so the expected text is built from Calendar rather
        // than fixed.
        assertEquals("Igbo Learning " + Calendar.getInstance().get(Calendar.YEAR),
                ((TextView) splash.findViewById(R.id.tvLoading)).getText().toString());
        assertNotNull(((ImageView) splash.findViewById(R.id.imgIcon)).getDrawable());
    }
}
