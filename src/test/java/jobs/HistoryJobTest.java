/*
 * Checks that the history screen opened from tile 11 lists the screen visited last, and that
 * tapping its row starts ParentActivity again for that item. Each test first visits a screen:
 * either the News tab of MainActivity or tile 1's screen directly. Both then use firstRowReopens,
 * which waits for rows, checks the first row's second text, and decodes the Item JSON from the
 * intent that the tap started.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import activity.MainActivity;
import activity.ParentActivity;
import json.Item;
import listview.HistoryAdapterView;

/** A visited screen appears in the history, and its row reopens that screen. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {
    @Test
    public void visitIsListedAndItsRowReopensTheScreen() throws Exception {
        ParentActivity home = AppRun.startHome();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppRun.tap(home, 0)).setup().visible().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1); // swipe to the News tab
        AppRun.idle();
        // Visiting the tab records "News" both as the visited text and as the reopened title.
        firstRowReopens(home, "News", "News");
    }

    @Test
    public void aScreenOpenedFromItsTileIsListed() throws Exception {
        ParentActivity home = AppRun.startHome();
        Robolectric.buildActivity(ParentActivity.class, AppRun.tap(home, 1)).setup().visible();
        AppRun.idle();
        // Opened from its tile, the entry reads "News : Igbo news", while the reopened Item's
        // title is just "Igbo news".
        firstRowReopens(home, "News : Igbo news", "Igbo news");
    }

    private static void firstRowReopens(ParentActivity home, String visited, String title) throws Exception {
        ParentActivity history = Robolectric.buildActivity(ParentActivity.class, AppRun.tap(home, 11)).setup().visible().get();
        List<HistoryAdapterView> rows = new ArrayList<>();
        // The list fills asynchronously, so collection repeats until a HistoryAdapterView appears;
        // later polls may append more views, but only the first one found is used.
        AppRun.waitUntil(() -> {
            AppRun.collect(history.findViewById(R.id.listView), HistoryAdapterView.class, rows);
            return !rows.isEmpty();
        });
        List<TextView> texts = new ArrayList<>();
        AppRun.collect(rows.get(0), TextView.class, texts);
        // The second TextView of the row holds the text starting with Visited and the quoted name;
        // the actual text is the failure message.
        assertTrue(texts.get(1).getText().toString(), texts.get(1).getText().toString().startsWith("Visited \"" + visited + "\""));

        rows.get(0).performClick();
        // The reopened item travels as Gson JSON under extra_activityItem, and both visits expect
        // type 1.
        Item reopened = new Gson().fromJson(AppRun.nextStarted(history).getStringExtra("extra_activityItem"), Item.class);
        assertEquals(1, reopened.type);
        assertEquals(title, reopened.title);
    }
}
