/*
 * Opens the notes screen from tile 5 and adds a note of the first kind through the footer and the
 * kind picker. It then taps the note row to edit its title, checking the list after each save with
 * FilesJobTest.rows. addNote returns the note editor dialog that the pick opens, and save fills in
 * its title and taps save.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import activity.ParentActivity;

/** The footer adds a note of a picked kind, a row edits it, and the list shows each change. */
@RunWith(RobolectricTestRunner.class)
public class NotesJobTest {
    /** Taps the footer and picks the note kind at that row of the picker. */
    public static Dialog addNote(ListView lv, int kind) {
        // The footer is the ListView's last laid-out child, shown in the rows as "+ Add note".
        lv.getChildAt(lv.getChildCount() - 1).performClick();
        AppRun.idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // kind is used as both the position and the id of the picked row.
        picker.getListView().performItemClick(null, kind, kind);
        AppRun.idle();
        // The editor is the newest dialog once the picker's choice has run.
        return ShadowDialog.getLatestDialog();
    }

    static void save(Dialog note, String title) {
        ((EditText) note.findViewById(R.id.etTitle)).setText(title);
        note.findViewById(R.id.btnSave).performClick();
        AppRun.idle();
    }

    @Test
    public void aNoteIsAddedThenEdited() throws Exception {
        ParentActivity screen = AppRun.openTile(5);
        ListView lv = screen.findViewById(R.id.lv);
        save(addNote(lv, 0), "Market words");
        assertEquals("[Market words, + Add note]", FilesJobTest.rows(lv).toString());

        // Position 0 is the saved note, so tapping it reopens the editor filled with its title.
        lv.performItemClick(null, 0, 0);
        AppRun.idle();
        Dialog note = ShadowDialog.getLatestDialog();
        assertEquals("Market words", ((EditText) note.findViewById(R.id.etTitle)).getText().toString());
        save(note, "Market and numbers");
        assertEquals("[Market and numbers, + Add note]", FilesJobTest.rows(lv).toString());
    }
}
