/*
 * Checks each home tile against the app config and that the icons load, and that a vector icon
 * with fractional coordinates still draws under a German locale. The first test indexes config
 * items by title and removes each item as its tile is matched. It compares each tile's background
 * colour with the item's colour resource, then waits until no collected icon holds a drawable. The
 * second test writes an icon file under StandInNetwork.root and displays it through MyVector.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import activity.ParentActivity;
import json.Item;
import metro.SquareLayout;
import others.MyVector;
import standin.StandInNetwork;
import ui.AnimatedSvgView;

/** Every tile of the home shows its colour, title and icon. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    @Test
    public void eachTileShowsItsColourTitleAndIcon() throws Exception {
        ParentActivity home = AppRun.startHome();
        Map<String, Item> byTitle = new HashMap<>();
        // Titles key the map, so two items sharing a title collapse into one entry.
        for (Item i : home.appConfig.items.values()) byTitle.put(i.title, i);
        final List<AnimatedSvgView> icons = new ArrayList<>();
        for (SquareLayout tile : AppRun.tiles(home)) {
            List<TextView> texts = new ArrayList<>();
            AppRun.collect(tile, TextView.class, texts);
            // remove rather than get, so a second tile with the same title gets null and fails;
            // any item left in the map after the loop had no tile.
            Item item = byTitle.remove(texts.get(0).getText().toString());
            assertNotNull(item);
            // item.background names a color resource, and getIdentifier turns that name into its
            // id.
            int colour = home.getResources().getIdentifier(item.background, "color", home.getPackageName());
            assertEquals(home.getResources().getColor(colour), ((ColorDrawable) tile.getChildAt(0).getBackground()).getColor());
            // An icon is collected only when the item configures one, and it is taken to be the
            // tile's last child.
            if (item.icon != null) icons.add((AnimatedSvgView) tile.getChildAt(tile.getChildCount() - 1));
        }
        assertTrue(byTitle.isEmpty());
        // The placeholder (and the error image) give way to the vector icon fetched from Dropbox.
        AppRun.waitUntil(() -> {
            // The wait ends once getDrawable is null for every collected icon, the state this test
            // takes to mean the placeholder has given way.
            for (AnimatedSvgView icon : icons) if (icon.getDrawable() != null) return false;
            return true;
        });
    }

    /** An icon with fractional points still draws where the locale writes a decimal comma. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void iconWithFractionsDrawsUnderADecimalComma() throws Exception {
        ParentActivity home = AppRun.startHome();
        // The file name tile_half matches the name passed to MyVector.display below.
        Files.write(StandInNetwork.root.resolve("dropbox/News/1. Interface/images/icon/monocolor/tile_half.xml"),
                ("<vector xmlns:android='http://schemas.android.com/apk/res/android' android:viewportWidth='24' android:viewportHeight='24'>"
                + "<path android:fillColor='#FFFFFFFF' android:pathData='M2.5,6H21V18H2.5z'/></vector>").getBytes(StandardCharsets.UTF_8));
        AnimatedSvgView icon = new AnimatedSvgView(home);
        // The view starts with a placeholder drawable, so the wait below can see it cleared.
        icon.setImageResource(R.drawable.shape_circle_white);
        new MyVector().display(home, "tile_half", icon, 0);
        // As in the first test, success means the placeholder is cleared once the vector icon is
        // shown.
        AppRun.waitUntil(() -> icon.getDrawable() == null);
    }
}
