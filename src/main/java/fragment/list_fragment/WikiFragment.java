package fragment.list_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 17 (wiki).
 */
public class WikiFragment extends AbsTabFragment {
}
