/*
 * Gives RSSHandler.getLatestArticles a feed address and checks the News rows it builds, as plain
 * JUnit without Robolectric. Two tests fetch http feeds after StandInNetwork.install has run once
 * for the class; the third writes its own feed to a temporary file and passes its file URI.
 */
package others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import entity.News;
import standin.StandInNetwork;

/** RSSHandler turns a feed's items into News rows. */
public class RSSHandlerTest {
    @BeforeClass
    public static void network() {
        StandInNetwork.install();
    }

    @Test
    public void readsEveryItemOfTheFeed() {
        List<News> rows = new RSSHandler().getLatestArticles("http://news.example.com/igbo/rss.xml");
        assertEquals(3, rows.size());
        News first = rows.get(0);
        // All six fields are joined with bars and compared in one string, so a mismatch shows
        // every field at once.
        assertEquals("3|New Yam Festival brings families home|http://news.example.com/igbo/new-yam-festival.html|"
                        + "Mon, 12 Aug 2024 09:00:00 GMT|Igbo News|http://news.example.com/igbo/images/festival.jpg",
                first.type + "|" + first.ItemName + "|" + first.url + "|" + first.pubDate + "|" + first.source + "|" + first.imgLink);
        assertTrue(first.ItemDescription.startsWith("<p>Towns mark the harvest"));
    }

    @Test
    public void withoutEnclosureOrSourceTakesDescriptionImageAndChannelTitle() throws Exception {
        Path feed = Files.createTempFile("feed", ".xml");
        // The first item's only image is an escaped img tag in its description, whose src has no
        // scheme and comes back with http added; the second item has no description.
        Files.write(feed, ("<rss><channel><title>Ozi</title><item><title>A</title><link>http://a.example.com/</link>"
                + "<description>&lt;img src=\"//img.example.com/a.jpg\"&gt; text</description></item>"
                + "<item><title>B</title></item></channel></rss>").getBytes("UTF-8"));
        List<News> rows = new RSSHandler().getLatestArticles(feed.toUri().toString());
        assertEquals(2, rows.size());
        assertEquals("http://img.example.com/a.jpg", rows.get(0).imgLink);
        assertEquals("Ozi", rows.get(0).source);
        assertEquals(null, rows.get(1).imgLink);
    }

    @Test
    public void missingFeedGivesNoRows() {
        // A feed that cannot be fetched yields an empty list, not an exception.
        assertEquals(0, new RSSHandler().getLatestArticles("http://news.example.com/igbo/missing.xml").size());
    }
}
