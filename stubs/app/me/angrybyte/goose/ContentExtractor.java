// Stand-in for the goose article extractor's ContentExtractor: fetches through java.net.URL, parses with jsoup.
package me.angrybyte.goose;

import org.jsoup.Jsoup;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ContentExtractor {
    private final Configuration config;

    public ContentExtractor(Configuration config) {
        this.config = config;
    }

    /**
     * The article of the page at url, or null when it cannot be fetched.
     */
    public Article extractContent(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new Article(Jsoup.parse(in, null, url));
        } catch (IOException ex) {
            return null;
        }
    }
}
