package drasavik;

import android.content.Context;

import entity_display.MLearningfeed;

/**
 * Note card: drawn like an article card, title and text on the front.
 */
public class LFNote extends LFArticle {

    public LFNote(MLearningfeed mLearningfeed, Context context) {
        super(mLearningfeed, context);
    }
}
