/*
 * Builds the learning-feed screen. It loads the cards for the fragment's item, adds a placeholder
 * card when the list is empty, and hands the list to a CardAdapter on a vertical RecyclerView.
 */
package drasavik;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.worldnews.newslib.R;

import entity_display.MLearningfeed;

import fragment.AbsTabFragment;

import java.util.ArrayList;

/**
 * The learning feed: cards of the news the item's url names (bookmarked or mastered), or one
 * empty card when there are none.
 */
public class DrasavikFragment extends AbsTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_drasavik, container, false);
        // context and item come from AbsTabFragment and are used here, so both must be set before
        // the view is created.
        ArrayList<MLearningfeed> cards = new FNews(context).getListNews(item);
        if (cards.size() == 0) {
            MLearningfeed noCard = new MLearningfeed();
            // type -1 and the empty-feed message in Content set this placeholder apart from real
            // cards. Adding it keeps the adapter from ever receiving an empty list.
            noCard.type = -1;
            noCard.Content = getString(R.string.learningfeed_empty);
            cards.add(noCard);
        }
        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.rvCards);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(new CardAdapter(cards, context, this));
        return rootView;
    }
}
