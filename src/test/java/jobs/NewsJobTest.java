/*
 * Tests the News screen from tile 1 at a large screen size set through qualifiers. The first test
 * waits for the YAM headline, checks the asset and feed sections and seven stored news rows, and
 * reads the list aloud through speak. Once the headline's content is stored, it opens the headline
 * in a dialog. The second test checks that the speech engine survives a stop and restart of the
 * screen. It also checks that an utterance's end reported on another thread moves on only when the
 * main looper runs. speak, texts and row are helpers for both tests.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import activity.ParentActivity;
import database.NewsHandler;

/** The News tile lists assets, Dropbox and RSS rows in sections, reads them aloud and opens an article. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class NewsJobTest {
    /**
     * A headline from the feed whose arrival shows that loading has reached the RSS rows.
     */
    static final String YAM = "New Yam Festival brings families home";

    @Test
    public void newsTileListsSectionsReadsAloudAndOpensArticle() throws Exception {
        ParentActivity screen = AppRun.openTile(1);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        // The list loads in the background, so the test waits for the headline before checking the
        // other sections.
        AppRun.waitUntil(() -> texts(list).contains(YAM));
        assertTrue(texts(list).containsAll(Arrays.asList("Lessons", "Alphabet", "Greetings", "Feed", YAM)));
        // Null selection, arguments and order fetch every stored news row; seven are expected
        // after loading.
        assertEquals(7, new NewsHandler(screen).getAllBy(null, null, null).size());

        speak(screen);
        // Idling a minute of virtual time lets the queued utterances be spoken one after another,
        // up to the closing message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertEquals("Alphabet", spoken.get(0));
        assertTrue(spoken.contains(YAM));
        assertTrue(spoken.get(spoken.size() - 1).startsWith("Thanks for listening"));

        // Waits until exactly one stored row's ItemContent contains Ndewo, so the popup has the
        // article text to show.
        AppRun.waitUntil(() -> new NewsHandler(screen).getAllBy("ItemContent like ?", new String[]{"%Ndewo%"}, null).size() == 1);
        row(list, YAM).performClick();
        AppRun.idle();
        List<String> popup = texts(screen.getSupportFragmentManager().findFragmentByTag("dialog").getView());
        assertTrue(popup.contains(YAM) && popup.toString().contains("Ndewo"));
    }

    @Test
    public void readingAloudGoesOnFromTheEnginesThreadAndAfterTheScreenIsBack() throws Exception {
        ActivityController<ParentActivity> c = Robolectric.buildActivity(ParentActivity.class, AppRun.tap(AppRun.startHome(), 1)).setup().visible();
        RecyclerView list = c.get().findViewById(R.id.my_recycler_view);
        AppRun.waitUntil(() -> texts(list).contains(YAM));
        // A full pause, stop, restart, start and resume cycle must leave the same engine running.
        c.pause().stop().restart().start().resume();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertFalse(tts.isShutdown());

        speak(c.get());
        int spoken = tts.getSpokenTextList().size();
        // the engine tells of an utterance's end on its own thread: the next one waits for the UI thread
        Thread engine = new Thread(() -> tts.getUtteranceProgressListener().onDone("1"));
        engine.start();
        engine.join();
        // Right after the engine thread returns, nothing new has been spoken, because the next
        // utterance is posted to the main thread.
        assertEquals(spoken, tts.getSpokenTextList().size());
        AppRun.idle();
        // Running the main looper then speaks exactly one more utterance.
        assertEquals(spoken + 1, tts.getSpokenTextList().size());
    }

    /** Installs the speech engine, lets it start, and taps Speak. */
    static void speak(ParentActivity screen) {
        PackageInfo engine = new PackageInfo();
        engine.packageName = "com.google.android.tts";
        // An engine package is installed and English is marked available, and then onInit is
        // delivered with SUCCESS by hand, so the screen sees a usable engine before Speak is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(engine);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppRun.idle();
        List<ActionMenuItemView> menu = new ArrayList<>();
        AppRun.collect(screen.getWindow().getDecorView(), ActionMenuItemView.class, menu);
        // The first action menu view must be Speak; otherwise the helper fails here.
        assertEquals("Speak", menu.get(0).getItemData().getTitle().toString());
        menu.get(0).performClick();
        AppRun.idle();
    }

    public static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        AppRun.collect(root, TextView.class, views);
        List<String> out = new ArrayList<>();
        // Texts come in the order collect finds them, so callers test with contains rather than
        // positions.
        for (TextView t : views) out.add(t.getText().toString());
        return out;
    }

    static View row(RecyclerView list, String title) {
        // Only the RecyclerView's current children are searched, not the whole adapter; if no
        // child has the title, an AssertionError names it.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        throw new AssertionError("no row " + title);
    }
}
