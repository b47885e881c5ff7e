/*
 * Tests tile taps and long presses on the home. Tapping tile 0 starts MainActivity with sixteen
 * pager pages. With a config read from JSON, the text and about tiles show messages in place and
 * the share tile returns a chooser. The second tile's long-press menu switches the metro layout or
 * uploads a screenshot under StandInNetwork.root. forgetTheFile runs after each test and clears
 * the static JSON config, so one test's config does not carry over.
 */
package metro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Stream;

import activity.MainActivity;
import activity.MetroActivityTest;
import activity.ParentActivity;
import jobs.AppRun;
import standin.StandInNetwork;

/** What a tile does on a tap and on a long press. */
@RunWith(RobolectricTestRunner.class)
public class SquareLayoutTest {
    @After
    public void forgetTheFile() {
        // The field is static and so outlives the test that set it.
        ParentActivity.fromFileAppConfigJson = null;
    }

    @Test
    public void appNameTileOpensOneTabPerModule() throws Exception {
        ParentActivity home = AppRun.startHome();
        Intent intent = AppRun.tap(home, 0);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity tabs = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Sixteen pager pages, one per module, are expected.
        assertEquals(16, ((ViewPager) tabs.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void aboutTextAndShareTilesActInPlace() throws Exception {
        // The items are keyed 0, 1, 14 and 30, the keys tapped below, and their keyword values
        // feed the messages.
        ParentActivity home = MetroActivityTest.openJson("{'items':{'0':{'type':0,'title':'c'},'1':{'type':3002,"
                + "'title':'read me','keyword':'Daalu'},'14':{'type':14,'title':'share'},'30':{'type':30,"
                + "'title':'about','keyword':'Quasaria'}}}");
        // Null shows the tile acts in place with a dialog instead of starting an activity; message
        // reads that dialog.
        assertNull(AppRun.tap(home, 1));
        assertEquals("Daalu", message());
        assertNull(AppRun.tap(home, 30));
        // The about text carries the current year, so the expected text is built from Calendar.
        assertEquals("Igbo Learning " + Calendar.getInstance().get(Calendar.YEAR)
                + " Ver 3.0 - Copyright  Quasaria - All rights reserved", message());
        // The share tile's intent is a chooser, and the inner send intent carries the store link
        // as its text.
        Intent share = AppRun.tap(home, 14).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.quasaria.igbo_learning",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void longPressSwitchesTheMetroType() throws Exception {
        ParentActivity home = AppRun.startHome();
        // Position 2 + 3 in the long-press menu is expected to switch the home to
        // Layout_Portrait_3.
        menu(home).performItemClick(null, 2 + 3, 0);
        AppRun.idle();
        List<Layout_Portrait> shown = new ArrayList<>();
        AppRun.collect(home.getWindow().getDecorView(), Layout_Portrait.class, shown);
        // Exactly one Layout_Portrait in the window shows that the old layout was replaced, not
        // kept beside the new one.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof Layout_Portrait_3);
    }

    @Test
    public void longPressUploadsAShotOfTheWholeHomeToDropbox() throws Exception {
        // Position 0 of the long-press menu starts the screenshot upload, which finishes in the
        // background.
        menu(AppRun.startHome()).performItemClick(null, 0, 0);
        AppRun.waitUntil(() -> {
            // Files.walk is closed by try-with-resources on every poll; a match needs the expected
            // path ending and a non-empty file.
            try (Stream<Path> s = Files.walk(StandInNetwork.root.resolve("dropbox/News/2.Resource"))) {
                return s.anyMatch(p -> p.endsWith("Video/long_portrait.jpg") && p.toFile().length() > 0);
            }
        });
    }

    private static ListView menu(ParentActivity home) {
        // The long press goes to the first child of the second tile, and the menu is the dialog it
        // opens.
        AppRun.tiles(home).get(1).getChildAt(0).performLongClick();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static String message() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // android.R.id.message is the standard message view of an AlertDialog.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
