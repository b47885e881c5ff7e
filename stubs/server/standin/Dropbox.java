// Stand-in for the Dropbox API v2 (files/list_folder, files/download, files/upload) over the folder stubs/data/dropbox.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static standin.StandInNetwork.obj;

/**
 * Answers the three file routes the app uses, in the JSON shapes of the v2 API.
 */
final class Dropbox {

    static void serve(StandInNetwork.Call c) throws IOException {
        String route = c.url.getPath();
        boolean rpc = c.url.getHost().startsWith("api.");
        JsonObject arg = JsonParser.parseString(rpc ? c.text() : c.header("Dropbox-API-Arg")).getAsJsonObject();
        String path = arg.get("path").getAsString();
        // Paths map onto the local file system, so their case matters wherever that file system is
        // case-sensitive, unlike Dropbox, which matches paths without regard to case.
        Path f = StandInNetwork.root.resolve("dropbox" + path);
        if (route.equals("/2/files/list_folder")) {
            // A path that names a file, not a folder, also gets not_found here, where Dropbox
            // answers not_folder.
            if (!Files.isDirectory(f)) {
                notFound(c);
                return;
            }
            List<Object> entries = new ArrayList<>();
            try (Stream<Path> s = Files.list(f)) {
                for (Path p : s.sorted().collect(Collectors.toList()))
                    entries.add(meta(path + "/" + p.getFileName(), p));
            }
            String cursor = Base64.getEncoder().encodeToString(path.getBytes(StandardCharsets.UTF_8));
            c.json(200, obj("entries", entries, "cursor", cursor, "has_more", false));
        } else if (route.equals("/2/files/download")) {
            if (!Files.isRegularFile(f)) {
                notFound(c);
                return;
            }
            c.reply(200, "application/octet-stream", Files.readAllBytes(f));
            c.headers.put("Dropbox-API-Result", Collections.singletonList(StandInNetwork.GSON.toJson(meta(path, f))));
        } else if (route.equals("/2/files/upload")) {
            JsonElement mode = arg.get("mode");
            String tag = mode == null ? "add" : mode.isJsonPrimitive() ? mode.getAsString() : mode.getAsJsonObject().get(".tag").getAsString();
            // Modes other than add overwrite at once; an update mode's rev is never checked
            // against the stored file, as Dropbox does.
            if (tag.equals("add") && Files.exists(f)) {
                c.json(409, obj("error_summary", "path/conflict/file/", "error", obj(".tag", "path",
                        "reason", obj(".tag", "conflict", "conflict", obj(".tag", "file")), "upload_session_id", "")));
                return;
            }
            Files.createDirectories(f.getParent());
            Files.write(f, c.body);
            c.json(200, meta(path, f));
        } else {
            c.reply(400, "text/plain; charset=utf-8", ("Unknown API function: \"" + route + "\"").getBytes(StandardCharsets.UTF_8));
        }
    }

    static void notFound(StandInNetwork.Call c) {
        c.json(409, obj("error_summary", "path/not_found/", "error", obj(".tag", "path", "path", obj(".tag", "not_found"))));
    }

    /** FileMetadata or FolderMetadata of a local file. */
    static Map<String, Object> meta(String path, Path f) throws IOException {
        String id = "id:" + Integer.toHexString(path.toLowerCase().hashCode());
        String name = f.getFileName().toString();
        if (Files.isDirectory(f))
            return obj(".tag", "folder", "name", name, "id", id, "path_lower", path.toLowerCase(), "path_display", path);
        long modified = Files.getLastModifiedTime(f).toMillis();
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = utc.format(new Date(modified));
        return obj(".tag", "file", "name", name, "id", id, "client_modified", time, "server_modified", time,
                "rev", String.format("%012x", modified), "size", Files.size(f),
                "path_lower", path.toLowerCase(), "path_display", path);
    }
}
