package fragment.list_fragment;

import static jobs.CommentsJobTest.send;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import activity.ParentActivity;
import jobs.AppRun;
import standin.StandInNetwork;

/** When the bot service fails, the error is shown as a toast. */
@RunWith(RobolectricTestRunner.class)
public class ChatBotFragmentTest {
    @Test
    public void failedBotRequestShowsTheError() throws Exception {
        ParentActivity chat = AppRun.openTile(10);
        Path intents = StandInNetwork.root.resolve("apiai/intents.json"), away = intents.resolveSibling("away.json");
        // The finally block moves the file back even if the wait fails, so later tests find the
        // bot answering again.
        Files.move(intents, away); // the bot service now answers 500
        try {
            send(chat, "hello");
            AppRun.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            Files.move(away, intents);
        }
        // The toast text must name AIServiceException.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("AIServiceException"));
    }
}
