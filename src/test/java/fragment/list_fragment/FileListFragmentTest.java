/*
 * Tests that in tile 3's page list a tap on a folder header opens nothing and a tap on a page row
 * opens its page. The DirectAssetList shadow from FilesJobTest supplies the asset listing. touch
 * sends a real down and up pair, so the list's own click handling decides what a tap does.
 */
package fragment.list_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import activity.ParentActivity;
import jobs.AppRun;
import jobs.FilesJobTest;

/** Folder headers of the page list are titles only; a tap opens only a page row. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FilesJobTest.DirectAssetList.class)
public class FileListFragmentTest {
    /** A finger's tap on the row at that position. */
    static void touch(ListView lv, int position) {
        // The child index is the adapter position minus the first visible position; a row that is
        // off screen gives null and throws.
        View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
        float x = lv.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up follows down 50 ms later at the same point, which the ListView reads as a tap.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper one second runs the click work the tap posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aTapOnAFolderHeaderOpensNothing() throws Exception {
        ParentActivity screen = AppRun.openTile(3);
        ListView lv = screen.findViewById(R.id.lv);
        // Position 3 is a folder header: no fragment is added under the "dialog" tag.
        touch(lv, 3);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("dialog"));
        // Position 4 is a page row and opens a dialog whose WebView loads the page from the app's
        // assets.
        touch(lv, 4);
        WebView page = screen.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.webView);
        assertEquals("file:///android_asset/pages/numbers/counting_money.html", page.getUrl());
    }
}
