/*
 * Runs a chat with a bot whose ID is item.keyword, using the shared chat view from
 * AbsListChatFragment. On view creation it loads up to 100 stored messages for the room and fills
 * in sender names from UserHandler. It shows them in reversed order, or shows a single intro line
 * when the room has none. Each send stores the user's message, shows it, and sends the text to
 * AIDataService on an AsyncTask. The reply's speech is stored and shown as a message from the bot,
 * and an error is shown as a toast.
 */
package fragment.list_fragment;

import ai.api.AIConfiguration;
import ai.api.AIServiceException;
import ai.api.RequestExtras;
import ai.api.model.AIContext;
import ai.api.model.AIError;
import ai.api.model.AIEvent;
import ai.api.model.AIRequest;
import ai.api.model.AIResponse;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import chatbot.AIDataService;

import controlvariable.MyGlobal;

import database.MessageHandler;
import database.UserHandler;

import entity.User;

import entity_display.MMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatBotFragment extends AbsListChatFragment {
    private AIDataService aiDataService;
    private MessageHandler mMessageHandler;
    private UserHandler mUserHandler;
    /**
     * Highest stored message ID for this room, read once when the view is created.
     */
    public long messageid = 0;
    public User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = setup();
        mMessageHandler = new MessageHandler(context);
        mUserHandler = new UserHandler(context);
        // Restricts queries to messages whose roomid equals item.keyword; the handler gets it
        // together with the limit clause.
        String where = "WHERE roomid='" + item.keyword + "'";
        ArrayList<MMessage> list = mMessageHandler.getAllBy(where, "limit 100 offset 0");
        messageid = mMessageHandler.getMaxIDBy(where);
        // The intro line has type 3 and is never saved, so it appears each time until the room has
        // a stored message.
        if (list.size() == 0) {
            MMessage message = new MMessage();
            message.type = 3;
            message.content = "<i>\"I am a chat bot\"<i>";
            message.userID = "";
            m_Objects.add(message);
        } else {
            // Messages whose sender is not in UserHandler keep their stored name and token.
            for (MMessage message : list) {
                User user = mUserHandler.getByID(message.userID);
                if (user != null) {
                    message.userName = user.name;
                    message.fcmtoken = user.fcmtoken;
                }
            }
            // The stored list is reversed before it is appended, so the displayed order is the
            // reverse of the query order.
            Collections.reverse(list);
            m_Objects.addAll(list);
        }
        initService();
        return rootView;
    }

    @Override
    public void sendMessage(long chatid, String location, String messageContent, EditText etMessage) {
        // The input is cleared before the blank check, so even an empty send empties the box.
        if (etMessage != null)
            etMessage.setText("");
        // Returns only when both text and location are blank; callers from the base class pass an
        // empty location, so blank text stops here.
        if (messageContent.trim().equals("") && location.trim().equals("")) return;
        MMessage message = new MMessage();
        message.content = messageContent;
        message.Time = 0L;
        message.userID = MyGlobal.user_id;
        message.card = location;
        message.fcmtoken = "";
        message.roomId = item.keyword;
        message.userName = MyGlobal.user_name;
        // The user's message is stored before the request is sent, so it survives even if the bot
        // never answers.
        mMessageHandler.insert(message);
        listShoutbox.setSelection(listShoutbox.getCount() - 1);
        m_Objects.add(message);
        lv_Adapter.notifyDataSetChanged();
        sendRequest(messageContent, etMessage);
    }

    private void initService() {
        // The language is fixed to English; the bot ID item.keyword is the other configuration
        // value.
        final AIConfiguration.SupportedLanguages lang = AIConfiguration.SupportedLanguages.fromLanguageTag("en");
        final chatbot.AIConfiguration config = new chatbot.AIConfiguration(
                item.keyword,
                lang);
        aiDataService = new AIDataService(context, config);
    }

    /**
     * Empty text never reaches the service; it goes to onError with the "non_empty_query" code.
     */
    private void sendRequest(final String messageContent, EditText etMessage) {
        if (TextUtils.isEmpty(messageContent)) {
            final AIError aiError = new AIError("non_empty_query");
            onError(aiError);
        } else {
            final AsyncTask<String, Void, AIResponse> task = new AsyncTask<String, Void, AIResponse>() {

                private AIError aiError;

                // Parameters are query, event and context name in that order; the call below
                // passes only the query, so no event or context is set.
                @Override
                protected AIResponse doInBackground(final String... params) {
                    final AIRequest request = new AIRequest();
                    String query = params[0];
                    String event = params[1];

                    if (!TextUtils.isEmpty(query))
                        request.setQuery(query);
                    if (!TextUtils.isEmpty(event))
                        request.setEvent(new AIEvent(event));

                    RequestExtras requestExtras = null;
                    if (!TextUtils.isEmpty(params[2])) {
                        final List<AIContext> contexts = Collections.singletonList(new AIContext(params[2]));
                        requestExtras = new RequestExtras(contexts, null);
                    }

                    // A service exception leaves response null and stores the error, so
                    // onPostExecute can tell which path ran.
                    AIResponse response = null;
                    try {
                        response = aiDataService.request(request, requestExtras);
                    } catch (final AIServiceException e) {
                        aiError = new AIError(e);
                    }
                    return response;
                }

                @Override
                protected void onPostExecute(final AIResponse response) {
                    if (response != null) {
                        onResult(response);
                    } else {
                        onError(aiError);
                    }
                }
            };
            //Starting async task
            task.execute(messageContent, "", "");
        }
    }

    private void onResult(final AIResponse response) {
        // The bot is inserted as a user on every reply, with item.keyword as ID and item.title as
        // name, so stored bot messages get a name when the room is reloaded.
        User user = new User();
        user.userID = item.keyword;
        user.name = item.title;
        mUserHandler.insert(user);
        MMessage message = new MMessage();
        message.Time = 0L;
        // Type 1 marks bot replies, while user messages keep the default type.
        message.type = 1;
        // Only the fulfillment speech text is kept from the response.
        message.content = response.getResult().getFulfillment().getSpeech();
        message.card = "";
        message.roomId = item.keyword;
        message.userID = item.keyword;
        message.userName = item.title;
        mMessageHandler.insert(message);
        m_Objects.add(message);
        lv_Adapter.notifyDataSetChanged();
        listShoutbox.setSelection(listShoutbox.getCount() - 1);
    }

    /**
     * Reached both for empty input and for a failed request; the message shows the error's text.
     */
    private void onError(final AIError error) {
        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
