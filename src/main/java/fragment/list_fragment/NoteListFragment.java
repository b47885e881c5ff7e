/*
 * Lists the user's notes (item types 10 to 13) and opens a NoteDialogFragment to create, view or
 * edit one. The adapter and the update methods share one list of notes, and gPosition records the
 * tapped row so the dialog's callbacks through mTabFragment can edit or remove that entry in
 * place. Voice and image notes are gated by a storage-permission check. When it fails, the id and
 * type are stored, a granted result for request code 1 sets a flag, and onResume opens the dialog.
 */
package fragment.list_fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.worldnews.newslib.R;

import database.ItemHandler;

import entity.MItem;

import fragment.AbsTabFragment;
import fragment.dialog_fragment.NoteDialogFragment;

import java.io.File;
import java.util.ArrayList;

import listview.ItemAdapter;

import others.MyFunc;

public class NoteListFragment extends AbsTabFragment {

    public ListView lv;
    private ArrayList<MItem> m_Objects;
    private ItemHandler mNoteHandler;
    private ItemAdapter lvAdapter;

    private int gPosition = -1;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = inflater.inflate(R.layout.activity_notes_layout, container, false);
        lv = (ListView) rootView.findViewById(R.id.lv);
        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.view_listview_footer_empty, lv, false);
        // Tapping the footer row below the last note picks a type for a new note; the null id
        // tells the dialog there is no existing note to load.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CharSequence[] items = {"Text", "Drawing", "Image", "Voice"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        getNoteDialog(null, position + MItem.TYPE_NOTE_TEXT); //position {0,1,2,3} = type {10,11,12,13}
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        lv.addFooterView(footer);

        mNoteHandler = new ItemHandler(context);
        // The bounds are inclusive, so exactly the four note types the footer can create (text 10
        // through voice 13) are loaded.
        m_Objects = mNoteHandler.getAllBy("type>=? and type<=?", new String[]{"10", "13"}, null);

        // The adapter is given m_Objects itself, so the update methods below change that list and
        // only need notifyDataSetChanged to refresh the rows.
        lvAdapter = new ItemAdapter(context, m_Objects, this);
        lv.setAdapter(lvAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Remembered so that updateListViewAfterEdit and updateListViewAfterDelete, called
                // back later by the dialog, know which entry of m_Objects to change.
                gPosition = position;
                getNoteDialog(m_Objects.get(position).ItemID, m_Objects.get(position).type);
            }
        });

        // Both media folders are created up front; mkdirs returns false when a folder already
        // exists, and that result is ignored, so running this on every view creation is harmless.
        File f = new File(new MyFunc(context).getImageFolder());
        f.mkdirs();

        File f2 = new File(new MyFunc(context).getRecorderFolder());
        f2.mkdirs();

        return rootView;
    }

    /**
     * Returns the fragment even when it was not shown because permission was missing, so callers
     * cannot assume the returned dialog is visible.
     */
    public  NoteDialogFragment getNoteDialog(String itemID, int type) {
        NoteDialogFragment mNoteDialogFragment = new NoteDialogFragment();
        // Types 12 and 13 need storage permission; otherwise the dialog is shown after it is granted
        if(type == MItem.TYPE_VOICE || type == MItem.TYPE_IMAGE)
        {
            if(!new MyFunc(context).isStoragePermissionGranted(true))
            {
                // Kept so onResume can open the same note once the permission result arrives.
                passNoteID = itemID;
                passtype = type;
                return mNoteDialogFragment;
            }
        }
        // The host context must be an AppCompatActivity; any other host makes this cast throw.
        FragmentManager fm = ((AppCompatActivity)context).getSupportFragmentManager();
        mNoteDialogFragment.noteID = itemID;
        mNoteDialogFragment.type = type;
        mNoteDialogFragment.mTabFragment = this;
        mNoteDialogFragment.show(fm, "");
        return mNoteDialogFragment;
    }

    //region for permission
    private String passNoteID;
    private int passtype;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only sets the flag; the dialog itself is opened from onResume.
                    granted = true;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    private boolean granted = false;
    @Override
    public void onResume() {
        // Opens the dialog that was deferred in getNoteDialog, using the stored id and type.
        if(granted)
        {
            NoteDialogFragment mNoteDialogFragment = new NoteDialogFragment();
            FragmentManager fm = ((AppCompatActivity)context).getSupportFragmentManager();
            mNoteDialogFragment.noteID = passNoteID;
            mNoteDialogFragment.type = passtype;
            mNoteDialogFragment.mTabFragment = this;
            mNoteDialogFragment.show(fm, "");
            // Cleared so that later resumes do not reopen the same dialog.
            granted = false;
        }
        super.onResume();
    }
    //endregion

    public void updateListViewAfterAdd(MItem newNote) {
        // New notes are appended at the end and are not re-sorted.
        m_Objects.add(newNote);
        lvAdapter.notifyDataSetChanged();
    }

    public void updateListViewAfterEdit(String newTitle, int mark) {
        // gPosition stays -1 until a row has been tapped, so a callback that arrives before any
        // tap changes nothing.
        if(gPosition != -1) {
            m_Objects.get(gPosition).ItemName = newTitle;
            m_Objects.get(gPosition).mark = mark;
            lvAdapter.notifyDataSetChanged();
        }
    }

    public void updateListViewAfterDelete() {
        if(gPosition != -1) {
            m_Objects.remove(gPosition);
            lvAdapter.notifyDataSetChanged();
        }
    }

}
