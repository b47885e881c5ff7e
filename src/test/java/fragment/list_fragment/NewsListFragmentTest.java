package fragment.list_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import activity.ParentActivity;
import database.NewsHandler;
import entity.News;
import jobs.AppRun;
import jobs.NewsJobTest;
import json.Item;
import others.AppDialog;
import others.MyFunc;

/** The news list's loading rules: a failed feed, refresh with paging, mastered rows. */
@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    /** The news screen of a type 1 item of the News tile, opened from the home. */
    static ParentActivity open(String url, String keyword) throws Exception {
        ParentActivity home = AppRun.startHome();
        Item item = new Item();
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
        refresh(screen);
        refresh(screen);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        List<String> announced = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                announced.add(start + "+" + count);
            }
        });
        AppRun.waitUntil(() -> adapter.getItemCount() > 0 && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        AppRun.idle();
        assertEquals(10, adapter.getItemCount());
        assertEquals("[0+10]", announced.toString());
    }

    @Test
    public void masteredRowLeavesTheListOnRefresh() throws Exception {
        ParentActivity screen = open("http://news.example.com/igbo/rss.xml", null);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        News yam = new NewsHandler(screen).getAllBy("ItemName like ?", new String[]{"New Yam%"}, null).get(0);
        new AppDialog(screen).changeMark(yam, 2, null, null);
        refresh(screen);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        AppRun.idle();
        assertFalse(NewsJobTest.texts(list).contains(yam.ItemName));
    }

    static void refresh(ParentActivity screen) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(screen.findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }
}
