package drasavik;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.worldnews.newslib.R;

import entity_display.MLearningfeed;

import java.util.Locale;

/**
 * Flashcard: the term and its definition on the front, read aloud from the card's TTS button.
 */
public class LFFlashcard extends LFArticle {

    public LFFlashcard(MLearningfeed mLearningfeed, Context context) {
        super(mLearningfeed, context);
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
