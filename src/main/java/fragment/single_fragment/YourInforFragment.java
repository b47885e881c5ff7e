package fragment.single_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 1201 (your information).
 */
public class YourInforFragment extends AbsTabFragment {
}
