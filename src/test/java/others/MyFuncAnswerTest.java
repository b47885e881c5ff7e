/*
 * Checks MyFunc.answer against stored data under Robolectric. Two questions are saved through
 * QuestionHandler, answered through MyFunc and read back for their box, and the review and recall
 * counters are read from default shared preferences.
 */
package others;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import controlvariable.MyGlobal;
import database.QuestionHandler;
import database.TermsHandler;
import entity.Question;

/** MyFunc.answer: right answers climb the boxes, wrong ones drop them; reviews and recalls are counted. */
@RunWith(RobolectricTestRunner.class)
public class MyFuncAnswerTest {
    @Test
    public void answersMoveTheStoredBoxes() {
        MyGlobal.end_name = "igbo_learning";
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("sound", false).commit();
        QuestionHandler questions = new QuestionHandler(app);
        questions.addlist(new ArrayList<>(Arrays.asList(new Question("q1", "A", "", "z", null, "p"),
                new Question("q2", "B", "", "z", null, "p"))));
        MyFunc func = new MyFunc(app);
        // Expected boxes traced: a first right answer gives 3, wrongs drop 3 to 1 to 0 and stay at
        // 0, rights climb 0 to 1 to 2 and stay at 2, and a wrong from 2 gives 0.
        boolean[] right = {true, false, false, false, true, true, true, false};
        int[] box = {3, 1, 0, 0, 1, 2, 2, 0};
        for (int i = 0; i < right.length; i++) {
            func.answer(right[i], "q1", 0);
            assertEquals("answer " + i, box[i], questions.getByID("q1").box);
        }
        func.answer(false, "q2", 0);
        assertEquals(0, questions.getByID("q2").box);

        // a card (the bundled set, id 1) keeps its own box; answered without counting
        func.answer(false, "1", 4, false);
        assertEquals(0, new TermsHandler(app).getByID(1).box);
        // Nine counted answers, eight on q1 and one on q2, with the four-argument call given false
        // left out; the four recalls are the right answers, all on q1.
        assertEquals(9, prefs.getInt("pref_review_times", 0));
        assertEquals(4, prefs.getInt("pref_recall_times", 0));
    }
}
