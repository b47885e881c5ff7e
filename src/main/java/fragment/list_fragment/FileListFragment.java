/*
 * Builds a list from the bundled asset folder named by item.keyword. Each subfolder becomes a
 * titled header followed by one entry per file inside it. Tapping an entry opens a popup of type
 * 1001 that uses the entry's ItemID as its keyword. listAssetFiles walks at most two levels below
 * that folder and fills m_Objects before the adapter is made.
 */
package fragment.list_fragment;

import activity.ParentActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.worldnews.newslib.R;

import database.ItemHandler;

import entity.MItem;

import fragment.AbsTabFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import json.Item;

import listview.ItemAdapter;

import metro.SquareLayout;

import others.MyFunc;

public class FileListFragment extends AbsTabFragment {

    private ListView lv;
    private ArrayList<MItem> m_Objects;
    private ItemAdapter lvAdapter;
    private ItemHandler mItemHandler;

    public FileListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_article_list, container, false);
        mItemHandler = new ItemHandler(context);

        lv = (ListView) rootView.findViewById(R.id.lv);
        m_Objects = new ArrayList<>();

        // Fills m_Objects before the adapter is attached, so the first layout already shows every
        // entry.
        listAssetFiles(item.keyword,0);

        lvAdapter = new ItemAdapter<>(context, m_Objects, this);
        lv.setAdapter(lvAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item activityItem = new Item();
                activityItem.type = SquareLayout.HTML_DETAIL;
                activityItem.keyword = m_Objects.get(position).ItemID;
                activityItem.position = ((ParentActivity) context).activityItem.position;
                new MyFunc(context).popUpDialogFragment(activityItem, true, null);
            }
        });


        return rootView;
    }

    /**
     * Returns 1 for a level-2 path and 0 otherwise. At levels 0 and 1, a path with a non-empty
     * listing adds a header whose mark sums its children's results, and the header is removed when
     * that sum is 0. Because level-1 calls return 0, the root header gains nothing from its
     * children.
     */
    private int listAssetFiles(String path,int level) {
        String [] list;
        int numOfFile=0;
        try {

            if (level<=1){
                list = context.getAssets().list(path);
                // An empty listing, as for a file or a missing folder, adds nothing at this level.
                if ( list.length > 0 ) {

                    MItem article =new MItem();
                    // Example: a folder named world_news gives the title "World news".
                    String articleTitle = new File(path).getName().replace("_"," ");
                    articleTitle = Character.toUpperCase(articleTitle.charAt(0)) + articleTitle.substring(1);
                    article.ItemName = articleTitle;
                    m_Objects.add(article);


                    for (String file : list) {
                        article.mark += listAssetFiles(path + "/" + file,level+1);

                    }
                    if (article.mark==0)
                        m_Objects.remove(article);

                }
            }
            else
            {
                numOfFile++;
                MItem   article =new MItem();
                // Drops everything from the first dot on: intro_page.html gives "Intro page".
                String articleTitle = new File(path).getName().split("\\.")[0].replace("_"," ");
                articleTitle = Character.toUpperCase(articleTitle.charAt(0)) + articleTitle.substring(1);
                article.ItemName = articleTitle;
                article.ItemID="file:///android_asset/"+path;
                article.type=MItem.TYPE_ARTICLE;
                m_Objects.add(article);
            }
        } catch (IOException e) {

        }
        return numOfFile;
    }



    /**
     * Appends the row, flags it with tween, then scrolls to the new last row.
     */
    public void updateListViewAfterAdd(MItem article) {
        m_Objects.add(article);
        article.tween=true;
        lvAdapter.notifyDataSetChanged();
        lv.setSelection(lvAdapter.getCount()-1);
    }

    public void updateListViewAfterEdit(MItem article) {

    }

    public void updateListViewAfterDelete() {

    }


}
