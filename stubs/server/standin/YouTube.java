// Stand-in for the YouTube Data API v3 commentThreads list, from stubs/data/youtube/<videoId>.json.
package standin;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static standin.StandInNetwork.obj;

/**
 * The local file lists a video's comments as {author, channelId, avatar, text, publishedAt};
 * the answer is the newest first, at most maxResults (default 20), in the commentThreads shape.
 */
final class YouTube {

    static class Comment {
        String author, channelId, avatar, text, publishedAt;
    }

    static void serve(StandInNetwork.Call c) throws IOException {
        String videoId = c.query("videoId");
        Path f = StandInNetwork.root.resolve("youtube/" + videoId + ".json");
        if (videoId == null || !Files.isRegularFile(f)) {
            c.json(404, obj("error", obj("code", 404, "message", "The video identified by the videoId parameter could not be found.",
                    "errors", new Object[]{obj("reason", "videoNotFound", "domain", "youtube.commentThread")})));
            return;
        }
        List<Comment> comments = StandInNetwork.GSON.fromJson(new String(Files.readAllBytes(f), StandardCharsets.UTF_8),
                new TypeToken<List<Comment>>() { }.getType());
        comments.sort((a, b) -> b.publishedAt.compareTo(a.publishedAt));
        // maxResults is not checked against the API's range of 1 to 100, and pageToken is never
        // read, so every answer is one page with no nextPageToken.
        int max = c.query("maxResults") == null ? 20 : Integer.parseInt(c.query("maxResults"));
        List<Object> items = new ArrayList<>();
        for (Comment m : comments.subList(0, Math.min(max, comments.size()))) {
            String id = Integer.toHexString((videoId + m.publishedAt + m.channelId).hashCode());
            String display = m.text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
            items.add(obj("kind", "youtube#commentThread", "id", id, "snippet", obj("videoId", videoId,
                    "topLevelComment", obj("kind", "youtube#comment", "id", id, "snippet", obj("videoId", videoId,
                            "textDisplay", display, "textOriginal", m.text, "authorDisplayName", m.author,
                            "authorProfileImageUrl", m.avatar, "authorChannelId", obj("value", m.channelId),
                            "likeCount", 0, "publishedAt", m.publishedAt, "updatedAt", m.publishedAt)),
                    "canReply", true, "totalReplyCount", 0, "isPublic", true)));
        }
        c.json(200, obj("kind", "youtube#commentThreadListResponse",
                "pageInfo", obj("totalResults", items.size(), "resultsPerPage", max), "items", items));
    }
}
