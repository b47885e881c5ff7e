/*
 * Checks the chat screen of config slot 10, reusing the send and shown helpers of CommentsJobTest.
 * A message is sent and the wait polls until the reply text appears. A second screen, built from a
 * fresh tap on the same home, must then show both the message and the reply again.
 */
package jobs;

import static jobs.CommentsJobTest.send;
import static jobs.CommentsJobTest.shown;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import activity.ParentActivity;

/** The chat bot answers a message; both are kept on the device and shown again. */
@RunWith(RobolectricTestRunner.class)
public class ChatBotJobTest {
    @Test
    public void botRepliesAndTheChatIsKept() throws Exception {
        ParentActivity home = AppRun.startHome();
        ParentActivity chat = Robolectric.buildActivity(ParentActivity.class, AppRun.tap(home, 10)).setup().visible().get();
        // The greeting is already listed before anything is sent.
        assertTrue(shown(chat).contains("I am a chat bot"));
        send(chat, "How do I say hello?");
        // The reply arrives asynchronously, so the wait polls instead of asserting at once.
        AppRun.waitUntil(() -> shown(chat).contains("Ndewo! That is how you say hello in Igbo."));
        assertTrue(shown(chat).contains("How do I say hello?"));

        // A new activity from a new tap, so the text must come from storage rather than from the
        // earlier screen's views.
        ParentActivity again = Robolectric.buildActivity(ParentActivity.class, AppRun.tap(home, 10)).setup().visible().get();
        String shown = shown(again);
        assertTrue(shown, shown.contains("How do I say hello?") && shown.contains("Ndewo! That is how you say hello in Igbo."));
    }
}
