/*
 * Builds StartActivity under Robolectric and checks two of its effects: the activity it starts
 * next, chosen from the homepagescreen preference, and the value it leaves in MyGlobal.ScreenScale
 * for the configured screen size.
 */
package others;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import activity.MainActivity;
import activity.StartActivity;
import controlvariable.MyGlobal;
import jobs.AppRun;

/** The splash's home choice and screen scale. */
@RunWith(RobolectricTestRunner.class)
public class StartingTest {
    @Test
    public void aHomeOtherThanMetroOpensTheTabs() throws Exception {
        // The preference is committed before the splash is built, so the value is present when the
        // splash starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("homepagescreen", "tabs").commit();
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w540dp-h960dp")
    public void a540dpScreenScalesBy125() {
        // A 540dp-wide screen is expected to give a scale of 1.25, within 0.001.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(1.25f, MyGlobal.ScreenScale, 0.001f);
    }
}
