/*
 * Covers the comment screens of config slots 8 and 9 and holds helpers that other tests share.
 * shown joins the text of every TextView under listShoutbox with newlines, send types into
 * etMessage and clicks btnSend, and stored reads the flashcard 1 file under StandInNetwork's root
 * folder. The posting test waits until that file holds the new text and the outbox has a message
 * for the subscriber token, then checks the screen.
 */
package jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import activity.ParentActivity;
import standin.StandInNetwork;

/** A video's YouTube comments; an item's comments on Dropbox, posting and a push to its subscribers. */
@RunWith(RobolectricTestRunner.class)
public class CommentsJobTest {
    @Test
    public void videoTileShowsTheVideosComments() throws Exception {
        ParentActivity screen = AppRun.openTile(8);
        // Waits for one author's name, since the comments load asynchronously; the full check
        // follows.
        AppRun.waitUntil(() -> shown(screen).contains("Tom B."));
        String shown = shown(screen);
        assertTrue(shown, shown.contains("Could you slow down the numbers part?") && shown.contains("Ndewo from Enugu. Great lesson!"));
    }

    @Test
    public void commentsTileOpenedFirstListsTheStoredComments() throws Exception {
        String shown = shown(openComments());
        assertTrue(shown, shown.contains("Ndewo is the first word I learned!") && shown.contains("You can answer Ndewo with Ndewo too."));
    }

    @Test
    public void postedCommentIsStoredAndPushedToSubscribers() throws Exception {
        ParentActivity screen = openComments();
        assertTrue(shown(screen).contains("You can answer Ndewo with Ndewo too."));
        send(screen, "Kedu means how are you");
        // Both conditions are polled together because the upload and the push happen off the main
        // thread.
        AppRun.waitUntil(() -> stored().contains("Kedu means how are you")
                && StandInNetwork.outbox.stream().anyMatch(m -> m.contains("token-chika") && m.contains("Kedu means how are you")));
        assertTrue(shown(screen).contains("Kedu means how are you"));
    }

    /** Opens the Comments tile first on a fresh install: the comments of flashcard 1 (Ndewo). */
    public static ParentActivity openComments() throws Exception {
        ParentActivity screen = AppRun.openTile(9);
        // Any shown text means the list has loaded.
        AppRun.waitUntil(() -> !shown(screen).isEmpty());
        return screen;
    }

    public static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.etMessage)).setText(text);
        screen.findViewById(R.id.btnSend).performClick();
        // Idling runs the work the click posted, so the caller sees the list updated or the
        // request started.
        AppRun.idle();
    }

    /** The text of the rows the list shows. */
    public static String shown(Activity screen) {
        View list = screen.findViewById(R.id.listShoutbox);
        List<TextView> texts = new ArrayList<>();
        // collect walks the whole subtree, so every TextView in a row counts, not only the message
        // text.
        AppRun.collect(list, TextView.class, texts);
        StringBuilder sb = new StringBuilder();
        for (TextView t : texts) sb.append(t.getText()).append('\n');
        return sb.toString();
    }

    /** The item file of flashcard 1 kept on the stand-in Dropbox. */
    public static String stored() throws Exception {
        // The path is relative to StandInNetwork.root, which holds the files written by the
        // Dropbox calls.
        return new String(Files.readAllBytes(StandInNetwork.root.resolve("dropbox/igbo_learning/Items/1.txt")), StandardCharsets.UTF_8);
    }
}
