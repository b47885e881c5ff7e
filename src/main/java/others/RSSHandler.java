/*
 * Downloads the feed, parses it as XML with jsoup, and turns each item element into a News row.
 * Title, description, link, date and source come from the item's direct children. The channel
 * title is used when an item names no source, and image picks a picture URL. Any exception is
 * logged, and the rows built so far are returned.
 */
package others;

import entity.MItem;
import entity.News;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Reads an RSS feed into News rows (type 3), one per item; an empty list when it fails.
 */
public class RSSHandler {

    public ArrayList<News> getLatestArticles(String feedUrl) {
        ArrayList<News> list = new ArrayList<>();
        try {
            InputStream in = new URL(feedUrl).openStream();
            // The XML parser keeps prefixed tags such as media:content as written, and a null
            // charset lets jsoup detect the encoding.
            Document doc = Jsoup.parse(in, null, feedUrl, Parser.xmlParser());
            in.close();
            Element channel = doc.selectFirst("channel");
            // The channel title is the feed-wide fallback source.
            String source = channel == null ? null : text(channel, "title");
            for (Element item : doc.getElementsByTag("item")) {
                News news = new News();
                news.type = MItem.TYPE_NEWS;
                news.ItemName = text(item, "title");
                news.ItemDescription = text(item, "description");
                news.url = text(item, "link");
                news.pubDate = text(item, "pubDate");
                String itemSource = text(item, "source");
                // An item's own source tag takes precedence over the channel title.
                news.source = itemSource != null ? itemSource : source;
                news.imgLink = image(item, news.ItemDescription);
                list.add(news);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Text of the first child element with that tag, or null.
     */
    private static String text(Element parent, String tag) {
        // Only direct children are checked, case-insensitively, so "pubdate" also matches
        // "pubDate".
        for (Element e : parent.children())
            if (e.tagName().equalsIgnoreCase(tag)) return e.text();
        return null;
    }

    /**
     * The item's enclosure or media:content/media:thumbnail URL, else the first img in the
     * description; protocol-relative sources get "http:".
     */
    private static String image(Element item, String description) {
        String src = "";
        // The isEmpty guard keeps the first match. attr returns "" when url is missing, so a later
        // element can still supply a URL.
        for (Element e : item.children())
            if (src.isEmpty() && e.tagName().matches("(?i)enclosure|media:content|media:thumbnail"))
                src = e.attr("url");
        if (src.isEmpty() && description != null) {
            // The description is parsed as HTML to find an img with a src.
            Element img = Jsoup.parse(description).selectFirst("img[src]");
            if (img != null) src = img.attr("src");
        }
        if (src.startsWith("//")) src = "http:" + src;
        return src.isEmpty() ? null : src;
    }
}
