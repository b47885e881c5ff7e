package fragment.single_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of any item type without its own screen.
 */
public class WelcomeFragment extends AbsTabFragment {
}
