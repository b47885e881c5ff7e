/*
 * Tests that tile 2's article list imports its pack the first time it opens and not again. It
 * compares rows shown on a second open of the same intent, and after the fragment's view is
 * rebuilt. FilesJobTest.rows turns a ListView into comparable row text, so header rows count in
 * the comparison.
 */
package fragment.list_fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import activity.ParentActivity;
import database.ItemHandler;
import jobs.AppRun;
import jobs.FilesJobTest;

/** The article pack is imported on the first open only; a rebuilt list keeps its headers. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListFragmentTest {
    @Test
    public void reopeningListsThePackWithoutImportingItAgain() throws Exception {
        // The import runs in the background, so the test waits for rows before it reads them.
        ParentActivity first = AppRun.openTile(2);
        ListView lv = first.findViewById(R.id.lv);
        AppRun.waitUntil(() -> lv.getCount() > 0);
        String shown = FilesJobTest.rows(lv).toString();

        // A fresh activity from the first one's intent stands for reopening the screen.
        ParentActivity again = Robolectric.buildActivity(ParentActivity.class, first.getIntent()).setup().visible().get();
        ListView lv2 = again.findViewById(R.id.lv);
        AppRun.waitUntil(() -> lv2.getCount() > 0);
        assertEquals(shown, FilesJobTest.rows(lv2).toString());
        // The pack still holds 4 items after the second open, so nothing was imported twice.
        assertEquals(4, new ItemHandler(again).getAllBy("PackID=?", new String[]{"igbo_articles"}, null).size());

        // the list's view is made again, as on return from the back stack
        FragmentManager fm = again.getSupportFragmentManager();
        Fragment list = null;
        // If no ArticleListFragment is attached, list stays null and the detach below throws.
        for (Fragment f : fm.getFragments()) if (f instanceof ArticleListFragment) list = f;
        // Detaching and reattaching with commitNow destroys and recreates the fragment's view at
        // once, without recreating the fragment.
        fm.beginTransaction().detach(list).commitNow();
        fm.beginTransaction().attach(list).commitNow();
        ListView lv3 = list.getView().findViewById(R.id.lv);
        assertEquals(shown, FilesJobTest.rows(lv3).toString());
    }
}
