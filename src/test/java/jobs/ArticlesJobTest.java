/*
 * Opens config slot 2 from the home, waits for the list filled from the imported pack and checks
 * its rows in order, each category header above its articles. It then builds the view of row 1,
 * clicks it and reads the HTML handed to the WebView inside the fragment tagged dialog.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import activity.ParentActivity;

/** The article pack is imported, listed by category, and a row opens its article. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesJobTest {
    @Test
    public void packIsListedByCategoryAndARowOpensItsArticle() throws Exception {
        ParentActivity screen = AppRun.openTile(2);
        ListView lv = screen.findViewById(R.id.lv);
        // The list fills asynchronously, so the wait polls until it has any rows.
        AppRun.waitUntil(() -> lv.getCount() > 0);
        assertEquals("[Language, The Igbo alphabet, Tones, Culture, Kola nut, Proverbs]", FilesJobTest.rows(lv).toString());

        // getView builds row 1 directly and clicks it, so the row's own click listener runs rather
        // than a ListView item click.
        lv.getAdapter().getView(1, null, lv).performClick();
        AppRun.idle();
        WebView page = screen.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("36 letters"));
    }
}
