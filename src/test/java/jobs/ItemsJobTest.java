/*
 * Taps tile 4, which shows a picker dialog instead of starting a screen, and picks its first
 * child. It then follows the started intents: first to a list of three rows, then from the second
 * row to a page whose HTML fragment loaded the expected asset URL. open builds each started intent
 * into a visible ParentActivity and idles, so its fragments are in place before they are read.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import activity.ParentActivity;
import fragment.detail_fragment.HtmlDetailFragment;

/** A type-5 item lists its children; a row opens that child's screen. */
@RunWith(RobolectricTestRunner.class)
public class ItemsJobTest {
    @Test
    public void aRowOfTheItemListOpensThatChild() throws Exception {
        ParentActivity home = AppRun.startHome();
        // Null shows the tap started nothing directly; the choice comes through the latest dialog.
        assertNull(AppRun.tap(home, 4));
        ListView pick = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("1. Everyday Igbo", pick.getAdapter().getItem(0).toString());
        pick.performItemClick(null, 0, 0);
        ParentActivity list = open(AppRun.nextStarted(home));
        ListView rows = (ListView) list.findViewById(R.id.lv);
        assertEquals(3, rows.getCount());
        // Position 1 is the How are you row, and the click on its freshly built view starts the
        // next screen.
        rows.getAdapter().getView(1, null, rows).performClick();
        ParentActivity page = open(AppRun.nextStarted(list));
        assertEquals("How are you", page.getTitle().toString());
        HtmlDetailFragment html = (HtmlDetailFragment) page.getSupportFragmentManager().findFragmentById(R.id.flContentScroll);
        assertEquals("file:///android_asset/pages/greetings/how_are_you.html",
                shadowOf((WebView) html.getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static ParentActivity open(android.content.Intent intent) {
        ParentActivity a = Robolectric.buildActivity(ParentActivity.class, intent).setup().visible().get();
        AppRun.idle();
        return a;
    }
}
