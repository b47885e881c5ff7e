/*
 * Tests that FNews builds feed cards from stored news according to the item's url, and that a
 * screen with nothing to list shows one bare card. The first case stores three news rows with
 * marks 0, 1 and 2 and compares the card contents each url yields. The second opens tile 13 on an
 * empty store.
 */
package drasavik;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import activity.ParentActivity;
import database.NewsHandler;
import entity.News;
import entity_display.MLearningfeed;
import jobs.AppRun;
import json.Item;

/** The feed takes the news of the mark its url names; with none it shows the empty card. */
@RunWith(RobolectricTestRunner.class)
public class FNewsTest {
    @Test
    public void urlChoosesBookmarkedOrMasteredNews() {
        NewsHandler handler = new NewsHandler(RuntimeEnvironment.getApplication());
        ArrayList<News> list = new ArrayList<>();
        // Three news rows named "news 0" to "news 2", with distinct urls so addlist keeps all of
        // them.
        for (int mark = 0; mark < 3; mark++) {
            News news = new News();
            news.ItemName = "news " + mark;
            news.url = "http://news.example.com/" + mark;
            list.add(news);
        }
        for (News news : handler.addlist(list, "news")) {
            // substring(5) takes the digit after "news ", so each row's mark equals its number.
            news.mark = Integer.parseInt(news.ItemName.substring(5));
            handler.update(news);
        }
        FNews feed = new FNews(RuntimeEnvironment.getApplication());
        String[] urls = {"bookmark", "mastered", "all"};
        // "bookmark" yields the mark 1 row, "mastered" the mark 2 row, and "all" yields no content
        // at all.
        String[] expected = {"news 1", "news 2", ""};
        for (int i = 0; i < urls.length; i++) {
            Item item = new Item();
            item.url = urls[i];
            StringBuilder names = new StringBuilder();
            // The Content of every card is concatenated, so both the number of cards and their
            // order count.
            for (MLearningfeed card : feed.getListNews(item)) names.append(card.Content);
            assertEquals(expected[i], names.toString());
        }
    }

    @Test
    public void noBookmarkShowsTheEmptyCard() throws Exception {
        // With no news stored, the list has a single card, with its title and buttons hidden.
        ParentActivity screen = AppRun.openTile(13);
        RecyclerView rv = screen.findViewById(R.id.rvCards);
        assertEquals(1, rv.getAdapter().getItemCount());
        View card = rv.getChildAt(0);
        assertEquals(View.GONE, card.findViewById(R.id.llTitle).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.rlButtons).getVisibility());
    }
}
