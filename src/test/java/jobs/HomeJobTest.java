package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import activity.ParentActivity;
import json.Item;
import metro.SquareLayout;
import ui.AnimatedSvgView;

/** Job 2: every tile of the home shows its colour, title and icon. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    @Test
    public void eachTileShowsItsColourTitleAndIcon() throws Exception {
        ParentActivity home = AppRun.startHome();
        Map<String, Item> byTitle = new HashMap<>();
        for (Item i : home.appConfig.items.values()) byTitle.put(i.title, i);
        final List<AnimatedSvgView> icons = new ArrayList<>();
        for (SquareLayout tile : AppRun.tiles(home)) {
            List<TextView> texts = new ArrayList<>();
            AppRun.collect(tile, TextView.class, texts);
            Item item = byTitle.remove(texts.get(0).getText().toString());
            assertNotNull(item);
            int colour = home.getResources().getIdentifier(item.background, "color", home.getPackageName());
            assertEquals(home.getResources().getColor(colour), ((ColorDrawable) tile.getChildAt(0).getBackground()).getColor());
            if (item.icon != null) icons.add((AnimatedSvgView) tile.getChildAt(tile.getChildCount() - 1));
        }
        assertTrue(byTitle.isEmpty());
        // The placeholder (and the error image) give way to the vector icon fetched from Dropbox.
        AppRun.waitUntil(() -> {
            for (AnimatedSvgView icon : icons) if (icon.getDrawable() != null) return false;
            return true;
        });
    }
}
