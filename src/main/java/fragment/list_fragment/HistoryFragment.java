/*
 * Lists stored user activity records, newest first, in pages of 20, loading the next page whenever
 * the list scrolls near its end. EndlessScrollListener starts getUserActivity, which asks
 * UserActivityHandler for rows whose String_Related is not "0 out of 0" and advances page.
 * onPostExecute appends those rows to the list. The loading flag keeps at most one query running,
 * and boolGetActivity stops paging once a page comes back empty.
 */
package fragment.list_fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.worldnews.newslib.R;

import database.UserActivityHandler;

import entity.UserActivity;

import fragment.AbsTabFragment;

import java.util.ArrayList;

import listview.HistoryAdapter;

import others.MyFunc;

public class HistoryFragment extends AbsTabFragment {
    Context context;
    private UserActivityHandler mActivityHandler;
    private ListView listActivity;
    private HistoryAdapter lv_AdapterActivity;
    private ArrayList<UserActivity> m_Objects;
    /**
     * Number of pages already read; the next query starts at offset page*20.
     */
    private int page = 0;
    /**
     * True until the first page returns, so the first scroll callback loads even while the list
     * has no rows.
     */
    private boolean empty=true;
    private boolean loading = false;
    /**
     * Cleared once a query returns no rows, which stops all further loads.
     */
    private boolean boolGetActivity = true;
    protected SwipeRefreshLayout swipeRefreshLayout;



    public HistoryFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        context=getActivity();
        final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
        mActivityHandler = new UserActivityHandler(context);
        listActivity = (ListView) rootView.findViewById(R.id.listView);
        m_Objects = new ArrayList<>();

        lv_AdapterActivity = new HistoryAdapter(context, m_Objects);
        page = 0;
        boolGetActivity = true;
        m_Objects.clear();
        listActivity.setAdapter(lv_AdapterActivity);
        listActivity.setOnScrollListener(new EndlessScrollListener());

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh only hides the spinner; nothing is reloaded.
                swipeRefreshLayout.setRefreshing(false);

            }
        });
        return rootView;
    }


    private class EndlessScrollListener implements AbsListView.OnScrollListener {

        public EndlessScrollListener() {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // do nothing
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {


            if (boolGetActivity)
            {
                // && binds before ||, so a load starts when none is running and either nothing has
                // loaded yet or the rows left past the visible ones are within 10 of the first
                // visible index. Example: total 30, visible 10, first 12 gives 20 <= 22, so a load
                // starts.
                if (empty && !loading || !loading &&  (totalItemCount - visibleItemCount) <= (firstVisibleItem + 10)) {
                    loading = true;
                    new getUserActivity().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    private class getUserActivity extends AsyncTask<Void, Void, Void> {
        ArrayList<UserActivity> m_Objects_temp;
        @Override
        protected Void doInBackground(Void... params) {

            m_Objects_temp = new ArrayList<>();
            // Example: with page 2 the query sorts by time descending with limit 20 offset 40.
            ArrayList<UserActivity> list_activity = mActivityHandler.getAllBy("String_Related!=?", new String[]{"0 out of 0"}, "time desc limit 20 offset " + (page * 20));
            if (list_activity.size()==0) {
                boolGetActivity=false;
            }
            else {
                page = page + 1;
                m_Objects_temp.addAll(list_activity);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            empty=false;
            loading=false;
            // Rows are added here on the UI thread, after the background query has finished.
            m_Objects.addAll(m_Objects_temp);
            lv_AdapterActivity.notifyDataSetChanged();

            super.onPostExecute(result);
        }

    }
}
