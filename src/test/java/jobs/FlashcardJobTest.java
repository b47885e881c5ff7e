/*
 * Opens tile 7's flashcard screen, checks the first card's term and definition, flips the card,
 * answers it correctly and bookmarks it through the menu, then reads the stored term back through
 * TermsHandler. QuestionsJobTest.sounds registers both sound resources with ShadowMediaPlayer
 * before any player exists. A create listener captures the newest player's shadow so its data
 * source can be compared with the correct sound.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import activity.ParentActivity;
import database.TermsHandler;
import entity_display.MTerms;

/** The bundled card flips; "Got it" moves its box and plays the right sound; the detail menu bookmarks it. */
@RunWith(RobolectricTestRunner.class)
public class FlashcardJobTest {
    @Test
    public void cardFlipsIsAnsweredAndMarked() throws Exception {
        QuestionsJobTest.sounds();
        ShadowMediaPlayer[] sound = new ShadowMediaPlayer[1];
        // A one-element array lets the lambda store the shadow, since a lambda cannot assign a
        // local variable.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = shadow);
        ParentActivity screen = AppRun.openTile(7);
        assertEquals("Ndewo", ((TextView) screen.findViewById(R.id.tvTerm)).getText().toString());
        assertEquals("Hello", ((TextView) screen.findViewById(R.id.tvDef)).getText().toString());
        ViewAnimator card = screen.findViewById(R.id.viewFlipper);
        // The flip is checked against the starting face, so the test holds whichever face is shown
        // first; with two faces, 1 - side is the other one.
        int side = card.getDisplayedChild();
        card.performClick();
        assertEquals(1 - side, card.getDisplayedChild());

        screen.findViewById(R.id.btnCorrect).performClick();
        assertEquals("Got it", ((TextView) screen.findViewById(R.id.tvResult)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.btnWrong).getVisibility());
        // Polls until a player exists and has started before its data source is checked, rather
        // than asserting right after the click.
        AppRun.waitUntil(() -> sound[0] != null && sound[0].getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(QuestionsJobTest.sound(R.raw.correct), sound[0].getDataSource());
        shadowOf(screen).clickMenuItem(R.id.action_mark);
        shadowOf(screen).clickMenuItem(R.id.action_mark_bookmark);
        MTerms stored = new TermsHandler(screen).getByID(1);
        // After the correct answer the term with ID 1 is expected in box 3, and the bookmark menu
        // item stores mark 1.
        assertEquals(3, stored.box);
        assertEquals(1, stored.mark);
    }
}
