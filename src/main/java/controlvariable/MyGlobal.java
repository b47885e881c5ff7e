/*
 * Process-wide static state shared across activities, holding fixed constants for rewards, limits,
 * menu ids, and card and question types. It also holds mutable fields filled at runtime, such as
 * names StartActivity derives from the package and ScreenScale. Values last only as long as the
 * process and are read and written without synchronization.
 */
package controlvariable;

import android.graphics.Bitmap;

import entity_display.MLearningfeed;

import java.util.ArrayList;

public class MyGlobal {
    public static final int BRONZE_CHAT = 300;
    public static final int BRONZE_CREATE = 10;
    public static final int BRONZE_RECALL = 200;
    public static final int BRONZE_REVIEW = 600;
    public static final int BRONZE_SHARE = 20;
    public static final int DETAILS_MAX_LENGTH = 10000;
    public static final long MAXCHAT = 100;
    /**
     * The five menu ids are distinct values 0 through 4.
     */
    public static final int MENU_HELP = 2;
    public static final int MENU_METRO = 4;
    public static final int MENU_SEARCH = 3;
    public static final int MENU_SPEAK = 0;
    public static final int MENU_STOP = 1;
    public static final int SEND_MESSAGE_WAIT = 10;
    public static final int db_ver = 10;
    public static final String device_test = "33A57CB72DCF1956FB961C8642CCF8F5";
    public static final String dropbox_path = "/News/2.Resource/";
    /**
     * Switched on when MetroActivity reads a config file with storage permission.
     */
    public static boolean admin_mode = false;
    public static ArrayList<MLearningfeed> cards;
    public static final boolean updateMetro = false;
    /**
     * These type and card codes are not final, so any code can reassign them.
     */
    public static int TYPE_QUESTION = 0;
    public static int TYPE_FLASHCARD = 1;
    public static int TYPE_ARTICLE = 2;
    public static int TYPE_NOTES = 3;
    public static int CARD_BOOKMARK = 0;
    public static int CARD_OFTEN_SOMETIMES = 1;
    public static int CARD_SELDOM_NEVER = 2;
    public static String app_name;
    public static String end_name;
    public static String user_id;
    public static String user_name;
    public static String fcmtoken;
    public static String doingPackID;
    public static Integer doingLearningFeedTestID;
    /**
     * Set together with appConfigName, which is this name plus ".json".
     */
    public static String end_name_json;
    public static String learning_feed_name = "Review";
    public static String article_name = "a";
    public static String article_name_s = "b";
    public static String appConfigName;
    public static String PHIENBAN;
    public static Float scaledDensity;
    /**
     * Stays 1.0 until StartActivity computes a larger value for screens wider than 360 dp.
     */
    public static Float ScreenScale = 1.0f;
    public static Bitmap bmAvatar = null;
    public static Bitmap bmAvatar64;
    public static Integer dimension64;
    public static Integer screen_height;
    public static Integer screen_width;
    public static Integer fivedp;
    public static Float font_size = 1.0f;
    public static Boolean showTermFirst = false;
    public static Integer cardWidth;
    public static Integer cardHeight;
}
