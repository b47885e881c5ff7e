/*
 * Replaces each listed word, matched whole and in any case, with the same number of asterisks.
 */
package others;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Masks bad words (whole words, any case) with asterisks.
 */
public class SwearFilter {
    /**
     * The \b boundaries keep words that merely contain a listed word, such as "dickens",
     * unchanged.
     */
    private static final Pattern BAD_WORDS = Pattern.compile(
            "\\b(fuck|fucking|shit|bitch|bastard|asshole|cunt|dick|piss|slut|whore)\\b", Pattern.CASE_INSENSITIVE);

    public static String filter(String text) {
        Matcher m = BAD_WORDS.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // "Shit" becomes "****".
            char[] stars = new char[m.group().length()];
            Arrays.fill(stars, '*');
            // A replacement made only of asterisks has no $ or \ for appendReplacement to
            // interpret.
            m.appendReplacement(sb, new String(stars));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
