package drasavik;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import entity_display.MLearningfeed;

import java.util.Locale;

import others.ImageLoader;

/**
 * Half-height flashcard on white: the term on the front, definition and image on the back.
 */
public class LFFlashcard_Flip extends CardLayout {
    private MLearningfeed mLearningfeed;

    public LFFlashcard_Flip(MLearningfeed mLearningfeed, Context context) {
        super(context, mLearningfeed);
        this.mLearningfeed = mLearningfeed;
        llCard.setGravity(Gravity.CENTER);
        llCard.setBackgroundColor(Color.WHITE);
        llCard.setMinimumHeight(cardHeight);
        TextView tvTerm = new TextView(context);
        tvTerm.setText(Html.fromHtml(mLearningfeed.getItemName()));
        tvTerm.setTextSize(24);
        tvTerm.setTypeface(null, Typeface.BOLD);
        tvTerm.setGravity(Gravity.CENTER);
        llCard.addView(tvTerm);
        addView(llCard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getBackSide() {
        LinearLayout llBack = new LinearLayout(context);
        llBack.setOrientation(VERTICAL);
        llBack.setGravity(Gravity.CENTER);
        llBack.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        llBack.setPadding(padding, padding, padding, padding);
        if (mLearningfeed.ItemDescription != null) {
            TextView tvDef = new TextView(context);
            tvDef.setText(Html.fromHtml(mLearningfeed.ItemDescription));
            tvDef.setTextSize(18);
            tvDef.setGravity(Gravity.CENTER);
            llBack.addView(tvDef);
        }
        if (mLearningfeed.imgLink != null) {
            ImageView imgCard = new ImageView(context);
            imgCard.setAdjustViewBounds(true);
            new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(mLearningfeed.imgLink, imgCard);
            llBack.addView(imgCard);
        }
        return llBack;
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
