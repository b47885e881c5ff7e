package others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import activity.ParentActivity;
import jobs.AppRun;

/** The rate prompt returns until it is accepted; after that only the ad, which is never filled, could show. */
@RunWith(RobolectricTestRunner.class)
public class AppDialogTest {
    @Test
    public void rateDialogUntilAcceptedThenNothing() throws Exception {
        ParentActivity home = AppRun.startHome();
        AppDialog dialogs = new AppDialog(home);
        dialogs.loadInterstitialAds(null, home.appConfig);

        dialogs.showRateDialogOrAd();
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        first.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppRun.idle();
        dialogs.showRateDialogOrAd();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());

        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals("market://details?id=com.quasaria.igbo_learning",
                shadowOf(home).getNextStartedActivity().getData().toString());
        dialogs.showRateDialogOrAd();
        assertSame(second, ShadowDialog.getLatestDialog());
    }
}
