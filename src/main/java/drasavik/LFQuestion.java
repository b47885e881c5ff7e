package drasavik;

import android.content.Context;

import entity_display.MLearningfeed;

/**
 * Question card: drawn like an article card, the question and its description on the front.
 */
public class LFQuestion extends LFArticle {

    public LFQuestion(MLearningfeed mLearningfeed, Context context) {
        super(mLearningfeed, context);
    }
}
