/*
 * Covers learning feed cards. The first test stores one news item through NewsHandler and sets its
 * mark to 1, then opens tile 13. It checks that the feed shows the item as a single card that
 * flips, shares its title through a chooser intent, and is stored with mark 2 after the mark
 * dialog's third choice. The second test builds a type-4 card directly with MyFunc.createCard and
 * checks that its TextToSpeech engine is shut down when the card is bound again or detached, and
 * is live once the card is attached again.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;

import activity.ParentActivity;
import database.NewsHandler;
import drasavik.CardLayout;
import entity.News;
import entity_display.MLearningfeed;
import others.MyFunc;

/** A bookmarked news shows as a card that flips, shares and is marked mastered. */
@RunWith(RobolectricTestRunner.class)
public class LearningFeedJobTest {
    @Test
    public void bookmarkedNewsCardFlipsSharesAndIsMarked() throws Exception {
        ParentActivity home = AppRun.startHome();
        News news = new News();
        news.ItemName = "Igbo proverbs";
        news.url = "http://news.example.com/igbo/proverbs.html";
        NewsHandler handler = new NewsHandler(home);
        // addlist returns the stored rows; the first one is taken because later lookups use its
        // ItemID.
        news = handler.addlist(new ArrayList<>(Arrays.asList(news)), "news").get(0);
        news.mark = 1;
        // mark is set after the insert and written with update, so the row already has mark 1 when
        // the feed screen opens.
        handler.update(news);

        ParentActivity screen = Robolectric.buildActivity(ParentActivity.class, AppRun.tap(home, 13)).setup().visible().get();
        AppRun.idle();
        RecyclerView rv = screen.findViewById(R.id.rvCards);
        // Exactly one card is expected, the bookmarked item.
        assertEquals(1, rv.getAdapter().getItemCount());
        View card = rv.getChildAt(0);
        TextView title = card.findViewById(R.id.tvTitle);
        assertEquals("Igbo proverbs", title.getText().toString());

        // Tapping rlCard flips the card, which then shows child 1 of viewFlipperCard.
        card.findViewById(R.id.rlCard).performClick();
        assertEquals(1, ((ViewAnimator) card.findViewById(R.id.viewFlipperCard)).getDisplayedChild());
        card.findViewById(R.id.btnShare).performClick();
        // The share goes out wrapped in a chooser, so the real send intent is the EXTRA_INTENT
        // extra of the started one.
        Intent shared = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Igbo proverbs"));

        card.findViewById(R.id.btnMark).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals(2, handler.getByID(news.ItemID).mark);
    }

    @Test
    public void aFlashcardShutsItsSpeechEngineDownWhenItGoes() throws Exception {
        ParentActivity home = AppRun.startHome();
        MLearningfeed flashcard = new MLearningfeed();
        flashcard.type = 4;
        CardLayout card = new MyFunc(home).createCard(flashcard, null);
        View parent = LayoutInflater.from(home).inflate(R.layout.view_card, null);
        card.setParentView(parent);
        // The engine made by the first bind is kept so that the second bind can be checked against
        // it.
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        card.setParentView(parent); // bound a second time
        // Binding again must shut the earlier engine down rather than leave it running beside a
        // new one.
        assertTrue(shadowOf(first).isShutdown());
        FrameLayout frame = new FrameLayout(home);
        home.setContentView(frame);
        frame.addView(card);
        frame.removeView(card); // scrolled away
        // Removing the card from its parent shuts the newest engine down.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
        frame.addView(card); // and back
        // After the card is added again, the newest engine instance is expected to be live.
        assertFalse(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }
}
