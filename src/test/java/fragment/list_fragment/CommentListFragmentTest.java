/*
 * Tests the comment screen's posting rules through helpers from CommentsJobTest. stored() reads
 * the saved comment item, shown() reads the list on screen, and send types and posts a message. A
 * blank send is refused with a shake and a toast, and a second comment within 10 s is refused. A
 * commenter with a push token is added to the item's subscribers, and the push goes to the other
 * subscribers.
 */
package fragment.list_fragment;

import static jobs.CommentsJobTest.openComments;
import static jobs.CommentsJobTest.send;
import static jobs.CommentsJobTest.shown;
import static jobs.CommentsJobTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import activity.ParentActivity;
import controlvariable.MyGlobal;
import entity.MItem;
import jobs.AppRun;
import standin.StandInNetwork;

/** Posting rules: no blank comment, one comment per 10 s, and a commenter with a push token stays subscribed. */
@RunWith(RobolectricTestRunner.class)
public class CommentListFragmentTest {
    @After
    public void forgetToken() {
        // fcmtoken is a static global, so it is cleared after each test.
        MyGlobal.fcmtoken = null;
    }

    @Test
    public void blankOrTooSoonCommentIsRefused() throws Exception {
        ParentActivity screen = openComments();
        String before = stored();
        // With the field empty, the send shakes the EditText with a TranslateAnimation, shows a
        // toast and stores nothing.
        screen.findViewById(R.id.btnSend).performClick(); // with nothing typed
        assertTrue(((EditText) screen.findViewById(R.id.etMessage)).getAnimation() instanceof TranslateAnimation); // the shake
        assertEquals("Message cannot be blank", ShadowToast.getTextOfLatestToast());
        assertEquals(before, stored());

        send(screen, "Daalu for the lesson");
        AppRun.waitUntil(() -> stored().contains("Daalu for the lesson"));
        // Sent right after the first comment was stored, so it falls inside the 10 s window and is
        // refused with a "Please wait" toast.
        send(screen, "Ka o di");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please wait"));
        AppRun.waitUntil(() -> shown(screen).contains("Daalu for the lesson"));
        // The refused comment must appear neither on screen nor in the store.
        assertFalse(shown(screen).contains("Ka o di"));
        assertFalse(stored().contains("Ka o di"));
    }

    @Test
    public void commenterWithTokenStaysSubscribed() throws Exception {
        // The global is cleared so that the token has to come from the "fcmtoken" preference.
        MyGlobal.fcmtoken = null;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("fcmtoken", "token-me").commit();
        ParentActivity screen = openComments();
        send(screen, "Nne means mother");
        AppRun.waitUntil(() -> stored().contains("Nne means mother"));
        MItem item = new Gson().fromJson(stored(), MItem.class);
        // The stored item's Subcribes map must hold the new token-me together with token-chika.
        assertTrue(item.Subcribes.containsKey("token-me") && item.Subcribes.containsKey("token-chika"));
        // A push carrying the comment must reach token-chika, while none is addressed "to"
        // token-me, the commenter.
        AppRun.waitUntil(() -> StandInNetwork.outbox.stream().anyMatch(m -> m.contains("token-chika") && m.contains("Nne means mother")));
        assertFalse(StandInNetwork.outbox.stream().anyMatch(m -> m.contains("\"to\":\"token-me\"") && m.contains("Nne means mother")));
    }
}
