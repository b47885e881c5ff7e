/*
 * Tests the question list screen opened from config slot 6. It checks that the bundled pack lands
 * in storage exactly once and that edits and deletes made in the row dialog persist. Each opening
 * builds a fresh activity from the same tap intent, so comparing two openings shows what outlives
 * one screen's state. Row 0 is a header, so a question's list position is one more than its index
 * in the questions helper.
 */
package fragment.list_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import activity.ParentActivity;
import database.QuestionHandler;
import jobs.AppRun;
import jobs.FilesJobTest;

/** The question pack is imported on the first opening only; later openings list what is stored; the dialog edits and deletes. */
@RunWith(RobolectricTestRunner.class)
public class QuestionListFragmentTest {
    /**
     * Waits for the adapter because the list is filled off the main thread; returning earlier
     * would read an empty list.
     */
    private static ListView open(Intent intent) throws Exception {
        ParentActivity screen = Robolectric.buildActivity(ParentActivity.class, intent).setup().visible().get();
        ListView lv = screen.findViewById(R.id.lvItem);
        AppRun.waitUntil(() -> lv.getAdapter() != null);
        return lv;
    }

    @Test
    public void packIsImportedOnce() throws Exception {
        Intent intent = AppRun.tap(AppRun.startHome(), 6);
        int[] rows = new int[2];
        for (int i = 0; i < 2; i++) {
            // Both passes open a new screen from the same intent; if the import ran again, the
            // second count would grow.
            rows[i] = open(intent).getAdapter().getCount();
        }
        // one header row above the stored questions, none stored twice
        assertEquals(new QuestionHandler(RuntimeEnvironment.getApplication()).getAllBy(null, null, null).size() + 1, rows[0]);
        assertEquals(rows[0], rows[1]);
    }

    /** Question rows, without the box header above them. */
    private static List<String> questions(ListView lv) {
        List<String> rows = FilesJobTest.rows(lv);
        // Dropping index 0 removes the header; subList is a view over the rows list.
        return rows.subList(1, rows.size());
    }

    @Test
    public void theDialogEditsAndDeletesItsQuestion() throws Exception {
        Intent intent = AppRun.tap(AppRun.startHome(), 6);
        ListView lv = open(intent);
        // List position 1 is the first question, the one that questions(lv).get(0) then reads.
        lv.performItemClick(null, 1, 1);
        AppRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tvName)).setText("What does \"Ndewo\" mean in English?");
        dialog.findViewById(R.id.btnSave).performClick();
        AppRun.idle();
        assertEquals("What does \"Ndewo\" mean in English?", questions(lv).get(0));
        // A freshly opened screen must list the same questions, so the edit was saved and not only
        // shown.
        assertEquals(questions(lv), questions(open(intent)));

        String deleted = questions(lv).get(1);
        // Position 2 is the second question, the one captured in deleted just above.
        lv.performItemClick(null, 2, 2);
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        AppRun.idle();
        assertFalse(questions(lv).contains(deleted));
        assertEquals(questions(lv), questions(open(intent)));
    }
}
