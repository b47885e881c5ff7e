/*
 * Checks that the screen opened from tile 3 lists an assets folder's pages grouped under
 * sub-folder headers, and that tapping a page row shows that page in a dialog fragment.
 * DirectAssetList replaces Robolectric's asset shadow so that AssetManager.list returns only a
 * folder's direct children. rows turns adapter positions into the text of each row's first
 * TextView, and NotesJobTest reuses it.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import android.content.res.AssetManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import activity.ParentActivity;

/** The pages of an assets folder are listed by sub-folder, and a row opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FilesJobTest.DirectAssetList.class)
public class FilesJobTest {
    /** Robolectric's sdk-35 asset shadow, but list() gives a folder's direct children, as a device does. */
    @Implements(value = AssetManager.class, minSdk = 34)
    public static class DirectAssetList extends ShadowArscAssetManager14 {
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            // LinkedHashSet keeps the order in which names are first seen and drops repeats, so a
            // sub-folder holding several files is listed once.
            LinkedHashSet<String> children = new LinkedHashSet<>();
            // The base shadow gives nested entries, so only the part before the first slash is
            // kept, turning an entry like greetings/how_are_you.html into greetings.
            for (String nested : ShadowArscAssetManager10.nativeList(ptr, path)) children.add(nested.split("/")[0]);
            return children.toArray(new String[0]);
        }
    }

    /** The title that each row of the list shows. */
    public static List<String> rows(ListView lv) {
        List<String> titles = new ArrayList<>();
        // getView is called with a null convertView, so each row view is built fresh and does not
        // depend on what the ListView has laid out.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            List<TextView> texts = new ArrayList<>();
            AppRun.collect(lv.getAdapter().getView(i, null, lv), TextView.class, texts);
            // A row with no TextView adds nothing, so the result can be shorter than getCount().
            if (!texts.isEmpty()) titles.add(texts.get(0).getText().toString());
        }
        return titles;
    }

    @Test
    public void pagesAreListedByFolderAndARowOpensItsPage() throws Exception {
        ParentActivity screen = AppRun.openTile(3);
        ListView lv = screen.findViewById(R.id.lv);
        // Headers show their page count in parentheses and are followed by their pages, so this
        // fixed order also pins each row's position.
        assertEquals("[Greetings (2), Hello and goodbye, How are you, Numbers (2), Counting money, One to ten]",
                rows(lv).toString());
        // Position 2 counts the Greetings header and its first page, so it is the How are you row;
        // its page opens in a fragment tagged dialog, looked up after AppRun.idle.
        lv.performItemClick(null, 2, 2);
        AppRun.idle();
        WebView page = screen.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.webView);
        assertEquals("file:///android_asset/pages/greetings/how_are_you.html", page.getUrl());
    }
}
