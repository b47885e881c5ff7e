/*
 * Tests QuestionHandler against a pack of 13 questions, each with a correct and a wrong choice,
 * plus one question from another pack. Imported questions start in box -1, and a right answer
 * through MyFunc.answer moves one to box 3. getByRandom_Question_Complex draws ten from a pack,
 * keeping questions that share a media file together, in ID order, and flagging where each group
 * starts and ends.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;

import controlvariable.MyGlobal;
import entity.Choice;
import entity.Question;
import entity_display.MQuestion;
import others.MyFunc;

/** The question rules: an imported pack starts in box -1 and is listed by box; the test draw keeps media groups whole. */
@RunWith(RobolectricTestRunner.class)
public class QuestionHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final QuestionHandler handler = new QuestionHandler(context);

    @Before
    public void importPacks() {
        // end_name is a static global and sound is turned off before each test, so the answer and
        // draw paths run with these values.
        MyGlobal.end_name = "igbo";
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sound", false).commit();
        ArrayList<Question> questions = new ArrayList<>();
        ArrayList<Choice> choices = new ArrayList<>();
        // IDs run qa to qm; qa–qc share a.mp3, qd–qe share b.mp3, and the other eight have no
        // media, so there are groups of 3 and 2 plus eight single questions.
        for (int i = 0; i < 13; i++) {
            String media = i < 3 ? "a.mp3" : i < 5 ? "b.mp3" : "";
            String id = "q" + (char) ('a' + i);
            questions.add(new Question(id, "Q " + i, "hint", "z1", media, "pack"));
            choices.add(new Choice(id + "-1", "yes", "", 1, id, null, "pack"));
            choices.add(new Choice(id + "-2", "no", "", 0, id, null, "pack"));
        }
        // A question in another pack, which the draw for "pack" must never return.
        questions.add(new Question("other", "O", "", "z2", "", "otherPack"));
        new ChoiceHandler(context).addlist(choices);
        handler.addlist(questions);
    }

    private ArrayList<Question> box(int box) {
        // Lists one box of "pack" in ID order, so get(0) is the lowest ID in that box.
        return handler.getAllBy("PackID=? and Box=?", new String[]{"pack", "" + box}, "QuestionID asc");
    }

    @Test
    public void importedQuestionsStartInBoxMinusOneAndAreListedByBox() {
        assertEquals(13, box(-1).size());
        assertEquals("qa", box(-1).get(0).ItemID);
        // A right answer to qa moves it from box -1 to box 3, leaving 12 questions in box -1.
        new MyFunc(context).answer(true, "qa", 0);
        assertEquals("qa", box(3).get(0).ItemID);
        assertEquals(12, box(-1).size());
    }

    @Test
    public void drawKeepsMediaGroupsWholeAndWithinCount() {
        HashSet<String> orders = new HashSet<>();
        // Twenty draws, each of exactly ten questions, every one carrying its two choices with the
        // correct one first.
        for (int n = 0; n < 20; n++) {
            ArrayList<MQuestion> draw = handler.getByRandom_Question_Complex("pack", 10);
            assertEquals(10, draw.size());
            String order = "";
            for (int i = 0; i < draw.size(); i++) {
                MQuestion q = draw.get(i);
                order += q.ItemID;
                assertEquals("pack", q.PackID);
                assertEquals(2, q.choices.size());
                assertEquals(1, q.choices.get(0).isCorrect());
                boolean single = q.Media.equals("");
                // A question starts a group when it has no media or its media differs from the
                // question before; end is checked the same way against the next question.
                boolean first = single || i == 0 || !q.Media.equals(draw.get(i - 1).Media);
                boolean last = single || i == draw.size() - 1 || !q.Media.equals(draw.get(i + 1).Media);
                assertEquals(first, q.start);
                assertEquals(last, q.end);
                // An a.mp3 group must start at qa and run 3 long, and a b.mp3 group must run 2
                // long; a group cut by the count of ten would fail here.
                if (first && !single) assertEquals(q.ItemID.equals("qa") ? 3 : 2, run(draw, i));
            }
            orders.add(order);
        }
        // More than one order over 20 draws shows the draw is random, and a pack with no questions
        // gives an empty draw.
        assertTrue(orders.size() > 1);
        assertEquals(0, handler.getByRandom_Question_Complex("none", 10).size());
    }

    /**
     * Counts how many questions from i onward share draw[i]'s media; for example, qa,qb,qc
     * followed by a single question returns 3.
     */
    private static int run(ArrayList<MQuestion> draw, int i) {
        int n = 1;
        while (i + n < draw.size() && draw.get(i + n).Media.equals(draw.get(i).Media)) n++;
        return n;
    }
}
