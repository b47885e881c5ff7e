package fragment.list_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item types 2 and 212-218.
 */
public class SetListFragment extends AbsTabFragment {
}
