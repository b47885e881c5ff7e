/*
 * Draws the placeholder card of an empty feed: one centred text view with the feed's Content as
 * HTML, at least cardHeight tall. Every hook is empty and the back face is an empty LinearLayout,
 * so flipping or reading this card shows nothing.
 */
package drasavik;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import entity_display.MLearningfeed;

/**
 * Empty card: only the feed's Content text, centred; it has no title bar, buttons or back face.
 */
public class LFNoCard extends CardLayout {

    public LFNoCard(MLearningfeed mLearningfeed, Context context, DrasavikFragment mDrasavikFragment) {
        super(context, mLearningfeed);
        TextView tvContent = new TextView(context);
        tvContent.setGravity(Gravity.CENTER);
        // With Content null the text view stays empty, but the card still takes its minimum
        // height.
        if (mLearningfeed.Content != null) tvContent.setText(Html.fromHtml(mLearningfeed.Content));
        llCard.setGravity(Gravity.CENTER);
        llCard.setMinimumHeight(cardHeight);
        llCard.addView(tvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(llCard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getBackSide() {
        return new LinearLayout(context);
    }

    @Override
    public void updateBackSide() {
    }

    @Override
    public void setParentView(View v) {
    }

    @Override
    public void readCard(MLearningfeed mLearningfeed, ImageView btnTTS, String title, String locale) {
    }
}
