package fragment.detail_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import controlvariable.MyGlobal;

import database.QuestionHandler;

import entity.MItem;

import entity_display.MChoice;
import entity_display.MQuestion;

import fragment.support_fragment.FinishButtonFragment;

import java.util.ArrayList;

import json.Item;

import listview.ChoiceAdapterView;

import others.MyFunc;
import others.MyImageGetter;

/**
 * The test: every question of item.items (keyword = question id) with its choices; once all are
 * answered the host's finish button shows. The menu acts on the question answered last.
 */
public class QuestionDetailFragment extends AbsDetailFragment {
    private ArrayList<MQuestion> questions = new ArrayList<>();
    /**
     * Every choice row in order, with its question; ChoiceAdapterView hands back the row index.
     */
    private ArrayList<MChoice> rowChoices = new ArrayList<>();
    private ArrayList<MQuestion> rowQuestions = new ArrayList<>();
    private LinearLayout llQuestions;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A test drawn empty shows no question and no menu.
        setHasOptionsMenu(mItem != null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        for (Item child : item.items) {
            questions.add(new QuestionHandler(context).getMQuestionByID(child.keyword));
        }
        if (questions.size() > 0) mItem = questions.get(0);
        llQuestions = new LinearLayout(context);
        llQuestions.setOrientation(LinearLayout.VERTICAL);
        llQuestions.setPadding(MyGlobal.fivedp * 2, MyGlobal.fivedp * 2, MyGlobal.fivedp * 2, MyGlobal.fivedp * 2);
        showQuestions();
        return llQuestions;
    }

    /**
     * Rebuilds the rows, since a choice row draws its answered state when made.
     */
    private void showQuestions() {
        llQuestions.removeAllViews();
        rowChoices.clear();
        rowQuestions.clear();
        for (int i = 0; i < questions.size(); i++) {
            MQuestion question = questions.get(i);
            TextView tvQuestion = new TextView(context);
            tvQuestion.setText(Html.fromHtml("<b>" + item.items.get(i).title + ".</b> " + question.ItemName,
                    new MyImageGetter(5, question.PackID, context), null));
            tvQuestion.setTextSize(MyGlobal.font_size * 1.3f * tvQuestion.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
            tvQuestion.setPadding(0, MyGlobal.fivedp * 3, 0, MyGlobal.fivedp * 2);
            llQuestions.addView(tvQuestion);
            for (MChoice choice : question.choices) {
                llQuestions.addView(new ChoiceAdapterView(context, choice, question, this, rowChoices.size()));
                rowChoices.add(choice);
                rowQuestions.add(question);
            }
        }
    }

    /**
     * Records the pick of a choice: status 1 correct or 2 wrong, and the question's box.
     */
    public void chooseChoice(int position) {
        MChoice choice = rowChoices.get(position);
        MQuestion question = rowQuestions.get(position);
        choice.Choose = true;
        question.status = choice.isCorrect() == 1 ? 1 : 2;
        new MyFunc(context).answer(choice.isCorrect() == 1, question.ItemID, MItem.TYPE_QUESTION);
        mItem = question;
        getActivity().invalidateOptionsMenu();
        showQuestions();

        for (MQuestion q : questions) {
            if (q.status == 0) return;
        }
        for (Fragment f : getActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof FinishButtonFragment) ((FinishButtonFragment) f).showFinishButton();
        }
    }
}
