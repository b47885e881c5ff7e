/*
 * Drives the article popup opened from the news list of config slot 1 on a tall 800 by 1280 dp
 * screen. It seeds the read counter, waits for the article row that NewsJobTest names, clicks it
 * and works the popup toolbar's menu: bookmark, then share, then close. Each step checks its
 * effect in order: the mark column in NewsHandler and the bookmark file, then the chooser intent's
 * text, and last a dialog asking for a rating.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageButton;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import activity.ParentActivity;
import database.NewsHandler;
import standin.StandInNetwork;

/** The article popup's menu bookmarks (stored and uploaded) and shares it; closing it may ask for a rating. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class DetailMenuJobTest {
    /**
     * The article's address; both the bookmark file and the share text are checked for it.
     */
    static final String URL = "http://news.example.com/igbo/new-yam-festival.html";

    @Test
    public void articleMenuBookmarksSharesAndAsksForRating() throws Exception {
        // the home's start and this popup make the 10th detail read
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("read_detail_times", 8).commit();
        ParentActivity screen = AppRun.openTile(1);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        AppRun.waitUntil(() -> NewsJobTest.texts(list).contains(NewsJobTest.YAM));
        NewsJobTest.row(list, NewsJobTest.YAM).performClick();
        AppRun.idle();
        Toolbar bar = screen.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.toolBar);
        Menu menu = bar.getMenu();

        // action_mark opens the submenu, and action_mark_bookmark is then performed inside it.
        menu.performIdentifierAction(R.id.action_mark, 0);
        menu.performIdentifierAction(R.id.action_mark_bookmark, 0);
        // mark equal to 1 on the row found by url shows the bookmark was stored locally.
        assertEquals(1, new NewsHandler(screen).getAllBy("url=?", new String[]{URL}, null).get(0).mark);
        Path file = StandInNetwork.root.resolve("dropbox/News/2.Resource/igbo_learning/Bookmark/(1)News_Igbo news.json");
        // The upload is asynchronous; polling waits until the file exists and contains the url.
        AppRun.waitUntil(() -> Files.exists(file) && new String(Files.readAllBytes(file), "UTF-8").contains(URL));

        menu.performIdentifierAction(R.id.action_share, 0);
        // Share starts a chooser; the actual send intent is carried as its EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(URL));

        List<ImageButton> close = new ArrayList<>();
        AppRun.collect(bar, ImageButton.class, close);
        // The first ImageButton found in the toolbar is taken as its close button.
        close.get(0).performClick();
        AppRun.idle();
        // texts reads every text in the latest dialog's decor view, where the rating prompt must
        // appear.
        assertTrue(NewsJobTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Rate this app"));
    }
}
