/*
 * Each frame, finds the header at or above the first visible row and binds it into one reused
 * holder. The holder is measured to the list width and drawn over the rows. If another header is
 * visible below, the drawing shifts up so the incoming header pushes it off.
 */
package ui;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the header (view type -1) of the section at the top of the list over the rows, pushed up
 * by the next header as it arrives.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private static final int TYPE_HEADER = -1;
    private RecyclerView.ViewHolder header;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (parent.getChildCount() == 0) return;
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        while (position >= 0 && adapter.getItemViewType(position) != TYPE_HEADER) position--;
        // Rows with no header above them get nothing pinned.
        if (position < 0) return;

        // One holder is created once and rebound each frame.
        if (header == null) header = adapter.createViewHolder(parent, TYPE_HEADER);
        adapter.bindViewHolder(header, position);
        View view = header.itemView;
        // The holder is not attached to the list, so it is measured and laid out by hand: exact
        // list width and its natural height.
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        int offset = 0;
        // The loop starts at 1 because child 0 is the row being covered.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            if (p != RecyclerView.NO_POSITION && adapter.getItemViewType(p) == TYPE_HEADER) {
                // With a 48 px header and the next header's top at 30, the offset is -18; with
                // that top at 60 it stays 0.
                offset = Math.min(0, child.getTop() - view.getHeight());
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        view.draw(c);
        c.restore();
    }
}
