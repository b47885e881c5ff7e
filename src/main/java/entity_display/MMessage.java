package entity_display;

/**
 * A chat message or comment; the field names are also its JSON keys. type: 1 bot reply, 2 another
 * person's comment, 3 info row, 0 own message.
 */
public class MMessage {
    public String content;
    public String userID;
    public String userName;
    public long Time;
    public String fcmtoken;
    public String roomId;
    public String card;
    public int type;
    public String authorProfileImageUrl;
    public String publishedAt;
}
