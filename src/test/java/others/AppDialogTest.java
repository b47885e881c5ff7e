/*
 * Drives AppDialog on a home screen started through AppRun under Robolectric, reading dialogs back
 * through ShadowDialog and started activities through the home's shadow. The rate test keeps one
 * AppDialog across three showRateDialogOrAd calls, so what it remembers between calls is what gets
 * tested. The audio test hooks ShadowMediaPlayer's media info and creation callbacks to hold one
 * load open and to watch both players.
 */
package others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dropbox.core.DbxException;
import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import activity.ParentActivity;
import jobs.AppRun;

/** The rate prompt returns until it is accepted; after that only the ad, which is never filled, could show. Downloads and the audio dialog keep nothing from a failure or a cancel. */
@RunWith(RobolectricTestRunner.class)
public class AppDialogTest {
    @Test
    public void rateDialogUntilAcceptedThenNothing() throws Exception {
        ParentActivity home = AppRun.startHome();
        AppDialog dialogs = new AppDialog(home);
        dialogs.loadInterstitialAds(null, home.appConfig);

        dialogs.showRateDialogOrAd();
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button leaves the prompt unanswered, so the next call must show a new dialog
        // rather than reuse the first.
        first.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppRun.idle();
        dialogs.showRateDialogOrAd();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());

        // The positive button accepts, which starts the market details page for the app's package;
        // the test reads it back as the home's next started activity.
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals("market://details?id=com.quasaria.igbo_learning",
                shadowOf(home).getNextStartedActivity().getData().toString());
        // After acceptance no dialog is created, so the latest one is still the accepted prompt,
        // whether or not it still shows.
        dialogs.showRateDialogOrAd();
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedDownloadIsNotKeptAsCached() throws Exception {
        AppDialog dialogs = new AppDialog(AppRun.startHome());
        // Two passes: the second call must throw as well, which shows that the first failure left
        // nothing it could return in place of a download.
        for (int i = 0; i < 2; i++) {
            try {
                dialogs.getFilefromDropbox("/News/missing.mp3", "missing.mp3", true);
                fail();
            } catch (DbxException expected) {
            }
        }
    }

    /** Cancelled once playing or while still loading, the audio dialog lets its player go and plays nothing more. */
    @Test
    public void audioDialogReleasesItsPlayerWhenCancelled() throws Exception {
        ParentActivity home = AppRun.startHome();
        CountDownLatch slow = new CountDownLatch(1);
        // Each source reports a 75-second duration and no preparation delay; only the second file
        // first waits on the latch.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try { // the second file is still loading when its dialog is cancelled
                if (source.equals(DataSource.toDataSource("http://example.com/b.mp3"))) slow.await();
            } catch (InterruptedException e) {
            }
            return new ShadowMediaPlayer.MediaInfo(75000, 0);
        });
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Dialog playing = new AppDialog(home).ShowDialogAudio("http://example.com/a.mp3", null);
        playing.show();
        // An enabled play button is taken to mean the first file is prepared, so this cancel hits
        // a ready player.
        AppRun.waitUntil(() -> playing.findViewById(R.id.ButtonPlayStop).isEnabled());
        playing.cancel();
        Dialog loading = new AppDialog(home).ShowDialogAudio("http://example.com/b.mp3", null);
        loading.show();
        loading.cancel();
        AppRun.idle();
        // The held preparation finishes only after its dialog was cancelled; the wait then needs
        // both players created and both in END, the state that release leaves them in.
        slow.countDown();
        AppRun.waitUntil(() -> players.size() == 2 && players.get(0).getState() == ShadowMediaPlayer.State.END
                && players.get(1).getState() == ShadowMediaPlayer.State.END);
    }
}
