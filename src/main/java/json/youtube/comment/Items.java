/*
 * Nests small classes that mirror the JSON path down to one comment's display text, author details
 * and publish time.
 */
package json.youtube.comment;

/**
 * One comment thread: snippet.topLevelComment.snippet holds the comment.
 */
public class Items {
    public Snippet snippet;

    public static class Snippet {
        public TopLevelComment topLevelComment;
    }

    public static class TopLevelComment {
        public CommentSnippet snippet;
    }

    public static class CommentSnippet {
        public String textDisplay;
        public String authorDisplayName;
        public String authorProfileImageUrl;
        public AuthorChannelId authorChannelId;
        /**
         * Raw timestamp text; no parsing happens here.
         */
        public String publishedAt;
    }

    public static class AuthorChannelId {
        /**
         * The author's channel id sits one level deeper, under value.
         */
        public String value;
    }
}
