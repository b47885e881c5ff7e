package fragment.list_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import activity.ParentActivity;
import database.NewsHandler;
import entity.News;
import jobs.AppRun;
import jobs.NewsJobTest;
import json.Item;
import others.AppDialog;
import others.MyFunc;
import recyclerview.NewsAdapter;

/** The news list's loading rules: a failed feed, refresh with paging, a refresh during a load, mastered rows, a row bound again. */
@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    /** The news screen of a type 1 item of the News tile, opened from the home. */
    static ParentActivity open(String url, String keyword) throws Exception {
        // The home is started first, so the intent from MyFunc.getIntent is built against a
        // running app.
        ParentActivity home = AppRun.startHome();
        Item item = new Item();
        // Type 1 at position 1 is the News tile; url picks a feed and keyword picks a search, and
        // the other one is left null.
        item.type = item.position = 1;
        item.url = url;
        item.keyword = keyword;
        ParentActivity screen = Robolectric.buildActivity(ParentActivity.class,
                new MyFunc(home).getIntent(item, true)).setup().visible().get();
        AppRun.idle();
        return screen;
    }

    @Test
    public void failingFeedShowsTryAgain() throws Exception {
        // An unknown feed url makes the error view show "TRY AGAIN", and nothing is stored.
        ParentActivity screen = open("http://news.example.com/igbo/missing.xml", null);
        TextView error = screen.findViewById(R.id.tvError);
        AppRun.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(error.getText().toString().contains("TRY AGAIN"));
        assertEquals(0, new NewsHandler(screen).getAllBy(null, null, null).size());
    }

    @Test
    public void refreshShowsTenRowsAndScrollingLoadsTheRest() throws Exception {
        ParentActivity screen = open(null, "igbo");
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        // The first load lists 12 rows; after a refresh only the first page of 10 shows, and
        // scrolling to row 9 loads the remaining 2.
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        refresh(screen);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        AppRun.idle();
        list.scrollToPosition(9);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        AppRun.idle();
        assertTrue(NewsJobTest.texts(list).contains("Igbo story 1"));
    }

    @Test
    public void aRefreshDuringALoadListsEachRowOnceWhereItIsAnnounced() throws Exception {
        ParentActivity screen = open(null, "igbo");
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        List<Runnable> held = new ArrayList<>();
        // From here AsyncTasks are queued in held and run only inside runHeld.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        refresh(screen);
        // Both refreshes are queued before either runs, and the observer is added after them, so
        // it sees only what running them announces.
        refresh(screen); // while the first refresh is still to run
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        List<String> announced = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                announced.add(start + "+" + count);
            }
        });
        runHeld(held);
        assertEquals(10, adapter.getItemCount());
        // Expected: 10 rows and a single insert notice for range 0+10, so the second refresh
        // neither duplicates rows nor announces them again.
        assertEquals("[0+10]", announced.toString());
    }

    @Test
    public void masteredRowLeavesTheListOnRefresh() throws Exception {
        ParentActivity screen = open("http://news.example.com/igbo/rss.xml", null);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        News yam = new NewsHandler(screen).getAllBy("ItemName like ?", new String[]{"New Yam%"}, null).get(0);
        // Marking the New Yam row as mastered (2) drops it on the next refresh, which leaves 2 of
        // the 3 rows.
        new AppDialog(screen).changeMark(yam, 2, null, null);
        refresh(screen);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        AppRun.idle();
        assertFalse(NewsJobTest.texts(list).contains(yam.ItemName));
    }

    @Test
    public void aRowBoundAgainShowsOnlyItsOwnImage() throws Exception {
        ParentActivity home = AppRun.startHome();
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // large shows a large image, fetching has no image and an article url to fetch, and
        // pending is already loading with its own thumbnail.
        News large = row("images/school.jpg"), fetching = row(null), pending = row("images/radio.jpg");
        large.imgLargeLink = large.imgLink;
        fetching.url = "http://news.example.com/igbo/new-yam-festival.html";
        pending.loading = true;
        ArrayList<News> rows = new ArrayList<>(Arrays.asList(large));
        RecyclerView rv = new RecyclerView(home);
        // Without an item animator, notifyItemChanged rebinds the same ViewHolder instead of a
        // separate change holder, so one holder goes through all three rows.
        rv.setItemAnimator(null);
        rv.setLayoutManager(new LinearLayoutManager(home));
        rv.setAdapter(new NewsAdapter(rows, home, new Item()));
        home.setContentView(rv);
        AppRun.idle();
        ViewSwitcher switcher = rv.findViewById(R.id.switcher);
        // Child 1 of the switcher is shown for the row with a large image, and child 0 after the
        // rebind to a row without one.
        assertEquals(1, switcher.getDisplayedChild());
        rows.set(0, fetching); // the large image's holder, bound to a row whose article is fetched
        rv.getAdapter().notifyItemChanged(0);
        AppRun.idle();
        assertEquals(0, switcher.getDisplayedChild());
        rows.set(0, pending); // and bound again before that fetch ends
        rv.getAdapter().notifyItemChanged(0);
        AppRun.idle();
        // The thumbnail's tag must be pending's link, not a value left over from an earlier row.
        assertEquals(pending.imgLink, rv.findViewById(R.id.imgThumbnail).getTag());
        // Runs the held fetch for the earlier row. Its content arrives, but the holder now bound
        // to pending must keep child 0.
        runHeld(held);
        assertTrue(fetching.ItemContent != null);
        assertEquals(0, switcher.getDisplayedChild());
    }

    /** Runs the AsyncTasks held back, and those they lead to, one at a time on a worker thread. */
    static void runHeld(List<Runnable> held) throws InterruptedException {
        // Tasks are taken one at a time, each on its own thread that is joined, and the main
        // looper is idled afterwards; tasks queued by a finished task are picked up because the
        // loop checks held again.
        while (!held.isEmpty()) {
            Thread worker = new Thread(held.remove(0));
            worker.start();
            worker.join();
            AppRun.idle();
        }
    }

    private static News row(String image) {
        News news = new News();
        news.type = 0;
        news.ItemID = "0";
        news.url = "none";
        news.imgLink = image == null ? null : "http://news.example.com/igbo/" + image;
        return news;
    }

    static void refresh(ParentActivity screen) throws Exception {
        // mListener is a private field of the support SwipeRefreshLayout, read through reflection;
        // calling onRefresh directly skips the swipe gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(screen.findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }
}
