/*
 * Builds a JSON body targeting message.roomId, with the whole message serialised by Gson as the
 * data payload. The body is POSTed to the FCM legacy endpoint with the server key from the
 * activity's appConfig. Only the first message passed is sent, and errors are only logged.
 */
package others;

import activity.ParentActivity;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import entity_display.MMessage;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one push message to the device token in message.roomId through the FCM HTTP send API.
 */
public class SendMessageAsyncTask extends AsyncTask<MMessage, Void, Void> {
    private final Context context;

    public SendMessageAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(MMessage... messages) {
        try {
            JsonObject body = new JsonObject();
            body.addProperty("to", messages[0].roomId);
            body.add("data", new Gson().toJsonTree(messages[0]));
            // If the context is not a ParentActivity, the cast at the Authorization header throws
            // and is caught below.
            HttpURLConnection conn = (HttpURLConnection) new URL("https://fcm.googleapis.com/fcm/send").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Authorization", "key=" + ((ParentActivity) context).appConfig.firebaseFcmKey);
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            // Reading the response code makes the request complete; its value is not used.
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
