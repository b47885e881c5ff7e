package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import activity.ParentActivity;

/** Job 15: the Listen tile plays its mp3 from the assets with play/pause and a seek bar. */
@RunWith(RobolectricTestRunner.class)
public class AudioJobTest {
    @Test
    public void listenTilePlaysPausesAndSeeks() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(75000, 0));
        ParentActivity screen = AppRun.openTile(12);
        ImageView play = screen.findViewById(R.id.ButtonPlayStop);
        SeekBar seek = screen.findViewById(R.id.skPlayAudio);
        TextView time = screen.findViewById(R.id.tvPlayStop);
        AppRun.waitUntil(play::isEnabled);
        assertEquals(75, seek.getMax());

        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("Pause", play.getTag());
        assertEquals("00:03", time.getText().toString());

        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 60, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01:01", time.getText().toString());

        play.performClick();
        assertEquals("Play", play.getTag());
    }
}
