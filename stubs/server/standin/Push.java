// Stand-in for the push send endpoint (FCM legacy HTTP /fcm/send): each message goes to a local outbox.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import static standin.StandInNetwork.obj;

/**
 * Keeps each message body in StandInNetwork.outbox and appends it, one line each, to push/outbox.txt.
 */
final class Push {

    static synchronized void serve(StandInNetwork.Call c) throws IOException {
        String message = c.text();
        JsonObject o = JsonParser.parseString(message).getAsJsonObject();
        StandInNetwork.outbox.add(message);
        Path f = StandInNetwork.root.resolve("push/outbox.txt");
        Files.createDirectories(f.getParent());
        Files.write(f, (message.replace("\n", " ") + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        int n = o.has("registration_ids") ? o.getAsJsonArray("registration_ids").size() : 1;
        List<Object> results = new ArrayList<>();
        for (int i = 0; i < n; i++) results.add(obj("message_id", "0:" + System.nanoTime()));
        c.json(200, obj("multicast_id", System.currentTimeMillis(), "success", n, "failure", 0, "canonical_ids", 0, "results", results));
    }
}
