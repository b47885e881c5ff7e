/*
 * Tests the NewsHandler calls behind a news refresh: updateAllOld, then addlist for the fetched
 * items, then a page of old rows. addlist returns only rows whose url the feed does not hold yet,
 * and the page query keeps status 1 rows that are not mastered (mark 2), newest ID first, ten per
 * page. refresh replays that order, so rows added by one refresh show up as old rows only on the
 * next one.
 */
package database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import entity.News;
import others.AppDialog;

/** The news rules NewsListFragment.getNews rests on: new rows once per feed, old rows read back by status, mark and page. */
@RunWith(RobolectricTestRunner.class)
public class NewsHandlerTest {
    /**
     * The arguments bind cate, status "1" and mark "2", so a page holds old rows of one feed that
     * are not mastered.
     */
    private static final String WHERE = "cate=? and status=? and mark<> ?";
    private final Context context = RuntimeEnvironment.getApplication();
    private final NewsHandler handler = new NewsHandler(context);

    /**
     * Builds items n{from} to n{to-1} with distinct urls, so fetched(0, 4) repeats the three urls
     * of fetched(0, 3) and adds one more.
     */
    private static ArrayList<News> fetched(int from, int to) {
        ArrayList<News> list = new ArrayList<>();
        for (int i = from; i < to; i++) {
            News news = new News();
            news.ItemName = "n" + i;
            news.url = "http://news.example.com/" + i;
            list.add(news);
        }
        return list;
    }

    /** getNews: updateAllOld, addlist, then the page of old rows. */
    private ArrayList<News> refresh(String cate, ArrayList<News> fetched, ArrayList<News> shownOld, int page) {
        // The order matters: rows are aged before the new ones are added, so rows added in this
        // call are not yet old when the page is read.
        handler.updateAllOld();
        ArrayList<News> added = handler.addlist(fetched, cate);
        // Page p skips p*10 rows; for example, page 2 starts at the 21st matching row.
        shownOld.addAll(handler.getAllBy(WHERE, new String[]{cate, "1", "2"}, "itemID desc limit 10 offset " + page * 10));
        return added;
    }

    @Test
    public void eachUrlIsStoredOncePerFeedAndShownOnce() {
        ArrayList<News> old = new ArrayList<>();
        // On the first refresh all three rows are new with type 3, and no row is old yet.
        ArrayList<News> added = refresh("feedA", fetched(0, 3), old, 0);
        assertEquals(3, added.size());
        for (News news : added) {
            assertEquals(3, news.type);
            assertEquals(news.ItemName, handler.getByID(news.ItemID).ItemName);
        }
        assertEquals(0, old.size());

        // Only n3's url is new, while the three earlier rows are now old and listed newest first,
        // starting with n2.
        added = refresh("feedA", fetched(0, 4), old, 0);
        assertEquals(1, added.size());
        assertEquals("n3", added.get(0).ItemName);
        assertEquals(3, old.size());
        assertEquals("n2", old.get(0).ItemName);
        // The same url in another feed is stored again, so uniqueness holds per feed rather than
        // across feeds.
        assertEquals(1, handler.addlist(fetched(0, 1), "feedB").size());
    }

    @Test
    public void pagesLeaveOutMasteredRowsAndMarksAreKept() {
        // n24 is mastered and n0 is bookmarked; the local mark = 1 makes the later update write
        // mark 1 back rather than the mark the object was read with.
        ArrayList<News> rows = handler.addlist(fetched(0, 25), "feedA");
        News mastered = handler.getByID(rows.get(24).ItemID);
        new AppDialog(context).changeMark(mastered, 2, null, null);
        News bookmarked = handler.getByID(rows.get(0).ItemID);
        new AppDialog(context).changeMark(bookmarked, 1, null, null);
        bookmarked.mark = 1;

        ArrayList<News> page0 = new ArrayList<>(), page2 = new ArrayList<>(), page3 = new ArrayList<>();
        // Empty fetches only age the rows: 24 of the 25 rows remain after n24 is dropped, so page
        // 0 starts at n23, page 2 holds 24 - 20 = 4 rows ending at n0, and page 3 is empty.
        refresh("feedA", new ArrayList<News>(), page0, 0);
        refresh("feedA", new ArrayList<News>(), page2, 2);
        refresh("feedA", new ArrayList<News>(), page3, 3);
        assertEquals(10, page0.size());
        assertEquals("n23", page0.get(0).ItemName);
        assertEquals(4, page2.size());
        assertEquals("n0", page2.get(3).ItemName);
        assertEquals(0, page3.size());
        assertEquals("n24", handler.getAllBy("mark=?", new String[]{"2"}, null).get(0).ItemName);
        assertEquals("n0", handler.getAllBy("mark=?", new String[]{"1"}, null).get(0).ItemName);

        // update must store the content and large image link without resetting the mark.
        bookmarked.ItemContent = "<p>text</p>";
        bookmarked.imgLargeLink = "http://news.example.com/big.png";
        handler.update(bookmarked);
        News stored = handler.getByID(bookmarked.ItemID);
        assertEquals("<p>text</p>", stored.ItemContent);
        assertEquals("http://news.example.com/big.png", stored.imgLargeLink);
        assertEquals(1, stored.mark);
    }
}
