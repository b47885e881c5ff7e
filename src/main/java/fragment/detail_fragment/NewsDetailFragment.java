package fragment.detail_fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import database.NewsHandler;

import others.ImageLoader;
import others.MyFunc;

/**
 * Popup of one stored news row (item.keyword is its url): title, top image, and the extracted text
 * or else the page itself.
 */
public class NewsDetailFragment extends AbsDetailFragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);
        // Expects at least one row with this url, because an empty result makes get(0) throw. Only
        // the first match is used.
        mItem = new NewsHandler(context).getAllBy("url=?", new String[]{item.keyword}, null).get(0);
        settupToolBar(rootView, mItem);

        ((TextView) rootView.findViewById(R.id.tvTitle)).setText(Html.fromHtml(mItem.ItemName));
        // Uses the large image link when present and falls back to the small one when it is null.
        new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(mItem.imgLargeLink != null
                ? mItem.imgLargeLink : mItem.imgLink, (ImageView) rootView.findViewById(R.id.imgNews));
        webView = (WebView) rootView.findViewById(R.id.webView);

        if (item.keyword.startsWith("dropbox://")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String html = new MyFunc(context).downloadTextfromDropbox(item.keyword.substring(10), null);
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // WebView must be driven from the main thread, so the downloaded HTML
                            // is posted to the view's queue before loading.
                            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                        }
                    });
                }
            }).start();
        } else if (mItem.ItemContent != null) {
            // Text the article extractor stored for this row.
            TextView tvContent = (TextView) rootView.findViewById(R.id.tvContent);
            tvContent.setText(mItem.ItemContent);
            tvContent.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            // The key is neither a dropbox key nor a row with stored text, so the url itself is
            // loaded in the page view.
            webView.loadUrl(item.keyword);
        }
        return rootView;
    }
}
