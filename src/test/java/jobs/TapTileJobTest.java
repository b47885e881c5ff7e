/*
 * Opens tile 6 and checks three things: its ParentActivity is titled Questions, a
 * StartButtonFragment sits in the toolbar container, and a QuestionListFragment sits in the scroll
 * content container.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentManager;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import activity.ParentActivity;
import fragment.list_fragment.QuestionListFragment;
import fragment.support_fragment.StartButtonFragment;

/** A tap on a tile opens its screen, with its support fragments, in ParentActivity. */
@RunWith(RobolectricTestRunner.class)
public class TapTileJobTest {
    @Test
    public void questionsTileOpensTheListUnderItsStartButton() throws Exception {
        ParentActivity screen = AppRun.openTile(6);
        assertEquals("Questions", screen.getTitle().toString());
        FragmentManager fm = screen.getSupportFragmentManager();
        // Each fragment is found by its container id, so a fragment placed in the wrong container
        // fails.
        assertTrue(fm.findFragmentById(R.id.flToolbar) instanceof StartButtonFragment);
        assertTrue(fm.findFragmentById(R.id.flContentScroll) instanceof QuestionListFragment);
    }
}
