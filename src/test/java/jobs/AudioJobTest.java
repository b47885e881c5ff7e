/*
 * Exercises the audio screen of config slot 12 on Robolectric's ShadowMediaPlayer. The first test
 * fixes every source's duration at 75000 ms, then plays, seeks and pauses. It destroys the
 * activity and reads the fragment's two private players by reflection to see that they were
 * released. The second test builds an item of type 1002 by hand, opens it through MyFunc.getIntent
 * and expects the spinner to hide and an error toast to appear.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import activity.ParentActivity;
import fragment.support_fragment.MusicPlayerFragment;
import json.Item;
import others.MyFunc;

/** The Listen tile plays its mp3 from the assets with play/pause and a seek bar. */
@RunWith(RobolectricTestRunner.class)
public class AudioJobTest {
    @Test
    public void listenTilePlaysPausesAndSeeks() throws Exception {
        // Storage permission is granted up front so the screen does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source reports 75000 ms, so the seek bar max of 75 shows that it counts
        // whole seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(75000, 0));
        ActivityController<ParentActivity> c = Robolectric.buildActivity(ParentActivity.class, AppRun.tap(AppRun.startHome(), 12)).setup().visible();
        ParentActivity screen = c.get();
        ImageView play = screen.findViewById(R.id.ButtonPlayStop);
        SeekBar seek = screen.findViewById(R.id.skPlayAudio);
        TextView time = screen.findViewById(R.id.tvPlayStop);
        // Play is enabled only once loading finishes, so this wait gates the clicks below.
        AppRun.waitUntil(play::isEnabled);
        assertEquals(75, seek.getMax());

        play.performClick();
        // idleFor advances the main looper clock, which runs the delayed updates that move the
        // time label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("Pause", play.getTag());
        assertEquals("00:03", time.getText().toString());

        // The listener is called directly at progress 60 with fromUser true; one more second of
        // playback then reads 01:01, so progress is in seconds.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 60, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01:01", time.getText().toString());

        play.performClick();
        assertEquals("Play", play.getTag());

        // leaving the screen releases both players
        MusicPlayerFragment player = (MusicPlayerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.flMiddle);
        // Pause, stop and destroy must release the players; END is the shadow player's state after
        // release.
        c.pause().stop().destroy();
        for (String name : new String[]{"mediaPlayer1", "mediaPlayer2"}) {
            // The fields are private, so reflection reads them from the fragment captured before
            // destroy.
            Field f = MusicPlayerFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) f.get(player)).getState());
        }
    }

    @Test
    public void aTrackThatFailsToDownloadEndsTheLoadingWithAMessage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ParentActivity home = AppRun.startHome();
        Item item = new Item();
        item.type = 1002;
        item.position = 12;
        item.url = "lesson9";
        // getIntent turns the hand-made item into the screen's intent instead of taking an item
        // from the config.
        ParentActivity screen = Robolectric.buildActivity(ParentActivity.class, new MyFunc(home).getIntent(item, true)).setup().visible().get();
        View spinner = screen.findViewById(R.id.pbPlayer);
        // The spinner leaving VISIBLE shows that loading ended despite the failure.
        AppRun.waitUntil(() -> spinner.getVisibility() != View.VISIBLE);
        assertEquals(screen.getString(R.string.collection_error), ShadowToast.getTextOfLatestToast());
    }
}
