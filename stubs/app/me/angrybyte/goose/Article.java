// Stand-in for the goose article extractor's Article: main text, meta description and top image of a jsoup Document.
package me.angrybyte.goose;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.HashMap;
import java.util.Map;

public class Article {
    private String cleanedArticleText;
    private final String metaDescription;
    private TopImage topImage;

    Article(Document doc) {
        metaDescription = doc.select("meta[name=description]").attr("content");
        // The main element is the one whose <p> children hold the most text.
        Map<Element, Integer> textByParent = new HashMap<>();
        Element main = null;
        for (Element p : doc.select("p")) {
            Element parent = p.parent();
            int length = p.text().length() + (textByParent.containsKey(parent) ? textByParent.get(parent) : 0);
            textByParent.put(parent, length);
            if (main == null || length > textByParent.get(main)) main = parent;
        }
        if (main != null) {
            StringBuilder text = new StringBuilder();
            for (Element p : main.children())
                if (p.tagName().equals("p") && p.hasText()) text.append(p.text()).append("\n\n");
            if (text.length() > 0) cleanedArticleText = text.toString().trim();
        }
        String src = doc.select("meta[property=og:image]").attr("abs:content");
        if (src.isEmpty()) {
            for (Element img : (main != null ? main : doc).select("img[src]")) {
                String width = img.attr("width").replaceAll("\\D", "");
                if (width.isEmpty() || Integer.parseInt(width) >= 200) {
                    src = img.absUrl("src");
                    break;
                }
            }
        }
        if (!src.isEmpty()) topImage = new TopImage(src);
    }

    /**
     * The paragraphs of the main element, or null when the page has none.
     */
    public String getCleanedArticleText() {
        return cleanedArticleText;
    }

    public String getMetaDescription() {
        return metaDescription;
    }

    /**
     * The og:image, else the first large image of the main element; null when none.
     */
    public TopImage getTopImage() {
        return topImage;
    }

    public static class TopImage {
        private final String imageSrc;

        TopImage(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        public String getImageSrc() {
            return imageSrc;
        }
    }
}
