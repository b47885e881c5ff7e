/*
 * Lays out slot 0 of appConfig.items as one tall tile followed by a w256 * 4 gap. Each following
 * run of three slots becomes a vertical column whose first two tiles are half as tall as the
 * third. The shared counter i is advanced inside the column branch and once more at the loop's
 * end, so the branch runs only at group starts. Empty slots add no tile, and a group with all
 * three slots empty adds no column.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Landscape_8 extends Layout_Landscape {
    public Layout_Landscape_8(Context context, int w, int h) {
        super(context, h);
        // After slot 0, every slot falls in a column of three that starts at 1, 4, 7 ... 28.
        while (i <= 30) {

            // The break makes this run at most once, so it acts as a test on slot 0. With h = 600
            // and w256 = 3, its tile is 288 wide and 576 tall.
            while (i == 0) {
                if (appConfig.items.get(i) != null) {
                    SquareLayout smallest = new SquareLayout(true, context,
                            appConfig.items.get(i), h / 2 - w256 * 4, h - w256 * 8);
                    lparamr = new LinearLayout.LayoutParams(h / 2 - w256 * 4,
                            h - w256 * 8);
                    linearLayout.addView(smallest, lparamr);
                    row_space = new View(context);
                    lparamr = new LinearLayout.LayoutParams(w256 * 4, h);
                    linearLayout.addView(row_space, lparamr);
                }
                break;
            }
            if (i % 3 == 1) {
                offset = (w256 * 4 * 4) / 3;
                LinearLayout col = new LinearLayout(context);
                col.setOrientation(LinearLayout.VERTICAL);
                if (appConfig.items.get(i) != null) {
                    // The first two tiles are h / 3 - offset wide and h / 3 / 2 - offset tall: 184
                    // by 84 for h = 600 and w256 = 3, with both divisions truncating.
                    SquareLayout smallest = new SquareLayout(true, context,
                            appConfig.items.get(i), h / 3 - offset,
                            h / 3 / 2 - offset);
                    lparamc = new LinearLayout.LayoutParams(h / 3 - offset,
                            h / 3 / 2 - offset);
                    // When the second slot is empty, weight 1 lets this tile take up the column
                    // height the other views leave free.
                    if(appConfig.items.get(i+1) == null)
                    	lparamc.weight = 1;
                    col.addView(smallest, lparamc);
                }
                i++;
                if (appConfig.items.get(i) != null) {
                    col_space = new View(context);
                    lparamc = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, w256 * 4);
                    col.addView(col_space, lparamc);
                    SquareLayout smallest = new SquareLayout(true, context,
                            appConfig.items.get(i), h / 3 - offset,
                            h / 3 / 2 - offset);
                    lparamc = new LinearLayout.LayoutParams(h / 3 - offset,
                            h / 3 / 2 - offset);
                    col.addView(smallest, lparamc);
                }
                i++;
                if (appConfig.items.get(i) != null) {
                    col_space = new View(context);
                    lparamc = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, w256 * 4);
                    col.addView(col_space, lparamc);
                    // The third tile is square, 184 by 184 in the same example.
                    SquareLayout smallest = new SquareLayout(true, context,
                            appConfig.items.get(i), h / 3 - offset,
                            h / 3 - offset);
                    lparamc = new LinearLayout.LayoutParams(h / 3 - offset,
                            h / 3 - offset);
                    col.addView(smallest, lparamc);
                }
                if (appConfig.items.get(i - 2) != null
                                                    | appConfig.items.get(i - 1) != null
                                                    | appConfig.items.get(i) != null) {
                    // Column width is h / 3 - 4 = 196 for the example numbers, and the column is
                    // attached when any of its three slots is filled.
                    lparamr = new LinearLayout.LayoutParams(h / 3
                            - (w256 * 4) / 3, h);
                    linearLayout.addView(col, lparamr);
                }
            }
            // Moves past a group's last slot or past slot 0.
            i++;
        }
    }
}
