/*
 * Keeps the layout and reading of LFFlashcard and only paints the card background white.
 */
package drasavik;

import android.content.Context;
import android.graphics.Color;

import entity_display.MLearningfeed;

/**
 * Half-height flashcard (displayOn 2) on a white card.
 */
public class LFFlashcard_Flip extends LFFlashcard {

    public LFFlashcard_Flip(MLearningfeed mLearningfeed, Context context) {
        super(mLearningfeed, context);
        llCard.setBackgroundColor(Color.WHITE);
    }
}
