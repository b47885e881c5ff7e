/*
 * Drives the notes screen through the real home and tile flow, checking which rows it lists and
 * two user paths on it. The first test seeds the database through ItemHandler with one article and
 * two notes, opens config slot 5 and compares the list text. It then deletes a note through the
 * row dialog and checks both the list and the store. The second test opens the same slot through
 * an ActivityController so it can pause and resume the screen around a permission grant.
 */
package fragment.list_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import activity.ParentActivity;
import database.ItemHandler;
import entity.MItem;
import jobs.AppRun;
import jobs.FilesJobTest;
import jobs.NotesJobTest;

/** The notes list: only note rows, deleting, and the storage permission asked before an image note. */
@RunWith(RobolectricTestRunner.class)
public class NoteListFragmentTest {
    /**
     * Builds a bare MItem with only the id, name and type set; the tests pass type 2 for the
     * article and 10 or 11 for notes.
     */
    static MItem item(String id, String name, int type) {
        MItem m = new MItem();
        m.ItemID = id;
        m.ItemName = name;
        m.type = type;
        return m;
    }

    @Test
    public void listHoldsOnlyNotesAndDeletingOneRemovesItsRow() throws Exception {
        ItemHandler items = new ItemHandler(RuntimeEnvironment.getApplication());
        // The article goes in through addArticleList with its type, so the expected rows below
        // show it filtered out while both notes and the trailing add row remain.
        items.addArticleList(Collections.singletonList(item("a1", "Kola nut", 2)), 2);
        items.add(item("n1", "Sketch of a market", 11));
        items.add(item("n2", "Numbers to learn", 10));
        ParentActivity screen = AppRun.openTile(5);
        ListView lv = screen.findViewById(R.id.lv);
        assertEquals("[Sketch of a market, Numbers to learn, + Add note]", FilesJobTest.rows(lv).toString());

        // Position 0 is the first note, so this opens the dialog for n1.
        lv.performItemClick(null, 0, 0);
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        AppRun.idle();
        assertEquals("[Numbers to learn, + Add note]", FilesJobTest.rows(lv).toString());
        // The row vanishing alone is not enough; getByID returning null shows that the delete
        // reached the database.
        assertNull(items.getByID("n1"));
    }

    @Test
    public void grantingStorageOpensTheImageNoteThatAskedForIt() throws Exception {
        ActivityController<ParentActivity> run = Robolectric.buildActivity(ParentActivity.class,
                AppRun.tap(AppRun.startHome(), 5)).setup().visible();
        ParentActivity screen = run.get();
        // addNote picks option 2 in the picker; instead of the note dialog, a permission request
        // with code 1 is expected.
        Dialog picker = NotesJobTest.addNote((ListView) screen.findViewById(R.id.lv), 2);
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);

        // The activity is paused while the grant arrives and resumed after, as when a system
        // permission prompt covers it.
        run.pause();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The result is delivered by hand with request code 1, the code asserted above.
        screen.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        run.resume();
        AppRun.idle();
        Dialog note = ShadowDialog.getLatestDialog();
        // A new dialog that is not the picker, is showing and holds an etTitle field stands for
        // the opened image note.
        assertTrue(note != picker && note.isShowing() && note.findViewById(R.id.etTitle) != null);
    }
}
