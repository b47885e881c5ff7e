package fragment.detail_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 1601 (a tweet).
 */
public class TwitterDetailFragment extends AbsTabFragment {
}
