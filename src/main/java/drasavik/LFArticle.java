/*
 * Builds the front face of an article-style card in code: a bold title and, when present, a
 * description, both rendered from HTML inside the padded llCard that fills this layout. Each
 * getBackSide call inflates a new back face from a layout. The reading, parent and back-side
 * update hooks do nothing here, so subclasses override them where a card needs them.
 */
package drasavik;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import entity_display.MLearningfeed;

/**
 * Article card: title and description on the front, the plain article back side behind.
 */
public class LFArticle extends CardLayout {

    public LFArticle(MLearningfeed mLearningfeed, Context context) {
        super(context, mLearningfeed);
        llCard.setOrientation(VERTICAL);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(Html.fromHtml(mLearningfeed.getItemName()));
        // 18 is in scaled pixels, the default unit of setTextSize.
        tvTitle.setTextSize(18);
        tvTitle.setTypeface(null, Typeface.BOLD);
        llCard.addView(tvTitle);
        if (mLearningfeed.ItemDescription != null) {
            TextView tvContent = new TextView(context);
            tvContent.setText(Html.fromHtml(mLearningfeed.ItemDescription));
            llCard.addView(tvContent);
        }
        // 16 dp converted to pixels: on a screen of density 2.0 this is (int) (16 * 2.0) = 32 px
        // on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        llCard.setPadding(padding, padding, padding, padding);
        // cardHeight comes from CardLayout, and this minimum keeps a short card from shrinking
        // below it.
        llCard.setMinimumHeight(cardHeight);
        addView(llCard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getBackSide() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so its root layout params are dropped and whoever
        // attaches the view sets them. Each call returns a new view.
        return inflater.inflate(R.layout.view_drasavik_article_backside, null);
    }

    @Override
    public void updateBackSide() {
        //Do nothing
    }

    @Override
    public void setParentView(View v) {
    }

    @Override
    public void readCard(MLearningfeed mLearningfeed, ImageView btnTTS, String title, String locale) {
    }
}
