/*
 * Adapts the caller's list of UserActivity entries for a list view. It reads that list directly,
 * so changes to it show on the next refresh.
 */
package listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import entity.UserActivity;

import java.util.ArrayList;

/**
 * Timeline of the user's activities, one HistoryAdapterView per row, over the caller's live list.
 */
public class HistoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UserActivity> list;

    public HistoryAdapter(Context context, ArrayList<UserActivity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an item's id shifts when entries before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh HistoryAdapterView is made for every row; convertView is not reused.
        return new HistoryAdapterView(context, list.get(position));
    }
}
