package drasavik;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import entity_display.MLearningfeed;

/**
 * Question card: the question on the front, its description on the back.
 */
public class LFQuestion extends CardLayout {
    private MLearningfeed mLearningfeed;

    public LFQuestion(MLearningfeed mLearningfeed, Context context) {
        super(context, mLearningfeed);
        this.mLearningfeed = mLearningfeed;
        TextView tvQuestion = new TextView(context);
        tvQuestion.setText(Html.fromHtml(mLearningfeed.getItemName()));
        tvQuestion.setTextSize(18);
        tvQuestion.setTypeface(null, Typeface.BOLD);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        llCard.setPadding(padding, padding, padding, padding);
        llCard.setMinimumHeight(cardHeight);
        llCard.addView(tvQuestion);
        addView(llCard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getBackSide() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_drasavik_article_backside, null);
        TextView tvInfo = (TextView) rootView.findViewById(R.id.tvInfo);
        if (mLearningfeed.ItemDescription != null) tvInfo.setText(Html.fromHtml(mLearningfeed.ItemDescription));
        return rootView;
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
