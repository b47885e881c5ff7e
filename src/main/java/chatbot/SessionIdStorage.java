/*
 * Returns one random UUID for this install, creating it on the first call and storing it in the
 * default preferences so later calls and restarts read it back.
 */
package chatbot;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * Keeps one chat bot session id for this install in the default preferences.
 */
public class SessionIdStorage {
    private static final String PREF_SESSION_ID = "chatbot_session_id";

    /**
     * Synchronized so two threads cannot both find no id and hand out different ones.
     */
    public static synchronized String getSessionId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String sessionId = preferences.getString(PREF_SESSION_ID, null);
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
            preferences.edit().putString(PREF_SESSION_ID, sessionId).apply();
        }
        return sessionId;
    }
}
