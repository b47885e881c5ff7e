/*
 * Sends a full back key press to the home screen and checks three things: a quit question appears,
 * the screen keeps running until the positive button is tapped, and it is finishing afterwards.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import activity.ParentActivity;

/** Back on the home asks before quitting. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuJobTest {
    @Test
    public void backOnTheHomeAsksBeforeQuitting() throws Exception {
        ParentActivity home = AppRun.startHome();
        // Both DOWN and UP are dispatched because Android completes a back press on key up.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRun.idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to quit", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // This is checked before the tap, so a screen that quit straight away would fail here.
        assertFalse(home.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(home.isFinishing());
    }
}
