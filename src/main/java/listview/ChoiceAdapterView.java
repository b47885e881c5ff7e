/*
 * Builds one row of the question detail screen for a single choice, with its layout chosen by
 * choice.Type. Type -2 shows a Show button that opens a web view dialog rooted at the current
 * pack's asset folder, and Type 0 shows HTML text with inline images. Any other Type shows a
 * letter badge beside the choice text. Badge and text colors and labels depend on whether the
 * choice was picked, whether it is correct and whether the question's status is still 0. A tap on
 * the row while the status is 0 passes the position to QuestionDetailFragment.chooseChoice.
 */
package listview;

import activity.ParentActivity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity_display.MChoice;
import entity_display.MQuestion;

import fragment.detail_fragment.QuestionDetailFragment;

import json.Item;

import metro.SquareLayout;

import others.MyFunc;
import others.MyImageGetter;

public class ChoiceAdapterView extends RelativeLayout {

    /**
     * View ID of the letter badge, so the choice text can be placed RIGHT_OF it; the ID stays
     * unique because each row is its own RelativeLayout.
     */
    private static final int CHOICE_ID = 1;

    private TextView tvChoice;

    private AlertDialog show_topic_dialog = null;
    /**
     * Letters for choice Types 1 to 6: Type 3 reads index[2], giving "C", so the lettered branch
     * needs Type within 1 to 6.
     */
    private final String[] index = {"A", "B", "C", "D", "E", "F"};

    public ChoiceAdapterView(Context context, final MChoice choice, final MQuestion question,
                             final QuestionDetailFragment questionDetailFragment, final int position) {
        super(context);

        setPadding(0, 0, 0, MyGlobal.fivedp * 2);
        if (choice.Type == -2) {
            AppCompatButton tvCircle = new AppCompatButton(context);
            tvCircle.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Item item = new Item();
                    item.keyword = choice.getChoiceName();
                    // Base URL inside the app's assets for the current pack. The trailing slash
                    // makes relative paths resolve inside that folder.
                    item.url = "file:///android_asset/" + MyGlobal.doingPackID + "/";
                    item.type = SquareLayout.WEBVIEW;
                    item.position = ((ParentActivity) context).activityItem.position;
                    item.title = "Info";
                    new MyFunc(context).popUpDialogFragment(item, false, null);
                }
            });
            RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(MyGlobal.fivedp * 15, MyGlobal.fivedp * 15);
            tvCircle.setTextColor(Color.WHITE);
            tvCircle.setTextSize(MyGlobal.font_size * tvCircle.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
            tvCircle.setBackgroundResource(R.drawable.circle_cd);
            tvCircle.setText(" Show ");
            addView(tvCircle, Params);
            setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        } else if (choice.Type == 0) {
            TextView tvText = new TextView(context);
            new MyFunc(context).setToolforTextView(tvText);
            // Media that does not end in .mp3 gets a red underlined "Show image" line appended;
            // mp3 media and null or empty media show only the choice HTML.
            if (choice.getMedia() != null && !choice.getMedia().equals("")) {
                if (choice.getMedia().endsWith(".mp3")) {
                    Spanned htmlSpan = Html.fromHtml(choice.getChoiceName(), new MyImageGetter(5, choice.getPackID(), context), null);
                    tvText.setText(htmlSpan);
                } else {
                    Spanned htmlSpan = Html.fromHtml(choice.getChoiceName() + "<br><font color='#aa0000'>(<u>Show image</u>)</font>", new MyImageGetter(5, choice.getPackID(), context), null);
                    tvText.setText(htmlSpan);
                }
            } else {
                Spanned htmlSpan = Html.fromHtml(choice.getChoiceName(), new MyImageGetter(5, choice.getPackID(), context), null);
                tvText.setText(htmlSpan);
            }
            // Uses the same px-to-sp conversion, enlarged by font_size and 1.4: at scaledDensity 2
            // a 28px size becomes 14 × 1.4 × font_size, then times ScreenScale.
            tvText.setTextSize(MyGlobal.font_size * 1.4f * tvText.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
            RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            Params.setMargins(MyGlobal.fivedp * 2, MyGlobal.fivedp * 3, 0, MyGlobal.fivedp * 3);
            addView(tvText, Params);
        } else {
            TextView tvCircle = new TextView(context);
            tvChoice = new TextView(context);

            tvCircle.setGravity(Gravity.CENTER);
            tvCircle.setId(CHOICE_ID);
            tvCircle.setText(index[choice.Type - 1]);
            tvCircle.setTextSize(30);
            // A picked correct choice gets the filled circle with white text; a picked wrong one
            // keeps the silver circle.
            if (choice.Choose) {
                if (choice.isCorrect() == 1) {
                    tvCircle.setBackgroundResource(R.drawable.shape_circle);
                    tvCircle.setTextColor(Color.WHITE);
                } else {
                    tvCircle.setBackgroundResource(R.drawable.circle_cd_silver);
                }
            } else {
                tvCircle.setBackgroundResource(R.drawable.circle_cd_silver);
                tvCircle.setTextColor(Color.BLACK);
                // Once the question is answered, unpicked choices fade: the badge drops to 0.2
                // alpha and the text animates to 0.6 and stays there. A correct unpicked choice
                // still gets the filled circle, which shows the right answer.
                if (question.status != 0) {
                    tvCircle.setAlpha(0.2f);
                    AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.6f); //fade the choice text partly out
                    alpha.setDuration(200); //200ms duration for animation
                    alpha.setFillAfter(true); //keep the faded state
                    tvChoice.setAnimation(alpha);

                    if (choice.isCorrect() == 1) {
                        tvCircle.setBackgroundResource(R.drawable.shape_circle);
                        tvCircle.setTextColor(Color.WHITE);
                    }
                }
            }

            RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(MyGlobal.fivedp * 10, MyGlobal.fivedp * 10);
            Params.setMargins(MyGlobal.fivedp * 2, MyGlobal.fivedp * 1, 0, 0);
            addView(tvCircle, Params);

            tvChoice.setText(Html.fromHtml(choice.getChoiceName()));

            // After an answer, the correct choice is drawn in the primary color and gains "
            // (Correct)" only if it was picked. A picked wrong choice gains " (Wrong)", and other
            // choices keep their plain text.
            if (question.status != 0) {
                if (choice.isCorrect() == 1) {
                    if (choice.Choose) {
                        tvChoice.setText(Html.fromHtml(choice.getChoiceName() + " (Correct)"));
                    } else {
                        tvChoice.setText(Html.fromHtml("" + choice.getChoiceName()));
                    }
                    tvChoice.setTextColor(new MyFunc(context).getPrimaryColor());
                } else if (choice.Choose) {
                    tvChoice.setText(Html.fromHtml(choice.getChoiceName() + " (Wrong)"));
                }
            }
            tvChoice.setTextSize(MyGlobal.font_size * 1.2f * tvChoice.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);

            tvChoice.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams Params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            Params1.setMargins(MyGlobal.fivedp, 0, 0, 0);
            // This rule finds the badge through CHOICE_ID, so the badge must carry that ID.
            Params1.addRule(RelativeLayout.RIGHT_OF, CHOICE_ID);
            Params1.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(tvChoice, Params1);
        }

        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps count only while the question's status is 0, and after an answer the row
                // ignores clicks. This view never changes the status itself.
                if (question.status == 0) {
                    questionDetailFragment.chooseChoice(position);
                    new MyFunc(context).setToolforTextView(tvChoice);
                }
            }
        });
    }

}
