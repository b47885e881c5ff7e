/*
 * Shows a start button that builds a test from questions on the current item's keyword and opens
 * it in a question-detail screen. A button tap, or the close callback of the interstitial loaded
 * in onCreateView, calls start_test. start_test requests questions into lstQuestion, writes one
 * link row for each under doingTestID, wraps them in an Item tree and starts the activity.
 * isAnsweredAll and getScore then read each question's status in lstQuestion, and the two Update
 * methods write activity records on background threads.
 */
package fragment.support_fragment;

import activity.ParentActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.QuestionHandler;
import database.TestHandler;
import database.Test_QuestionHandler;

import entity.Test_Question;

import entity_display.MQuestion;

import java.util.ArrayList;

import json.Item;

import metro.SquareLayout;

import others.AppDialog;
import others.HoloCircularProgressBar;
import others.MyFunc;

public class StartButtonFragment extends AbsSupportFragment {
    /**
     * Test ID stamped on every link row and question update made here; it starts at -3 and no code
     * in this class assigns it again.
     */
    public int doingTestID = -3;
    private Button btn_start;
    private int cateType = 0;
    public ArrayList<MQuestion> lstQuestion;
    public QuestionHandler mQuestionHandler;
    public TestHandler mTestHandler;
    public Test_QuestionHandler mTest_QuestionHandler;
    private HoloCircularProgressBar pb;
    private AppDialog mAppDialog;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_start_button, container, false);
        pb = (HoloCircularProgressBar) view.findViewById(R.id.pb);

        mAppDialog = new AppDialog(context);
        // Closing the interstitial also runs start_test with the same keyword, so both this
        // callback and the button lead to the same test launch.
        mAppDialog.loadInterstitialAds(new AppDialog.AdCallBack() {
            @Override
            public void onAdClosed() {
                start_test(item.keyword);
            }
        }, ((ParentActivity) context).appConfig);

        btn_start = (Button) view.findViewById(R.id.btn_start);
        mQuestionHandler = new QuestionHandler(context);
        mTestHandler = new TestHandler(context);
        mTest_QuestionHandler = new Test_QuestionHandler(context);

        // getTextSize returns pixels while setTextSize(float) takes sp, so dividing by
        // scaledDensity converts back before scaling: 14sp at scaledDensity 2 reads as 28px, and
        // 1.3 × 28 / 2 gives 18.2sp before ScreenScale is applied.
        btn_start.setTextSize(1.3f * btn_start.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);

        btn_start.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                start_test(item.keyword);
            }
        });
        return view;
    }

    private void start_test(String cate) {

        lstQuestion = mQuestionHandler.getByRandom_Question_Complex(cate, 10);
        // An empty result only shows a toast; no test screen is launched.
        if (lstQuestion.size() == 0) {
            Toast.makeText(context, "Cannot found", Toast.LENGTH_LONG).show();
            return;
        }

        // Each link row starts unanswered, with an empty choice ID and isCorrect -1, and all rows
        // are written on this thread before the activity is started.
        for (int i = 0; i <= lstQuestion.size() - 1; i++) {
            Test_Question mTest_Question = new Test_Question();
            mTest_Question.setTestID(doingTestID);
            mTest_Question.setQuestionID(lstQuestion.get(i).ItemID);
            mTest_Question.setChoiceID("");
            mTest_Question.setIsCorrect(-1);
            mTest_QuestionHandler.add(mTest_Question);
        }

        // Build the item describing the test screen and its questions
        Item activityItem = new Item();
        activityItem.title = item.title;
        activityItem.type = SquareLayout.QUESTIONDETAIL;
        activityItem.items = new ArrayList<Item>();
        activityItem.position = ((ParentActivity) context).activityItem.position;

        int order = 0;
        for (MQuestion mQuestion : lstQuestion) {
            Item testItem = new Item();
            testItem.keyword = mQuestion.ItemID;
            testItem.type = SquareLayout.QUESTIONDETAIL;
            testItem.url = null;
            testItem.position = ((ParentActivity) context).activityItem.position;
            order++;
            testItem.order = order;
            activityItem.items.add(testItem);
            // A question flagged start but not end gets a leading bracket, and one flagged end but
            // not start gets a trailing one: at order 3 these give "(3" and "3)", while any other
            // flag pair gives "3".
            if (mQuestion.start == true && mQuestion.end == false) {
                testItem.title = "(" + order;
            } else if (mQuestion.start == false && mQuestion.end == true) {
                testItem.title = order + ")";
            } else {
                testItem.title = "" + order;
            }
        }

        context.startActivity(new MyFunc(context).getIntent(activityItem, true));
    }

    /**
     * Returns false at the first question whose status is 0; an empty list gives true.
     */
    public boolean isAnsweredAll() {
        for (MQuestion mQuestion : lstQuestion) {
            if (mQuestion.status == 0)
                return false;
        }

        return true;
    }

    /**
     * Counts only questions whose status is exactly 1; any other value adds nothing.
     */
    public int getScore() {
        int score = 0;

        for (MQuestion mQuestion : lstQuestion) {
            if (mQuestion.status == 1)
                score++;
        }

        return score;
    }

    /**
     * Writes on a new thread and returns at once, so two calls in quick succession may finish in
     * either order.
     */
    public void Update_Question_Activity(final String QuestionID, final String activity, final String dateTime) {

        new Thread(new Runnable() {
            public void run() {
                Test_Question mTest_Question = new Test_Question();
                mTest_Question.setTestID(doingTestID);
                mTest_Question.setQuestionID(QuestionID);
                mTest_QuestionHandler.updateActivity(mTest_Question, activity, dateTime);
            }
        }).start();
    }

    public void Update_Test_Activity(final int TestID, final String activity, final String dateTime) {

        new Thread(new Runnable() {
            public void run() {
                mTestHandler.updateActivity(TestID, activity, dateTime);
            }
        }).start();
    }
}
