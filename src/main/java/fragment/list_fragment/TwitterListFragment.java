package fragment.list_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 16 (Twitter).
 */
public class TwitterListFragment extends AbsTabFragment {
}
