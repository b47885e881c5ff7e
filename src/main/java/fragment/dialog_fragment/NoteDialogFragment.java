/*
 * Edits a single note in the Items table through ItemHandler and reports each change to the owning
 * NoteListFragment. The caller sets noteID, type and mTabFragment before the dialog is shown. A
 * null noteID means a new note with its delete button hidden; otherwise the stored row fills the
 * two fields. Save copies the fields into the note and then adds or updates it. Delete removes the
 * row by id. Both actions then dismiss the dialog.
 */
package fragment.dialog_fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.worldnews.newslib.R;

import database.ItemHandler;

import entity.MItem;

import fragment.list_fragment.NoteListFragment;

/**
 * Adds (noteID null) or edits and deletes one note of the given type: a title and a text, kept in
 * the Items table; the note list is told of the change.
 */
public class NoteDialogFragment extends DialogFragment {
    public String noteID;
    /**
     * Only used for a new note; an existing note keeps the type stored in its row.
     */
    public int type;
    /**
     * Must be set before the dialog shows, because save and delete call it directly.
     */
    public NoteListFragment mTabFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_note, container, false);
        final EditText etTitle = (EditText) rootView.findViewById(R.id.etTitle);
        final EditText etContent = (EditText) rootView.findViewById(R.id.etContent);
        final ItemHandler handler = new ItemHandler(getActivity());
        final MItem note;
        if (noteID == null) {
            note = new MItem();
            note.type = type;
            rootView.findViewById(R.id.btnDelete).setVisibility(View.GONE);
        } else {
            note = handler.getByID(noteID);
            etTitle.setText(note.ItemName);
            etContent.setText(note.ItemContent);
        }

        rootView.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                note.ItemName = etTitle.getText().toString();
                note.ItemContent = etContent.getText().toString();
                if (noteID == null) {
                    // A new note's id is the current epoch time in milliseconds, written as
                    // decimal digits.
                    note.ItemID = "" + System.currentTimeMillis();
                    handler.add(note);
                    mTabFragment.updateListViewAfterAdd(note);
                } else {
                    handler.update(note);
                    mTabFragment.updateListViewAfterEdit(note.ItemName, note.mark);
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete button is hidden for new notes, so noteID is set whenever this runs.
                handler.deleteBy("ItemID=?", new String[]{noteID});
                mTabFragment.updateListViewAfterDelete();
                dismiss();
            }
        });
        return rootView;
    }
}
