package fragment.single_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.worldnews.newslib.R;

import fragment.AbsTabFragment;

/**
 * Shows the HTML of a hint or info (item.keyword) with the pack's asset folder (item.url) as base.
 */
public class WebviewFragment extends AbsTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_html_detail, container, false);
        settupToolBar(rootView);
        ((WebView) rootView.findViewById(R.id.webView)).loadDataWithBaseURL(item.url, item.keyword, "text/html", "UTF-8", null);
        return rootView;
    }
}
