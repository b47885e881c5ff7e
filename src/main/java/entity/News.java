/*
 * A news item that can carry a native ad and whose HTML description, in the Google News layout, is
 * parsed into image link, headline, source and summary.
 */
package entity;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAd;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class News extends MItem {
    public NativeExpressAdView adView;
    public boolean loading = false;
    public NativeAd mNativeAd;

    public News() {
    }

    /**
     * ItemDescription must hold the HTML before the call. It is parsed once, so overwriting it at
     * the end does not affect the earlier reads, and each field sits in its own try, so a missing
     * element leaves only that field unchanged.
     */
    public void parseGoogleNews() {
        Document doc = Jsoup.parse(ItemDescription);
        Elements eImg = doc.getElementsByTag("img");
        Elements eContent = doc.getElementsByClass("lh");
        try {
            // The src attribute lacks a scheme, so "http:" is prepended.
            imgLink = "http:" + eImg.get(0).getAllElements().get(0).attr("src");
        } catch (Exception e) {
        }

        try {
            ItemName = eContent.get(0).getElementsByTag("a").get(0).text();
        } catch (Exception e) {
        }

        try {
            // The first element with a size attribute containing "-1" holds the source and the
            // second holds the summary.
            source = eContent.get(0).getElementsByAttributeValueContaining("size", "-1").get(0).text();
        } catch (Exception e) {
        }

        try {
            ItemDescription = eContent.get(0).getElementsByAttributeValueContaining("size", "-1").get(1).text();
        } catch (Exception e) {
        }
    }

    public void setContent(String ItemContent) {
        this.ItemContent = ItemContent;
    }
}
