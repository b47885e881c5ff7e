package json.youtube.comment;

import java.util.List;

/**
 * Gson shape of YouTube's commentThreads answer.
 */
public class Comments {
    public List<Items> items;
}
