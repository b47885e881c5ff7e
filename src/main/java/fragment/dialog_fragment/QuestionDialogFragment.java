/*
 * Shows one stored question, looked up by itemID, with its text and optional hint rendered from
 * HTML. Embedded images come through MyImageGetter for the packID folder. Save writes the shown
 * text back as the question's name and updates the row. Delete removes the row by QuestionID. Each
 * action then tells the owning QuestionListFragment and dismisses the dialog. itemID, packID and
 * mTabFragment must be set before the view is built.
 */
package fragment.dialog_fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.worldnews.newslib.R;

import database.QuestionHandler;

import entity.Question;

import fragment.list_fragment.QuestionListFragment;

import others.MyImageGetter;

/**
 * One question of the list: its text, editable, and its hint, with the pack's images; saves or
 * deletes the question and tells the list.
 */
public class QuestionDialogFragment extends DialogFragment {
    public String itemID;
    public String packID;
    public QuestionListFragment mTabFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_question, container, false);
        final QuestionHandler handler = new QuestionHandler(getActivity());
        // getByID must find the row, since its fields are read directly below.
        final Question question = handler.getByID(itemID);
        final TextView tvName = (TextView) rootView.findViewById(R.id.tvName);
        tvName.setText(Html.fromHtml(question.ItemName,
                new MyImageGetter(5, packID, getActivity()), null));
        // Not every question has a hint.
        if (question.ItemDescription != null) {
            ((TextView) rootView.findViewById(R.id.tvHint)).setText(Html.fromHtml(question.ItemDescription,
                    new MyImageGetter(5, packID, getActivity()), null));
        }

        rootView.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the displayed text: toString() of the shown Spanned keeps the characters
                // only, not the HTML tags.
                question.ItemName = tvName.getText().toString();
                handler.update(question);
                mTabFragment.updateListViewAfterEdit(question.ItemName);
                dismiss();
            }
        });
        rootView.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows are matched on the QuestionID column against itemID.
                handler.deleteBy("QuestionID=?", new String[]{itemID});
                mTabFragment.updateListViewAfterDelete();
                dismiss();
            }
        });
        return rootView;
    }
}
