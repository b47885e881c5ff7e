package fragment.list_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 4 (shoutbox).
 */
public class ShoutboxFragment extends AbsTabFragment {
}
