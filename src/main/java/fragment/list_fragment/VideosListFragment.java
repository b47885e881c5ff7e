package fragment.list_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 11 (videos).
 */
public class VideosListFragment extends AbsTabFragment {
}
