/*
 * Holds app-wide settings as public fields: platform and ad switches, three ad ID strings,
 * appearance defaults (white background, icon and layout types 0), an app type, service keys, and
 * Items keyed by integer.
 */
package json;

import java.util.HashMap;

public class AppConfig {
    public Boolean google_play = true;
    public Boolean ad = true;
    public String Ad_ID_B;
    public String Ad_ID_I;
    public String Ad_ID_N;
    public String pubDate;
    public String background = "#ffffff";
    public Integer iconType = 0;
    public Integer metroType = 0;
    public String appType;
    public String firebaseFcmKey;
    public String dropboxAccessToken;
    public String flickrKey;
    public String youtubeKey;
    public String quizletClientID;
    public String twitter_consumerKey;
    public String twitter_consumerSecret;
    public HashMap<Integer, Item> items;
}
