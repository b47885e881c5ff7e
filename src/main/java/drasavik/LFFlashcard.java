package drasavik;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import entity_display.MLearningfeed;

import java.util.Locale;

import others.ImageLoader;

/**
 * Flashcard: term, definition and image on the front; read aloud from the card's TTS button.
 */
public class LFFlashcard extends CardLayout {

    public LFFlashcard(MLearningfeed mLearningfeed, Context context) {
        super(context, mLearningfeed);
        llCard.setOrientation(VERTICAL);
        llCard.setGravity(Gravity.CENTER);
        TextView tvTerm = new TextView(context);
        tvTerm.setText(Html.fromHtml(mLearningfeed.getItemName()));
        tvTerm.setTextSize(24);
        tvTerm.setTypeface(null, Typeface.BOLD);
        tvTerm.setGravity(Gravity.CENTER);
        llCard.addView(tvTerm);
        if (mLearningfeed.ItemDescription != null) {
            TextView tvDef = new TextView(context);
            tvDef.setText(Html.fromHtml(mLearningfeed.ItemDescription));
            tvDef.setTextSize(18);
            tvDef.setGravity(Gravity.CENTER);
            llCard.addView(tvDef);
        }
        if (mLearningfeed.imgLink != null) {
            ImageView imgCard = new ImageView(context);
            imgCard.setAdjustViewBounds(true);
            new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(mLearningfeed.imgLink, imgCard);
            llCard.addView(imgCard);
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        llCard.setPadding(padding, padding, padding, padding);
        llCard.setMinimumHeight(cardHeight);
        addView(llCard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getBackSide() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.view_drasavik_article_backside, null);
    }

    @Override
    public void updateBackSide() {
        //Do nothing
    }

    /**
     * The card's TTS button sits in the parent; the engine is started here so readCard can speak.
     */
    @Override
    public void setParentView(View v) {
        checkTTS(Locale.ENGLISH, v.findViewById(R.id.btnTTS));
    }

    @Override
    public void readCard(MLearningfeed mLearningfeed, ImageView btnTTS, String title, String locale) {
        tts(mLearningfeed, btnTTS, Html.fromHtml(mLearningfeed.getItemName()).toString(), "en");
    }
}
