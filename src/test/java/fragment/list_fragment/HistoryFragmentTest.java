/*
 * Tests the history screen of tile 11. It shows the first 20 entries, loads the next page when
 * scrolled near the end, leaves out "0 out of 0" scores, and shows the text of an entry that has
 * no item JSON.
 */
package fragment.list_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import activity.ParentActivity;
import database.UserActivityHandler;
import entity.UserActivity;
import jobs.AppRun;
import jobs.NewsJobTest;

/** The history loads 20 rows a page, the next page when scrolled near the end, and leaves out empty scores. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    @Test
    public void historyPagesByTwentyWithoutEmptyScores() throws Exception {
        UserActivityHandler handler = new UserActivityHandler(RuntimeEnvironment.getApplication());
        // 23 rows: one empty score, left out, and 22 visits, so the list ends at 22.
        handler.add(new UserActivity("0 out of 0", "{\"type\":205,\"title\":\"Numbers\"}"));
        for (int i = 0; i < 22; i++) handler.add(new UserActivity("Visited \"News\"", "{\"type\":1,\"title\":\"News\"}"));
        ParentActivity history = AppRun.openTile(11);
        ListView list = history.findViewById(R.id.listView);
        AppRun.waitUntil(() -> list.getCount() > 0);
        assertEquals(20, list.getCount());
        // Selecting row 19, the last of the first page, triggers the load of the remaining 2.
        list.setSelection(19);
        AppRun.waitUntil(() -> list.getCount() > 20);
        AppRun.idle();
        assertEquals(22, list.getCount());
    }

    @Test
    public void anEntryWithoutAnItemShowsItsText() throws Exception {
        // A null item JSON must still show the entry's text.
        new UserActivityHandler(RuntimeEnvironment.getApplication()).add(new UserActivity("Read the rules", null));
        ListView list = AppRun.openTile(11).findViewById(R.id.listView);
        AppRun.waitUntil(() -> list.getChildCount() > 0);
        assertTrue(NewsJobTest.texts(list).toString().contains("Read the rules"));
    }
}
