/*
 * Builds a plain-text share intent for a learning-feed card and opens the system chooser with it.
 */
package drasavik;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.LinearLayout;

import entity_display.MLearningfeed;

/**
 * Actions on a learning-feed card.
 */
public class CardFunction {
    private Context context;

    public CardFunction(Context context) {
        this.context = context;
    }

    /**
     * Shares the card's text, and its link when it has one, as plain text.
     */
    public void share(LinearLayout llCard, MLearningfeed mLearningfeed) {
        // ItemName is used before Content, and with both null the title is empty. Html.fromHtml
        // strips the markup, so only the visible text is shared.
        String name = mLearningfeed.ItemName != null ? mLearningfeed.ItemName : mLearningfeed.Content;
        String title = Html.fromHtml(name == null ? "" : name).toString();
        String text = title;
        // Example: a title "Rain" and url u give the text "Rain. For more details please visit:
        // u".
        if (mLearningfeed.url != null) text += ". For more details please visit: " + mLearningfeed.url;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }
}
