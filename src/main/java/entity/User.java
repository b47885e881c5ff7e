package entity;

/**
 * A user profile; the field names are also its JSON keys.
 */
public class User {
    public String userID;
    public String name;
    public String fcmtoken;
    public String country;
    public String timeZone;
    public String livingIn;
    public String about;
}
