/*
 * Utility class for an Android content app that turns a JSON app configuration into screens,
 * colours, themes and fragments, and also handles file, media, storage-permission, Dropbox and
 * native-ad chores. readAppConfig loads the configuration, decrypting it first when
 * MyGlobal.appConfigName says so, and convertStringtoAppConfig pushes each top-level position down
 * to every nested Item. getColor, getTheme, createFragment and getIntent later read that
 * configuration through ParentActivity.appConfig, so the activity must have stored it before they
 * run. Instance methods depend on the wrapped Context, and several cast it to ParentActivity,
 * FragmentActivity, MetroActivity or Activity. The methods must therefore be called with a Context
 * of the right type.
 */
package others;

import activity.MetroActivity;
import activity.ParentActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.ItemHandler;
import database.NewsHandler;
import database.QuestionHandler;
import database.TermsHandler;

import entity.MItem;
import entity.News;
import entity.Question;
import entity.User;

import entity_display.MLearningfeed;
import entity_display.MMessage;
import entity_display.MTerms;

import fragment.AbsTabFragment;
import fragment.detail_fragment.CardFragment;
import fragment.detail_fragment.CourseDetailFragment;
import fragment.detail_fragment.HtmlDetailFragment;
import fragment.detail_fragment.NewsDetailFragment;
import fragment.detail_fragment.PdfFragment;
import fragment.detail_fragment.PhotoDetailFragment;
import fragment.detail_fragment.QuestionDetailFragment;
import fragment.detail_fragment.TwitterDetailFragment;
import fragment.detail_fragment.VideoDetailFragment;
import fragment.dialog_fragment.UserDialogFragment;
import fragment.game_fragment.HangManGameFragment;
import fragment.game_fragment.MatchGameFragment;
import fragment.game_fragment.MultipleChoiceGameFragment;
import fragment.game_fragment.TrueFalseGameFragment;
import fragment.game_fragment.TwoPlayerGameFragment;
import fragment.game_fragment.WrittenGameFragment;
import fragment.list_fragment.ArticleListFragment;
import fragment.list_fragment.ChatBotFragment;
import fragment.list_fragment.CommentListFragment;
import fragment.list_fragment.ContactFragment;
import fragment.list_fragment.CourseListFragment;
import fragment.list_fragment.FileListFragment;
import fragment.list_fragment.HistoryFragment;
import fragment.list_fragment.ItemListFragment;
import fragment.list_fragment.ListCardFragment;
import fragment.list_fragment.ListChatFragment;
import fragment.list_fragment.NewsListFragment;
import fragment.list_fragment.NoteListFragment;
import fragment.list_fragment.NotificationFragment;
import fragment.list_fragment.PhotosFragment;
import fragment.list_fragment.QuestionListFragment;
import fragment.list_fragment.SetListFragment;
import fragment.list_fragment.ShoutboxFragment;
import fragment.list_fragment.TwitterListFragment;
import fragment.list_fragment.VideosListFragment;
import fragment.list_fragment.WikiFragment;
import fragment.single_fragment.FeedbackFragment;
import fragment.single_fragment.SettingFragment;
import fragment.single_fragment.WebviewFragment;
import fragment.single_fragment.WelcomeFragment;
import fragment.single_fragment.YourInforFragment;
import fragment.support_fragment.AbsSupportFragment;
import fragment.support_fragment.FinishButtonFragment;
import fragment.support_fragment.MusicPlayerFragment;
import fragment.support_fragment.StartButtonFragment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import json.AppConfig;
import json.Item;

import metro.SquareLayout;

import drasavik.CardLayout;
import drasavik.LFArticle;
import drasavik.LFFlashcard;
import drasavik.LFFlashcard_Flip;
import drasavik.LFNews;
import drasavik.LFNoCard;
import drasavik.LFNote;
import drasavik.LFQuestion;
import drasavik.DrasavikFragment;

import recyclerview.IRecyclerCallBack;

/**
 * Instances are cheap wrappers around one Context, and many methods build a fresh MyFunc just to
 * reach another instance method. Only mNativeAds and oldAppConfigJson carry state between calls on
 * the same instance.
 */
public class MyFunc {
    /**
     * Spacing used by loadNativeAd. The first ad goes to index FIRST_AD_POSITION, each later ad
     * goes ITEMS_PER_AD further on, and NUMBER_OF_ADS load attempts are made before any ad is
     * inserted.
     */
    public static final int ITEMS_PER_AD = 10;
    public static final int FIRST_AD_POSITION = 3;
    public static final int NUMBER_OF_ADS = 2;
    /**
     * Raw configuration text read from assets by readAppConfig. It stays empty when the
     * configuration is passed in as a string.
     */
    public String oldAppConfigJson = "";
    /**
     * Source of resources, preferences, system services and assets. Casts elsewhere in the class
     * require it to be an activity for the UI-related methods.
     */
    private Context context;

    public MyFunc(Context context) {
        this.context = context;
    }

    /**
     * Returns whatever follows "url=" when the marker occurs exactly once. For example, "a?url=b"
     * gives "b". With no marker, or with two or more markers (which split into three or more
     * parts), the input is returned unchanged.
     */
    public static String cleanURL(String url) {
        String[] arr = url.split("url=");
        if ((arr != null) && (arr.length == 2))
            return arr[1];
        else
            return url;
    }

    /**
     * Copies src byte for byte into dst, creating or truncating dst, through a 1 KB buffer.
     */
    public void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        // The loop stops when read returns -1 at end of stream. A non-empty buffer never yields 0,
        // so the > 0 test ends the loop at the same point.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Writes a smaller JPEG version of the image at oldFile into newFile. decodePic first
     * subsamples it towards a 160dp height, and the result is then compressed at quality 50.
     */
    public void compressImage(String oldFile, File newFile) throws IOException {
        // The height is in dp and is converted to pixels inside decodePic, so the real pixel
        // target depends on screen density.
        final int Height = 160; // 160dp
        Bitmap bitmap = new MyFunc(context).decodePic(oldFile, Height);
        if (bitmap == null) throw new IOException("Cannot decode " + oldFile);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 50 on the 0 to 100 JPEG scale trades detail for a smaller file. The whole
        // encoded image is held in memory before it is written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
        try (FileOutputStream fo = new FileOutputStream(newFile)) {
            fo.write(bytes.toByteArray());
        }
    }

    /**
     * Decodes an image file subsampled so that its height lands near Heightdp converted to pixels.
     * On an OutOfMemoryError during the real decode it returns null, so callers must handle a null
     * bitmap.
     */
    public Bitmap decodePic(String mCurrentPhotoPath, int Heightdp) {
        // Get the dimensions of the View
        int targetH = new MyFunc(context).convertDpToPixel(Heightdp);

        // Get the dimensions of the bitmap
        //Get Image size without loading the image in memory
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels, which lets
        // the scale be chosen before any memory is spent.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int outWidth = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = photoH / targetH;

        // Decode the image file into a Bitmap sized to fill the View
        bmOptions.inDither = false;                     //Disable Dithering mode
        bmOptions.inJustDecodeBounds = false;           //Decode bitmap with inSampleSize set

        // The integer ratio of photo height to target height becomes the sample size. For example,
        // a 1280px photo with a 160dp target on a 320dpi screen (320px) gives 1280 / 320 = 4, so
        // one pixel in four is kept in each direction.
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared

        // Stays null if decoding fails with OutOfMemoryError, and that null is what the method
        // returns.
        Bitmap b = null;

        try {
            b = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        return b;
    }

    /**
     * Decrypts everything from is into os with a DES key derived from key. Both streams are closed
     * when it returns.
     */
    public static void decrypt(String key, InputStream is, OutputStream os) throws Throwable {
        encryptOrDecrypt(key, Cipher.DECRYPT_MODE, is, os);
    }

    /**
     * Chooses the stream side to wrap by mode. When encrypting, the cipher wraps the input stream;
     * when decrypting, it wraps the output stream. Any mode other than ENCRYPT_MODE or
     * DECRYPT_MODE builds the key but copies nothing and leaves the streams open.
     */
    public static void encryptOrDecrypt(String key, int mode, InputStream is, OutputStream os)
            throws Throwable {

        // DESKeySpec takes the first 8 bytes of the platform-default encoding of key. A key
        // shorter than 8 bytes makes it throw InvalidKeyException.
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        SecretKey desKey = skf.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES"); // DES/ECB/PKCS5Padding for SunJCE

        // In either branch doCopy does the actual streaming and closing, so the caller's streams
        // are consumed and closed here.
        if (mode == Cipher.ENCRYPT_MODE) {
            cipher.init(Cipher.ENCRYPT_MODE, desKey);
            CipherInputStream cis = new CipherInputStream(is, cipher);
            doCopy(cis, os);
        } else if (mode == Cipher.DECRYPT_MODE) {
            // Wrapping the output means the final padded block is only written when the
            // CipherOutputStream is closed, and doCopy does that close.
            cipher.init(Cipher.DECRYPT_MODE, desKey);
            CipherOutputStream cos = new CipherOutputStream(os, cipher);
            doCopy(is, cos);
        }
    }

    /**
     * Streams is into os in 64-byte chunks, then flushes and closes both. Callers must not use
     * either stream afterwards. Closing os is also what lets a wrapping cipher stream emit its
     * last block.
     */
    public static void doCopy(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[64];
        int numBytes;
        while ((numBytes = is.read(bytes)) != -1) {
            os.write(bytes, 0, numBytes);
        }
        // Flush comes before close so that buffered bytes reach the underlying stream even if the
        // wrapped stream's close does not flush.
        os.flush();
        os.close();
        is.close();
    }

    /**
     * Pulls readable text out of an HTML description. It takes the section between two fixed font
     * markers when they are present, strips common block and inline tags, then trims the text near
     * length min to a sentence end, or to a word end near max.
     */
    public static String getContentFromDescription(String s, int min, int max) {

        // Bare <a> and </a> tags are removed first so they cannot break the marker split below.
        String s1 = s.replaceAll("</?a>", "");
        // When the first marker is present, only the text after it is kept, cut off at the second
        // marker. Without the first marker the whole stripped string is used.
        String[] arr = s1.split("</font></b></font><br><font size=\"-1\">");
        if ((arr.length >= 2) && (arr[1] != null)) {
            String[] arr1 = arr[1].split("</font><br><font size=\"-1\" class=\"p\">");
            if (arr1[0] != null)
                s1 = arr1[0];
        }

        // Each pattern removes an opening or closing tag together with its attributes. Because
        // only the start of the name is matched, tags that merely begin with the same letters,
        // such as <pre> or <br>, are removed too.
        s1 = s1.replaceAll("[<](/)?p[^>]*[>]", "");
        s1 = s1.replaceAll("[<](/)?b[^>]*[>]", "");
        s1 = s1.replaceAll("[<](/)?strong[^>]*[>]", "");
        s1 = s1.replaceAll("[<](/)?a[^>]*[>]", "");

        // List tags are dropped so list items run together as plain text.
        s1 = s1.replaceAll("[<](/)?ul[^>]*[>]", "");
        s1 = s1.replaceAll("[<](/)?ol[^>]*[>]", "");
        s1 = s1.replaceAll("[<](/)?li[^>]*[>]", "");
        s1 = s1.replaceAll("[<](/)?dl[^>]*[>]", "");

        // Shorten the text to the end of a sentence
        if (s1.length() > min) {
            // Offset of the first '.' at or after index min. For example, with min 100 and a
            // period at index 130, the offset is 30 and the text is cut to 130 characters. When no
            // period follows, the offset is -1 and the cut falls at min - 1.
            int ToEndSentence = s1.substring(min, s1.length()).indexOf('.');
            String s3 = s1.substring(0, min + ToEndSentence);
            // If the sentence cut is still longer than max, the text is cut instead at the first
            // space at or after max. When there is none, the offset -1 again cuts one character
            // before max.
            if (s3.length() > max) {
                int ToEndSPACE = s3.substring(max, s3.length()).indexOf(' ');
                s3 = s3.substring(0, max + ToEndSPACE);
            } else {
                s3 = s1.substring(0, min + ToEndSentence);
            }
            // A period is always appended after trimming. A sentence cut therefore ends with its
            // own period restored, while a word cut ends with a period added after the word.
            s1 = s3 + ".";

        }

        return s1;
    }

    /**
     * Maps a user id to an avatar name. The first six characters are read as a hexadecimal number
     * and the remainder after dividing by the list size picks the name. For example, "00000a..."
     * gives 10, which is "breakfast".
     */
    public static String getDefaultAvatarString(String UserID) {

        int UserID_Integer = 0;
        final String[] icon_list = {"anteater", "assistant", "astronaut", "aubergine", "bear", "beaver", "beer",
                "biscuit", "boar", "bread", "breakfast", "buffalo", "burger", "businessman", "cake", "captain",
                "carrot", "cashier", "cat", "cheese", "chef", "chicken", "chocolate", "cocktail", "coffee", "coke",
                "concierge", "cooker", "courier", "cow", "croissant", "croupier", "crow", "cup", "cupcake",
                "detective", "diver", "doctor", "dog", "donkey", "donut", "egg", "elephant", "engineer", "farmer",
                "firefighter", "fish", "fox", "fries", "gentleman", "giraffe", "hedgehog", "hen", "hippopotamus",
                "horse", "hotdog", "icecream", "jam", "jelly", "jockey", "journalist", "judge", "juice", "kangaroo",
                "ketchup", "koala", "lemon", "leopard", "lettuce", "lion", "loader", "loaf", "maid", "manager",
                "marten", "milk", "miner", "monkey", "motorcyclist", "mouse", "noodles", "nun", "nurse", "octopus",
                "ostrich", "owl", "panda", "parrot", "penguin", "pepper", "pickles", "pie", "pig", "pilot", "pizza",
                "polarbear", "policeman", "postman", "priest", "rabbit", "racoon", "rhinoceros", "rice", "rooster",
                "sausage", "scientist", "seagull", "seal", "sheep", "sheriff", "showman", "sloth", "snake",
                "soldier", "spaguetti", "steak", "stewardess", "surgeon", "swat", "taxidriver", "tea", "teacher",
                "thief", "tiger", "waiter", "water", "watermelon", "welder", "whale", "wine", "worker", "writer",
                "zebra"};

        try {
            // Ids shorter than six characters, or not hexadecimal at the start, leave the value at
            // 0, so they all get the first name, "anteater".
            UserID_Integer = Integer.parseInt(UserID.substring(0, 6), 16);
        } catch (Exception e) {
        }

        // The name list is in the same order as the drawable list in getDefaultAvatar, so the same
        // id yields a matching name and image.
        return icon_list[UserID_Integer % icon_list.length];
    }

    /**
     * Chooses the card view for a learning-feed entry by its type. -1 is the empty card (the only
     * one that also gets the DrasavikFragment), 0 a question, 2 an article, 3 news, 4 a flashcard
     * and 5 a note. Types 6, 7, 8 and any other value return null, so callers must check for it.
     */
    public CardLayout createCard(MLearningfeed mLearningfeed, DrasavikFragment mDrasavikFragment) {
        CardLayout myCustomView = null;
        if (mLearningfeed.type == -1) {
            myCustomView = new LFNoCard(mLearningfeed, context, mDrasavikFragment);
        } else if (mLearningfeed.type == 0) {
            myCustomView = new LFQuestion(mLearningfeed, context);
        } else if (mLearningfeed.type == 2) {
            myCustomView = new LFArticle(mLearningfeed, context);
        } else if (mLearningfeed.type == 3) {
            myCustomView = new LFNews(mLearningfeed, context);
        } else if (mLearningfeed.type == 4) {
            // displayOn 2 selects the flipping flashcard layout, and every other displayOn value
            // selects the plain flashcard.
            if (mLearningfeed.displayOn == 2)
                myCustomView = new LFFlashcard_Flip(mLearningfeed, context);
            else
                myCustomView = new LFFlashcard(mLearningfeed, context);
        } else if (mLearningfeed.type == 5) {
            myCustomView = new LFNote(mLearningfeed, context);
        } else if (mLearningfeed.type == 6) {

        } else if (mLearningfeed.type == 7) {

        } else if (mLearningfeed.type == 8) {

        }

        // Null for every type without a branch that assigns a view.
        return myCustomView;
    }

    /**
     * Each date-format getter returns a new SimpleDateFormat. The class is not thread-safe, so a
     * fresh instance keeps callers from sharing parse state. The default locale and time zone
     * apply.
     */
    public SimpleDateFormat getDateTimeFormat() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    }

    /**
     * Uses underscores in the time part instead of colons, so the result can be used in file and
     * folder names.
     */
    public SimpleDateFormat getDateTimeFormatFolder() {
        return new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
    }

    /**
     * Date-only pattern with slashes, with a day-level resolution.
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy/MM/dd");
    }

    public static SimpleDateFormat getDateFormat2() {
        // The full month name is written in the device's default locale, so the text differs
        // between languages.
        return new SimpleDateFormat("MMMM dd, yyyy");
    }

    public static SimpleDateFormat getShortDateFormat() {
        return new SimpleDateFormat("MMM d");
    }

    /**
     * Matches timestamps without a zone suffix. Any trailing zone or fraction is left unparsed,
     * and the default time zone is assumed.
     */
    public static SimpleDateFormat getDateFormatYoutube() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    }

    /**
     * Builds a User holding only the id, name and messaging token from a chat message. All other
     * User fields keep their defaults.
     */
    public static User messsage2User(MMessage message) {
	
	User user = new User();
        user.userID = message.userID;
        user.name = message.userName;
        user.fcmtoken=message.fcmtoken;

        return user;
    }

    /**
     * Returns one canned greeting picked at random from the fixed list.
     */
    public static String getCommonChat() {
        final String[] icon_list = {"hey man", "How’s it going?", "what’s up?", "What’s new?", "what’s going on?",
                "How’s everything ?", "how are things?", "How’s your day?", "nice to see you", "Good to see you",
                "good morning", "Howdy!!", "whazzup?", "G’day mate!", "hiya!", "Great app", "cool",
                "Love this app", "useful app", "Hi, what your name?", "where are u", "sex?age?", "hi",
                "hey guys", "hi all", "hi everyone", "ok", "hey", "How iss it going?", "what’s upp",
                "What’s new", "what’s goin on?", "How is everything ?", "hi, how are things?",
                "How is your day?", "nice to c you", "Good to see u", "gud morning", "Howdy",
                "whazup?", "Good day mate", "hiya!!!", "Great app!", "cool app", "Love this application",
                "Very useful app", "Hi, what ur name?", "where are from?", "age?", "hiii", "Hey guys", "hi All",
                "hi everyone!!", "OK"
        };

        return icon_list[Math.abs(new Random().nextInt()) % icon_list.length];
    }

    /**
     * The ImageView's drawable must be a VectorDrawableCompat, or the cast throws
     * ClassCastException. The colour is applied both as the drawable's tint and as a colour filter
     * on the view.
     */
    public static void changeTintColor(ImageView imMark, int color) {
        VectorDrawableCompat vMark = (VectorDrawableCompat) imMark.getDrawable();
        vMark.setTint(color);
        imMark.setImageDrawable(vMark);
        imMark.invalidate();
        imMark.setColorFilter(color);
    }

    /**
     * Builds a random permutation of the characters by repeatedly removing a randomly chosen
     * remaining character. For example, "abc" can come out as "cab". An empty string returns an
     * empty string.
     */
    public static String shuffle(final String input) {
        List<Character> characters = new ArrayList<>();
        for (char c : input.toCharArray()) {
            characters.add(c);
        }
        StringBuilder output = new StringBuilder(input.length());
        while (characters.size() != 0) {
            // Math.random() is below 1, so the picked index always lies in 0 to size - 1.
            int randPicker = (int) (Math.random() * characters.size());
            output.append(characters.remove(randPicker));
        }
        return output.toString();
    }

    /**
     * Derives a text-to-speech language from item.data by taking the part before the first
     * underscore, or the whole trimmed value, and mapping country-style codes to language tags.
     * For example, "jp_news" gives "ja". Any exception, such as item being null, leaves the
     * default "en".
     */
    public static String getLangTTS(Item item) {
        String lang = "en";
        try {
            String s;
            // A null data field keeps "en" without attempting a lookup.
            if (item.data!=null) {
                if (item.data.contains("_"))
                    s = item.data.split("_")[0];
                else
                    s = item.data.trim();

                // Codes not listed in convertNedToLanguage pass through unchanged. For example,
                // "fr" stays "fr".
                lang = convertNedToLanguage(s);
            }

        } catch (Exception e) {
        }
        return lang;
    }

    /**
     * Several English-speaking country codes collapse to "en", and Chinese regions split into
     * traditional ("zh-TW") and simplified ("zh-CN") tags.
     */
    private static String convertNedToLanguage(String s) {
        switch (s) {
            case "us":
            case "uk":
            case "ca":
            case "au":
            case "nz":
            case "in":
                s = "en";
                break;
            case "jp":
                s = "ja";
                break;
            case "hk":
            case "tw":
                s = "zh-TW";
                break;
            case "cn":
                s = "zh-CN";
                break;
            case "kr":
                s = "ko";
                break;

        }
        return s;
    }

    /**
     * Finds a country code from the network first, then the SIM. If both are empty, it either uses
     * the configured locale's country (force) or returns the literal text "null", never a null
     * reference.
     */
    public String getcountryCode(boolean force) {
        TelephonyManager man = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String country_code = man.getNetworkCountryIso();
        // Network and SIM values are usually lowercase, while the locale fallback is usually
        // uppercase. readAppConfig lowercases the result before comparing it.
        if (country_code == null || country_code.equals(""))
            country_code = man.getSimCountryIso();

        // Without force, callers get the four-letter string "null" and must compare against it
        // rather than test for null.
        if (country_code == null || country_code.equals("")) {
            if (force)
                country_code = context.getResources().getConfiguration().locale.getCountry();
            else
                country_code = "null";
        }

        return country_code;
    }

    /**
     * Forces every view under vg whose tag equals tag back to full opacity. A zero-length
     * AlphaAnimation is used, and it stays applied because of fillAfter. Each matching view must
     * be a ViewGroup, or the cast throws ClassCastException.
     */
    public void ResetAlpha(ViewGroup vg, String tag) {
        ArrayList<View> list = getViewsByTag(vg, tag);
        for (Object object : list) {
            // Animating from 1 to 1 replaces any earlier alpha animation, such as blinkAnimation's
            // fade, with a steady opaque state.
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 1.0f);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            ((ViewGroup) object).startAnimation(alpha);
        }
    }

    /**
     * Recursive depth-first search. A child's matching descendants are added before the child
     * itself, and the root is never tested, only its descendants.
     */
    private ArrayList<View> getViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> views = new ArrayList<View>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            // Nested groups are searched before their own tag is checked, which gives the
            // descendants-first order.
            if (child instanceof ViewGroup) {
                views.addAll(getViewsByTag((ViewGroup) child, tag));
            }

            // Tags are compared with equals, so only tags equal to the given string match. Views
            // with a null tag are skipped.
            final Object tagObj = child.getTag();
            if (tagObj != null && tagObj.equals(tag)) {
                views.add(child);
            }
        }
        return views;
    }

    public void setToolforTextView(final TextView textview) {
    }

    /**
     * Fades from fully opaque to invisible in 100 ms, slowing near the end. With three repeats it
     * runs four times, about 400 ms in total, and each run restarts at full opacity.
     */
    public Animation blinkAnimation() {
        Animation fadeIn = new AlphaAnimation(1, 0);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(100);
        // The repeat count adds runs to the first one, so 3 means four fades.
        fadeIn.setRepeatCount(3);

        return fadeIn;
    }

    /**
     * Reads colorPrimary from the context's current theme. The true flag resolves references so
     * the data field holds the final ARGB colour.
     */
    public int getPrimaryColor() {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;
        return color;
    }

    /**
     * Formats the primary colour as #RRGGBB.
     */
    public String getPrimaryColorHex() {
        String rgb; // hex representation of the primary color
        // Masking with 0xFFFFFF drops the alpha byte. For example, 0xFF3F51B5 becomes "#3F51B5".
        rgb = String.format("#%06X", 0xFFFFFF & new MyFunc(context).getPrimaryColor());
        return rgb;
    }

    /**
     * Same id-to-index rule as getDefaultAvatarString, but it returns the drawable resource. An
     * unparsable id again falls back to index 0, the first drawable.
     */
    public int getDefaultAvatar(String UserID) {

        int UserID_Integer = 0;
        int positon = 0;
        final int[] icon_list = {R.drawable.anteater, R.drawable.assistant, R.drawable.astronaut,
                R.drawable.aubergine, R.drawable.bear, R.drawable.beaver, R.drawable.beer, R.drawable.biscuit,
                R.drawable.boar, R.drawable.bread, R.drawable.breakfast, R.drawable.buffalo, R.drawable.burger,
                R.drawable.businessman, R.drawable.cake, R.drawable.captain, R.drawable.carrot,
                R.drawable.cashier, R.drawable.cat, R.drawable.cheese, R.drawable.chef,
                R.drawable.chicken, R.drawable.chocolate, R.drawable.cocktail, R.drawable.coffee,
                R.drawable.coke, R.drawable.concierge, R.drawable.cooker, R.drawable.courier,
                R.drawable.cow, R.drawable.croissant, R.drawable.croupier, R.drawable.crow,
                R.drawable.cup, R.drawable.cupcake, R.drawable.detective, R.drawable.diver,
                R.drawable.doctor, R.drawable.dog, R.drawable.donkey, R.drawable.donut, R.drawable.egg,
                R.drawable.elephant, R.drawable.engineer, R.drawable.farmer, R.drawable.firefighter,
                R.drawable.fish, R.drawable.fox, R.drawable.fries, R.drawable.gentleman,
                R.drawable.giraffe, R.drawable.hedgehog, R.drawable.hen, R.drawable.hippopotamus,
                R.drawable.horse, R.drawable.hotdog, R.drawable.icecream, R.drawable.jam, R.drawable.jelly,
                R.drawable.jockey, R.drawable.journalist, R.drawable.judge, R.drawable.juice,
                R.drawable.kangaroo, R.drawable.ketchup, R.drawable.koala, R.drawable.lemon,
                R.drawable.leopard, R.drawable.lettuce, R.drawable.lion, R.drawable.loader, R.drawable.loaf,
                R.drawable.maid, R.drawable.manager, R.drawable.marten, R.drawable.milk, R.drawable.miner,
                R.drawable.monkey, R.drawable.motorcyclist, R.drawable.mouse, R.drawable.noodles,
                R.drawable.nun, R.drawable.nurse, R.drawable.octopus, R.drawable.ostrich, R.drawable.owl,
                R.drawable.panda, R.drawable.parrot, R.drawable.penguin, R.drawable.pepper,
                R.drawable.pickles, R.drawable.pie, R.drawable.pig, R.drawable.pilot, R.drawable.pizza,
                R.drawable.polarbear, R.drawable.policeman, R.drawable.postman, R.drawable.priest,
                R.drawable.rabbit, R.drawable.racoon, R.drawable.rhinoceros, R.drawable.rice,
                R.drawable.rooster, R.drawable.sausage, R.drawable.scientist, R.drawable.seagull,
                R.drawable.seal, R.drawable.sheep, R.drawable.sheriff, R.drawable.showman, R.drawable.sloth,
                R.drawable.snake, R.drawable.soldier, R.drawable.spaguetti, R.drawable.steak,
                R.drawable.stewardess, R.drawable.surgeon, R.drawable.swat, R.drawable.taxidriver,
                R.drawable.tea, R.drawable.teacher, R.drawable.thief, R.drawable.tiger, R.drawable.waiter,
                R.drawable.water, R.drawable.watermelon, R.drawable.welder, R.drawable.whale,
                R.drawable.wine, R.drawable.worker, R.drawable.writer, R.drawable.zebra};

        // Reads the first six characters of the id as hexadecimal. A short or non-hex id throws,
        // the exception is swallowed, and the value stays 0.
        try {
            UserID_Integer = Integer.parseInt(UserID.substring(0, 6), 16);
        } catch (Exception e) {
        }
        // The remainder picks an index into the drawable list, so the same id always gets the same
        // image.
        positon = UserID_Integer % icon_list.length;

        return icon_list[positon];
    }

    /**
     * Opens UserDialogFragment for the given user, with an already-decoded avatar bitmap. It uses
     * the context passed in, not the field, and that context must be a FragmentActivity.
     */
    public void ShowDialogUserInformation(Bitmap bmAvatar64, final Context context, final User user) {
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        UserDialogFragment room = new UserDialogFragment();
        room.bmAvatar64 = bmAvatar64;
        room.user = user;
        room.show(fm, "");
    }

    /**
     * Converts dp to whole pixels using densityDpi / 160 and drops any fraction. For example,
     * 160dp on a 480dpi screen gives 480px.
     */
    public int convertDpToPixel(float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is Android's baseline density, where 1dp equals 1px.
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    /**
     * Inverse of convertDpToPixel, also truncated. For example, 100px at 320dpi gives 50dp, and
     * 3px at 480dpi gives 1dp.
     */
    public int convertPixelsToDp(float px) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return (int) dp;
    }

    /**
     * Downloads a Dropbox file into a local temp file, reads it back as text, and optionally
     * writes a copy to fileSave. It returns null when any step throws.
     */
    public String downloadTextfromDropbox(String path, File fileSave) {
        String json = null;
        try {
            // The temp file sits under download/ in external storage when permission is granted,
            // otherwise in a private app directory. ask is false, so no permission prompt appears
            // here.
            File file = createFile("download", "temp.txt", false);
            OutputStream outputStream = new FileOutputStream(file);
            DbxClientV2 mDbxClient = DropboxClientFactory.getClient();
            mDbxClient.files().download(path).download(outputStream);

            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            StringBuilder text = new StringBuilder();

            // readLine drops line endings and '\n' is appended after every line. The result
            // therefore always ends with a newline, and any CRLF endings become LF.
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            json = text.toString();

            // The copy is written in the platform-default encoding, and an existing file is
            // overwritten.
            if (fileSave != null) {
                fileSave.createNewFile();
                FileOutputStream fOut = new FileOutputStream(fileSave);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                myOutWriter.append(json);
                myOutWriter.close();
                fOut.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return json;
    }

    /**
     * Lists .html assets under path and builds a News entry for each. The name before the
     * extension is split on '_'. For example, "Intro_Basics.html" gives the name "Intro", the
     * description "Basics...", the asset URL of the page, and the image path/Intro.jpg.
     */
    public ArrayList<News> getFileInfromAssets(String path) {
        ArrayList<News> listNews = new ArrayList<News>();

        try {
            for (String fileName : context.getAssets().list(path)) {
                // Any other file in the folder is ignored.
                if (fileName.endsWith(".html")) {
                    String s = fileName.substring(0, fileName.length() - 5);
                    News news = new News();
                    // A description is set only when exactly one underscore exists. A name with
                    // more underscores keeps only the first segment and gets no description.
                    String[] arr = s.split("_");
                    news.ItemName = arr[0];
                    news.type = MItem.TYPE_NEWS;
                    if (arr.length == 2) news.ItemDescription = arr[1] + "...";
                    news.url = "file:///android_asset/" + path + "/" + fileName;
                    news.imgLink = path + "/" + news.ItemName + ".jpg";
                    listNews.add(news);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return listNews;
    }

    public ArrayList<News> downloadFileInDropboxFolder(String path) {
        ArrayList<News> listNews = new ArrayList<News>();
        try {
            DbxClientV2 mDbxClient = DropboxClientFactory.getClient();
            ListFolderResult list = mDbxClient.files().listFolder(path);

            for (Metadata metadata : list.getEntries()) {
                if (metadata.getName().endsWith(".html")) {
                    String s = metadata.getName().substring(0, metadata.getName().length() - 5);
                    News news = new News();
                    String[] arr = s.split("_");
                    news.ItemName = arr[0];
                    if (arr.length == 2) news.ItemDescription = arr[1] + "...";
                    news.url = "dropbox://" + path + "/" + metadata.getName();
                    news.imgLink = "dropbox://" + path + "/" + news.ItemName + ".jpg";
                    listNews.add(news);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listNews;
    }

    /**
     * Reads the whole stream as one string, or returns "" when it is empty.
     */
    public String convertStreamToString(InputStream is) {
        // "\\A" matches only at the start of input, so the first token covers the entire stream.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Writes text to a temp file and uploads it to path, replacing any existing Dropbox file. The
     * local temp file is reused on every call.
     */
    public void uploadTexttoDropbox(String text, String path) throws IOException, DbxException {

        File myFile = createFile("temp", "file.txt", false);

        FileOutputStream fOut = new FileOutputStream(myFile);
        OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
        myOutWriter.append(text);
        myOutWriter.close();
        fOut.close();
        FileInputStream fileInputStream = new FileInputStream(myFile);
        DbxClientV2 mDbxClient = DropboxClientFactory.getClient();
        mDbxClient.files().uploadBuilder(path)
                .withMode(WriteMode.OVERWRITE)
                .uploadAndFinish(fileInputStream);
    }

    /**
     * Read-modify-write of a JSON map on Dropbox keyed by item URL. The current file is
     * downloaded, the item is added or replaced, and the map is uploaded again. Two callers
     * updating at the same time can overwrite each other's changes.
     */
    public void uploadAddItemtoDropbox(MItem mItem, String path) throws IOException, DbxException {
        String json = new MyFunc(context).downloadTextfromDropbox(path, null);
        MItem newMitem = new MItem();
        newMitem.ItemName = mItem.ItemName;
        newMitem.ItemDescription = mItem.ItemDescription;
        newMitem.imgLink = mItem.imgLink;

        // A null download, caused by a failed read, makes Gson return null, which the next line
        // turns into an empty map.
        HashMap<String, MItem> listItem = new Gson().fromJson(json, new TypeToken<HashMap<String, MItem>>() {
        }.getType());

        if (listItem == null) listItem = new HashMap<String, MItem>();
        // Keyed by url, so adding an item whose url is already present replaces the old entry. A
        // copy holding only the name, description and image link is stored.
        listItem.put(mItem.url, newMitem);

        File myFile = createFile("temp", "file.txt", false);

        FileOutputStream fOut = new FileOutputStream(myFile);
        OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
        myOutWriter.append(new Gson().toJson(listItem));
        myOutWriter.close();
        fOut.close();
        FileInputStream fileInputStream = new FileInputStream(myFile);
        DbxClientV2 mDbxClient = DropboxClientFactory.getClient();
        mDbxClient.files()
                .uploadBuilder(path)
                .withMode(WriteMode.OVERWRITE)
                .uploadAndFinish(fileInputStream);
    }

    /**
     * res is a vector drawable resource and color a colour resource id, not an ARGB value. It is
     * resolved here through getColor.
     */
    public VectorDrawableCompat getVectorDrawable(int res, int color) {
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(context.getResources(), res, null);
        vectorDrawableCompat.setTint(context.getResources().getColor(color));
        return vectorDrawableCompat;
    }

    /**
     * Treats a connecting network as online as well as a connected one. It returns false when no
     * network is active.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Returns a local copy of a Dropbox file under download/. With cache true, an existing
     * non-empty copy is reused without any network access; otherwise the file is downloaded again,
     * overwriting the copy.
     */
    public File getFilefromDropbox(String path, String filename, boolean cache) throws IOException, DbxException {
        File file = new MyFunc(context).createFile("download", filename, false);
        // For example, a cached 0-byte file still triggers a download, because an empty file
        // counts as missing.
        if ((!file.exists()) || (file.length() <= 0) || (!cache)) {

            // A failed download leaves no part of the file behind to be taken later as cached.
            try (OutputStream outputStream = new FileOutputStream(file)) {
                DbxClientV2 mDbxClient = DropboxClientFactory.getClient();
                mDbxClient.files().download(path).download(outputStream);
            } catch (Exception e) {
                file.delete();
                throw e;
            }
        }
        return file;
    }

    /**
     * Convenience form that counts the answer towards review statistics (tinh = true).
     */
    public void answer(boolean correct, String itemID, int type) {
        answer(correct, itemID, type, true);
    }

    /**
     * Plays a raw sound resource on a new thread unless the "sound" preference is off. The
     * preference defaults to on.
     */
    public void playsound(final int f) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing preference means sound is on.
        if (settings.getBoolean("sound", true)) {
            final Thread thread = new Thread(new Runnable() {
                public void run() {
                    MediaPlayer mp = MediaPlayer.create(context, f);
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                        }
                    });
                    mp.start();
                }
            });
            thread.start();

        }
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of the given size. The view's background is
     * drawn first, or plain white when it has none, so transparent areas do not come out clear.
     */
    public Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // Without this fill, transparent parts of the view would stay transparent in the bitmap.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Records a study answer. When tinh is set, the review count goes up, and so does the recall
     * count for a correct answer. A sound plays, and the spaced-repetition box of a question (type
     * 0) or a term (type 4) is moved by changebox.
     */
    public void answer(boolean correct, String itemID, int type, boolean tinh) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The review counter goes up before the end_name check, so it is counted even for "eq",
        // where nothing else happens.
        if (tinh) {
            preferences.edit()
                    .putInt("pref_review_times", preferences.getInt("pref_review_times", 0) + 1)
                    .apply();
        }

        // For end_name "eq", answers only count as reviews; no sound plays and no box changes.
        if (!MyGlobal.end_name.equals("eq")) {
            if (correct) {
                if (tinh) {
                    preferences.edit()
                            .putInt("pref_recall_times", preferences.getInt("pref_recall_times", 0) + 1)
                            .apply();
                }

                playsound(R.raw.correct);
            } else {
                playsound(R.raw.wrong);
            }

            // Other types still update counters and play sounds, but no stored box changes.
            if (type == MItem.TYPE_QUESTION) {
                QuestionHandler mHandler = new QuestionHandler(context);
                Question question = mHandler.getByID(itemID);
                if (question != null) {
                    question.box = changebox(correct, question.box);
                    mHandler.update(question);
                }
            } else if (type == MItem.TYPE_FLASHCARD_CARD) {
                TermsHandler mHandler = new TermsHandler(context);
                // Term ids are numeric. A non-numeric itemID throws NumberFormatException here.
                MTerms mTerms = mHandler.getByID(Long.parseLong(itemID));
                if (mTerms != null) {
                    mTerms.box = changebox(correct, mTerms.box);
                    mHandler.update(mTerms);
                }
            }
        }

    }

    /**
     * Moves an item between boxes 0 to 3, with -1 meaning new. Correct answers: -1 goes to 3, 0 to
     * 1, 1 to 2, and 2 and 3 stay. Wrong answers: -1, 1 and 2 go to 0, 3 goes to 1, and 0 stays.
     * Other values are returned unchanged.
     */
    private int changebox(boolean correct, int box) {
        if (correct) {
            if (box == -1)
                box = 3;
            else if (box == 0)
                box = 1;
            else if (box == 1)
                box = 2;
        } else {
            if (box == -1)
                box = 0;
            else if (box == 1)
                box = 0;
            else if (box == 2)
                box = 0;
            else if (box == 3)
                box = 1;
        }
        return box;
    }

    /**
     * Returns a File in end_name/folderName on external storage when storage permission is held,
     * creating the folder if needed. Otherwise it uses the app-private directory from getDir. Only
     * the File object is made; the file itself is not created.
     */
    public File createFile(final String folderName, String fileName, boolean ask) {
        File file;
        // With ask true, a missing permission is requested, but this call still gets false and
        // falls back to private storage.
        if (isStoragePermissionGranted(ask)) {
            File path = new File(Environment.getExternalStorageDirectory(), MyGlobal.end_name + "/" + folderName);
            if (!path.isDirectory()) {
                path.mkdirs();
            }

            file = new File(path, fileName);

        } else {
            // getDir creates the private directory if it does not exist, so this branch needs no
            // mkdirs.
            ContextWrapper cw = new ContextWrapper(context);
            File directory = cw.getDir(folderName, Context.MODE_PRIVATE);

            file = new File(directory, fileName);
        }

        return file;
    }

    /**
     * Returns whether external-storage write permission is held. Below API 23 it is always true.
     * When ask is set and permission is missing, a request with code 1 is started and false is
     * returned at once; the user's answer arrives later to the activity.
     */
    public boolean isStoragePermissionGranted(boolean ask) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // The request needs an Activity context, or the cast throws ClassCastException.
                if (ask)
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Same pattern as isStoragePermissionGranted, but for audio recording, also with request code
     * 1.
     */
    public boolean isVoiceRecordPermissionGranted(boolean ask) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                if (ask)
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Colour for a top-level position. A configuration background starting with "#" is parsed as a
     * colour, and one starting with "mau_" is looked up as a colour resource by name. Otherwise,
     * or when that lookup fails, a fixed table by position is used.
     */
    public int getColor(int position) {
        AppConfig appConfig = ((ParentActivity) context).appConfig;
        if ((appConfig != null) && (appConfig.items.get(position) != null)
                && (appConfig.items.get(position).background != null)) {
            // Any text after "#" goes to Color.parseColor, which accepts forms such as "#RRGGBB"
            // and "#AARRGGBB".
            if (appConfig.items.get(position).background.startsWith("#")) {
                return Color.parseColor(appConfig.items.get(position).background);
            } else if (appConfig.items.get(position).background.startsWith("mau_")) {
                int res = context.getResources().getIdentifier(appConfig.items.get(position).background,
                        "color", context.getPackageName());
                if (res != 0)
                    return context.getResources().getColor(res);
            }
        }

        // Fixed colours by position. For example, 2 is mau_red and 13 is mau_sky. Positions above
        // 30, and negative ones, get mau_blue.
        return position == 0 ? context.getResources().getColor(R.color.mau_blue_grey) : position == 1 ? context.getResources().getColor(R.color.mau_blue) : position == 2 ? context.getResources().getColor(R.color.mau_red) :
                position == 3 ? context.getResources().getColor(R.color.mau_green) :
                        position == 4 ? context.getResources().getColor(R.color.mau_cyan) :
                                position == 5 ? context.getResources().getColor(R.color.mau_pink) :
                                        position == 6 ? context.getResources().getColor(R.color.mau_purple) :
                                                position == 7 ? context.getResources().getColor(R.color.mau_holo) :
                                                        position == 8 ? context.getResources().getColor(R.color.mau_brown) :
                                                                position == 9 ? context.getResources().getColor(R.color.mau_peru) :
                                                                        position == 10 ? context.getResources().getColor(R.color.mau_blue_grey) :
                                                                                position == 11 ? context.getResources().getColor(R.color.mau_violet) :
                                                                                        position == 12 ? context.getResources().getColor(R.color.mau_orange) :
                                                                                                position == 13 ? context.getResources().getColor(R.color.mau_sky) :
                                                                                                        position == 14 ? context.getResources().getColor(R.color.mau_teal) :
                                                                                                                position == 15 ? context.getResources().getColor(R.color.mau_blue_grey) :
                                                                                                                        position == 16 ? context.getResources().getColor(R.color.mau_cyan) :
                                                                                                                                position == 17 ? context.getResources().getColor(R.color.mau_pink) :
                                                                                                                                        position == 18 ? context.getResources().getColor(R.color.mau_orange) :
                                                                                                                                                position == 19 ? context.getResources().getColor(R.color.mau_red) :
                                                                                                                                                        position == 20 ? context.getResources().getColor(R.color.mau_blue) :
                                                                                                                                                                position == 21 ? context.getResources().getColor(R.color.mau_green) :
                                                                                                                                                                        position == 22 ? context.getResources().getColor(R.color.mau_red1) :
                                                                                                                                                                                position == 23 ? context.getResources().getColor(R.color.mau_holo) :
                                                                                                                                                                                        position == 24 ? context.getResources().getColor(R.color.mau_violet) :
                                                                                                                                                                                                position == 25 ? context.getResources().getColor(R.color.mau_indio) :
                                                                                                                                                                                                        position == 26 ? context.getResources().getColor(R.color.mau_orange) :
                                                                                                                                                                                                                position == 27 ? context.getResources().getColor(R.color.mau_sky) :
                                                                                                                                                                                                                        position == 28 ? context.getResources().getColor(R.color.mau_teal) :
                                                                                                                                                                                                                                position == 29 ? context.getResources().getColor(R.color.mau_blue_grey) :
                                                                                                                                                                                                                                        position == 30 ? context.getResources().getColor(R.color.mau_silver) :

                                                                                                                                                                                                                                                context.getResources().getColor(R.color.mau_blue);
    }


    /**
     * Theme style for a top-level position. A "mau_" background is matched by colour name, since
     * position is set to 31 so that no position test can match. Otherwise the position picks the
     * theme, and anything unmatched, including position 0 and "#" backgrounds, gives AppThemeBlue.
     */
    public int getTheme(int position) {
        String backgroundColor = "";
        AppConfig appConfig = ((ParentActivity) context).appConfig;
        if ((appConfig != null) && (appConfig.items.get(position) != null)
                && (appConfig.items.get(position).background != null)) {
            // For example, background "mau_teal" sets position to 31 and the chain below returns
            // AppThemeTeal through the name test.
            if (appConfig.items.get(position).background.startsWith("mau_")) {
                backgroundColor = appConfig.items.get(position).background;
                position = 31;
            }
        }


        // The first true test wins, so the name tests are effectively settled by the earliest
        // entry for each colour name. A name with no entry, such as "mau_silver", falls through to
        // AppThemeBlue.
        return
                position == 1 || backgroundColor.equals("mau_blue") ? R.style.AppThemeBlue :
                        position == 2 || backgroundColor.equals("mau_red") ? R.style.AppThemeRed :
                                position == 3 || backgroundColor.equals("mau_green") ? R.style.AppThemeGreen :
                                        position == 4 || backgroundColor.equals("mau_cyan") ? R.style.AppThemeCyan :
                                                position == 5 || backgroundColor.equals("mau_pink") ? R.style.AppThemePink :
                                                        position == 6 || backgroundColor.equals("mau_purple") ? R.style.AppThemePurple :
                                                                position == 7 || backgroundColor.equals("mau_holo") ? R.style.AppThemeHolo :
                                                                        position == 8 || backgroundColor.equals("mau_brown") ? R.style.AppThemeBrown :
                                                                                position == 9 || backgroundColor.equals("mau_peru") ? R.style.AppThemePeru :
                                                                                        position == 10 || backgroundColor.equals("mau_blue_grey") ? R.style.AppThemeBlueGrey :
                                                                                                position == 11 || backgroundColor.equals("mau_violet") ? R.style.AppThemeViolet :
                                                                                                        position == 12 || backgroundColor.equals("mau_orange") ? R.style.AppThemeOrange :
                                                                                                                position == 13 || backgroundColor.equals("mau_sky") ? R.style.AppThemeSky :
                                                                                                                        position == 14 || backgroundColor.equals("mau_teal") ? R.style.AppThemeTeal :
                                                                                                                                position == 15 || backgroundColor.equals("mau_blue_grey") ? R.style.AppThemeBlueGrey :
                                                                                                                                        position == 16 || backgroundColor.equals("mau_cyan") ? R.style.AppThemeCyan :
                                                                                                                                                position == 17 || backgroundColor.equals("mau_pink") ? R.style.AppThemePink :
                                                                                                                                                        position == 18 || backgroundColor.equals("mau_orange") ? R.style.AppThemeOrange :
                                                                                                                                                                position == 19 || backgroundColor.equals("mau_red") ? R.style.AppThemeRed :
                                                                                                                                                                        position == 20 || backgroundColor.equals("mau_blue") ? R.style.AppThemeBlue :
                                                                                                                                                                                position == 21 || backgroundColor.equals("mau_green") ? R.style.AppThemeGreen :
                                                                                                                                                                                        position == 22 || backgroundColor.equals("mau_red") ? R.style.AppThemeRed :
                                                                                                                                                                                                position == 23 || backgroundColor.equals("mau_holo") ? R.style.AppThemeHolo :
                                                                                                                                                                                                        position == 24 || backgroundColor.equals("mau_violet") ? R.style.AppThemeViolet :
                                                                                                                                                                                                                position == 25 || backgroundColor.equals("mau_blue") ? R.style.AppThemeBlue :
                                                                                                                                                                                                                        position == 26 || backgroundColor.equals("mau_orange") ? R.style.AppThemeOrange :
                                                                                                                                                                                                                                position == 27 || backgroundColor.equals("mau_sky") ? R.style.AppThemeSky :
                                                                                                                                                                                                                                        position == 28 || backgroundColor.equals("mau_teal") ? R.style.AppThemeTeal :
                                                                                                                                                                                                                                                position == 29 || backgroundColor.equals("mau_blue_grey") ? R.style.AppThemeBlueGrey :
                                                                                                                                                                                                                                                        position == 30 || backgroundColor.equals("mau_blue") ? R.style.AppThemeBlue :

                                                                                                                                                                                                                                                                R.style.AppThemeBlue;

    }

    /**
     * Parses configuration text into AppConfig after any decryption that MyGlobal.appConfigName
     * calls for. It then writes each top-level key into its Item's position, capitalises each
     * title and pushes the position down to the nested items. Each top-level title must be
     * non-null, or capitalizeString throws.
     */
    public AppConfig convertStringtoAppConfig(String s) throws Exception {
        // "feature.png" means s holds Base64 AES ciphertext, decrypted here with a fixed key.
        if (MyGlobal.appConfigName.equals("feature.png")) {
            s = Decrypt(s, "YOUR_AES_KEY_HERE");
        } else if (MyGlobal.appConfigName.equals("feature2.png")) {
            // The encrypted config is read from the assets
            AssetManager am = context.getAssets();
            // For "feature2.png" the text passed in is ignored, and the asset itself is
            // DES-decrypted instead.
            InputStream is;
            is = am.open(MyGlobal.appConfigName);

            try {
                // Decryption goes through a private file named end_name + ".txt". decrypt closes
                // both streams, the file is then read back and deleted. If decryption throws, s
                // keeps its earlier value.
                decrypt("YOUR_DES_KEY_HERE", is, context.openFileOutput(MyGlobal.end_name + ".txt",
                        Context.MODE_PRIVATE));
                // The temp file is read fully before deleteFile removes it, so the plain text
                // lasts on disk only between these calls.
                s = new MyFunc(context).convertStreamToString(context.openFileInput(MyGlobal.end_name + ".txt"));
                context.deleteFile(MyGlobal.end_name + ".txt");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // After any decryption, s must be the JSON for AppConfig.
        AppConfig appConfig = new Gson().fromJson(s, AppConfig.class);

        // Run Through HashMap
        Set<Map.Entry<Integer, Item>> set = appConfig.items.entrySet();
        Iterator<Map.Entry<Integer, Item>> i = set.iterator();
        while (i.hasNext()) {
            Map.Entry<Integer, Item> me = i.next();

            // The map key is the top-level position. Storing it in the Item lets copytoChild give
            // every nested item the same position.
            me.getValue().position = me.getKey();
            me.getValue().title = capitalizeString(me.getValue().title);

            // A null parent marks the top of the tree: the top-level item keeps its own values and
            // only its children are updated.
            copytoChild(null, me.getValue());

        }
        return appConfig;
    }

    /**
     * Decrypts Base64 text with AES/CBC/PKCS5Padding and returns UTF-8 text. A wrong key or
     * damaged input makes doFinal throw.
     */
    public static String Decrypt(String text, String key) throws Exception {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's UTF-8 bytes fill a 16-byte array. Longer keys are cut to 16 bytes, for example
        // a 20-byte key uses its first 16, and shorter keys are padded with zero bytes.
        byte[] keyBytes = new byte[16];
        byte[] b = key.getBytes("UTF-8");
        int len = b.length;
        if (len > keyBytes.length)
            len = keyBytes.length;
        System.arraycopy(b, 0, keyBytes, 0, len);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        // Base64.DEFAULT accepts line breaks in the encoded text.
        byte[] results = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(results, "UTF-8");
    }

    /**
     * Walks an item's tree depth-first. Each child gets its parent's position (which is the
     * top-level one), a parent link, and the parent's type whenever its own type is -1.
     */
    private void copytoChild(Item parent, Item item) {
        if (parent != null) {
            item.position = parent.position;
            item.parent = parent;
            // The parent is updated before its children are visited, so a chain of -1 types
            // inherits the nearest set type all the way down.
            if (item.type == -1) item.type = parent.type;
        }

        // Leaf items with a null list end the recursion.
        if (item.items != null) {
            for (Item child : item.items) {
                copytoChild(item, child);
            }
        }
    }

    /**
     * Upper-cases the first letter of each word, where a word starts after whitespace, '.' or an
     * apostrophe. For example, "hello world.it's" becomes "Hello World.It'S". Other letters are
     * left as they are.
     */
    public static String capitalizeString(String string) {
        char[] chars = string.toCharArray();
        boolean found = false;
        for (int i = 0; i < chars.length; i++) {
            if (!found && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
                found = true;
            } else if (Character.isWhitespace(chars[i]) || chars[i] == '.' || chars[i] == '\'') { // You can add other chars here
                // Digits and other punctuation do not reset the flag. "3rd" keeps its lowercase
                // letters, because 'r' is the first letter found.
                found = false;
            }
        }
        return String.valueOf(chars);
    }

    /**
     * Builds an Intent for ParentActivity that carries the item as Gson JSON. The receiving side
     * must parse it back with a compatible Item class.
     */
    public Intent getIntent(Item item, boolean scroll) {
        Intent intent = new Intent(context, ParentActivity.class);
        intent.putExtra("extra_activityItem", new Gson().toJson(item));
        // Scrolling is turned off for types 4 and 402, the shoutbox and chat list in
        // createFragment, whatever scroll says.
        intent.putExtra("extra_activityScroll",
                ((item.type != SquareLayout.CHATPUBLICROOM) && (item.type != SquareLayout.CHATROOM_PRIVATE_MESSAGE)) && scroll);
        return intent;
    }

    /**
     * Only type 7 gets a toolbar fragment, a start button. Every other type returns null, and
     * callers must skip the slot.
     */
    public AbsSupportFragment createToolbarFragment(Item item) {
        AbsSupportFragment f = null;
        if (item.type == SquareLayout.QUIZ)
        {
            f = new StartButtonFragment();
        }

        if (f != null) f.item = item;
        return f;
    }

    /**
     * A music player goes in the middle slot for types 1002 and 105, and for type 701 when its url
     * mentions "toeic". Otherwise it returns null.
     */
    public AbsSupportFragment createMiddleFragment(Item item) {
        AbsSupportFragment f = null;
        if (((item.type == SquareLayout.QUESTIONDETAIL) && (item.url != null) && (item.url.contains("toeic")))
                || (item.type == SquareLayout.PDF_DETAIL)
                || (item.type == SquareLayout.NEWS_DETAIL_MP3)) {
            f = new MusicPlayerFragment();
        }

        if (f != null) f.item = item;
        return f;
    }

    /**
     * Type 701, the question detail, gets a finish button in the bottom slot. All other types
     * return null.
     */
    public AbsSupportFragment createBottomFragment(Item item) {
        AbsSupportFragment f = null;
        if (item.type == SquareLayout.QUESTIONDETAIL)
        {
            f = new FinishButtonFragment();
        }

        if (f != null) f.item = item;
        return f;
    }

    /**
     * Maps an item type to its screen fragment. Unknown types get WelcomeFragment, so the result
     * is never null. The fragment also receives its top-level module, looked up by the item's
     * position in the activity's configuration.
     */
    public AbsTabFragment createFragment(Item item) {
        AbsTabFragment f;
        switch (item.type) {
            case SquareLayout.NEWS_LIST:
            case SquareLayout.NEWS_LIST_REDIRECT:
            case SquareLayout.NEWS_LIST_MP3:
                f = new NewsListFragment();
                break;
            case SquareLayout.SET_LIST:
            case SquareLayout.SET_LIST_CARDVIEW:
            case SquareLayout.SET_LIST_MATCH_GAME:
            case SquareLayout.SET_LIST_TRUEFALSE_GAME:
            case SquareLayout.SET_LIST_MULTIPLECHOICE_GAME:
            case SquareLayout.SET_LIST_WRITTEN_GAME:
            case SquareLayout.SET_LIST_TWOPLAYER_GAME:
            case SquareLayout.SET_LIST_HANGMAN_GAME:
                f = new SetListFragment();
                break;
            case SquareLayout.PHOTO_LIST:
                f = new PhotosFragment();
                break;
            case SquareLayout.CHATPUBLICROOM:
                f = new ShoutboxFragment();
                break;
            case SquareLayout.ITEM_LIST:
                f = new ItemListFragment();
                break;
            case SquareLayout.QUIZ:
                f = new QuestionListFragment();
                break;
            case SquareLayout.ARTICLE_LIST:
                f = new ArticleListFragment();
                break;
            case SquareLayout.FILE_LIST:
                f = new FileListFragment();
                break;
            case SquareLayout.VIDEO_LIST:
                f = new VideosListFragment();
                break;
            case SquareLayout.FEEDBACK:
                f = new FeedbackFragment();
                break;
            case SquareLayout.SETTING:
                f = new SettingFragment();
                break;
            case SquareLayout.TWITTER:
                f = new TwitterListFragment();
                break;
            case SquareLayout.WIKI:
                f = new WikiFragment();
                break;
            case SquareLayout.COURSE_LIST:
                f = new CourseListFragment();
                break;
            case SquareLayout.NOTE_LIST:
                f = new NoteListFragment();
                break;
            case SquareLayout.DRASAVIK:
                f = new DrasavikFragment();
                break;
            case SquareLayout.NEWS_DETAIL:
            case SquareLayout.NEWS_DETAIL_REDIRECT:
            case SquareLayout.NEWS_DETAIL_MP3:
                f = new NewsDetailFragment();
                break;
            case SquareLayout.CARDLIST:
                f = new ListCardFragment();
                break;
            case SquareLayout.CARDVIEW:
                f = new CardFragment();
                break;
            case SquareLayout.MATCH_GAME:  // Games
                f = new MatchGameFragment();
                break;
            case SquareLayout.TRUEFALSE_GAME:
                f = new TrueFalseGameFragment();
                break;
            case SquareLayout.MULTIPLECHOICE_GAME:
                f = new MultipleChoiceGameFragment();
                break;
            case SquareLayout.WRITTEN_GAME:
                f = new WrittenGameFragment();
                break;
            case SquareLayout.TWOPLAYER_GAME:
                f = new TwoPlayerGameFragment();
                break;
            case SquareLayout.HANGMAN_GAME:
                f = new HangManGameFragment();
                break;
            case SquareLayout.PHOTO_DETAIL:
                f = new PhotoDetailFragment();
                break;
            case SquareLayout.CHATROOM_PRIVATE_MESSAGE:
                f = new ListChatFragment();
                break;
            case SquareLayout.COMMENT_YOUTUBELIST:
            case SquareLayout.COMMENT_ITEMLIST:
            case SquareLayout.COMMENT_QUESTIONLIST:
            case SquareLayout.HINT_QUESTIONLIST:
                f = new CommentListFragment();
                break;
            case SquareLayout.CHATBOT:
                f = new ChatBotFragment();
                break;
            case SquareLayout.QUESTIONDETAIL:
                f = new QuestionDetailFragment();
                break;
            case SquareLayout.HTML_DETAIL:
                f = new HtmlDetailFragment();
                break;
            case SquareLayout.PDF_DETAIL:
                f = new PdfFragment();
                break;
            case SquareLayout.VIDEO_DETAIL:
                f = new VideoDetailFragment();
                break;
            case SquareLayout.USER_INFO:
                f = new YourInforFragment();
                break;
            case SquareLayout.USER_HISTORY:
                f = new HistoryFragment();
                break;
            case SquareLayout.USER_CONTACT:
                f = new ContactFragment();
                break;
            case SquareLayout.USER_NOTIFY:
                f = new NotificationFragment();
                break;
            case SquareLayout.TWITTER_DETAIL:
                f = new TwitterDetailFragment();
                break;
            case SquareLayout.COURSE_DETAIL:
                f = new CourseDetailFragment();
                break;
            case SquareLayout.WEBVIEW:
                f = new WebviewFragment();
                break;

            default:
                f = new WelcomeFragment();
                break;
        }

        // Requires the context to be a ParentActivity whose appConfig contains item.position.
        // Because copytoChild copies the top-level position down, nested items resolve to their
        // top-level module.
        f.module = ((ParentActivity) context).appConfig.items.get(item.position);
        f.item = item;

        return f;
    }

    /**
     * Fixed name of the Dropbox folder.
     */
    public static String getDropboxFolder() {
        return "general";

    }

    /**
     * Opens the item's fragment as a dialog. In fullscreen mode it is added over the activity's
     * content view with slide animations and a back-stack entry; otherwise it is shown as a normal
     * dialog. Closing through the fragment's dismiss callback first lets the list refresh its
     * marks.
     */
    public void popUpDialogFragment(Item item, boolean fullscreen, @Nullable IRecyclerCallBack recyclerCallBack) {
        final AbsTabFragment f = createFragment(item);
        f.recyclerCallBack = recyclerCallBack;
        f.isDialog = true;

        // Fullscreen needs a ParentActivity context, and the other branch an AppCompatActivity.
        if (fullscreen) {
            FragmentTransaction transaction = ((ParentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_bottom);

            // The callback is set only in the fullscreen branch. It removes the fragment and pops
            // the back-stack entry added below, so both steps must stay paired.
            f.fragmentCallBack = new AbsTabFragment.IFragmentCallBack() {
                @Override
                public void dismiss() {
                    if (f.recyclerCallBack != null) f.recyclerCallBack.updateMark();

                    FragmentTransaction transaction = ((ParentActivity) context)
                            .getSupportFragmentManager().beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    transaction.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
                    transaction.remove(f).commit();
                    ((ParentActivity) context).getSupportFragmentManager().popBackStack();
                }
            };
            // The "dialog" tag and the back-stack entry let the system back button also close the
            // overlay.
            transaction.add(android.R.id.content, f, "dialog")
                    .addToBackStack(null).commit();
        } else {
            // show() gives the fragment the regular DialogFragment route, floating over the
            // current screen.
            f.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
        }
    }

    /**
     * Fetches the URL given in strJson over HTTPS and parses the response body with Gson into
     * classOfT.
     */
    public <T> T urlJsontoObject(String strJson, Class<T> classOfT) throws IOException {

        URL website = new URL(strJson);
        // The cast only succeeds for https URLs; an http URL throws ClassCastException.
        HttpsURLConnection urlConnection = (HttpsURLConnection) website.openConnection();
        InputStream in = new BufferedInputStream(urlConnection.getInputStream());

        String content = convertStreamToString(in);
        in.close();
        urlConnection.disconnect();
        T object = new Gson().fromJson(content, (Type) classOfT);
        return object;
    }

    /**
     * Loads an item from the local store matching its type: 0 questions, 3 news, 4 terms (numeric
     * ids), anything else generic items. The handler's result is returned as is, including null
     * when nothing matches.
     */
    public MItem getItemByID(String itemID, int type) {
        MItem item;
        if (type == MItem.TYPE_QUESTION) {
            item = new QuestionHandler(context).getByID(itemID);
        } else {
            if (type == MItem.TYPE_NEWS)
                item = new NewsHandler(context).getByID(itemID);
            else {
                if (type == MItem.TYPE_FLASHCARD_CARD)
                    item = new TermsHandler(context).getByID(Long.parseLong(itemID));
                else
                    item = new ItemHandler(context).getByID(itemID);
            }
        }
        return item;
    }

    /**
     * Path string only, ending in '/'. Nothing is created here, and it assumes external storage
     * even without permission.
     */
    public String getImageFolder() {
        String foldername = Environment.getExternalStorageDirectory().toString()
                + "/" + MyGlobal.end_name + "/image/";
        return foldername;
    }

    /**
     * Same pattern as getImageFolder, under record/.
     */
    public String getRecorderFolder() {
        String foldername = Environment.getExternalStorageDirectory().toString()
                + "/" + MyGlobal.end_name + "/record/";
        return foldername;
    }

    /**
     * Returns the app configuration, parsed from the given text or, when that is null, from the
     * configuration asset, whose raw text is also saved to a private copy. Ads are then turned off
     * for one country and during the first weeks after the publication date.
     */
    public AppConfig readAppConfig(String fromFileAppConfigJson) {

        AppConfig appConfig = null;

        // A parse failure here is swallowed and leaves appConfig null.
        if (fromFileAppConfigJson != null) {
            try {
                appConfig = new MyFunc(context).convertStringtoAppConfig(fromFileAppConfigJson);
            } catch (Exception e) {
            }
        } else {
            // mypath is checked but the result is not used; only the write further down uses this
            // folder.
            ContextWrapper cw = new ContextWrapper(context);
            File directory = cw.getDir("appConfig", Context.MODE_PRIVATE);
            File mypath = new File(directory, MyGlobal.appConfigName);
            mypath.exists();

            try {
                AssetManager am = context.getAssets();
                InputStream is = null;
                // When the expected asset is missing, the global name is switched to
                // "feature2.png" before retrying. Later calls, including convertStringtoAppConfig,
                // then follow the DES branch.
                try {
                    is = am.open(MyGlobal.appConfigName);
                } catch (Exception e) {
                    try {
                        // The global is changed before the retry, so it stays "feature2.png" even
                        // if that asset is missing too.
                        MyGlobal.appConfigName = "feature2.png";
                        is = am.open(MyGlobal.appConfigName);
                    } catch (Exception e1) {
                    }
                }

                // The raw text is kept in oldAppConfigJson so callers can compare it with a newer
                // configuration later.
                oldAppConfigJson = new MyFunc(context).convertStreamToString(is);
                appConfig = new MyFunc(context).convertStringtoAppConfig(oldAppConfigJson);

                is.close();
                // The saved copy keeps the encrypted or plain form exactly as read, under the
                // current name of the configuration file.
                directory = cw.getDir("appConfig", Context.MODE_PRIVATE);
                File configFile = new File(directory, MyGlobal.appConfigName);
                configFile.createNewFile();

                FileOutputStream fOut = new FileOutputStream(configFile);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                myOutWriter.append(oldAppConfigJson);
                myOutWriter.close();
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The country rule is skipped for end_name "sport". Elsewhere, the code "vn" or the
        // display name "vietnam" turns ads off.
        if (!MyGlobal.end_name.equals("sport")) {
            Locale locale = new Locale("", new MyFunc(context).getcountryCode(true));

            // The code is lowercased because getcountryCode can return either the lowercase
            // telephony code or the uppercase locale code.
            if ((locale != null) && (locale.getCountry().toLowerCase().equals("vn") ||
                    locale.getDisplayCountry().toLowerCase().equals("vietnam")))
                appConfig.ad = false;
        }

        // No ads during the first days after the publication date
        if (appConfig.pubDate != null) {
            // pubDate is in month/day/year form. An unparsable date is logged and the ad flag is
            // left unchanged.
            try {
                Date pubDate = new SimpleDateFormat("MM/dd/yyyy").parse(appConfig.pubDate);
                // Whole days since publication, rounded down, since the milliseconds are divided
                // by 86,400,000. For example, 10 days after publication ads are off. On the
                // publication day itself (0) and from day 30 on they are not forced off, and a
                // future date gives a negative count, which also leaves them alone.
                long days = ((new Date()).getTime() - pubDate.getTime()) / (1000 * 60 * 60 * 24);
                if ((days < 30) && (days > 0)) appConfig.ad = false;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return appConfig;
    }

    /**
     * Turns a date string in RFC 822 style, with day name, day, month, year, time and zone, into
     * abbreviated relative text such as "5 min. ago". An unparsable string is returned unchanged.
     */
    public static String getTimeAgo(String strDate) {
        String time_ago = strDate;
        // Feed dates carry English day and month names, so they are parsed in English whatever
        // the device's locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        try {
            Date d1 = simpleDateFormat.parse(strDate);
            time_ago = (String) DateUtils.getRelativeTimeSpanString(d1.getTime(), (new Date()).getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time_ago;
    }

    /**
     * Picks the configuration asset name in priority order: config.json, then feature2.png, then
     * feature.png when neither exists. It returns null only if listing the assets throws.
     */
    public String findAppConfig() {
        String s = null;
        try {
            if (Arrays.asList(context.getResources().getAssets().list("")).contains("config.json")) {
                s = "config.json";
            } else {
                if (Arrays.asList(context.getResources().getAssets().list("")).contains("feature2.png")) {
                    s = "feature2.png";
                } else {
                    s = "feature.png";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Launches ParentActivity for the item with scrolling allowed. Type 1002, the PDF viewer,
     * needs storage permission first. The context must be a MetroActivity for that type.
     */
    public void startActivityWithPermissionCheck(Item item) {
        final Intent intent = getIntent(item, true);
        // The callback is stored on the activity before the permission request, so the activity
        // can start the intent once the user grants it.
        if (item.type == SquareLayout.PDF_DETAIL) {
            ((MetroActivity) context).mCallBackPermission = new CallBackPermission() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) context.startActivity(intent);
                }
            };

            // When permission is already held, the activity starts at once; otherwise the request
            // started here leads to the stored callback.
            if (isStoragePermissionGranted(true)) context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Ads gathered across the recursive loadNativeAd calls on this instance. The list is never
     * cleared, so reusing the instance for another load keeps the earlier ads.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();

    /**
     * Loads native ads one at a time by recursion. Every load or failure calls again with
     * adLoadCount + 1, and once the count reaches NUMBER_OF_ADS the collected ads are inserted
     * into list_items. It does nothing when the configuration disables ads, and it should be
     * started with adLoadCount 0.
     */
    public <T> void loadNativeAd(final int adLoadCount,
                                 final ArrayList<T> list_items, final int type) {
        AppConfig appConfig = ((ParentActivity) context).appConfig;
        if (appConfig.ad) {

            // The last step after the final callback: it only inserts ads and loads nothing more.
            if (adLoadCount >= NUMBER_OF_ADS) {
                // All native ads have loaded, add them to the list.
                if (mNativeAds.size() > 0) {
                    // For example, with 20 items and two ads, the first goes to index 3 and the
                    // second to index 13. Each insertion shifts later items down by one.
                    int index = FIRST_AD_POSITION;
                    for (NativeAd mNativeAd : mNativeAds) {
                        MItem item = null;
                        if (type == MItem.TYPE_NEWS) {
                            item = new News();
                            ((News) item).mNativeAd = mNativeAd;
                        }
                        if (mNativeAd instanceof NativeAppInstallAd) {
                            item.type = MItem.TYPE_AD_INSTALL;
                        } else if (mNativeAd instanceof NativeContentAd) {
                            item.type = MItem.TYPE_AD_CONTENT;
                        }
                        // An ad whose index is past the current end of the list is dropped, so
                        // short lists get fewer ads.
                        if (index < list_items.size()) {
                            list_items.add(index, (T) item);
                        }
                        // The step counts from the index just used, after insertion, so ten
                        // positions lie between ads.
                        index += ITEMS_PER_AD;
                    }
                }
            } else {
                // One AdLoader is built for each recursive step, using the ad unit id from the
                // configuration. Video ads start muted.
                AdLoader.Builder builder = new AdLoader.Builder(context, appConfig.Ad_ID_N);
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();

                builder.withNativeAdOptions(adOptions);

                // App-install and content ads each add to the shared list and move to the next
                // step, so every step ends in exactly one further call.
                AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        mNativeAds.add(ad);
                        loadNativeAd(adLoadCount + 1, list_items, type);
                    }
                }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        mNativeAds.add(ad);
                        loadNativeAd(adLoadCount + 1, list_items, type);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failure also moves the count on, so the process always finishes after
                        // NUMBER_OF_ADS attempts even if no ad loaded.
                        loadNativeAd(adLoadCount + 1, list_items, type);
                        Toast.makeText(context, "Failed to load native ad: " + errorCode, Toast.LENGTH_SHORT).show();
                    }
                }).build();

                adLoader.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
            }
        }
    }

    /**
     * Called by the activity with the outcome of a permission request.
     * startActivityWithPermissionCheck uses it to start a pending intent when granted is true.
     */
    public interface CallBackPermission {
        public void onResult(boolean granted);
    }
}
