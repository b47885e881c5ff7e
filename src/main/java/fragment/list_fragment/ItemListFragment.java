/*
 * Shows the children in item.items as a flat list, turning each child Item into an MItem of type
 * 14 that carries its title, keyword, url and type for ItemAdapter. The list is filled at once,
 * without a background load, and no click listener is set here.
 */
package fragment.list_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.worldnews.newslib.R;

import database.ItemHandler;

import entity.MItem;

import fragment.AbsTabFragment;

import java.util.ArrayList;

import json.Item;

import listview.ItemAdapter;

public class ItemListFragment extends AbsTabFragment {

    private ListView lv;
    private ArrayList<MItem> m_Objects;
    private ItemAdapter lvAdapter;
    private ItemHandler mItemHandler;

    public ItemListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_article_list, container, false);
        mItemHandler = new ItemHandler(context);

        lv = (ListView) rootView.findViewById(R.id.lv);
        m_Objects = new ArrayList<>();


        for (Item child : item.items) {
            MItem mItem = new MItem();
            mItem.ItemName=child.title;
            mItem.ItemID=child.keyword;
            mItem.PackID=child.url;
            // PackID carries the child's url and moduleType its own type, while type is
            // TYPE_MODULE_ITEM for every row.
            mItem.type=MItem.TYPE_MODULE_ITEM;
            mItem.moduleType = child.type;
            m_Objects.add(mItem);
        }


        lvAdapter = new ItemAdapter<>(context, m_Objects, this);
        lv.setAdapter(lvAdapter);


        return rootView;
    }





}
