/*
 * Calls UploadFileTask.doInBackground directly on the test thread with the client from
 * DropboxClientFactory, and checks both its result and the file it leaves under
 * StandInNetwork.root.
 */
package others;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.Collections;

import activity.ParentActivity;
import controlvariable.MyGlobal;
import jobs.AppRun;
import standin.StandInNetwork;

/** Feedback is kept as a file of Dropbox's Feedback folder; a failed upload is reported. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileTaskTest {
    @Test
    public void feedbackStaysInItsFolderAndAFailureIsReported() throws Exception {
        ParentActivity home = AppRun.startHome();
        assertTrue(feedback(home, "5/5 great"));
        // The file name is the app's end_name in brackets, followed by the text with its slash
        // turned into a space.
        assertTrue(Files.isRegularFile(StandInNetwork.root.resolve("dropbox/News/4. Feedback/[" + MyGlobal.end_name + "]5 5 great.txt")));
        // A 300-character text must come back false.
        assertFalse(feedback(home, String.join("", Collections.nCopies(300, "a"))));
    }

    private static boolean feedback(ParentActivity home, String text) {
        return new UploadFileTask(home, DropboxClientFactory.getClient(), null, UploadFileTask.UPLOAD_FEEDBACK, null, text).doInBackground();
    }
}
