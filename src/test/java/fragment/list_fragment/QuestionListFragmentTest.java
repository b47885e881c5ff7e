package fragment.list_fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import activity.ParentActivity;
import database.QuestionHandler;
import jobs.AppRun;

/** The question pack is imported on the first opening only; later openings list what is stored. */
@RunWith(RobolectricTestRunner.class)
public class QuestionListFragmentTest {
    @Test
    public void packIsImportedOnce() throws Exception {
        Intent intent = AppRun.tap(AppRun.startHome(), 6);
        int[] rows = new int[2];
        for (int i = 0; i < 2; i++) {
            ParentActivity screen = Robolectric.buildActivity(ParentActivity.class, intent).setup().visible().get();
            ListView lv = screen.findViewById(R.id.lvItem);
            AppRun.waitUntil(() -> lv.getAdapter() != null);
            rows[i] = lv.getAdapter().getCount();
        }
        // one header row above the stored questions, none stored twice
        assertEquals(new QuestionHandler(RuntimeEnvironment.getApplication()).getAllBy(null, null, null).size() + 1, rows[0]);
        assertEquals(rows[0], rows[1]);
    }
}
