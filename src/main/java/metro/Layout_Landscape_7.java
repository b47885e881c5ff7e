/*
 * Appends tiles to linearLayout in slot order, walking the shared counter i up to 30 through a
 * fixed pattern over appConfig.items. Slots 0, 1, 2 and 30 become single full-height tiles, each
 * followed by a w256 * 4 gap. Columns of up to three small tiles start at 3, 9, 15, 18 and 27.
 * Mixed two- or three-slot columns start at 6, 12, 21, 23 and 25. Each column branch advances i
 * across its own slots, and offset is reassigned inside a branch before the sizes that use it.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Landscape_7 extends Layout_Landscape {
    public Layout_Landscape_7(Context context, int w, int h) {
        super(context, h);
        // A branch whose slots are filled leaves i on its group's last slot, and this increment
        // moves it to the next group's first slot: the column starting at 3 ends on 5, so i
        // becomes 6.
        for (; i <= 30; i++) {
            // The break makes this run at most once, so it works as a guard for the four
            // single-tile slots; an empty slot adds neither a tile nor a gap.
            while (i == 0 || i == 1 || i == 2 || i == 30) {
                if (appConfig.items.get(i) != null) {
                    SquareLayout smallest = null;
                    // With h = 600 and w256 = 3, slots 0 and 30 are 144 wide and 576 tall, slot 1
                    // is a 576 square and slot 2 is 288 by 576.
                    if (i == 0 || i == 30) {
                        smallest = new SquareLayout(true, context,
                                appConfig.items.get(i), h / 4 - w256 * 2, h - w256 * 8);
                        lparamr = new LinearLayout.LayoutParams(
                                                            h / 4 - w256 * 2,
                                                            h - w256 * 8);
                    } else if (i == 1) {
                        smallest = new SquareLayout(true, context,
                                appConfig.items.get(i), h - w256 * 8, h - w256 * 8);
                        lparamr = new LinearLayout.LayoutParams(
                                                            h - w256 * 8,
                                                            h - w256 * 8);
                    } else if (i == 2) {
                        smallest = new SquareLayout(true, context,
                                appConfig.items.get(i), h / 2 - w256 * 4, h - w256 * 8);
                        lparamr = new LinearLayout.LayoutParams(
                                                            h / 2 - w256 * 4,
                                                            h - w256 * 8);
                    }
                    linearLayout.addView(smallest, lparamr);
                    // Each of these single tiles is followed by a gap w256 * 4 wide and the full
                    // height h tall.
                    row_space = new View(context);
                    lparamr = new LinearLayout.LayoutParams(w256 * 4, h);
                    linearLayout.addView(row_space, lparamr);
                }
                break;
            }
            if (i == 6) {
                // one big tile above a row of two small ones
                LinearLayout col = new LinearLayout(context);
                col.setOrientation(LinearLayout.VERTICAL);
                if (appConfig.items.get(i) != null) {
                    // With w256 = 3 this is 60 / 3 = 20, so h = 600 gives a 380 by 380 tile.
                    offset = (w256 * 4 * 5) / 3;
                    SquareLayout biggest = new SquareLayout(true,
                            context, appConfig.items.get(i), h * 2 / 3 - offset,
                            h * 2 / 3 - offset);
                    lparamc = new LinearLayout.LayoutParams(h * 2
                            / 3 - offset, h * 2 / 3 - offset);
                    col.addView(biggest, lparamc);
                }
                // This gap between the big tile and the row is added even when slot 6 is empty,
                // though the column is then not attached.
                col_space = new View(context);
                lparamc = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, w256 * 4);
                col.addView(col_space, lparamc);
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                i++;
                // Slot 8 is read only inside this block. When slot 7 is empty, i stays at 7, the
                // for loop moves it to 8, no branch matches 8, and slot 8 is never shown.
                if (appConfig.items.get(i) != null) {
                    // offset switches to the smaller value, 16 with w256 = 3, so each small tile
                    // is a 184 square for h = 600.
                    offset = (w256 * 4 * 4) / 3;
                    if (appConfig.items.get(i) != null) {
                        SquareLayout smallest = new SquareLayout(true, context,
                                appConfig.items.get(i), h / 3 - offset,
                                h / 3 - offset);
                        lparamc = new LinearLayout.LayoutParams(h / 3
                                - offset, h / 3 - offset);
                        row.addView(smallest, lparamc);
                    }
                    // space btw items horizontally
                    i++;
                    if (appConfig.items.get(i) != null) {
                        row_space = new View(context);
                        lparamr = new LinearLayout.LayoutParams(w256 * 4,
                                h / 3 - offset);
                        row.addView(row_space, lparamr);
                        SquareLayout smallest = new SquareLayout(true, context,
                                appConfig.items.get(i), h / 3 - offset,
                                h / 3 - offset);
                        lparamc = new LinearLayout.LayoutParams(h / 3
                                - offset, h / 3 - offset);
                        row.addView(smallest, lparamc);
                    }
                    // The row matches the big tile's width, h * 2 / 3 - 20 = 380 for h = 600 and
                    // w256 = 3, and is h / 3 - w256 * 3 = 191 tall.
                    lparamr = new LinearLayout.LayoutParams(
                            h * 2 / 3 - (w256 * 4 * 5) / 3,
                            h / 3 - w256 * 3);
                    col.addView(row, lparamr);
                }
                // The column, with both small tiles, is attached only when slot 6 has an item. Its
                // width, h * 2 / 3 - 8, is 392 for the same numbers.
                if (appConfig.items.get(6) != null) {
                        lparamr = new LinearLayout.LayoutParams(
                                h * 2 / 3 - (w256 * 4 * 2) / 3,
                                h);
                    linearLayout.addView(col, lparamr);
                }
            } else if (i == 12) {
                // a row of two small tiles above one big tile
                LinearLayout col = new LinearLayout(context);
                col.setOrientation(LinearLayout.VERTICAL);
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                offset = (w256 * 4 * 4) / 3;
                // When slot 12 is empty, i is not advanced here, so the increment below reads slot
                // 13 as the big tile. The check on slot 12 then drops that column, and the for
                // loop passes over slot 14 with no branch.
                if (appConfig.items.get(i) != null) {
                    if (appConfig.items.get(i) != null) {
                        SquareLayout smallest = new SquareLayout(true, context,
                                appConfig.items.get(i), h / 3 - offset,
                                h / 3 - offset);
                        lparamc = new LinearLayout.LayoutParams(h / 3
                                - offset, h / 3 - offset);
                        row.addView(smallest, lparamc);
                    }
                    // space btw items horizontally
                    i++;
                    if (appConfig.items.get(i) != null) {
                        row_space = new View(context);
                        lparamr = new LinearLayout.LayoutParams(w256 * 4,
                                h / 3 - offset);
                        row.addView(row_space, lparamr);
                        SquareLayout smallest = new SquareLayout(true, context,
                                appConfig.items.get(i), h / 3 - offset,
                                h / 3 - offset);
                        lparamc = new LinearLayout.LayoutParams(h / 3
                                - offset, h / 3 - offset);
                        row.addView(smallest, lparamc);
                    }
                    // Unlike the group at slot 6, this row is h / 3 - offset tall, 184 for h = 600
                    // and w256 = 3.
                    lparamr = new LinearLayout.LayoutParams(
                            h * 2 / 3 - ((w256 * 4 * 5) / 3), h / 3 - offset);
                    col.addView(row, lparamr);
                }
                col_space = new View(context);
                lparamc = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, w256 * 4);
                col.addView(col_space, lparamc);
                i++;
                if (appConfig.items.get(i) != null) {
                    // offset goes back to (w256 * 4 * 5) / 3, because the row above left it at the
                    // smaller value.
                    offset = (w256 * 4 * 5) / 3;
                    SquareLayout biggest = new SquareLayout(true,
                            context, appConfig.items.get(i), h * 2 / 3 - offset,
                            h * 2 / 3 - offset);
                    lparamc = new LinearLayout.LayoutParams(h * 2
                            / 3 - offset, h * 2 / 3 - offset);
                    col.addView(biggest, lparamc);
                }
                // Nothing from slots 12 to 14 is shown unless slot 12 has an item.
                if (appConfig.items.get(12) != null) {
                    lparamr = new LinearLayout.LayoutParams(
                                h * 2 / 3 - (w256 * 4 * 2) / 3,
                                h);
                    linearLayout.addView(col, lparamr);
                }
            } else if (i == 21) {
                // a wide tile above one big tile
                offset = (w256 * 4 * 4) / 3;
                LinearLayout col = new LinearLayout(context);
                col.setOrientation(LinearLayout.VERTICAL);
                // Slot 21 is wide rather than square: h * 2 / 3 - offset by h / 3 - offset, which
                // is 384 by 184 for h = 600 and w256 = 3. The square below it is 384 on each side.
                if (appConfig.items.get(i) != null) {
                    SquareLayout biggest = new SquareLayout(true,
                            context, appConfig.items.get(i), h * 2 / 3 - offset,
                            h / 3 - offset);
                    lparamc = new LinearLayout.LayoutParams(h * 2 / 3
                            - offset, h / 3 - offset);
                    col.addView(biggest, lparamc);
                }
                col_space = new View(context);
                lparamc = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, w256 * 4);
                col.addView(col_space, lparamc);
                i++;
                if (appConfig.items.get(i) != null) {
                    SquareLayout smallest = new SquareLayout(true,
                            context, appConfig.items.get(i), h * 2 / 3 - offset,
                            h * 2 / 3 - offset);
                    lparamc = new LinearLayout.LayoutParams(h * 2
                            / 3 - offset, h * 2 / 3 - offset);
                    col.addView(smallest, lparamc);
                }
                // The column is attached only when slot 21 has an item, so slot 22 alone shows
                // nothing. Its width, h * 2 / 3 - 4, is 396 in the example.
                if (appConfig.items.get(21) != null) {
                    lparamr = new LinearLayout.LayoutParams(
                                h * 2 / 3 - (w256 * 4) / 3,
                                h);
                    linearLayout.addView(col, lparamr);
                }
            } else if (i == 23) {
                // one big tile above a wide tile
                offset = (w256 * 4 * 4) / 3;
                LinearLayout col = new LinearLayout(context);
                col.setOrientation(LinearLayout.VERTICAL);
                if (appConfig.items.get(i) != null) {
                    SquareLayout biggest = new SquareLayout(true,
                            context, appConfig.items.get(i), h * 2 / 3 - offset,
                            h * 2 / 3 - offset);
                    lparamc = new LinearLayout.LayoutParams(h * 2 / 3
                            - offset, h * 2 / 3 - offset);
                    col.addView(biggest, lparamc);
                }
                col_space = new View(context);
                lparamc = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, w256 * 4);
                col.addView(col_space, lparamc);
                i++;
                // Slot 24 is the wide 384 by 184 tile under the 384 square from slot 23.
                if (appConfig.items.get(i) != null) {
                    SquareLayout smallest = new SquareLayout(true,
                            context, appConfig.items.get(i), h * 2 / 3 - offset,
                            h / 3 - offset);
                    lparamc = new LinearLayout.LayoutParams(h * 2
                            / 3 - offset, h / 3 - offset);
                    col.addView(smallest, lparamc);
                }
                // Slot 24 appears only when slot 23 has an item.
                if (appConfig.items.get(23) != null) {
                        lparamr = new LinearLayout.LayoutParams(
                                h * 2 / 3 - (w256 * 4) / 3,
                                h);
                    linearLayout.addView(col, lparamr);
                }
            } else if (i == 25) {
                // 1 smallest on top of 1 big
                LinearLayout col = new LinearLayout(context);
                col.setOrientation(LinearLayout.VERTICAL);
                // This size does not use offset, which is reassigned only inside the block for
                // slot 26.
                if (appConfig.items.get(i) != null) {
                    SquareLayout smallest = new SquareLayout(true,
                            context, appConfig.items.get(i), h / 3 - (w256 * 4 * 4) / 3,
                            h / 3 - (w256 * 4 * 4) / 3);
                    lparamc = new LinearLayout.LayoutParams(h / 3
                            - (w256 * 4 * 4) / 3, h / 3 - (w256 * 4 * 4) / 3);
                    col.addView(smallest, lparamc);
                }
                col_space = new View(context);
                lparamc = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, w256 * 4);
                col.addView(col_space, lparamc);
                i++;
                if (appConfig.items.get(i) != null) {
                    offset = (w256 * 4 * 4) / 3;
                    // Slot 26 is a tall tile, h / 3 - offset wide and h * 2 / 3 - offset high,
                    // which is 184 by 384 for h = 600 and w256 = 3.
                    SquareLayout biggest = new SquareLayout(true,
                            context, appConfig.items.get(i), h / 3 - offset,
                            h * 2 / 3 - offset);
                    lparamc = new LinearLayout.LayoutParams(h / 3
                            - offset, h * 2 / 3 - offset);
                    col.addView(biggest, lparamc);
                }
                // The column is attached only when slot 25 has an item. Its width, h / 3 - 4, is
                // 196 in the example.
                if (appConfig.items.get(25) != null) {
                    lparamr = new LinearLayout.LayoutParams(
                                h / 3 - (w256 * 4) / 3,
                                h);
                    linearLayout.addView(col, lparamr);
                }
            } else if (i == 3 || i == 9 || i == 15 || i == 18 || i == 27) {
                // a column of up to three small tiles
                offset = (w256 * 4 * 4) / 3;
                LinearLayout col = new LinearLayout(context);
                col.setOrientation(LinearLayout.VERTICAL);
                // Each tile here is h / 3 - offset square, 184 for h = 600 and w256 = 3.
                if (appConfig.items.get(i) != null) {
                    SquareLayout smallest = new SquareLayout(true, context,
                            appConfig.items.get(i), h / 3 - offset,
                            h / 3 - offset);
                    lparamc = new LinearLayout.LayoutParams(h / 3 - offset,
                            h / 3 - offset);
                    // When the next slot is empty, weight 1 lets this tile take up the column
                    // height the other views leave free.
                    if(appConfig.items.get(i+1) == null)
                    	lparamc.weight = 1;
                    col.addView(smallest, lparamc);
                }
                // Each later slot brings its own gap, so a column with only its first slot filled
                // has no gaps.
                i++;
                if (appConfig.items.get(i) != null) {
                    col_space = new View(context);
                    lparamc = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, w256 * 4);
                    col.addView(col_space, lparamc);
                    SquareLayout smallest = new SquareLayout(true, context,
                            appConfig.items.get(i), h / 3 - offset,
                            h / 3 - offset);
                    lparamc = new LinearLayout.LayoutParams(h / 3 - offset,
                            h / 3 - offset);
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
                            h / 3 - offset);
                    lparamc = new LinearLayout.LayoutParams(h / 3 - offset,
                            h / 3 - offset);
                    col.addView(smallest, lparamc);
                }
                // The non-short-circuit | evaluates all three lookups. The column, h / 3 - 4 = 196
                // wide in the example, is attached if any of its slots is filled.
                if (appConfig.items.get(i - 2) != null
                                                    | appConfig.items.get(i - 1) != null
                                                    | appConfig.items.get(i) != null) {
                    lparamr = new LinearLayout.LayoutParams(h / 3
                            - (w256 * 4) / 3, h);
                    linearLayout.addView(col, lparamr);
                }
            }
        }
    }
}
