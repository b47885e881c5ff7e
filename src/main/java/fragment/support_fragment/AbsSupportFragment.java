package fragment.support_fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import json.Item;

/**
 * Base of the toolbar, middle and bottom fragments that ParentActivity adds around a screen.
 */
public abstract class AbsSupportFragment extends Fragment {
    public Item item;
    protected Context context;
}
