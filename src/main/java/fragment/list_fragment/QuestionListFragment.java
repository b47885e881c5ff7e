/*
 * Shows the questions of one pack, keyed by item.keyword, in sections grouped by their Box value,
 * and opens a QuestionDialogFragment for a tapped question. Each resume checks whether the pack is
 * already recorded. If it is not, DownloadPack decrypts a bundled asset into a zip and unpacks it
 * into private storage. It then parses the pack's JSON with Gson and stores choices, questions,
 * quizzes and finally the pack record before rebuilding the list. m_Objects mixes section headers
 * and questions, and its indexes match list positions because this list view has no header or
 * footer views; gPosition2 relies on that.
 */
package fragment.list_fragment;

import activity.MainActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.ChoiceHandler;
import database.PackHandler;
import database.QuestionHandler;
import database.QuizHandler;
import database.UserActivityHandler;

import entity.Choice;
import entity.MItem;
import entity.Pack;
import entity.Question;

import entity_display.MQuestion_Result;

import fragment.AbsTabFragment;
import fragment.dialog_fragment.QuestionDialogFragment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import json.PackJson;
import json.Quiz;

import listview.ItemAdapter;

import others.MyFunc;

public class QuestionListFragment extends AbsTabFragment {
    public Button btnFinish;
    public ListView lv;

    private ArrayList<MItem> m_Objects;
    private ItemAdapter lvAdapter;
    private List<MQuestion_Result> resultList;

    private UserActivityHandler mActivityHandler;
    private QuestionHandler mQuestionHandler;
    private QuizHandler mQuizHandler;
    private ChoiceHandler mChoiceHandler;
    private PackHandler mPackHandler;
    private String doingQuestionID;
    private View rootView;
    private Toolbar toolbar;
    private TextView tvTitle;
    public int action = 0;
    private ExpandableListView lvResult;
    protected ViewPager mPager;
    private String media = "";
    private String help = "";
    private int oldPostion = 0;
    private String more = "";

    private final int DIALOG_HINT = 1;
    private final int DIALOG_MEDIA = 2;
    private final int DIALOG_MORE = 3;
    private final int DIALOG_FAVORITE = 5;
    public int gPosition2 = -1;

    private boolean isReview = false;
    public int gPosition = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question_list, container, false);

        lv = (ListView) rootView.findViewById(R.id.lvItem);
        mQuestionHandler = new QuestionHandler(context);

        // Header rows (type -1) open nothing
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (m_Objects.get(position).type != MItem.TYPE_GROUP) {
                    gPosition2 = position;
                    getQuestionDialog(m_Objects.get(position).ItemID);
                }
            }
        });

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume: a pack that is not yet stored triggers the import, otherwise the
        // list is rebuilt from the database.
        boolean idAlive = new PackHandler(context).checkIdExist(item.keyword);
        if (!idAlive) {
            DownloadPack task = new DownloadPack();
            // The thread-pool executor lets this import run alongside other AsyncTasks instead of
            // queuing behind them on the serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            loadList();
        }
    }

    /**
     * Rebuilds the list and the adapter from scratch, so earlier in-memory edits are replaced by
     * what the database holds. Sections come in this fixed order, with Box -1 last.
     */
    public void loadList() {
        m_Objects = new ArrayList<>();
        getItem(0, "OFTEN MISSED");
        getItem(1, "SOMETIMES MISSED");
        getItem(2, "SELDOM MISSED");
        getItem(3, "NEVER MISSED");
        getItem(-1, "NO ANSWERS YET");

        lvAdapter = new ItemAdapter(context, m_Objects, this);
        lv.setAdapter(lvAdapter);
    }

    public void getQuestionDialog(String itemID) {
        FragmentManager fm = ((AppCompatActivity)context).getSupportFragmentManager();
        QuestionDialogFragment mQuestionDialogFragment = new QuestionDialogFragment();
        mQuestionDialogFragment.itemID = itemID;
        // Also records the pack in MyGlobal.doingPackID as a side effect.
        mQuestionDialogFragment.packID = MyGlobal.doingPackID = item.keyword;
        mQuestionDialogFragment.mTabFragment = this;
        mQuestionDialogFragment.show(fm, "");
    }

    public void updateListViewAfterAdd(Question question) {
        // The question is appended after the last section rather than into its Box group, and the
        // list scrolls to it; tween is set on the same object before the refresh.
        m_Objects.add(question);
        question.tween = true;
        lvAdapter.notifyDataSetChanged();
        lv.setSelection(lvAdapter.getCount()-1);
    }

    public void updateListViewAfterEdit(String newTitle) {
        // gPosition2 indexes m_Objects, which includes header rows, and stays -1 until a question
        // row has been tapped.
        if(gPosition2 != -1) {
            m_Objects.get(gPosition2).ItemName = newTitle;

            lvAdapter.notifyDataSetChanged();
        }
    }

    public void updateListViewAfterDelete() {
        if(gPosition2 != -1) {
            m_Objects.remove(gPosition2);
            lvAdapter.notifyDataSetChanged();
        }
    }

    private void getItem(int type, String name) {
        // The pack id comes from the fragment's item field; the local item declared below shadows
        // that field only from its declaration onward.
        ArrayList<Question> temp = new QuestionHandler(context).getAllBy("PackID=? and Box=?", new String[]{item.keyword, "" + type}, "QuestionID asc");
        // Empty groups get no header. For example, three questions with Box 1 give a header named
        // SOMETIMES MISSED with mark 3 and box 1, followed by those three questions.
        if (temp.size() > 0) {
            MItem item = new MItem();
            item.ItemName = name;
            item.mark = temp.size();
            item.box = type;

            m_Objects.add(item);
            m_Objects.addAll(temp);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // MENU_HELP must match whatever handles the selection of this menu item.
        menu.add(0, MyGlobal.MENU_HELP, 0, "Help").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, inflater);
    }



    /**
     * Imports a bundled pack into the database while a horizontal progress dialog reports the
     * stage reached.
     */
    class DownloadPack extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setTitle("Please wait!");
            progress.setMessage("Downloading...");
            progress.setProgress(0);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Back and outside touches cannot close the dialog. The Cancel button dismisses it and
            // finishes the host activity unless that host is MainActivity; it does not stop the
            // background work.
            progress.setCancelable(false);
            progress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    progress.dismiss();
                    if (!(context instanceof MainActivity)) {
                        ((Activity)context).finish();
                    }
                }
            });
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The handlers are created on the worker thread and stored in the fragment's fields,
            // replacing any set there before.
            mQuizHandler = new QuizHandler(context);
            mQuestionHandler = new QuestionHandler(context);
            mChoiceHandler = new ChoiceHandler(context);
            mPackHandler = new PackHandler(context);
            mActivityHandler = new UserActivityHandler(context);
            String deskey = "DES_KEY_PLACEHOLDER";
            AssetManager am = context.getAssets();
            try {
                publishProgress(5);

                // Decrypt the packed asset into a zip file
                InputStream inputStream = am.open(item.url + ".png");
                // The decrypted bytes are written to a private file named after MyGlobal.end_name.
                MyFunc.decrypt(deskey, inputStream, context.openFileOutput(MyGlobal.end_name + ".zip", Context.MODE_PRIVATE));
                inputStream.close();

                publishProgress(10);

                InputStream is = context.openFileInput(MyGlobal.end_name + ".zip");
                FileOutputStream fos;
                ZipInputStream zis = new ZipInputStream(is);
                ZipEntry ze;
                int size;
                byte[] buffer = new byte[1024];
                while ((ze = zis.getNextEntry()) != null) {
                    // Each zip entry is written to a private file named after the entry, reading
                    // 1024 bytes at a time until read returns -1 at the end of the entry.
                    fos = context.openFileOutput(ze.getName(), Context.MODE_PRIVATE);
                    while ((size = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, size);
                    }
                    fos.close();
                }

                publishProgress(25);

                zis.close();
                is.close();
                // The temporary zip is removed once its entries have been extracted.
                context.deleteFile(MyGlobal.end_name + ".zip");

                // The pack's JSON is read from the extracted file named after the pack id, and
                // that file is deleted right after reading.
                FileInputStream FIN = context.openFileInput(item.keyword + ".txt");
                String total = new MyFunc(context).convertStreamToString(FIN);
                context.deleteFile(item.keyword + ".txt");

                Gson gson = new Gson();
                PackJson packJson = gson.fromJson(total, PackJson.class);

                ArrayList<Choice> list_choices = new ArrayList<>();
                ArrayList<Question> list_questions = new ArrayList<>();
                int i = 0;

                publishProgress(40);

                // When parsing yields null, nothing is stored, including the pack record, so the
                // next resume will try the import again.
                if (packJson != null) {
                    ++i;
                    for (json.Question question : packJson.mQuestionHandler) {

                        // Empty or null choice slots are skipped, but the ids keep the slot
                        // number. For example, question Q7 with only choices 1 and 3 yields ids
                        // Q7-1 and Q7-3.
                        if ((question.Choice1 != null) && (!question.Choice1.equals("")))
                            list_choices.add(new Choice(question.QuestionID + "-1", question.Choice1, "", question.Correct1, question.QuestionID, question.MediaChoice1, packJson.pack.packID));
                        if ((question.Choice2 != null) && (!question.Choice2.equals("")))
                            list_choices.add(new Choice(question.QuestionID + "-2", question.Choice2, "", question.Correct2, question.QuestionID, question.MediaChoice2, packJson.pack.packID));
                        if ((question.Choice3 != null) && (!question.Choice3.equals("")))
                            list_choices.add(new Choice(question.QuestionID + "-3", question.Choice3, "", question.Correct3, question.QuestionID, question.MediaChoice3, packJson.pack.packID));
                        if ((question.Choice4 != null) && (!question.Choice4.equals("")))
                            list_choices.add(new Choice(question.QuestionID + "-4", question.Choice4, "", question.Correct4, question.QuestionID, question.MediaChoice4, packJson.pack.packID));
                        if ((question.Choice5 != null) && (!question.Choice5.equals("")))
                            list_choices.add(new Choice(question.QuestionID + "-5", question.Choice5, "", question.Correct5, question.QuestionID, question.MediaChoice5, packJson.pack.packID));

                        list_questions.add(new Question(question.QuestionID, question.Name, question.Description, question.QuizID, question.Media, question.PackID));
                        // i starts at 1 here, so progress runs from just above 40 up to 70. With
                        // 10 questions the first gives 30*1/10 = 3, so 43, and the tenth gives 70.
                        float a = (float)30 * i / packJson.mQuestionHandler.size()  ;
                        publishProgress((int) a + 40);
                        i++;
                    }

                    publishProgress(80);
                    // Choices, questions and quizzes are stored before the pack record. If
                    // anything throws first, the pack stays unrecorded and onResume will start the
                    // import again.
                    mChoiceHandler.addlist(list_choices);
                    mQuestionHandler.addlist(list_questions);
                    publishProgress(90);

                    for (Quiz quiz : packJson.mQuizHandler)
                        mQuizHandler.add(new entity.Quiz(quiz.QuizName, quiz.QuizID, quiz.Description, packJson.pack.packID, ""));

                    publishProgress(95);
                    entity.Pack pack = new entity.Pack();
                    pack.ID = packJson.pack.packID;
                    mPackHandler.add(pack);
                }


                publishProgress(123321);
            } catch(Throwable t) {
                t.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread and applies only the first value of each update.
            progress.setProgress(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progress.dismiss();
            // Rebuilds the list from the database once the import ends, whether or not it
            // succeeded.
            loadList();
            super.onPostExecute(aVoid);
        }
    }
}
