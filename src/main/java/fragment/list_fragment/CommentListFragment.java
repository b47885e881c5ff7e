/*
 * Shows and posts comments for one item inside the chat-style list that the base fragment
 * provides. On creation it looks up the stored MItem from item.keyword and item.description.
 * MyAsyncTask then fills m_Objects either from the YouTube commentThreads API (type 403) or from
 * the item's JSON text at /<end_name>/Items/<globalID>.txt (types 404 to 406). sendMessage shows a
 * new MMessage at once, then on a worker thread re-reads that JSON, adds the message to Comments
 * or UserHints and writes it back. updateComment notifies the other subscribed FCM tokens and sets
 * this device's own subscription. All of these steps read the token kept in MyGlobal.fcmtoken.
 */
package fragment.list_fragment;

import activity.ParentActivity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity.MItem;

import entity_display.MMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import json.youtube.comment.Comments;
import json.youtube.comment.Items;

import metro.SquareLayout;

import others.MyFunc;
import others.SendMessageAsyncTask;

public class CommentListFragment extends AbsListChatFragment {


    /**
     * Created with the fragment, so its Runnables run on the creating thread's looper; the worker
     * thread in sendMessage uses it to touch the list, the adapter and the keyboard.
     */
    private final Handler mHandler = new Handler();
    /**
     * Replaced by an empty MItem when the lookup fails, so getglobalID() and ItemID can be read
     * later without a null check.
     */
    private MItem mItem=null;
    /**
     * Set by MyAsyncTask when this device's token is already a key in the item's Subcribes map.
     */
    private boolean oldSubcribed=false;
    /**
     * Decides in updateComment whether this device's token is added to Subcribes or removed from
     * it.
     */
    private boolean newSubcribed=true;
    private boolean autoTurnOn=true;
    private CheckBox cbSubcribe;

    public CommentListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = setup();


        // The spinner stays on until MyAsyncTask.onPostExecute turns it off.
        swipeRefreshLayout.setRefreshing(true);
        MyFunc mFunc=new MyFunc(context);
        // item.description must hold a decimal integer; otherwise parseInt throws
        // NumberFormatException and no view is returned.
        mItem=mFunc.getItemByID(item.keyword,Integer.parseInt(item.description));
        if (mItem==null)
            mItem=new MItem();
        settupToolBar(rootView);
        // Runs on the thread pool, so the load does not queue behind other AsyncTasks on the
        // default serial executor.
        new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Falls back to the saved token, or to "" when none was saved; every later step treats
        // null and "" alike as having no token.
        if (MyGlobal.fcmtoken==null)
            MyGlobal.fcmtoken = PreferenceManager.getDefaultSharedPreferences(context).getString("fcmtoken","");

        return rootView;
    }


    /**
     * The text is read from etMessage; chatid, location and messageContent are not used here.
     */
    @Override
    protected void sendMessage(long chatid, String location, final String messageContent, final EditText etMessage) {

        // Type 403 comments come from YouTube and are only read, so sending does nothing for them.
        if (item.type==SquareLayout.COMMENT_YOUTUBELIST){



        }else {
            if (!etMessage.getText().toString().equals("")) {
                final String comment_content=etMessage.getText().toString();
                long longNow=System.currentTimeMillis()/1000;
                // Time of the last accepted send, in seconds, kept in preferences so the limit
                // still holds after leaving this screen.
                long longLastSendMessage=preferences.getLong("longLastSendMessage",0);

                // Allows one send per 10 seconds. Example: now 1000 and last 995 give 5 < 10, so
                // the toast asks to wait 10-1000+995+1 = 6 seconds.
                if (longNow-longLastSendMessage<MyGlobal.SEND_MESSAGE_WAIT)
                {
                    Toast.makeText(context,"Please wait " + (MyGlobal.SEND_MESSAGE_WAIT-longNow+longLastSendMessage+1) + " seconds", Toast.LENGTH_SHORT).show();

                }
                else {
                    // Recorded before the upload starts, so a failed upload still counts toward
                    // the wait.
                    preferences.edit().putLong("longLastSendMessage",longNow).apply();

                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                MMessage comment = new MMessage();

                                // HTML-encoded so any markup the user types is escaped; the
                                // unescaped comment_content is what updateComment sends to other
                                // subscribers.
                                comment.content = TextUtils.htmlEncode(comment_content);
                                comment.userID = MyGlobal.user_id;
                                comment.userName = MyGlobal.user_name;
                                comment.Time = System.currentTimeMillis() / 1000;

                                if (MyGlobal.fcmtoken!=null && !MyGlobal.fcmtoken.equals(""))
                                {
                                    comment.fcmtoken=MyGlobal.fcmtoken;
                                }
                                // ----------- update UI
                                mHandler.post(new Runnable() {
                                    public void run() {
                                        // Shown at once, before the upload; the catch block removes
                                        // this last entry again if anything below throws.
                                        m_Objects.add(comment);
                                        listShoutbox.setSelection(listShoutbox.getCount() - 1);
                                        lv_Adapter.notifyDataSetChanged();
                                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(etMessage.getWindowToken(), 0);
                                        etMessage.setText("");
                                        lv_Adapter.notifyDataSetChanged();

                                    }
                                });
                                // Re-reads the stored item so that comments saved since this
                                // screen loaded are kept when the file is rewritten.
                                String json1 = new MyFunc(context).downloadTextfromDropbox("/" + MyGlobal.end_name + "/Items/" + mItem.getglobalID() + ".txt", null);

                                MItem newMItem = null;
                                if (json1 != null) {
                                    Gson gson = new Gson();
                                    newMItem = gson.fromJson(json1, MItem.class);

                                }
                                // With no stored item, a new one is built that holds only this
                                // comment: in Comments for types 404 and 405, in UserHints for
                                // 406.
                                if (newMItem == null) {
                                    newMItem = new MItem();
                                    newMItem.ItemID = mItem.ItemID;
                                    newMItem.Time = System.currentTimeMillis() / 1000;
                                    ArrayList<MMessage> list=new ArrayList<>();
                                    list.add(comment);

                                    if (item.type==SquareLayout.COMMENT_QUESTIONLIST || item.type==SquareLayout.COMMENT_ITEMLIST)
                                    {
                                        newMItem.Comments=list;
                                    }
                                    else if (item.type==SquareLayout.HINT_QUESTIONLIST)
                                    {

                                        newMItem.UserHints=list;
                                    }

                                        // A new item subscribes this device's token at the item's
                                        // creation time, whatever newSubcribed says; no other
                                        // token can be subscribed yet, so no notifications are
                                        // sent.
                                        if (MyGlobal.fcmtoken!=null && !MyGlobal.fcmtoken.equals("")) {
                                        newMItem.Subcribes = new HashMap<>();
                                        newMItem.Subcribes.put(MyGlobal.fcmtoken, newMItem.Time);
                                    }
                                    String json2 = new Gson().toJson(newMItem);
                                    // Uploaded here rather than through updateComment, so this
                                    // path saves the item even without an FCM token.
                                    new MyFunc(context).uploadTexttoDropbox(json2, "/" + MyGlobal.end_name + "/Items/" + mItem.getglobalID() + ".txt");

                                } else {
                                    newMItem.Time = System.currentTimeMillis() / 1000;
                                    if (item.type==SquareLayout.COMMENT_QUESTIONLIST || item.type==SquareLayout.COMMENT_ITEMLIST)
                                    {
                                        if (newMItem.Comments==null)
                                            newMItem.Comments=new ArrayList<>();
                                        newMItem.Comments.add(comment);
                                    }
                                    else if (item.type==SquareLayout.HINT_QUESTIONLIST)
                                    {
                                        if (newMItem.UserHints==null)
                                            newMItem.UserHints=new ArrayList<>();
                                        newMItem.UserHints.add(comment);
                                    }


                                    // Passes the unescaped text for notifications; updateComment
                                    // writes the item back.
                                    updateComment(newMItem, true, comment_content);
                                }
                            } catch (Exception e) {
                                // Any failure, including parse or network errors, undoes the shown
                                // message on the UI thread.
                                mHandler.post(new Runnable() {
                                    public void run() {
                                        m_Objects.remove(m_Objects.size()-1);
                                        lv_Adapter.notifyDataSetChanged();
                                        Toast.makeText(context, "There was a problem connecting to the server", Toast.LENGTH_LONG).show();

                                    }
                                });
                            }
                        }
                    }).start();
                    etMessage.setText("");
                }
            } else {
                // Only exactly empty text is rejected; text made only of spaces is accepted.
                Toast.makeText(context, "Message cannot be blank", Toast.LENGTH_SHORT).show();
                etMessage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
            }
        }
    }

    /**
     * Sends the new comment to every subscribed token except this device's, sets this device's
     * Subcribes entry from newSubcribed, then uploads the whole item as JSON. The I/O and Dropbox
     * errors from the upload go to the caller.
     */
    public void updateComment(MItem newMItem,boolean isInsertComment, String comment_content) throws IOException, DbxException {


        if (isInsertComment && newMItem.Subcribes!=null && newMItem.Subcribes.size()>0)
        {

            Iterator it = newMItem.Subcribes.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();

                // Skips this device's own token, so the author is not notified of their own
                // comment.
                if (!MyGlobal.fcmtoken.equals(pair.getKey().toString())) {

                    MMessage message = new MMessage();

                    message.content = comment_content;
                    message.Time = System.currentTimeMillis() / 1000;
                    message.userID = MyGlobal.user_id;
                    message.fcmtoken = MyGlobal.fcmtoken;
                    // The subscriber's token is used as the target room id; card carries the
                    // item's global id.
                    message.roomId = pair.getKey().toString();
                    message.userName = MyGlobal.user_name;
                    message.card = mItem.getglobalID();
                    message.type = 2;
                    // Each notification runs as its own AsyncTask, and its result is not waited
                    // for here.
                    new SendMessageAsyncTask(context).execute(message);
                }
            }
        }


        // Uses the current time as the subscription value, replacing any earlier entry for this
        // token; without a token there is nothing to subscribe.
        if (newSubcribed && !MyGlobal.fcmtoken.equals(""))
        {
            if (newMItem.Subcribes == null)
                newMItem.Subcribes = new HashMap<>();
            newMItem.Subcribes.put(MyGlobal.fcmtoken, System.currentTimeMillis() / 1000);
        }
        else {
            if (newMItem.Subcribes!=null)
                newMItem.Subcribes.remove(MyGlobal.fcmtoken);
        }

        // update newest comments
        String json2 = new Gson().toJson(newMItem);
        // Overwrites the stored item with the merged result, which includes the comments read at
        // the start of sendMessage.
        new MyFunc(context).uploadTexttoDropbox(json2, "/" + MyGlobal.end_name + "/Items/" + mItem.getglobalID() + ".txt" );

    }

    /**
     * Loads existing comments off the UI thread into m_Objects; onPostExecute then adds a
     * placeholder if needed and refreshes the list.
     */
    private final class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        // Filled off the UI thread; onPostExecute hands them to the list.
        private final ArrayList<MMessage> loaded = new ArrayList<>();
        private boolean failed = false;

        @Override
        protected Void doInBackground(Void... params) {
            if (item.type==SquareLayout.COMMENT_YOUTUBELIST){

                // The fields filter keeps only the top-level comment's text, author name, avatar,
                // channel id and publish time, which are the fields copied below.
                String comReq = "https://www.googleapis.com/youtube/v3/commentThreads?part=snippet&videoId="
                        + item.keyword + "&key=" + ((ParentActivity) context).appConfig.youtubeKey +
                        "&fields=items(snippet(topLevelComment(snippet(textDisplay,authorDisplayName,authorProfileImageUrl,authorChannelId,publishedAt))))";

                try {
                    // Any failure, such as a missing field or a null items list, is caught, and
                    // the messages added so far stay in the list.
                    Comments comments= new MyFunc(context).urlJsontoObject(comReq, Comments.class);
                    for (Items items : comments.items) {
                        MMessage message = new MMessage();
                        message.type=2;
                        message.content=items.snippet.topLevelComment.snippet.textDisplay;
                        message.userName=items.snippet.topLevelComment.snippet.authorDisplayName;
                        message.userID=items.snippet.topLevelComment.snippet.authorChannelId.value;
                        message.authorProfileImageUrl=items.snippet.topLevelComment.snippet.authorProfileImageUrl;
                        message.publishedAt=items.snippet.topLevelComment.snippet.publishedAt;
                        loaded.add(message);
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                    failed = true;
                }

            }
            else {
                if (item.type==SquareLayout.COMMENT_ITEMLIST || item.type==SquareLayout.COMMENT_QUESTIONLIST  || item.type==SquareLayout.HINT_QUESTIONLIST){
                    String json = new MyFunc(context).downloadTextfromDropbox("/" + MyGlobal.end_name + "/Items/" + mItem.getglobalID() + ".txt", null);
                    if (json != null) {
                        MItem newMItem = new Gson().fromJson(json, MItem.class);
                        // Types 404 and 405 read Comments and type 406 reads UserHints, the same
                        // lists sendMessage writes to.
                        if ((item.type==SquareLayout.COMMENT_ITEMLIST || item.type==SquareLayout.COMMENT_QUESTIONLIST) && newMItem.Comments!=null)
                            loaded.addAll(newMItem.Comments);
                        else if (item.type==SquareLayout.HINT_QUESTIONLIST && newMItem.UserHints!=null)
                            loaded.addAll(newMItem.UserHints);

                        // oldSubcribed becomes true only when this device's token is a key;
                        // otherwise it stays false.
                        if (MyGlobal.fcmtoken!=null && !MyGlobal.fcmtoken.equals("") && newMItem.Subcribes!=null) {
                            Long Time=newMItem.Subcribes.get(MyGlobal.fcmtoken);
                            if (Time!=null)
                            {
                                oldSubcribed=true;
                            }

                        }


                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            m_Objects.addAll(loaded);
            // When nothing was loaded, one type 3 placeholder with an empty userID is shown
            // instead of an empty list; it tells of a failed fetch as such.
            if (m_Objects==null || m_Objects.size()==0) {
                MMessage message = new MMessage();
                message.type=3;
                message.content = failed ? "<i>There was a problem connecting to the server</i>" : "<i>No one has commented yet. Be the first!</i>";
                message.userID="";
                m_Objects.add(message);

            }
            swipeRefreshLayout.setRefreshing(false);
            lv_Adapter.notifyDataSetChanged();

        }
    }


    }
