/*
 * Turns each MItem into a freshly built row for a list screen. A group row becomes a bold white
 * header on the primary colour and is disabled, so it cannot be selected. Any other row gets a
 * mark strip, the title, a kind line for note types and a one-time fade-in when tween is set. Taps
 * are wired here only for module entries, which start the child item at the same position, and for
 * articles under an ArticleListFragment, which open their content in a WEBVIEW popup.
 */
package listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import entity.MItem;

import fragment.AbsTabFragment;
import fragment.list_fragment.ArticleListFragment;

import java.util.ArrayList;

import json.Item;

import metro.SquareLayout;

import others.MyFunc;

/**
 * Rows of a list screen over the caller's live list: type -1 rows are section headers (with the
 * count kept in mark, when set), the others show title, kind and mark state. Articles of an
 * article list and module entries (type 14) open their screen when tapped.
 */
public class ItemAdapter<T extends MItem> extends ArrayAdapter<T> {
    /**
     * Indexed by type minus TYPE_NOTE_TEXT, so the types from TYPE_NOTE_TEXT to TYPE_VOICE must be
     * four consecutive values in this order.
     */
    private static final String[] NOTE_KINDS = {"Text", "Drawing", "Image", "Voice"};
    private Context context;
    private AbsTabFragment host;
    private int dp;

    public ItemAdapter(Context context, ArrayList<T> list, AbsTabFragment host) {
        super(context, 0, list);
        this.context = context;
        this.host = host;
        dp = new MyFunc(context).convertDpToPixel(1);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false tells the list that some rows are disabled, so it checks isEnabled for
        // each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected; every other type can.
        return getItem(position).type != MItem.TYPE_GROUP;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MItem mItem = getItem(position);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(Html.fromHtml(mItem.getItemName()));

        if (mItem.type == MItem.TYPE_GROUP) {
            // A positive mark on a header is shown as a count, so mark 5 gives "Title (5)". A mark
            // of zero or less shows the title alone.
            if (mItem.mark > 0) tvTitle.append(" (" + mItem.mark + ")");
            tvTitle.setTypeface(null, Typeface.BOLD);
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setBackgroundColor(new MyFunc(context).getPrimaryColor());
            tvTitle.setPadding(12 * dp, 6 * dp, 12 * dp, 6 * dp);
            return tvTitle;
        }

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The strip on the left shows the mark: bookmarked or mastered.
        View vMark = new View(context);
        // Marks other than 1 and 2 leave the strip uncoloured, but it still takes its 4 dp width,
        // so the titles stay aligned.
        if (mItem.mark == 1)
            vMark.setBackgroundColor(ContextCompat.getColor(context, R.color.mau_yellow));
        else if (mItem.mark == 2)
            vMark.setBackgroundColor(ContextCompat.getColor(context, R.color.mau_darkslategray));
        row.addView(vMark, new LinearLayout.LayoutParams(4 * dp, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout llText = new LinearLayout(context);
        llText.setOrientation(LinearLayout.VERTICAL);
        llText.setGravity(Gravity.CENTER_VERTICAL);
        llText.setMinimumHeight(48 * dp);
        llText.setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.mau_black));
        llText.addView(tvTitle);
        if (mItem.type >= MItem.TYPE_NOTE_TEXT && mItem.type <= MItem.TYPE_VOICE) {
            TextView tvKind = new TextView(context);
            // For example, type TYPE_NOTE_TEXT + 2 maps to index 2, which is "Image".
            tvKind.setText(NOTE_KINDS[mItem.type - MItem.TYPE_NOTE_TEXT]);
            tvKind.setTextColor(ContextCompat.getColor(context, R.color.mau_darkgray));
            llText.addView(tvKind);
        }
        row.addView(llText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A newly added row fades in once.
        if (mItem.tween) {
            // Cleared before animating, so a later getView for the same item draws it without
            // fading again.
            mItem.tween = false;
            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(600);
            row.startAnimation(fadeIn);
        }

        // The other lists set their own OnItemClickListener, so only these rows listen here.
        if (mItem.type == MItem.TYPE_MODULE_ITEM || (mItem.type == MItem.TYPE_ARTICLE && host instanceof ArticleListFragment)) {
            // The listener is set on the row view itself and captures this call's final position
            // and mItem.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItem.type == MItem.TYPE_MODULE_ITEM) {
                        // Rows of ItemListFragment are the host item's children, in order.
                        new MyFunc(context).startActivityWithPermissionCheck(host.item.items.get(position));
                    } else {
                        // Builds a throwaway item for the popup: type WEBVIEW, the article's
                        // title, and its stored content as the keyword.
                        Item activityItem = new Item();
                        activityItem.type = SquareLayout.WEBVIEW;
                        activityItem.title = mItem.getItemName();
                        activityItem.keyword = mItem.ItemContent;
                        // Copies the host screen's position so the popup item carries the same
                        // position as the screen that opens it.
                        activityItem.position = host.item.position;
                        new MyFunc(context).popUpDialogFragment(activityItem, true, null);
                    }
                }
            });
        }
        return row;
    }
}
