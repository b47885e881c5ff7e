/*
 * Shows one HTML page in a WebView under the toolbar, loading the url held in the inherited item's
 * keyword.
 */
package fragment.detail_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.worldnews.newslib.R;

import fragment.AbsTabFragment;

/**
 * Shows one HTML page; item.keyword is its file:///android_asset/ url.
 */
public class HtmlDetailFragment extends AbsTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_html_detail, container, false);
        // The toolbar is set up on the inflated root before the page loads. The WebView loads
        // asynchronously, so onCreateView returns before the page is drawn.
        settupToolBar(rootView);
        ((WebView) rootView.findViewById(R.id.webView)).loadUrl(item.keyword);
        return rootView;
    }
}
