/*
 * Checks the questions screen from tile 6. The list's first row is a box heading, and tapping the
 * next row shows that question's name in a dialog. Start launches a test whose drawn questions,
 * one to ten of them, must match the rows stored in Test_Questions. Every choice is tapped, and
 * each question's box becomes 3 if its first choice is correct, or 0 otherwise. After the test
 * finishes, the resumed list shows the heading for that outcome. sound and sounds register the
 * correct and wrong sounds with ShadowMediaPlayer, and FlashcardJobTest uses them too.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import activity.ParentActivity;
import database.QuestionHandler;
import database.Test_QuestionHandler;
import json.Item;
import listview.ChoiceAdapterView;

/** The pack is listed by box; a row opens its question; a test of the drawn questions moves their boxes. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsJobTest {
    @Test
    public void aTestOfDrawnQuestionsMovesTheirBoxes() throws Exception {
        sounds();
        ActivityController<ParentActivity> list = Robolectric.buildActivity(ParentActivity.class,
                AppRun.tap(AppRun.startHome(), 6)).setup().visible();
        // The controller is kept so the list screen can be paused and resumed after the test ends.
        ParentActivity screen = list.get();
        ListView lv = screen.findViewById(R.id.lvItem);
        // The adapter is set asynchronously, so rows are read only once it exists.
        AppRun.waitUntil(() -> lv.getAdapter() != null);
        assertTrue(row(lv, 0).startsWith("NO ANSWERS YET"));
        lv.performItemClick(null, 1, 1);
        AppRun.idle();
        // The dialog's tvName must equal the first text of row 1.
        assertEquals(row(lv, 1), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvName)).getText().toString());

        screen.findViewById(R.id.btn_start).performClick();
        Intent intent = AppRun.nextStarted(screen);
        ParentActivity test = Robolectric.buildActivity(ParentActivity.class, intent).setup().visible().get();
        AppRun.idle();
        Set<String> ids = new HashSet<>();
        for (Item q : test.activityItem.items) ids.add(q.keyword);
        // At least one question and at most ten are drawn.
        assertTrue(ids.size() > 0 && ids.size() <= 10);
        // the stored test rows are those of the test shown
        Set<String> stored = new HashSet<>();
        Cursor c = new Test_QuestionHandler(screen).getReadableDatabase().rawQuery("SELECT QuestionID FROM Test_Questions", null);
        while (c.moveToNext()) stored.add(c.getString(0));
        c.close();
        // Set comparison ignores order and repeats in both the drawn and the stored rows.
        assertEquals(ids, stored);

        // choices(test) is collected again on each pass, and each choice view is clicked in the
        // order found.
        for (int i = 0; i < choices(test).size(); i++) choices(test).get(i).performClick();
        // 300 ms of virtual time lets delayed UI steps run before rlContent is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, test.findViewById(R.id.rlContent).getVisibility());
        boolean anyWrong = false;
        QuestionHandler questions = new QuestionHandler(screen);
        for (String id : ids) {
            // A question counts as right when its first choice is the correct one; right answers
            // are expected in box 3 and wrong ones in box 0.
            boolean right = questions.getMQuestionByID(id).choices.get(0).isCorrect() == 1;
            anyWrong |= !right;
            assertEquals(right ? 3 : 0, questions.getByID(id).box);
        }
        test.findViewById(R.id.btn_finish).performClick();
        assertTrue(test.isFinishing());

        // Pausing and resuming the list screen is what makes the heading read the new boxes.
        list.pause().resume();
        AppRun.idle();
        assertTrue(row(lv, 0).startsWith(anyWrong ? "OFTEN MISSED" : "NEVER MISSED"));
    }

    public static DataSource sound(int raw) {
        // Builds the resource URI from the package name and the raw resource id, in the form
        // compared with the player's data source.
        return DataSource.toDataSource("android.resource://com.quasaria.igbo_learning/" + raw);
    }

    public static void sounds() {
        // MediaInfo gives each source a 100 ms duration and no preparation delay, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.correct), new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.wrong), new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static String row(ListView lv, int position) {
        List<TextView> texts = new ArrayList<>();
        AppRun.collect(lv.getAdapter().getView(position, null, lv), TextView.class, texts);
        // Returns the first TextView's text of a freshly built row view.
        return texts.get(0).getText().toString();
    }

    private static List<ChoiceAdapterView> choices(ParentActivity test) {
        List<ChoiceAdapterView> found = new ArrayList<>();
        AppRun.collect(test.getWindow().getDecorView(), ChoiceAdapterView.class, found);
        return found;
    }
}
