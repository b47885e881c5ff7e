// Stand-in for the api.ai (Dialogflow V1) query endpoint: replies from the intents in stubs/data/apiai/intents.json.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import static standin.StandInNetwork.obj;

/**
 * Picks the intent with a phrase sharing the most words with the query; with no shared word, the
 * intent that has no phrases (the fallback).
 */
final class ApiAi {

    static class Intent {
        String name, speech;
        List<String> phrases;
    }

    static void serve(StandInNetwork.Call c) throws IOException {
        JsonObject req = JsonParser.parseString(c.text()).getAsJsonObject();
        JsonElement q = req.get("query");
        String query = q.isJsonArray() ? q.getAsJsonArray().get(0).getAsString() : q.getAsString();
        List<Intent> intents = StandInNetwork.GSON.fromJson(new String(Files.readAllBytes(
                StandInNetwork.root.resolve("apiai/intents.json")), StandardCharsets.UTF_8), new TypeToken<List<Intent>>() { }.getType());
        Set<String> words = words(query);
        Intent best = null;
        int most = 0;
        for (Intent intent : intents) {
            if (intent.phrases.isEmpty() && best == null) best = intent;
            for (String phrase : intent.phrases) {
                Set<String> shared = words(phrase);
                shared.retainAll(words);
                if (shared.size() > most) {
                    most = shared.size();
                    best = intent;
                }
            }
        }
        String sessionId = c.query("sessionId") != null ? c.query("sessionId") : req.has("sessionId") ? req.get("sessionId").getAsString() : "";
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Unlike the real service, parameters and contexts are always empty, and score is the
        // share of query words found in the best phrase, not a model's confidence.
        c.json(200, obj("id", UUID.randomUUID().toString(), "timestamp", utc.format(new Date()),
                "lang", req.has("lang") ? req.get("lang").getAsString() : "en",
                "result", obj("source", "agent", "resolvedQuery", query, "action", most == 0 ? "input.unknown" : "",
                        "actionIncomplete", false, "parameters", Collections.emptyMap(), "contexts", Collections.emptyList(),
                        "metadata", obj("intentName", best == null ? "" : best.name),
                        "fulfillment", obj("speech", best == null ? "" : best.speech),
                        "score", words.isEmpty() ? 0f : (float) most / words.size()),
                "status", obj("code", 200, "errorType", "success"), "sessionId", sessionId));
    }

    static Set<String> words(String text) {
        Set<String> words = new HashSet<>(Arrays.asList(text.toLowerCase().split("[^\\p{L}\\p{M}\\p{N}']+")));
        words.remove("");
        return words;
    }
}
