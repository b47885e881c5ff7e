package entity;

/**
 * One history entry: its HTML text, the Gson JSON of the Item it relates to, and its time in seconds.
 */
public class UserActivity {
    public long Time;
    public String ItemId_Related;
    public String String_Related;

    public UserActivity(String stringRelated, String itemIdRelated) {
        this.String_Related = stringRelated;
        this.ItemId_Related = itemIdRelated;
        this.Time = System.currentTimeMillis() / 1000;
    }
}
